/*
 * Builds and shares a coupon invitation image. createImageObservable fetches the user and then the
 * invite message for a coupon, and rewrites the message's price and personal line. It loads a
 * background asset and the user's avatar and passes them to drawInvent. drawInvent scales the
 * background to 75% and paints the round avatar, text lines and a QR code of the share URL onto
 * it, at positions given as fractions of the scaled size. shareImageWX runs that chain on the io
 * scheduler and hands the bitmap to a WeChat share on the main thread.
 */
package com.gallabex.me.ui.Learningpath.util;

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
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.vip.InviteMessage;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.InviteApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.util.QRCode;
import com.squareup.picasso.PicassoEx;

import java.io.IOException;
import java.io.InputStream;

import org.welnorel.android.FFmpegUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InviteImageUtil {
    /**
     * Written by the first step of createImageObservable and read by the second; being static, it
     * is shared by every caller.
     */
    private static UserInfo mUserInfo;

    /**
     * Decodes a resource as ARGB_8888; the finally closes the stream even if decoding throws, and
     * a failed close is only printed.
     */
    public static Bitmap readBitmap(int id, Context context) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty url yields the bundled default avatar; otherwise it returns PicassoEx's get() for
     * the parsed uri, and an IOException is printed and turned into a null result.
     */
    public static Bitmap readBitmapUri(String url, Context context) {
        try {
            if (TextUtils.isEmpty(url)) {
                return InviteImageUtil.readBitmap(R.drawable.pic_avarta, context);
            }

            return PicassoEx.with(context).load(Uri.parse(url)).get();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    //要分享的背景大图;要切圆的图片;文字信息
    public static Bitmap drawInvent(Bitmap backgroundBmp, Bitmap head, InviteMessage weixinShareMsg) {
        int width = (int) (backgroundBmp.getWidth() * 0.75);
        int height = (int) (backgroundBmp.getHeight() * 0.75);
        Matrix matrix = new Matrix();
        matrix.postScale(0.75f, 0.75f); //长和宽放大缩小的比例
        // The scaled copy replaces only the local reference; the caller's bitmap is not touched.
        backgroundBmp = Bitmap.createBitmap(backgroundBmp, 0, 0, backgroundBmp.getWidth(), backgroundBmp.getHeight(), matrix, true);


        Bitmap inventBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inventBmp);
        canvas.drawBitmap(backgroundBmp, 0, 0, null);
        // This save is popped by the restore at the end of drawUserDesc, which translates without
        // saving; drawCropBitmap's own saveLayer/restore pair sits in between, so these calls must
        // keep this order.
        canvas.save();
        drawCropBitmap(canvas, head, width, height);
        drawUserDesc(weixinShareMsg, width, height, canvas);
        drawPrice(weixinShareMsg, width, height, canvas);
        drawTitle(weixinShareMsg, width, height, canvas);
        drawDesc(weixinShareMsg, width, height, canvas);
        drawExpired(weixinShareMsg, width, height, canvas);

        drawQR(weixinShareMsg, width, height, canvas);
        return inventBmp;
    }

    private static void drawUserDesc(InviteMessage weixinShareMsg, int width, int height, Canvas canvas) {
        // The origin moves to the centre, then left by about 0.397 of the width and down by about
        // 0.441 of the height; for 750x1000 the block starts near x 77, y 441 and wraps within 595
        // px, so the text sits roughly centred.
        canvas.translate(canvas.getWidth() / 2, 0f); //转换画布
        canvas.translate(-(width * 0.39733332f), (height * 0.4407796f));
        TextPaint txtPaint = new TextPaint();
        txtPaint.setAntiAlias(true);
        txtPaint.setTypeface(Typeface.SANS_SERIF);
        txtPaint.setColor(Color.parseColor("#3F3F3F"));
        txtPaint.setTextSize(height * 0.028485756f);

        // StaticLayout wraps user_desc over several lines, which drawText cannot do; line spacing
        // is 1.0 with no extra.
        StaticLayout layout = new StaticLayout(weixinShareMsg.user_desc, txtPaint, (int) (width * 0.79466665f), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        layout.draw(canvas);
        // Pops the save made in drawInvent, undoing both translations for the draws that follow.
        canvas.restore();
    }

    private static void drawPrice(InviteMessage weixinShareMsg, int width, int height, Canvas canvas) {
        canvas.save();
        translateStart(width, canvas);
        float x = width * 0.18933333f;
        float y = height * 0.7196402f;
        canvas.translate(x, y);//转换画布
        // The price is the largest text: (int)(1000 × 0.052473765) = 52 px for a 1000 px height.
        drawText(weixinShareMsg.price, Color.parseColor("#FF0037"), (int) (height * 0.052473765f), canvas);
        canvas.restore();
    }

    private static void drawTitle(InviteMessage weixinShareMsg, int width, int height, Canvas canvas) {
        canvas.save();
        translateStart(width, canvas);
        float x = width * 0.42666668f;
        float y = height * 0.6671664f;
        canvas.translate(x, y);//转换画布
        drawTextBold(weixinShareMsg.coupon_title, Color.parseColor("#ffffff"), (int) (height * 0.029985007f), canvas);
        canvas.restore();
    }

    private static void drawDesc(InviteMessage weixinShareMsg, int width, int height, Canvas canvas) {
        canvas.save();
        translateStart(width, canvas);
        float x = width * 0.42666668f;
        float y = height * 0.70014995f;
        canvas.translate(x, y);//转换画布
        drawText(weixinShareMsg.coupon_desc, Color.parseColor("#ffffff"), (int) (height * 0.022488756f), canvas);
        canvas.restore();
    }

    private static void drawExpired(InviteMessage weixinShareMsg, int width, int height, Canvas canvas) {
        canvas.save();
        translateStart(width, canvas);
        float x = width * 0.42666668f;
        float y = height * 0.7346327f;
        canvas.translate(x, y);//转换画布

        // expired_at is shown exactly as the message carries it, after a fixed label.
        String txt = "有效期至" + weixinShareMsg.expired_at;
        drawText(txt, Color.parseColor("#ffffff"), (int) (height * 0.022488756f), canvas);
        canvas.restore();
    }

    private static void drawQR(InviteMessage weixinShareMsg, int width, int height, Canvas canvas) {
        canvas.save();
        translateStart(width, canvas);
        float x = width * 0.6066667f;
        float y = height * 0.83208394f;
        canvas.translate(x, y);//转换画布
        // The QR side is (int)(width × 0.25333333), i.e. 189 px for a 750 px width, drawn with its
        // top-left at the translated origin.
        Bitmap qr = QRCode.createQRCode(weixinShareMsg.share_url, (int) (width * 0.25333333f));
        canvas.drawBitmap(qr, 0f, 0f, null);
        canvas.restore();
    }


    private static void translateStart(int width, Canvas canvas) {
        // Centres a strip of the given width on the canvas; the invite canvas has that same width,
        // so e.g. 750/2 - 750/2 leaves x at 0.
        canvas.translate(canvas.getWidth() / 2 - width / 2, 0f); //转换画布
    }


    /**
     * The text is drawn with its baseline at the current origin, so each caller's y offset marks
     * the baseline, not the top of the glyphs.
     */
    private static void drawText(String text, int color, int textSize, Canvas canvas) {
        TextPaint txtPaint = new TextPaint();
        txtPaint.setAntiAlias(true);
        txtPaint.setColor(color);
        txtPaint.setTextSize(textSize);
        canvas.drawText(text, 0, 0, txtPaint);
    }

    private static void drawTextBold(String text, int color, int textSize, Canvas canvas) {
        TextPaint txtPaint = new TextPaint();
        txtPaint.setAntiAlias(true);
        txtPaint.setColor(color);
        // Bold is synthesised by the paint, so no bold typeface has to be loaded.
        txtPaint.setFakeBoldText(true);
        txtPaint.setTextSize(textSize);
        canvas.drawText(text, 0, 0, txtPaint);
    }

    /**
     * Paints bmp as a circle of radius 0.068 × background width, centred horizontally at 0.385 ×
     * background height; for 750x1000 that is r 51 at y 385. Drawing into a separate layer makes
     * SRC_IN composite only against the circle, not against the background already on the canvas.
     */
    public static void drawCropBitmap(Canvas canvas, Bitmap bmp, int backgroundWidth, int backgroundHeight) {
        // 保存图像
        canvas.saveLayer(0, 0, backgroundWidth, backgroundHeight,
                null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );


        int r = (int) (backgroundWidth * 0.068);
        int y = (int) (backgroundHeight * 0.38530734632683659);
        //把图像放在透明背景图的中心位置
        canvas.translate(canvas.getWidth() / 2.0f, y);
        Rect rect = new Rect(-2 * r, -2 * r, 2 * r, 2 * r);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The opaque circle is the mask: with SRC_IN set next, later pixels survive only where the
        // circle was drawn.
        canvas.drawCircle(0f, 0f, r, paint);
        //设置圆圈的效果
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Moves the origin to the top-left corner of the circle's bounding square.
        canvas.translate(-r, -r);
        Matrix matrix = new Matrix();
        // The scale fits the avatar width to the diameter, e.g. 102/180 ≈ 0.567 for a 180 px
        // photo; the height uses the same factor, and whatever falls outside the circle is dropped
        // by SRC_IN.
        float s = (float) ((r * 2 * 1.0) / (bmp.getWidth() * 1.0));
        matrix.postScale(s, s); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        // Source and destination rects are identical, so the avatar is drawn at 1:1 from the
        // shifted origin.
        canvas.drawBitmap(resizeBmp, rect, rect, paint);

        // Restoring merges the layer onto the invite bitmap and drops the translations made here.
        canvas.restore();
    }


    /**
     * Image loading and drawing happen inside flatMap, so they run on whatever scheduler the
     * subscriber picks; shareImageWX uses io.
     */
    public static Observable<Bitmap> createImageObservable(final Context context, final String coupon_id) {
        Observable<Bitmap> inviteImg = Personalization.get().getUserInfo().flatMap(new Func1<UserInfo, Observable<InviteMessage>>() {
            @Override
            public Observable<InviteMessage> call(UserInfo data) {
                mUserInfo = data;
                // An empty or "0" id falls back to the first of the user's invite coupons, so that
                // list must then be non-empty.
                if (TextUtils.isEmpty(coupon_id) || "0".equals(coupon_id)) {
                    return InviteApi.getInviteMessge(data.invite_coupon.get(0).id);
                } else {
                    return InviteApi.getInviteMessge(coupon_id);
                }
            }
        }).flatMap(new Func1<InviteMessage, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(InviteMessage data) {
                String name = mUserInfo.getName();
                // Names over 15 characters keep 15 and gain "...", so a 20-character name becomes
                // 18 characters.
                if (name.length() > 15) {
                    name = name.substring(0, 15) + "...";
                }
                // A missing price becomes "0" before the ".00" strip, so "30.00" turns into "30"
                // while "30.50" stays unchanged.
                if (TextUtils.isEmpty(data.price)) {
                    data.price = "0";
                }
                data.price = data.price.replace(".00","");
                data.user_desc = String.format("%s送你%s元现金券，快来和我一起英语吧！", name, data.price);
                // Takes the 180x180 entry of the photo data as the avatar url.
                String url = GsonHelper.getAsString(mUserInfo.photo, "180x180");

                // The background comes from an app asset through readBitmapUri; both bitmaps are
                // loaded and the image drawn before just() wraps the result.
                return Observable.just(InviteImageUtil.drawInvent(InviteImageUtil.readBitmapUri("file:///android_asset/invite.png", context), FFmpegUtils.readBitmapUri(url, context), data));
            }
        });

        return inviteImg;
    }


    public static void shareImageWX(final Context context, final String coupon_id, final int channel_id, final InviteCallBack callBack) {
        createImageObservable(context, coupon_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bmp) {
                if (callBack != null) {
                    // complete() fires only on success and before sharing; on error the throwable
                    // is printed and the callback is never called.
                    callBack.complete();
                }
                shareWX(bmp, channel_id, context);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }



    public static void shareWX(Bitmap bitmap, int channel_id, Context context) {
        ShareSdkParams params = new ShareSdkParams();
        params.setImageBmp(bitmap);

        PlatformShareManager platformShareHelper = new PlatformShareManager();
        // Channel 1 shares to a WeChat chat and 2 to Moments; any other value shares nothing.
        if (channel_id == 1) {
            platformShareHelper.shareImage(Wechat.NAME, params, null);

        }

        if (channel_id == 2) {
            platformShareHelper.shareImage(WechatMoments.NAME, params, null);
        }
    }


    public static String buildTransaction(final String type) {
        // A null type yields just the current millis; otherwise the millis are appended, e.g.
        // "img" plus the current millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public interface InviteCallBack {
        /**
         * Called once, on the main thread, when the invite image is ready.
         */
        void complete();
    }


    public static void toInviteWeb(Context context, int coupon_id) {
        // The coupon id is appended directly to the base url, e.g. 12 adds "12".
        String act = AppConfig.getInviteWebUrl() + coupon_id;
        WebViewActivity.start(context, act, "");
    }


}
