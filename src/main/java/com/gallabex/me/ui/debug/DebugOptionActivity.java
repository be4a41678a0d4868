package com.gallabex.me.ui.debug;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DeviceUuidFactory;
import com.gallabex.me.ui.ActionBarBaseActivity;

/**
 * 调试选项, reached from the settings' debug row: shows what this install talks to and starts
 * the media seek test with the time file, video and section given here. The values are kept for
 * the next time. It changes no build flag and no purchase state.
 */
public class DebugOptionActivity extends ActionBarBaseActivity {

    private static final String KEY_SEEK_TIME_PATH = "debug_seek_time_path";
    private static final String KEY_SEEK_MEDIA_VIDEO = "debug_seek_media_video";
    private static final String KEY_SEEK_SECTION_ID = "debug_seek_section_id";

    /**
     * The seek test's time file ("start-end" seconds a line) and video, read by
     * DebugSeekTestActivity when it is started without a section.
     */
    public static String seekTimePath;
    public static String seekMediaVideo;
    /**
     * The section a debug build's seek test falls back to.
     */
    public static long sectionVirtualSeekTestID;

    private EditText mTimePath;
    private EditText mMediaVideo;
    private EditText mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_option);
        setTitle("调试选项");

        TextView info = (TextView) findViewById(R.id.debug_info);
        info.setText("channel: " + MEApplication.get().getAppMetaData("UMENG_CHANNEL")
                + "\nversion: " + MEApplication.getPackageInfo().versionName + " (" + MEApplication.getPackageInfo().versionCode + ")"
                + "\napi: " + AppConfig.getApiHost()
                + "\ndevice: " + new DeviceUuidFactory(this).getDeviceUuid());

        SharedPreferences sp = Database.getSharedPreferences();
        mTimePath = (EditText) findViewById(R.id.debug_seek_time_path);
        mMediaVideo = (EditText) findViewById(R.id.debug_seek_media_video);
        mSectionId = (EditText) findViewById(R.id.debug_seek_section_id);
        mTimePath.setText(sp.getString(KEY_SEEK_TIME_PATH, ""));
        mMediaVideo.setText(sp.getString(KEY_SEEK_MEDIA_VIDEO, ""));
        long sectionId = sp.getLong(KEY_SEEK_SECTION_ID, 0);
        mSectionId.setText(sectionId > 0 ? String.valueOf(sectionId) : "");

        findViewById(R.id.debug_seek_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSeekTest();
            }
        });
    }

    /**
     * Keeps the values and opens the seek test: on the section when one is given, otherwise on the
     * time file and video.
     */
    private void startSeekTest() {
        seekTimePath = mTimePath.getText().toString().trim();
        seekMediaVideo = mMediaVideo.getText().toString().trim();
        long sectionId = 0;
        String id = mSectionId.getText().toString().trim();
        if (TextUtils.isDigitsOnly(id) && !TextUtils.isEmpty(id)) {
            sectionId = Long.parseLong(id);
        }
        sectionVirtualSeekTestID = sectionId;
        Database.getSharedPreferences().edit()
                .putString(KEY_SEEK_TIME_PATH, seekTimePath)
                .putString(KEY_SEEK_MEDIA_VIDEO, seekMediaVideo)
                .putLong(KEY_SEEK_SECTION_ID, sectionId)
                .commit();
        if (sectionId <= 0 && (TextUtils.isEmpty(seekTimePath) || TextUtils.isEmpty(seekMediaVideo))) {
            mTimePath.setError("需要时间文件和视频地址，或课程 id");
            return;
        }
        Intent intent = new Intent(this, DebugSeekTestActivity.class);
        if (sectionId > 0) {
            intent.putExtra(DebugSeekTestActivity.KEY_SECTION_ID, sectionId);
        }
        startActivity(intent);
    }
}
