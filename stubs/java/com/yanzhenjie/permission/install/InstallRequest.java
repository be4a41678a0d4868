package com.yanzhenjie.permission.install;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;

import java.io.File;

/**
 * Stand-in for AndPermission (com.yanzhenjie.permission) InstallRequest: installing an apk file.
 */
public interface InstallRequest {

    InstallRequest file(File file);

    InstallRequest onGranted(Action<File> granted);

    InstallRequest onDenied(Action<File> denied);

    InstallRequest rationale(Rationale<File> rationale);

    void start();
}
