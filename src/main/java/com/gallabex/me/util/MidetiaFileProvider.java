package com.gallabex.me.util;

import android.support.v4.content.FileProvider;

/**
 * 继承兼容库中的 android.support.v4.content.FileProvider
 */
public class MidetiaFileProvider extends FileProvider {
}
