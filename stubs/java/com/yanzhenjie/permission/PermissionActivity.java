package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the AndPermission stand-in (com.yanzhenjie.permission): a transparent activity that
 * asks the system for the permissions of one request and, once it has closed, hands the answer
 * back to it.
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_ID = "request_id";

    private static final SparseArray<AndPermission.PermissionRequest> PENDING = new SparseArray<>();
    private static int nextId;

    static synchronized int enqueue(AndPermission.PermissionRequest request) {
        PENDING.put(++nextId, request);
        return nextId;
    }

    private static synchronized AndPermission.PermissionRequest dequeue(int id) {
        AndPermission.PermissionRequest request = PENDING.get(id);
        PENDING.remove(id);
        return request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null) {
            finish();
        } else if (savedInstanceState == null) {
            requestPermissions(permissions, 1);
        }
    }

    private String[] mRefused;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        // An interrupted request reports no results: everything counts as refused.
        if (permissions.length == 0) {
            String[] asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            for (String permission : asked) {
                refused.add(permission);
            }
        }
        mRefused = refused.toArray(new String[0]);
        finish();
    }

    /**
     * The answer goes to the request once this screen has gone, so the screen that asked is in
     * front again (resumed) when its callback runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        final AndPermission.PermissionRequest request = dequeue(getIntent().getIntExtra(EXTRA_ID, 0));
        final String[] refused = mRefused;
        if (request != null && refused != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request.deliver(refused);
                }
            });
        }
    }
}
