/*
 * Parameter map for MEHttpClient; its values are sent using toString.
 */
package com.gallabex.me.core;

import java.util.HashMap;

public class RequestParams extends HashMap<String, Object> {

}
