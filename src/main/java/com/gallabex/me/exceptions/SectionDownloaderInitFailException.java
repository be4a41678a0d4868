/*
 * Unchecked exception built either empty or around a wrapped cause.
 */
package com.gallabex.me.exceptions;

public class SectionDownloaderInitFailException extends RuntimeException {
	public SectionDownloaderInitFailException(Throwable e) {
		super(e);
	}

	public SectionDownloaderInitFailException() {
	}
}
