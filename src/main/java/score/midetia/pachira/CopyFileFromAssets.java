/*
 * Installs a scoring model from the app's assets. fileCopy copies model.zip from assets into
 * AppConfig.SCORE_FILE_PATH, unzips it in place, and then clears the shared-preferences flag read
 * by isFirstCopy. fileExist checks for the zip and ten model files. writeConfFile writes the text
 * built by getContent to AppConfig.SCORE_CONFIG_FILE. That text embeds the model and temp
 * directories, so it points at the files fileCopy extracts. Every method is static, and the only
 * shared state is the buffer size and that preference flag.
 */
package score.midetia.pachira;

import android.content.Context;
import android.util.Log;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CopyFileFromAssets {
    // 字节缓冲区
    public static int BUFFER_SIZE = 7 * 1024;

    /**
     * The flag is stored under Pachira.PACHIRA_VERSION_CODE and defaults to true when absent, so
     * this returns true until fileCopy has finished and stored false.
     */
    public static boolean isFirstCopy() {
        boolean result = Database.getSharedPreferences().getBoolean(Pachira.PACHIRA_VERSION_CODE, true);
        return result;
    }

    /**
     * @param context c
     * @param assetsName assent中的文件
     * @param savePath 文件保存路径
     * @param saveName 保存的名称
     */
    public static void copy(Context context, String assetsName, String savePath, String saveName) {
        // For example, savePath "/x" and saveName "model.zip" give "/x/model.zip".
        String filename = savePath + "/" + saveName;
        File dir = new File(savePath);
        // 如果目录不存在，创建这个目录
        if (!dir.exists()) {
            dir.mkdir();
        } else {
            // File.delete only removes an empty directory, so if the directory holds files it
            // stays in place and the mkdir that follows simply returns false.
            dir.delete();
            dir.mkdir();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Any earlier file at the target is removed so the result holds only this asset's
            // bytes.
            if (!(new File(filename)).exists()) {
            } else {
                (new File(filename)).delete();
            }
            is = context.getResources().getAssets().open(assetsName);
            fos = new FileOutputStream(filename);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count = 0;
            // 开始复制
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            // Failures are only printed, and the method returns normally, so the caller gets no
            // signal.
            e.printStackTrace();
        } finally {
            // On the normal path both streams are already closed, and closing a FileInputStream or
            // FileOutputStream again has no effect. These closes matter when an exception
            // interrupted the copy.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 将assent中的模型文件拷贝到SDK中
     *
     * @throws IOException
     */
    public static void fileCopy() throws IOException {
        Context context = MEApplication.get();
        String path = AppConfig.SCORE_FILE_PATH;
        String name = "model.zip";
        Date start = new Date();
        // 将assets中的模型压缩文件model.zip拷贝到SDK中
        copy(context, name, path, name);
        Date copyFinish = new Date();
        Log.e("copyFinish ",
                String.valueOf(copyFinish.getTime() - start.getTime()));
        Date UnzipStart = new Date();
        // 解压model.zip到SDK中
        unZipFile(path + "/" + name, path);
        Date UnzipFinish = new Date();
        Log.e("UnzipFinish ",
                String.valueOf(UnzipFinish.getTime() - UnzipStart.getTime()));
        // commit writes the preference synchronously before returning.
        Database.getSharedPreferences().edit().putBoolean(Pachira.PACHIRA_VERSION_CODE, false).commit();
    }

    /**
     * 判断模型文件是否存在
     *
     * @return
     */
    public static boolean fileExist() {
        // Returns true only if the zip and all ten model files exist. A single missing file, or an
        // exception during the checks, leaves it false.
        boolean result = false;
        String zipPath = AppConfig.SCORE_FILE_PATH + "/model.zip";
        String path1 = AppConfig.SCORE_MODEL_FILE_PATH + "/ali_train_pdf.counts";
        String path2 = AppConfig.SCORE_MODEL_FILE_PATH + "/class.mlp";
        String path3 = AppConfig.SCORE_MODEL_FILE_PATH + "/disambig.int";
        String path4 = AppConfig.SCORE_MODEL_FILE_PATH + "/final.feature_transform";
        String path5 = AppConfig.SCORE_MODEL_FILE_PATH + "/final.mdl";
        String path6 = AppConfig.SCORE_MODEL_FILE_PATH + "/final.nnet";
        String path7 = AppConfig.SCORE_MODEL_FILE_PATH + "/L_disambig.fst";
        String path8 = AppConfig.SCORE_MODEL_FILE_PATH + "/phones.txt";
        String path9 = AppConfig.SCORE_MODEL_FILE_PATH + "/tree";
        String path10 = AppConfig.SCORE_MODEL_FILE_PATH + "/words.txt";
        try {
            if ((new File(zipPath)).exists() && (new File(path1)).exists()
                    && (new File(path2)).exists() && (new File(path3)).exists()
                    && (new File(path4)).exists() && (new File(path5)).exists()
                    && (new File(path6)).exists() && (new File(path7)).exists()
                    && (new File(path8)).exists() && (new File(path9)).exists()
                    && (new File(path10)).exists()) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 解压zip文件
     *
     * @param zipPath
     * @param unZipPath
     * @throws ZipException
     * @throws IOException
     */

    public static void unZipFile(String zipPath, String unZipPath)
            throws ZipException, IOException {

        File f = new File(unZipPath);
        if (!f.exists())
            f.mkdirs();
        // Entries are extracted in the order the archive lists them.
        ZipFile zip = new ZipFile(zipPath);
        @SuppressWarnings("unchecked")
        Enumeration<ZipEntry> en = (Enumeration<ZipEntry>) zip.entries();
        ZipEntry entry;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            while (en.hasMoreElements()) {
                entry = en.nextElement();

                // Directory entries only ensure the root exists. Nested folders are created per
                // file by the parent mkdirs below.
                if (entry.isDirectory()) {
                    String name = entry.getName();
                    name = name.substring(0, name.length() - 1);
                    File fv = new File(unZipPath);
                    fv.mkdirs();
                } else {
                    // For example, unZipPath "/x" with entry "model/final.mdl" gives
                    // "/x/model/final.mdl".
                    String filePathName = unZipPath + File.separator
                            + entry.getName();
                    // The path's bytes in the platform default charset are decoded as GBK.
                    // ASCII-only paths come out unchanged.
                    String string = new String(filePathName.getBytes(), "gbk");
                    File fv = new File(string);
                    fv.getParentFile().mkdirs();

                    // An existing file is replaced rather than appended to.
                    if (fv.exists()) {
                        fv.delete();
                    }
                    fv.createNewFile();
                    in = zip.getInputStream(entry);
                    out = new FileOutputStream(fv);
                    byte[] bTmp = new byte[BUFFER_SIZE];
                    int nCount = 0;
                    while ((nCount = (in.read(bTmp))) != -1) {
                        out.write(bTmp, 0, nCount);
                    }
                    // Streams are nulled after closing so the finally block only closes those left
                    // open by an exception.
                    in.close();
                    in = null;
                    out.close();
                    out = null;
                }
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if(out!=null){
                    out.flush();
                    out.close();
                }
            } finally {
                // The nested finally closes the zip even if closing a stream throws.
                zip.close();
            }
        }

    }


    /**
     * 建立配置文本
     */
    public static boolean writeConfFile() {
        // 配置文本路径
        File dir = new File(AppConfig.SCORE_CONFIG_FILE_PATH);
        // mkdir creates only the last path component, so the parent directory must already exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        String FileName = AppConfig.SCORE_CONFIG_FILE;
        File ConfigFile = new File(FileName);
        // The old config is deleted so the file contains only the freshly generated text.
        if (ConfigFile.exists()) {
            ConfigFile.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(ConfigFile);

            outputStream.write(getContent().getBytes("UTF-8"));
            // The true result is held while the finally block flushes and closes the stream. An
            // error there is printed, and true is still returned.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening or writing threw.
        return false;
    }

    /**
     * Splits content on the two-character separator "/n" and writes each piece as a line. For
     * example, "a/nb/n" writes "a", leaving "b/n", then writes "b". There flag+2 is 3, which
     * equals the length, so isGO turns false and the next pass closes the writer.
     */
    public static void TestBufferedWriter(String content, String filePathAndName) {
        String fileContent = content;  //输入的要被保存的文件内容
        BufferedWriter myBufferedWriter = null;
        try {

            File myFile = new File(filePathAndName);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }

            FileWriter resultFile = new FileWriter(myFile);  //打开filePathAndName文件
            myBufferedWriter = new BufferedWriter(resultFile);

            boolean isGO = true;  //为false时不再写入，只做收尾
            while (true) {
                int flag = fileContent.indexOf("/n");  //以"/n"作为行分隔符
                if (flag != -1 && isGO) {
                    String tempString = fileContent.substring(0, flag);
                    myBufferedWriter.write(tempString);
                    myBufferedWriter.newLine();
                    myBufferedWriter.flush();
                    // This stops the loop when the separator ends the remaining text, because
                    // substring(flag + 2) would otherwise leave nothing to scan.
                    if (flag + 2 >= fileContent.length()) {
                        isGO = false;
                    } else {
                        fileContent = fileContent.substring(flag + 2);  //跳过"/n"两个字符
                    }
                } else {
                    // This branch is reached when no separator remains or isGO is false, and it is
                    // the normal exit.
                    myBufferedWriter.flush();
                    resultFile.flush();
                    myBufferedWriter.close();
                    resultFile.close();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This close covers the exception path, and it repeats harmlessly after the normal
            // close.
            if (myBufferedWriter != null) {
                try {
                    myBufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the option lines, then "MODEL_PATH" and "TEMP_PATH", each followed on the next line
     * by its directory. There is no trailing newline after the temp path.
     */
    private static String getContent() {
        return "--print-args=false\n" +
                "\n" +
                "#feat_opts\n" +
                "--feat-type=fbank\n" +
                "--fbank.dither=0\n" +
                "--fbank.use-energy=0\n" +
                "--fbank.num-mel-bins=40\n" +
                "--fbank.sample-frequency=8000\n" +
                "\n" +
                "#forward_opts\n" +
                "--feature_transform=final.feature_transform\n" +
                "--class-frame-counts=ali_train_pdf.counts\n" +
                "--no-softmax=false\n" +
                "--apply-log=true\n" +
                "\n" +
                "--nnet-model=final.nnet\n" +
                "\n" +
                "#decode_opts\n" +
                "--beam=200\n" +
                "--max-active=70000\n" +
                "--acoustic-scale=0.12\n" +
                "\n" +
                "\n" +
                "MODEL_PATH\n" +
                AppConfig.SCORE_MODEL_FILE_PATH + "\n" +
                "\n" +
                "TEMP_PATH\n" +
                AppConfig.SCORE_FILE_PATH;
    }
}
