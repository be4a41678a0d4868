/*
 * Unchecked exception that can wrap an underlying cause or carry none.
 */
package com.gallabex.me.exceptions;

public class MovieClipNotFoundException extends RuntimeException {
	public MovieClipNotFoundException(Throwable e) {
		super(e);
	}

	public MovieClipNotFoundException() {
		super();
	}
}
