package com.gallabex.me.ui.circle;

import com.gallabex.me.core.AppConfig;

/**
 * Where files and videos received in the live chat are kept (by their IM uuid).
 */
public class Constant {
    public static final String FILE_DIR = AppConfig.getPathRoot() + "/live/file/";
    public static final String VEDIO_DIR = AppConfig.getPathRoot() + "/live/video/";
}
