package me.iwf.photopicker.largeimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Stand-in for the LongImageView2 of the PhotoPicker fork: shows a (possibly very tall) image at
 * the view's width, its height following the image. Loading is handed to Picasso, scaled down to
 * the width so tall images stay within the bitmap limits.
 */
public class LongImageView2 extends ImageView {

    private String image;

    public LongImageView2(Context context) {
        this(context, null);
    }

    public LongImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * A URL or a file path.
     */
    public void setImage(String image) {
        this.image = image;
        load();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            load();
        }
    }

    private void load() {
        if (TextUtils.isEmpty(image) || getWidth() == 0) {
            return;
        }
        Picasso picasso = Picasso.with(getContext());
        (image.startsWith("/") ? picasso.load(new File(image)) : picasso.load(image))
                .resize(getWidth(), 0).onlyScaleDown().into(this);
    }
}
