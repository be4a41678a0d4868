package com.qingstor.sdk.request;

import com.qingstor.sdk.exception.QSException;

/**
 * Stand-in for the old QingStor SDK's request handle (not available here): there is no QingStor
 * service to send to, so sendAsync fails with a QSException and nothing is uploaded.
 */
public class RequestHandler {
    private final Builder builder = new Builder();

    public void setSignature(String accessKey, String signature) {
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setProgressListener(BodyProgressListener listener) {
    }

    public void sendAsync() throws QSException {
        throw new QSException("QingStor upload is not available");
    }

    /**
     * Builds the request; its headers have nowhere to go.
     */
    public static class Builder {

        public void setHeader(String name, String value) {
        }
    }
}
