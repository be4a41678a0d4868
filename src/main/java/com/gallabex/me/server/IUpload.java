/*
 * Uploads a local file of one listed FileType, returning an UploadResult and throwing MEException
 * on failure.
 */
package com.gallabex.me.server;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.UploadResult;

import java.io.File;

public interface IUpload {
    public static enum FileType {
        wav, mp3, wma, jpeg, aac, png, gif
    };

    public UploadResult upload(File file, FileType type, boolean reupload) throws MEException;

}
