package com.lsjwzh.media.audiofactory;

/**
 * Progress of a mix: started, samples written so far, the result file, or the failure.
 */
public interface OnMixProgressListener {
    void onStart();

    void onProgress(long progress);

    void onComplete(String outPath);

    void onError(Throwable throwable);
}
