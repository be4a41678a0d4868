/*
 * Overlays a full-size mask view on a caller's container and switches it between hidden and shown.
 * RecordingMask uses the recording_mask layout, and the nested LoadingMask uses loading_mask and
 * also remembers whether it was last shown. Each instance must have attachTo called before show or
 * hide, because attachTo inflates the mask and records the container that those two methods check.
 * show makes the mask visible, places it centred in the container by hand and schedules a redraw;
 * hide only sets it to GONE.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;

public class RecordingMask {
    /**
     * maskView and viewRoot stay null until attachTo runs, and show and hide test viewRoot to tell
     * whether that has happened.
     */
    Context context;
    View maskView;
    ViewGroup viewRoot;


    public RecordingMask(Context context) {
        this.context = context;
    }

    public void attachTo(ViewGroup viewRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout root's own layout params, so MATCH_PARENT
        // params are set explicitly before addView.
        maskView = inflater.inflate(R.layout.recording_mask, null);
        // The mask starts GONE, so adding it to the container shows nothing until show is called.
        maskView.setVisibility(View.GONE);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.viewRoot = viewRoot;
        viewRoot.addView(maskView);
    }


    public void show() {
        if (viewRoot == null) {
            // Thrown when attachTo was never called; the message text comes from the
            // attach_to_view string resource.
            throw new IllegalArgumentException(MEApplication.get().getString(R.string.attach_to_view));
        }
        maskView.setVisibility(View.VISIBLE);
        // Centres by integer halves: a 1080-wide root with a 400-wide mask gives l = 540 - 200 =
        // 340 and r = 740, while a mask already laid out at the root's width gives l = 0. Before
        // any layout pass both widths read 0, so the box is empty at 0,0.
        int l = viewRoot.getWidth() / 2 - maskView.getWidth() / 2;
        int t = viewRoot.getHeight() / 2 - maskView.getHeight() / 2;
        int r = l + maskView.getWidth();
        int b = t + maskView.getHeight();
        maskView.layout(l, t, r, b);
        // postInvalidate schedules the redraw rather than drawing immediately.
        maskView.postInvalidate();
    }

    public void hide() {
        if (viewRoot == null) {
            throw new IllegalArgumentException(MEApplication.get().getString(R.string.attach_to_view));
        }
        maskView.setVisibility(View.GONE);

    }

    public static class LoadingMask {
        Context context;
        View maskView;
        ViewGroup viewRoot;
        /**
         * Set by show and cleared by hide, starting false; it mirrors those calls rather than the
         * view's actual visibility.
         */
        private boolean isShown;


        public LoadingMask(Context context) {
            this.context = context;
        }

        /**
         * Both overloads do the same work and differ only in the container type they accept. Each
         * call replaces the stored maskView, so calling attachTo twice adds a second mask to the
         * container.
         */
        public void attachTo(RelativeLayout viewRoot) {
            LayoutInflater inflater = LayoutInflater.from(context);
            maskView = inflater.inflate(R.layout.loading_mask, null);
            maskView.setVisibility(View.GONE);
            maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.viewRoot = viewRoot;
            viewRoot.addView(maskView);
        }

        public void attachTo(FrameLayout viewRoot) {
            LayoutInflater inflater = LayoutInflater.from(context);
            maskView = inflater.inflate(R.layout.loading_mask, null);
            maskView.setVisibility(View.GONE);
            maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.viewRoot = viewRoot;
            viewRoot.addView(maskView);
        }


        public void show() {
            if (viewRoot == null) {
                throw new IllegalArgumentException(MEApplication.get().getString(R.string.attach_to_view));
            }
            maskView.setVisibility(View.VISIBLE);
            int l = viewRoot.getWidth() / 2 - maskView.getWidth() / 2;
            int t = viewRoot.getHeight() / 2 - maskView.getHeight() / 2;
            int r = l + maskView.getWidth();
            int b = t + maskView.getHeight();
            maskView.layout(l, t, r, b);
            maskView.postInvalidate();
            this.isShown = true;

        }

        public void hide() {
            if (viewRoot == null) {
                throw new IllegalArgumentException(MEApplication.get().getString(R.string.attach_to_view));
            }
            maskView.setVisibility(View.GONE);
            this.isShown = false;

        }

        public boolean isShown() {
            return isShown;
        }
    }
}
