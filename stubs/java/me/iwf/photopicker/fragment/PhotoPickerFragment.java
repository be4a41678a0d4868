package me.iwf.photopicker.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.utils.ImageCaptureManager;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) PhotoPickerFragment: a grid of the device's
 * MediaStore images, newest first, with a camera cell whose capture is added to the top and
 * checked.
 */
public class PhotoPickerFragment extends Fragment {

    private static final int COLUMNS = 3;
    private static final int REQUEST_TAKE_PHOTO = 1;

    private PhotoGridAdapter photoGridAdapter;
    private ImageCaptureManager captureManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoGridAdapter = new PhotoGridAdapter(getActivity(), COLUMNS);
        captureManager = new ImageCaptureManager(getActivity());
        photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(captureManager.dispatchTakePictureIntent(), REQUEST_TAKE_PHOTO);
                } catch (IOException | RuntimeException e) {
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        new LoadTask().execute(getActivity().getContentResolver());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(photoGridAdapter);
        return grid;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        String path = resultCode == Activity.RESULT_OK ? captureManager.getCurrentPhotoPath() : null;
        if (path == null) {
            captureManager.discard();
            return;
        }
        captureManager.galleryAddPic();
        Photo photo = new Photo(path.hashCode(), path);
        photoGridAdapter.addPhoto(photo);
        photoGridAdapter.toggle(photoGridAdapter.showCamera() ? 1 : 0, photo);
    }

    private class LoadTask extends AsyncTask<ContentResolver, Void, List<Photo>> {
        @Override
        protected List<Photo> doInBackground(ContentResolver... resolver) {
            List<Photo> photos = new ArrayList<>();
            Cursor cursor = null;
            try {
                // All MediaStore images go into one flat list with no MIME filter, whereas
                // PhotoPicker's loader keeps to JPEG and PNG (and GIF when asked) and groups them
                // by folder behind a folder chooser that this stub lacks.
                cursor = resolver[0].query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                while (cursor != null && cursor.moveToNext()) {
                    if (cursor.getString(1) != null) {
                        photos.add(new Photo(cursor.getInt(0), cursor.getString(1)));
                    }
                }
            } catch (RuntimeException e) {
                // No storage permission: the grid stays empty.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return photos;
        }

        @Override
        protected void onPostExecute(List<Photo> photos) {
            photoGridAdapter.setPhotos(photos);
        }
    }
}
