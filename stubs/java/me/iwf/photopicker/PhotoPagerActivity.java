package me.iwf.photopicker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) PhotoPagerActivity: the "photos" extra (URLs or
 * file paths) in a ViewPager opened at "current_item". Images are loaded by Picasso; a long press
 * calls onLongClick(position). An AppCompatActivity, as the app's theme is an AppCompat one.
 */
public class PhotoPagerActivity extends AppCompatActivity {

    private ViewPager pager;
    private ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra("photos");
        if (paths == null) {
            paths = new ArrayList<>();
        }
        pager = new ViewPager(this);
        pager.setId(0x00ff0002);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(PhotoPagerActivity.this);
                String path = paths.get(position);
                // Images load through Picasso here, whereas PhotoPicker loads them with Glide.
                Picasso picasso = Picasso.with(PhotoPagerActivity.this);
                RequestCreator request = path != null && path.startsWith("/")
                        ? picasso.load(new File(path)) : picasso.load(path);
                if (getErrorimageid() != 0) {
                    request.error(getErrorimageid());
                }
                request.fit().centerInside().into(image);
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PhotoPagerActivity.this.onLongClick(position);
                        return true;
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("current_item", 0));
        // Only the pager is shown; PhotoPicker's own pager also has an action bar with the page
        // index and a delete action, and neither exists here.
        setContentView(pager);
    }

    public void onLongClick(int position) {
    }

    /**
     * Drawable shown where an image fails to load; 0 for none.
     */
    public int getErrorimageid() {
        return 0;
    }
}
