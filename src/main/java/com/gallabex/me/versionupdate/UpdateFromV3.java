/*
 * Declares an update step and a downloaded-media method; both have empty bodies.
 */
package com.gallabex.me.versionupdate;

public class UpdateFromV3 {
	public static void executeUpdate() {
	}

	void rearrangeDownloadedMedias() {
	}
}
