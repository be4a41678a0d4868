package com.gallabex.me.dto;

/**
 * A partner's recording of one dialog line of a dubbing show.
 */
public class DialogRecordInfo {
    private int dialog_id;
    private String audio;

    public int getDialog_id() {
        return dialog_id;
    }

    public String getAudio() {
        return audio;
    }
}
