/*
 * Lets an activity pick an image, crop it to a square JPEG with uCrop, copy the result over the
 * file from AppConfig.getHomePageBgImage() and hand that file to a listener. One shared instance
 * keeps the activity, an optional ImageView and the listener, so setParameters must run before
 * start. The activity must also pass its onActivityResult calls here. Control goes from start to
 * the picker result, then startCrop, then the crop result, then onPhotoCropped.
 */
package com.gallabex.me.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.gallabex.me.core.AppConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class CropUtils {
    public interface SaveAfterListener {
        void doSave(File file);
    }

    /**
     * Each setParameters call overwrites the values of the previous caller.
     */
    private static CropUtils sCropUtils;
    private Activity mContext;
    private SaveAfterListener mSaveAfterListener;
    public  int REQUEST_CODE_CHOOSE = 17;
    private final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * Read once when the single instance is built, so every crop is copied over this same file.
     */
    File tempFile = AppConfig.getHomePageBgImage();

    private ImageView mTargetView;

    private CropUtils() {

    }

    public static CropUtils getInstance() {
        if (sCropUtils == null) {
            sCropUtils = new CropUtils();
        }
        return sCropUtils;
    }

    /**
     * Returns the shared instance so calls can chain, as in getInstance().setParameters(a, v,
     * l).start().
     */
    public CropUtils setParameters(Activity context, ImageView view, SaveAfterListener listener) {
        mContext = context;
        mTargetView = view;
        mSaveAfterListener = listener;
        return sCropUtils;
    }

    public void start() {
        // The picker opens only from the success callback. onFail is empty, so a denied permission
        // just ends the flow.
        MPermissionUtils.showPermission(mContext, new MPermissionUtils.PermissionBackListener() {
            @Override
            public void onSucess() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                mContext.startActivityForResult(intent, getInstance().REQUEST_CODE_CHOOSE);
            }

            @Override
            public void onFail() {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Both stages share this entry: a picked image (code 17) goes on to the crop screen, and a
     * finished crop goes to onPhotoCropped. The pick branch tests only data, not resultCode.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // data is null when the user cancels the picker or the crop screen
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            onPhotoCropped(UCrop.getOutput(data));
        }
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            Uri croppedFileUri = data.getData();
            if (croppedFileUri != null) {
                startCrop(croppedFileUri);
            }

        }
    }

    /**
     * The listener gets tempFile only when the copy succeeds.
     */
    public void onPhotoCropped(Uri croppedFileUri) {
        try {
            copyFileToDownloads(croppedFileUri);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (mSaveAfterListener != null) {
            mSaveAfterListener.doSave(tempFile);
        }


    }

    /**
     * Only the Uri's path is used, which works because the crop output is the file Uri built in
     * startCrop. The whole file is moved with one FileChannel transfer.
     */
    private void copyFileToDownloads(Uri croppedFileUri) throws Exception {
        if (mTargetView != null) {
            mTargetView.setImageURI(croppedFileUri);
        }
        FileInputStream inputStream = new FileInputStream(new File(croppedFileUri.getPath()));
        FileOutputStream outputStream = new FileOutputStream(tempFile);
        FileChannel inChannel = inputStream.getChannel();
        FileChannel outChannel = outputStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inputStream.close();
        outputStream.close();
    }

    /**
     * Sends the crop request with customizations
     */
    private void startCrop(Uri uri) {
        // Every crop writes to the same SampleCropImage.jpeg in the Mofunshow folder and replaces
        // the last one. mkdir creates only that last folder, so AppConfig.getRoot() must already
        // exist.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpeg";

        File fileDir = new File(AppConfig.getRoot(), "Mofunshow");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(fileDir, destinationFileName)));
        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);
        uCrop.start(mContext);
    }
    /**
     * Sets a square crop aspect ratio.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    private UCrop basisConfig(UCrop uCrop) {
        uCrop = uCrop.withAspectRatio(1, 1);

        return uCrop;
    }

    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        options.setCompressionQuality(90);

        options.setHideBottomControls(false);


        // With free-style cropping off, the 1:1 ratio from basisConfig stays fixed.
        options.setFreeStyleCropEnabled(false);


        return uCrop.withOptions(options);
    }


}
