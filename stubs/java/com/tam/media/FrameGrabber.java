/*
 * Stand-in for the native com.tam.media.FrameGrabber (not served): grabs a video frame through
 * android.media.MediaMetadataRetriever and scales it to the target size.
 */
package com.tam.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class FrameGrabber {
    private String mPath;
    private int mTargetWidth;
    private int mTargetHeight;
    private MediaMetadataRetriever mRetriever;

    public void setDataSource(String path) {
        mPath = path;
    }

    public void setTargetSize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }

    public void init() {
        release();
        mRetriever = new MediaMetadataRetriever();
        try {
            mRetriever.setDataSource(mPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            release();
        }
    }

    /** @param timeUs position in microseconds; null when no frame can be read */
    public Bitmap getFrameAtTime(long timeUs) {
        if (mRetriever == null) {
            return null;
        }
        Bitmap frame;
        try {
            frame = mRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
        if (frame != null && mTargetWidth > 0 && mTargetHeight > 0) {
            frame = Bitmap.createScaledBitmap(frame, mTargetWidth, mTargetHeight, true);
        }
        return frame;
    }

    public void release() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRetriever = null;
        }
    }
}
