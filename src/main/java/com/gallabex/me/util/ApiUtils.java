/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.gallabex.me.util;

public class ApiUtils {
}
