/*
 * Runs a command on the calling thread and passes its merged output lines, then its exit code, to
 * an optional callback; start failures and interruption are reported as code 127 rather than
 * thrown.
 */
package org.welnorel.android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs a command as a child process, passing each output line to the callback and then its exit
 * code.
 */
public class ShellUtils {
    /** Exit code reported when the program cannot be started. */
    public static final int EXIT_CANNOT_RUN = 127;

    public interface ShellCallback {
        void shellOut(String shellLine);

        void processComplete(int exitValue);
    }

    public static int execCommand(List<String> command, ShellCallback callback) {
        int exitValue;
        Process process = null;
        try {
            // Merging stderr into stdout lets one reader drain both streams, so the child cannot
            // stall on a full error pipe.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (callback != null) {
                        callback.shellOut(line);
                    }
                }
            } finally {
                reader.close();
            }
            exitValue = process.waitFor();
        } catch (IOException e) {
            if (callback != null) {
                callback.shellOut(e.getMessage());
            }
            // Any IOException, including a program that cannot be started, is passed on as an
            // output line and gives exit code 127.
            exitValue = EXIT_CANNOT_RUN;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            exitValue = EXIT_CANNOT_RUN;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        if (callback != null) {
            callback.processComplete(exitValue);
        }
        return exitValue;
    }
}
