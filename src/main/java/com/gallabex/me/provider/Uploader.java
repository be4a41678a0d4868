/*
 * Runs a single file upload on AppConfig's shared executor through the DataFetcher task flow. The
 * result is the server's UploadResult, or null with the exception stored in
 * exceptionInDoBackground.
 */
package com.gallabex.me.provider;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.IUpload;

import java.io.File;

public class Uploader extends DataFetcher<UploadResult> {
    File file;
    IUpload.FileType fileType;
    boolean isTmpFile;
    /**
     * The fields are set before the task starts so the background thread reads this call's values.
     */
    public void upload(File file,IUpload.FileType fileType,boolean isTmpFile){
        this.file = file;
        this.fileType = fileType;
        this.isTmpFile = isTmpFile;
        executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }
    @Override
    protected UploadResult doInBackground(Integer... params) {
        try {
            return Api.Upload().upload(file,fileType,isTmpFile);
        } catch (Exception e) {
            exceptionInDoBackground = e;
            return null;
        }
    }
}
