/*
 * Feeds a GridView as a BaseAdapter, whereas PhotoPicker's own PhotoGridAdapter is a RecyclerView
 * adapter.
 */
package me.iwf.photopicker.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.event.OnItemCheckListener;
import me.iwf.photopicker.event.OnPhotoClickListener;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) PhotoGridAdapter: square cells of photos, each
 * with a check box, after an optional camera cell at position 0.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final int cellSize;
    private final List<Photo> photos = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private boolean showCamera = true;
    private View.OnClickListener onCameraClickListener;
    private OnPhotoClickListener onPhotoClickListener;
    private OnItemCheckListener onItemCheckListener;

    public PhotoGridAdapter(Context context, int columns) {
        this.context = context;
        this.cellSize = context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    public void setPhotos(List<Photo> list) {
        photos.clear();
        photos.addAll(list);
        notifyDataSetChanged();
    }

    public void addPhoto(Photo photo) {
        photos.add(0, photo);
        notifyDataSetChanged();
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public boolean showCamera() {
        return showCamera;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        onCameraClickListener = listener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        onPhotoClickListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        onItemCheckListener = listener;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        return new ArrayList<>(selectedPaths);
    }

    public void clearSelection() {
        selectedPaths.clear();
    }

    /**
     * Checks or unchecks the photo unless the OnItemCheckListener refuses.
     */
    public void toggle(int position, Photo photo) {
        boolean check = !selectedPaths.contains(photo.getPath());
        // The listener gets the state and count after the tap: a fourth check with three photos
        // checked passes true and 4. PhotoPicker's adapter passes the state and count from before
        // the tap, and its activity adds or subtracts one.
        int count = selectedPaths.size() + (check ? 1 : -1);
        if (onItemCheckListener != null && !onItemCheckListener.OnItemCheck(position, photo, check, count)) {
            notifyDataSetChanged();
            return;
        }
        if (check) {
            selectedPaths.add(photo.getPath());
        } else {
            selectedPaths.remove(photo.getPath());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size() + (showCamera ? 1 : 0);
    }

    @Override
    public Photo getItem(int position) {
        return showCamera ? (position == 0 ? null : photos.get(position - 1)) : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        Photo photo = getItem(position);
        return photo == null ? -1 : photo.getId();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Photo photo = getItem(position);
        if (photo == null) {
            ImageView camera = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            camera.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            camera.setScaleType(ImageView.ScaleType.CENTER);
            camera.setImageResource(android.R.drawable.ic_menu_camera);
            camera.setOnClickListener(onCameraClickListener);
            return camera;
        }
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
            cell.addView(new CheckBox(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        CheckBox check = (CheckBox) cell.getChildAt(1);
        // Thumbnails load through Picasso here, whereas PhotoPicker uses Glide.
        Picasso.with(context).load(new File(photo.getPath())).resize(cellSize, cellSize).centerCrop().into(image);
        check.setChecked(selectedPaths.contains(photo.getPath()));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position, photo);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick(v, position, showCamera);
                } else {
                    toggle(position, photo);
                }
            }
        });
        return cell;
    }
}
