package com.telrotro.net;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Internal;

/**
 * Form builder over OkHttp's MultipartBuilder. OkHttp 2 refuses header values outside ASCII, so a
 * field or file name such as "录音.mp3" would throw; here the Content-Disposition header is added
 * leniently and written as UTF-8.
 */
public class MultipartBuilderCompat {
    private final MultipartBuilder mBuilder = new MultipartBuilder();

    public MultipartBuilderCompat type(MediaType type) {
        mBuilder.type(type);
        return this;
    }

    public MultipartBuilderCompat addFormDataPart(String name, String value) {
        return addFormDataPart(name, null, RequestBody.create(null, value));
    }

    public MultipartBuilderCompat addFormDataPart(String name, String filename, RequestBody value) {
        StringBuilder disposition = new StringBuilder("form-data; name=");
        appendQuotedString(disposition, name);
        if (filename != null) {
            disposition.append("; filename=");
            appendQuotedString(disposition, filename);
        }
        if (Internal.instance == null) {
            // Internal is set up when the first OkHttpClient is created.
            Internal.initializeInstanceForTests();
        }
        Headers.Builder headers = new Headers.Builder();
        Internal.instance.addLenient(headers, "Content-Disposition", disposition.toString());
        mBuilder.addPart(headers.build(), value);
        return this;
    }

    public RequestBody build() {
        return mBuilder.build();
    }

    private static void appendQuotedString(StringBuilder target, String key) {
        target.append('"');
        for (int i = 0; i < key.length(); i++) {
            char ch = key.charAt(i);
            switch (ch) {
                case '\n':
                    target.append("%0A");
                    break;
                case '\r':
                    target.append("%0D");
                    break;
                case '"':
                    target.append("%22");
                    break;
                default:
                    target.append(ch);
                    break;
            }
        }
        target.append('"');
    }
}
