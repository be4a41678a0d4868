/*
 * Checked exception carrying the player's error code and extra value, built by the error callback.
 */
package com.gallabex.me.media.vitamio;

public class VitamioException extends Exception {
    public int error;
    public int extra;
    public VitamioException(int error,int extra){
        this.error = error;
        this.extra = extra;
    }
}
