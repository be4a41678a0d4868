package com.qingstor.sdk.service;

import com.qingstor.sdk.exception.QSException;
import com.qingstor.sdk.request.RequestHandler;
import com.qingstor.sdk.request.ResponseCallBack;

import java.io.File;

/**
 * Stand-in for the old QingStor SDK's bucket (not available here): an upload request is handed
 * out, but sending it fails (see RequestHandler), so the callback is never called.
 */
public class Bucket {

    public RequestHandler putObjectAsyncRequest(String objectName, PutObjectInput input,
            ResponseCallBack<PutObjectOutput> callback) throws QSException {
        return new RequestHandler();
    }

    /**
     * The object to upload.
     */
    public static class PutObjectInput {

        public void setBodyInputFile(File bodyInputFile) {
        }

        public void setContentType(String contentType) {
        }

        public void setContentLength(long contentLength) {
        }
    }

    /**
     * The service's answer to an upload; never produced here.
     */
    public static class PutObjectOutput {
        private int statueCode;

        public int getStatueCode() {
            return statueCode;
        }
    }
}
