package me.iwf.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.event.OnItemCheckListener;
import me.iwf.photopicker.fragment.PhotoPickerFragment;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) PhotoPickerActivity: a PhotoPickerFragment under
 * a done button. At most EXTRA_MAX_COUNT photos can be checked (with 1, checking another photo
 * replaces the checked one). The result holds the checked paths under KEY_SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends FragmentActivity {

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final int CONTAINER_ID = 0x00ff0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        final boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A plain OK button replaces the library's done menu item, which shows the count and needs
        // a checked photo; this button can return an empty list.
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doneParams.gravity = Gravity.END;
        root.addView(done, doneParams);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, new PhotoPickerFragment()).commitNow();
        }
        final PhotoGridAdapter adapter =
                ((PhotoPickerFragment) getSupportFragmentManager().findFragmentById(CONTAINER_ID)).getPhotoGridAdapter();
        adapter.setShowCamera(showCamera);
        adapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount) {
                if (!isCheck || selectedItemCount <= maxCount) {
                    return true;
                }
                if (maxCount == 1) {
                    adapter.clearSelection();
                    return true;
                }
                // The toast shows the count over the limit, such as 9/9 when a tenth photo is
                // refused, whereas the library's message names the limit in words.
                Toast.makeText(PhotoPickerActivity.this, selectedItemCount - 1 + "/" + maxCount,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, adapter.getSelectedPhotoPaths());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
