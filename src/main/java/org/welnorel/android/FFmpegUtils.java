/*
 * Static helpers for three jobs: pulling duration and frames out of a video file and saving a
 * frame as an 800x450 PNG, building a watermark bitmap from bundled drawables and the user's
 * photo, and writing a config text file. Each MediaMetadataRetriever is released in a finally
 * block through releaseRetriever. createLogoWall chooses between drawVIP, which clips the avatar
 * into a circle with drawCropBitmap, and getDrawBitMap; both load their images through readBitmap
 * and readBitmapUri. saveConfig goes through writeTxtToFile, which first calls makeFilePath, which
 * calls makeRootDirectory.
 */
package org.welnorel.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.util.LogUtil;
import com.squareup.picasso.PicassoEx;
import com.tam.media.FrameGrabber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FFmpegUtils {

    /**
     * Returns the sync frame nearest the last whole second. The duration in ms is truncated to
     * seconds, then turned into microseconds: 12,345 ms gives time 12 and a request at 12,000,000
     * µs. A missing duration makes Integer.valueOf throw.
     */
    public static Bitmap getBitmapsFromVideo(String mp4FilePath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(mp4FilePath);
            String length = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);      //提取视频时间
            int time = Integer.valueOf(length).intValue() / 1000;
            Bitmap bmp = media.getFrameAtTime((long) time * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return bmp;
        } finally {
            releaseRetriever(media);
        }
    }

    /**
     * Release failures are only printed, so they never replace the caller's result or its
     * exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever media) {
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to sectionTimeLength + 1000 (5000 gives 6000) when the source cannot be set. A
     * null or non-numeric duration throws NumberFormatException, which is an
     * IllegalArgumentException, so it also falls back.
     */
    public static  long getTimeLengthFromVideo(long sectionTimeLength,String mp4FilePath){
        long timeLength=sectionTimeLength+1000;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try{
            media.setDataSource(mp4FilePath);
            String length = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            timeLength=Integer.valueOf(length).intValue();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }finally {
            releaseRetriever(media);
        }
        return timeLength;
    }

    /**
     * Any old file at outPath is deleted first. The frame is taken at sectionTimeLength ms,
     * multiplied by 1000 into microseconds, so 2500 ms asks for 2,500,000 µs. outPath is returned
     * even when writing fails.
     */
    public  static String getImageFileFromVideo(String mp4FilePath,String outPath,long sectionTimeLength){
        File outFile=new File(outPath);
        if(outFile.exists()){
            outFile.delete();
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bmp;
        try {
            media.setDataSource(mp4FilePath);
            String length = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);      //提取视频时间
            int time = Integer.valueOf(length).intValue();
            long t = sectionTimeLength;
            bmp = media.getFrameAtTime(t * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            releaseRetriever(media);
        }
        // When no frame can be decoded, a black placeholder of the target size is saved instead.
        if(bmp==null){
            bmp=createRGBImage(800,450, Color.BLACK);
        }
        // Frames of any other size are stretched to exactly 800x450, which can change the aspect
        // ratio.
        if(bmp.getHeight()!=450||bmp.getWidth()!=800){
           bmp=zoomImg(bmp,800,450);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            if (bmp != null) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // If opening or compressing throws, the exception is only printed, and the stream may
            // stay open.
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return outPath;
    }

    //缩放图片
    public static Bitmap zoomImg(Bitmap bm, int newWidth , int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        // Width and height get separate factors: 1920x1080 to 800x450 gives 0.4167 on both axes,
        // but 640x480 gives 1.25 and 0.9375, which distorts the image.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * The duration comes from MediaMetadataRetriever, but the frame comes from FrameGrabber, which
     * is given the duration times 1000.
     */
    public  static String getImageFileFromVideoByGrabber(String mp4FilePath,String outPath){
        File outFile=new File(outPath);
        if(outFile.exists()){
            outFile.delete();
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        int time;
        try {
            media.setDataSource(mp4FilePath);
            String length = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);      //提取视频时间
            time = Integer.valueOf(length).intValue();
        } finally {
            releaseRetriever(media);
        }
        Bitmap bmp =getFrameAtTimeByFrameGrabber(mp4FilePath, (long) time *1000);
        OutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            // A null frame still leaves an empty file, because FileOutputStream has already
            // created it.
            if (bmp != null) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outPath;
    }

    /**
     * The grabber is configured with its source and an 800x450 target size, then init is called,
     * all before the frame is requested.
     */
    private static Bitmap getFrameAtTimeByFrameGrabber(String path, long time) {
        FrameGrabber fg=new FrameGrabber();
        fg.setDataSource(path);
        fg.setTargetSize(800, 450);
        fg.init();
        Bitmap b =fg.getFrameAtTime(time);

        return b;
    }

    /**
     * Decodes a raw resource as ARGB_8888. The stream is closed in finally even if decoding
     * throws, and decodeStream returns null for undecodable data.
     */
    public static Bitmap readBitmap(int mapId,Context context) {
        Bitmap bitmap;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream is = context.getResources().openRawResource(mapId);
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * An empty or null path loads the bundled default avatar instead. An IOException from the
     * PicassoEx load is printed and null is returned.
     */
    public static Bitmap readBitmapUri(String path,Context context) {
        Bitmap bitmap=null;
        try {
            if(!TextUtils.isEmpty(path)){
                bitmap= PicassoEx.with(context).load(Uri.parse(path)).get();
            }else {
                bitmap=readBitmap(R.drawable.pic_avarta,context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Removes any previous wall file, then picks the VIP or plain layout from the current user's
     * auth info.
     */
    public static String createLogoWall(String nickName, int width, String wallPath, Context context) {
        new File(wallPath).delete();
        Bitmap wallBit;
        if(Personalization.get().getAuthInfo().isVip()){
            Bitmap bgbmp=readBitmap(R.drawable.vip_shuiyin, context);
            Bitmap uBit=readBitmapUri(Personalization.get().getAuthInfo().getPhoto_m(), context);
            // The nickname gets a fixed prefix before it is drawn, so drawVIP's length cut counts
            // the prefix too.
            wallBit = drawVIP(bgbmp,uBit, "配音by"+nickName,width);
        }else {
            Bitmap bmp=readBitmap(R.drawable.shuiyin, context);
            wallBit = getDrawBitMap(bmp,nickName,width);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(wallPath);
            // wallBit from either branch is compressed to PNG at wallPath, and the path is
            // returned whether or not the write succeeds.
            wallBit.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wallPath;
    }

    /**
     * Scales the background to a third of the screen width and centres it on a canvas width wide,
     * with 100 extra pixels below for the name. It then stamps the circular avatar and draws the
     * grey, centred, truncated name under the background.
     */
    public static Bitmap drawVIP(Bitmap bmp,Bitmap userBit,String nickName,int width){
        int ivWidth =(int) (DisplayAdapter.getWidthPixels()/3.0);
        Matrix matrix = new Matrix();
        //确定了宽，就可以判断具体的缩放倍率
        float df = (float) (1.0 * ivWidth / bmp.getWidth());
        matrix.postScale(df, df);
        //缩放图片，并且得到缩放后的图片
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        int vipListH=bmp.getHeight();
        //新图片的大小，底部多留100像素用于绘制昵称
        Bitmap shuiyin = Bitmap.createBitmap(width, bmp.getHeight()+100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shuiyin);
        // Centres the background horizontally, so width 1080 and ivWidth 360 give bmpX 360.
        int bmpX=(width-ivWidth)/2;
        int bmpY=0;
        canvas.drawBitmap(bmp,bmpX, bmpY, (Paint) null);

        // Moves the origin to the horizontal centre, 0.3625 of the background height down; a
        // height of 400 gives 145.
        canvas.translate(width/2, (int) (0.3625*vipListH));
        // The avatar radius is 15% of the background width: 360 gives r = 54, so the rect below
        // spans -108..108.
        int r=(int) (ivWidth*0.15);
        drawCropBitmap(canvas,userBit,new Rect(-2*r,-2*r,2*r,2*r),r);
        // Undoes both this move and drawCropBitmap's (-r, -r) shift, putting the origin back at
        // the top-left corner.
        canvas.translate(-width/2+r, -(int) (0.3625*vipListH)+r);

        TextPaint mTextPaint=new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#a7a7a7"));
        mTextPaint.setTextSize(25);
        // Text longer than 10 chars is cut to its first 10 plus an ellipsis.
        if(!TextUtils.isEmpty(nickName)&&nickName.length()>10){
            nickName=nickName.substring(0, 10)+"...";
        }
        float w=mTextPaint.measureText(nickName);
        // Centres the text using its measured width and starts it at the bottom edge of the
        // background. The baseline is 30 px lower, inside the 100-pixel margin.
        canvas.translate((width-w)/2,vipListH);
        canvas.drawText(nickName,0,30,mTextPaint);
        return shuiyin;
    }

    /**
     * Draws an opaque circle of radius r at the current origin. With SRC_IN, the scaled bitmap
     * then shows only where the circle was painted. The canvas is left shifted by (-r, -r), and
     * the caller must undo that shift.
     */
    public static void drawCropBitmap(Canvas canvas, Bitmap bitmap, Rect rect, int r) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        mPaint.setColor(0xff424242);
        canvas.drawCircle(0, 0, (float) r, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // After this shift the circle covers 0..2r on both axes, matching the area the scaled
        // bitmap occupies from its top-left corner.
        canvas.translate(-r,-r);
        Matrix matrix = new Matrix();
        //确定了宽，就可以判断具体的缩放倍率
        float df = (float) (2*r*1.0 / bitmap.getWidth());
        matrix.postScale(df, df);
        //缩放图片，并且得到缩放后的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The same rect is used as source and destination, so pixels map one-to-one without
        // further scaling.
        canvas.drawBitmap(bitmap, rect, rect, mPaint);
    }

    /**
     * Plain watermark layout: the drawable is scaled to a third of the screen width and centred on
     * a canvas wallWidth wide and exactly as tall as the scaled image.
     */
    public static Bitmap getDrawBitMap(Bitmap bitmap,String string,int wallWidth) {

        int ivWidth = (int) (DisplayAdapter.getWidthPixels() / 3.0);
        Matrix matrix = new Matrix();
        //确定了宽，就可以判断具体的缩放倍率
        float df = (float) (1 * ivWidth * 1.0 / bitmap.getWidth());
        matrix.postScale(df, df);
        //缩放图片，并且得到缩放后的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap shuiyin = Bitmap.createBitmap(wallWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shuiyin);
        int bmpX=(wallWidth-ivWidth)/2;
        int bmpY=0;
        canvas.drawBitmap(bitmap,bmpX, bmpY, (Paint) null);
        return shuiyin;
    }

    /**
     * The file always goes in rootDir/config.txt, and that path is returned.
     */
    public static String saveConfig(String inString, String rootDir) {
        writeTxtToFile(inString,rootDir+"/","config.txt");
        return  rootDir+"/config.txt";
    }
    /**
     * Returns false both when no config file exists and when deleting it fails.
     */
    public static boolean deleteConfig(String rootDir){
        File file = new File(rootDir+"/config.txt");
        if(file.exists()){
           return file.delete();
        }
        return false;
    }

    // 将字符串写入到文本文件中
    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        // filePath must end with a separator, because the name is simply appended to it.
        String strFilePath = filePath+fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            // makeFilePath has normally created the file already, so the else branch usually runs:
            // the file is deleted and RandomAccessFile recreates it empty.
            if (!file.exists()) {
                LogUtil.dWhenDebug("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }else{
                //已经存在就删除再生成
                file.delete();
            }
            // In "rwd" mode every content write goes synchronously to the storage device.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                // After the delete the length is 0, so the content replaces the file instead of
                // being appended.
                raf.seek(file.length());
                // getBytes encodes with the platform default charset.
                raf.write(strContent.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            // Failures are only logged in debug builds; the caller is not told.
            LogUtil.dWhenDebug("TestFile", "Error on write File:" + e);
        }
    }

    // 生成文件
    public static File makeFilePath(String filePath, String fileName) {
        // Returns null only if the File constructor throws. A failed createNewFile still returns
        // the File object.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 创建文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last directory level, so it fails if parent directories
                // are missing.
                file.mkdir();
            }
        } catch (Exception e) {
            LogUtil.iWhenDebug("error:", e + "");
        }

    }
    //在内存中创建纯色图片
    public static Bitmap createRGBImage (int width,int height, int color) {
        // Fills a width*height array row by row with one ARGB colour; 800x450 needs 360,000 ints.
        int[] rgb = new int[width * height];
        int index = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                rgb[index++] = color;
            }
        }
        Bitmap image = Bitmap.createBitmap (rgb, width, height,Bitmap.Config.ARGB_8888);
        return image;
    }
}
