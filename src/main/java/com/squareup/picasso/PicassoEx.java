/*
 * Wraps one shared Picasso instance and hands out RequestCreatorEx builders for URIs, string
 * paths, files and resource ids. The first call to with() builds the Picasso from its context, and
 * every later call returns that same instance and ignores its own context. The cancel methods pass
 * straight through to the shared Picasso.
 */
package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class PicassoEx {
    static PicassoEx singleton;

    Picasso innerPicasso = null;

    static public PicassoEx with(Context context) {

        // Only the first caller's context is used to build the shared instance.
        if (singleton == null) {
            Picasso httpPicasso = new Picasso.Builder(context).build();
            PicassoEx photoPicassoHttp = new PicassoEx(
                httpPicasso);
            singleton = photoPicassoHttp;
        }
        return singleton;
    }

    PicassoEx(Picasso httpUrlPicasso) {
        this.innerPicasso = httpUrlPicasso;
    }

    public void cancelRequest(ImageView target) {
        this.innerPicasso.cancelRequest(target);
    }

    public void cancelRequest(Target target) {

        this.innerPicasso.cancelRequest(target);
    }

    public RequestCreatorEx load(Uri uri) {
        return new RequestCreatorEx(this.innerPicasso, uri, 0);
    }

    public RequestCreatorEx load(String path) {
        // Null, empty or whitespace-only paths still produce a builder, using a fixed Uri instead
        // of parsing the input, so callers never get null back.
        if (path == null || path.trim().length() == 0) {

            RequestCreatorEx requestCreatorEx = new RequestCreatorEx(this.innerPicasso, Uri.parse("http//localhost"), 0);
            return requestCreatorEx;

        } else {
            return new RequestCreatorEx(this.innerPicasso, Uri.parse(path), 0);
        }

    }

    public RequestCreatorEx load(File file) {
        return new RequestCreatorEx(this.innerPicasso, Uri.fromFile(file), 0);
    }

    public RequestCreatorEx load(int resourceId) {
        // Resource loads pass a null Uri together with the id, so the inner RequestCreator loads
        // from the resource id.
        return new RequestCreatorEx(this.innerPicasso, (Uri) null, resourceId);
    }

}
