package com.gallabex.me.core;

import com.squareup.okhttp.MediaType;

/**
 * The network layer's form builder under the name MEHttpClient uses.
 */
public class MultipartBuilderCompat extends com.telrotro.net.MultipartBuilderCompat {

    @Override
    public MultipartBuilderCompat type(MediaType type) {
        super.type(type);
        return this;
    }
}
