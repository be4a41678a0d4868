package com.gallabex.me.ui.setting;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.ToastUtils;
import com.midetia.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储位置: lists the folders the app may keep its media in, the phone's storage first and then
 * each SD card, with their free space. Choosing one makes it the app's storage folder; the current
 * one is checked.
 */
public class PickDirActivity extends ActionBarBaseActivity {

    /**
     * These fields are assigned by PickDirActivity_ViewBinding, so they stay non-private.
     */
    TextView mobileTitle;
    TextView sdcardTitle;
    ListView mListView;

    private final List<String> mDirs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pick_dir);
        ButterKnife.bind(this);
        setTitle("存储位置");
        findDirs();
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mDirs));
        mListView.setItemChecked(mDirs.indexOf(AppConfig.getCurrentRoot()), true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickDir(mDirs.get(position));
            }
        });
    }

    /**
     * The app folder on the phone's storage, then one on each SD card that is mounted.
     */
    private void findDirs() {
        String mobile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.PATH_ROOT;
        mDirs.add(mobile);
        mobileTitle.setText(String.format("手机存储（可用 %d MB）", StorageUtil.readAnyPathByMb(mobile)));
        File[] external = ContextCompat.getExternalFilesDirs(this, null);
        long sdcardFree = -1;
        for (int i = 1; i < external.length; i++) {
            if (external[i] != null) {
                String dir = external[i].getAbsolutePath() + "/" + AppConfig.PATH_ROOT;
                mDirs.add(dir);
                sdcardFree = Math.max(sdcardFree, StorageUtil.readAnyPathByMb(dir));
            }
        }
        sdcardTitle.setText(sdcardFree < 0 ? "SD卡（未插入）" : String.format("SD卡（可用 %d MB）", sdcardFree));
    }

    /**
     * Takes the folder when it can be written to; otherwise the choice stays as it was.
     */
    private void pickDir(String dir) {
        File file = new File(dir);
        if ((file.isDirectory() || file.mkdirs()) && file.canWrite()) {
            AppConfig.setCurrentRoot(dir);
            ToastUtils.show("存储位置已更改", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show("该位置不可写入", Toast.LENGTH_SHORT);
        }
        mListView.setItemChecked(mDirs.indexOf(AppConfig.getCurrentRoot()), true);
    }
}
