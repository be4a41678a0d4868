package com.gallabex.me.server;

import java.io.IOException;

/**
 * Apicall 返回未知错误
 */
@SuppressWarnings("serial")
public class ApiCallException extends IOException {
}
