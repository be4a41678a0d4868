/*
 * Holds an APK file and a granted callback set through chained calls, then on start runs the
 * callback and launches the system package installer for that file; denied and rationale callbacks
 * are accepted but not stored.
 */
package com.yanzhenjie.permission.install;

import android.content.Intent;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.source.Source;

import java.io.File;

/**
 * <p>Installation Request.</p>
 */
class NRequest implements InstallRequest {

    private Source mSource;

    private File mFile;
    private Action<File> mGranted;

    NRequest(Source source) {
        mSource = source;
    }

    @Override
    public InstallRequest file(File file) {
        this.mFile = file;
        return this;
    }

    @Override
    public InstallRequest onGranted(Action<File> granted) {
        this.mGranted = granted;
        return this;
    }

    @Override
    public InstallRequest onDenied(Action denied) {
        return this;
    }

    @Override
    public InstallRequest rationale(Rationale<File> rationale) {
        return this;
    }

    @Override
    public void start() {
        // The granted callback runs before the installer activity is started.
        this.callbackSucceed();
        this.install();
    }

    private void install() {
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        // setFlags replaces any earlier flags; the read grant then lets the installer open the
        // content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(AndPermission.getFileUri(mSource.getContext(), mFile),
                "application/vnd.android.package-archive");

        mSource.startActivity(intent);
    }

    /**
     * Callback succeed.
     */
    private void callbackSucceed() {
        // Skipped when onGranted was never called.
        if (mGranted != null) mGranted.onAction(mFile);
    }
}
