/*
 * Uploads a local file to the server in one blocking POST and maps the JSON reply to an
 * UploadResult. A missing file is rejected before any request with a localized message, and
 * network failures are wrapped in MEException.MEUserFriendlyException.
 */
package com.gallabex.me.server.impl;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.MEAuthHttp;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UploadImpl implements IUpload {

    public static final String API_PATH_UPLOAD = "upload/upload";

    /**
     * filetype is sent as the enum constant's name() and is_temp as "1" or "0".
     */
    @Override
    public UploadResult upload(File file, FileType filetype, boolean is_temp) throws MEException {
        RequestParams params = new RequestParams();
        try {
            // The explicit throw routes a missing file into the catch below, which attaches the
            // localized uploaded_file_not_exists text to the MEUserFriendlyException.
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
            params.put("file", file);
        } catch (FileNotFoundException e) {
            throw new MEException.MEUserFriendlyException(
                    MEApplication.get().getString(R.string.uploaded_file_not_exists), e);
        }
        params.put("filetype", filetype.name());
        params.put("is_temp", String.valueOf(is_temp ? 1 : 0));
        String result;
        try {
            result = MEAuthHttp.instance().post(API_PATH_UPLOAD, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        // A reply Gson cannot parse escapes as its unchecked exception, not as MEException.
        return Api.apiGson().fromJson(result, UploadResult.class);
    }
}
