/*
 * Subclasses the support-library FileProvider unchanged, giving it its own class name.
 */
package com.gallabex.me.util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
