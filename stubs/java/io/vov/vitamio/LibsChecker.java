/*
 * Stand-in for Vitamio's library check (io.vov.vitamio, not served). Its MediaPlayer stand-in plays
 * through the system player, so there are no native libraries to unpack and the check passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity ctx) {
        return ctx != null;
    }
}
