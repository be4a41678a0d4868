package org.welnorel.android;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the FFmpeg wrapper: it drives an ffmpeg binary unpacked in the work folder, and no
 * such binary ships here. Commands run through ShellUtils, so a missing binary is reported to the
 * callback as a failed run (exit code 127) and no output file is written.
 */
public class FfmpegController {
    private final File mFfmpegBin;

    public FfmpegController(Context context, File workDir) {
        mFfmpegBin = new File(workDir, "ffmpeg");
    }

    /** Concatenates the files listed in the concat list file into out, without re-encoding. */
    public void mergMp4(String concatListFile, String out, ShellUtils.ShellCallback callback) {
        if (!mFfmpegBin.canExecute()) {
            callback.shellOut("ffmpeg not available: " + mFfmpegBin);
            callback.processComplete(ShellUtils.EXIT_CANNOT_RUN);
            return;
        }
        ShellUtils.execCommand(Arrays.asList(mFfmpegBin.getAbsolutePath(), "-y", "-f", "concat", "-safe", "0",
                "-i", concatListFile, "-c", "copy", out), callback);
    }
}
