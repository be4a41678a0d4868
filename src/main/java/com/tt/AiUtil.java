package com.tt;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Resource helper of the scoring engine.
 */
public class AiUtil {

    /**
     * Unpacks the zip asset into a folder of that name (without ".zip") under the app's files
     * folder. Returns the folder, or null when the asset is missing or cannot be unpacked.
     */
    public static File unzipFile(Context context, String assetName) {
        File outDir = new File(context.getFilesDir(), assetName.replace(".zip", ""));
        ZipInputStream zip = null;
        try {
            InputStream in = context.getAssets().open(assetName);
            zip = new ZipInputStream(in);
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            return outDir;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
