/*
 * Uploads a local file to a QingStor bucket as a video/mp4 object, reports progress as a fraction
 * and signals the end through callbacks the caller passes in. Upload parameters come from the
 * argument when it is given, and are then saved through AppConfig. When it is null, the last saved
 * copy is used. The two branches differ only in how the request is authorized: with use_sign equal
 * to 1 the request carries the server's authorization and date, otherwise the SDK signs with the
 * key and secret. The completion callback fires on a response, when parameters are missing, and
 * when a QSException is thrown while the request is built.
 */
package com.gallabex.me.provider;

import android.widget.Toast;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.server.api3.UploadApi;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;
import com.qingstor.sdk.config.EvnContext;
import com.qingstor.sdk.exception.QSException;
import com.qingstor.sdk.request.BodyProgressListener;
import com.qingstor.sdk.request.RequestHandler;
import com.qingstor.sdk.request.ResponseCallBack;
import com.qingstor.sdk.service.Bucket;
import com.qingstor.sdk.service.QingStor;

import java.io.File;

public class UploadManagerQY {
    private static final String TAG = "UploadManagerQY";

    /**
     * Returns as soon as the request is queued, and results arrive later through the handlers,
     * either of which may be null. The file must not be null: data.getAbsolutePath() below would
     * throw a NullPointerException, and the catch only handles QSException.
     */
    public void put(UploadApi.Data_V10 result, final String key, final File data,final UpCompletionHandler upCompletionHandler, final UpProgressHandler upProgressHandler) {
        try {
            // Saving non-null parameters lets a later call that passes null reuse them.
            if (result == null){
                result = AppConfig.getQY();
            }else {
                AppConfig.saveQY(result);
            }
            // Neither the argument nor a saved copy exists, so the user is shown a toast and
            // completion is still signalled, so a caller waiting on it is released.
            if (result == null){
                ToastUtils.show("服务器异常请稍后再试", Toast.LENGTH_SHORT);
                LogUtil.dWhenDebug(TAG,"青云初始化参数 == null");
                if (upCompletionHandler != null){
                    upCompletionHandler.complete();
                }
                return;
            }
            LogUtil.dWhenDebug(TAG,"uploadFile: " + data.getAbsolutePath() + ",file is exist == " + data.exists());
            if (result.use_sign == 1){
                // Signed upload: the server supplies the authorization and date
                EvnContext context = new EvnContext(result.access_key, "");
                // The same zone is used both to build the client and to look up the bucket.
                Bucket bucket = new QingStor(context, result.zone).getBucket(result.bucket,result.zone);
                Bucket.PutObjectInput input = new Bucket.PutObjectInput();
                input.setBodyInputFile(data);
                input.setContentType("video/mp4");
                // The content length is the file size at this moment, and the content type is
                // fixed whatever the file holds.
                input.setContentLength(data.length());
                // Completion is signalled for any status code. The code is read but does not
                // change which callback runs.
                RequestHandler putObject = bucket.putObjectAsyncRequest(key, input, new ResponseCallBack<Bucket.PutObjectOutput>() {
                    @Override
                    public void onAPIResponse(Bucket.PutObjectOutput putObjectOutput) throws QSException {
                        LogUtil.dWhenDebug(TAG,"onAPIResponse: " + Api.apiGson().toJson(putObjectOutput));
                        int code = putObjectOutput.getStatueCode();
                        if (upCompletionHandler != null){
                            upCompletionHandler.complete();
                        }
                    }
                });
                // These are set after the request is built and before sendAsync, so they take
                // effect for the request that is sent. The Date header carries the server's value
                // to go with its authorization.
                putObject.setSignature(result.access_key,result.sign.authorization);
                putObject.getBuilder().setHeader("Date",result.sign.date);

                putObject.setProgressListener(new BodyProgressListener() {
                    @Override
                    public void onProgress(long sent, long total) {
                        LogUtil.dWhenDebug(TAG,"onProgress: 正在上传 ..... p1=" + sent + ",p2=" + total);
                        if (upProgressHandler != null){
                            // Reports a fraction from 0 to 1, for example 2,500,000 of 10,000,000
                            // bytes sent gives 0.25.
                            upProgressHandler.progress(sent * 1.0 / total);
                        }
                    }
                });
                // Returns immediately, and the response and progress callbacks run later.
                putObject.sendAsync();
            }else {
                // Unsigned path: the SDK signs each request itself from the access key and secret.
                EvnContext context = new EvnContext(result.access_key, result.access_secret);
                Bucket bucket = new QingStor(context, result.zone).getBucket(result.bucket,result.zone);
                Bucket.PutObjectInput input = new Bucket.PutObjectInput();
                input.setBodyInputFile(data);
                input.setContentType("video/mp4");
                input.setContentLength(data.length());
                RequestHandler putObject = bucket.putObjectAsyncRequest(key, input, new ResponseCallBack<Bucket.PutObjectOutput>() {
                    @Override
                    public void onAPIResponse(Bucket.PutObjectOutput putObjectOutput) throws QSException {
                        LogUtil.dWhenDebug(TAG,"onAPIResponse: " + Api.apiGson().toJson(putObjectOutput));
                        int code = putObjectOutput.getStatueCode();
                        if (upCompletionHandler != null){
                            upCompletionHandler.complete();
                        }
                    }
                });

                putObject.setProgressListener(new BodyProgressListener() {
                    @Override
                    public void onProgress(long sent, long total) {
                        LogUtil.dWhenDebug(TAG,"onProgress: 正在上传 ..... p1=" + sent + ",p2=" + total);
                        if (upProgressHandler != null){
                            upProgressHandler.progress(sent * 1.0 / total);
                        }
                    }
                });
                putObject.sendAsync();
            }
        } catch (QSException e) {
            e.printStackTrace();
            if (upCompletionHandler != null){
                upCompletionHandler.complete();
            }
        }
    }

    /**
     * Carries no result, so a caller cannot tell success from failure through this callback.
     */
    public interface UpCompletionHandler{
        void complete();
    }

    /**
     * p is sent divided by total, a value from 0 to 1.
     */
    public interface UpProgressHandler{
        void progress(double p);
    }
}
