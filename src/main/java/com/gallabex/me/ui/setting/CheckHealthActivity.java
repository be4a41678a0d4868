/*
 * Runs four device health checks one after another when the button is tapped: server reachability,
 * microphone recording, free storage, and the scoring engine setup. Each check stores a 0/1 flag
 * and some text in CheckInfo, then posts a Message whose what (1 to 4) tells MessageHandler which
 * row to mark done. MessageHandler then starts the next check, so the chain goes network,
 * recording, storage, config, checkDone. Work that blocks runs on a plain thread or an Rx io
 * worker, and results come back to the UI through the handlers or View.post. checkDone adds up the
 * four flags and either offers to close the screen or sends a report built from CheckInfo.
 */
package com.gallabex.me.ui.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.square.Square;
import com.gallabex.me.server.api3.SquareApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.util.LogUtil;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.StorageUtil;
import com.tt.AiUtil;
import com.tt.SkEgnManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CheckHealthActivity extends ActionBarBaseActivity {

    private static final String TAG = "CheckHealthActivity";
    /**
     * Each of the four check rows has a label, a status TextView, a spinner and a result icon.
     * MessageHandler hides the spinner and shows the icon, and swaps in a warning drawable when
     * that row's flag is 1.
     */
    @BindView(R.id.networkText)
    TextView networkText;

    @BindView(R.id.network_checking_status)
    TextView networkCheckingStatus;

    @BindView(R.id.network_success)
    ImageView networkSuccess;

    @BindView(R.id.network_progress)
    ProgressBar networkProgress;

    @BindView(R.id.scroll_view_root)
    LinearLayout scrollViewRoot;

    @BindView(R.id.controlBtn)
    Button controlBtn;

    @BindView(R.id.recoder_text)
    TextView recoderText;

    @BindView(R.id.recoder_checking_status)
    TextView recoderCheckingStatus;

    @BindView(R.id.recoder_progress)
    ProgressBar recoderProgress;

    @BindView(R.id.recoder_success)
    ImageView recoderSuccess;

    @BindView(R.id.storage_text)
    TextView storageText;

    @BindView(R.id.storage_checking_status)
    TextView storageCheckingStatus;

    @BindView(R.id.storage_progress)
    ProgressBar storageProgress;

    @BindView(R.id.storage_success)
    ImageView storageSuccess;

    @BindView(R.id.config_text)
    TextView configText;

    @BindView(R.id.config_checking_status)
    TextView configCheckingStatus;

    @BindView(R.id.config_progress)
    ProgressBar configProgress;

    @BindView(R.id.config_success)
    ImageView configSuccess;

    /**
     * One shared progress line that every step rewrites in turn; checkDone writes the final text
     * into it.
     */
    @BindView(R.id.check_describe)
    TextView checkDescribe;

    //----记录各种检测内容---
    CheckInfo currentCheckInfo;
    //------------------------------------


    //0-没问题，1-有问题
    int checkNetWorkResult = 0;

    /**
     * Every check reports its completion to this handler. It is created while the activity is
     * constructed, so it is bound to the main looper and its handleMessage runs on the UI thread
     * even when a background thread sends the message.
     */
    MessageHandler handler = new MessageHandler(this);

    /**
     * A new recorder is built on each run of checkRecording. It is set to null when a timing
     * animator is cancelled, which stops onAnimationEnd from calling stop().
     */
    WAVRecorder wavRecorder;

    /**
     * Like checkNetWorkResult, these three flags are only ever 0 or 1. checkDone relies on that
     * when it adds all four and tests for zero.
     */
    int checkRecordingResult = 0;
    int checkStorageResult = 0;
    int checkConfigResult = 0;


    /**
     * Receives the result of SkEgnManager.initEngine started in checkConfig. Whatever what it
     * gets, it finishes by forwarding a what 4 message, so the chain always reaches the config
     * row.
     */
    Handler mInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The flag is set to 1 first, so an engine that is neither "native" nor
                    // "cloud" counts as a failure for this result code.
                    checkConfigResult = 1;
                    if ("native".equals(SkEgnManager.getInstance(CheckHealthActivity.this).getCurrentEngine())) {
                        // Extracting the offline scoring package is the real test for the native
                        // engine: a non-null File means it was unpacked, and null marks the config
                        // check failed.
                        File out = AiUtil.unzipFile(CheckHealthActivity.this, "native.zip");
                        Log.d(TAG, "call: 离线打分");
                        if (out != null) {
                            Log.d(TAG, "call: 文件解压成功");
                            checkConfigResult = 0;
                            currentCheckInfo.scoreContent = "离线打分文件解压成功";

                        } else {
                            checkConfigResult = 1;
                            Log.d(TAG, "call: 文件解压失败");
                            currentCheckInfo.scoreContent = "离线打分文件解压失败";
                        }
                    }
                    //说明使用云端
                    else if ("cloud".equals(SkEgnManager.getInstance(CheckHealthActivity.this).getCurrentEngine())) {
                        checkConfigResult = 0;
                        Log.d(TAG, "call: 在线打分");
                        currentCheckInfo.scoreContent = "在线打分";
                    }
                    break;
                case 2:
                    // An init result of 2 sets the flag to 1 and records the failure in
                    // scoreContent.
                    checkConfigResult = 1;
                    currentCheckInfo.scoreContent = "初始化失败";
                    break;
                case 3:
                    // Same branches as case 1 but without setting the flag to 1 first. For an
                    // engine other than "native" or "cloud" the flag keeps its earlier value: 0
                    // from field init on a first run.
                    if ("native".equals(SkEgnManager.getInstance(CheckHealthActivity.this).getCurrentEngine())) {
                        File out = AiUtil.unzipFile(CheckHealthActivity.this, "native.zip");
                        Log.d(TAG, "call: 离线打分");
                        if (out != null) {
                            Log.d(TAG, "call: 文件解压成功");
                            checkConfigResult = 0;
                            currentCheckInfo.scoreContent = "离线打分文件解压成功";

                        } else {
                            checkConfigResult = 1;
                            Log.d(TAG, "call: 文件解压失败");
                            currentCheckInfo.scoreContent = "离线打分文件解压失败";
                        }
                    }
                    //说明使用云端
                    else if ("cloud".equals(SkEgnManager.getInstance(CheckHealthActivity.this).getCurrentEngine())) {
                        checkConfigResult = 0;
                        Log.d(TAG, "call: 在线打分");
                        currentCheckInfo.scoreContent = "在线打分";
                    }
                    break;
            }
            // arg1 carries the flag, but MessageHandler reads checkConfigResult from the activity
            // directly, so the field must already be final when this is sent.
            Message m = new Message();
            m.what = 4;
            m.arg1 = checkConfigResult;
            handler.sendMessage(m);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_check_health);
        // Views must be bound before initAction, because it sets a listener on controlBtn right
        // away.
        ButterKnife.bind(this);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.blue_047DC6));
        getSupportActionBar().setTitle("应用状态监测");
        initAction();
    }

    private void initAction() {
        // Disabling the button keeps a second tap from starting another chain while one is
        // running. checkDone enables it again and replaces this listener.
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //表示正在检查
                controlBtn.setText("正在检查...");
                controlBtn.setEnabled(false);
                runNetWorkChecking();
            }
        });
        // CheckInfo is created before any tap can happen, so every later step can write into it.
        currentCheckInfo = new CheckInfo();
    }


    /****************************************
     * 检查远程服务器是否正常的，连接性
     ****************************************/
    private void runNetWorkChecking() {
        // First stage of the chain. The spinner shown here is hidden by MessageHandler case 1,
        // which then starts the recording check.
        checkDescribe.setText("正在检查网络连接...");
        networkCheckingStatus.setText("正在检查");
        networkProgress.setVisibility(View.VISIBLE);
        fetchNetWorkList();

    }

    private void fetchNetWorkList() {
        checkDescribe.setText("正在检查网络请求状态...");
        // The API result comes back on the main thread. Success leads to the ping in
        // checkURLResponse; an error marks the network as failed and moves the chain on directly.
        SquareApi.getSquareContent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverDynamicSquareContent(this));
    }


    /**
     * Holds the activity weakly, so queued messages do not keep a finished screen alive. Cases 1
     * to 4 each close one row and call the next check, so they must arrive in that order for the
     * rows to fill top to bottom.
     */
    static class MessageHandler extends Handler {
        WeakReference<CheckHealthActivity> weakReference;

        MessageHandler(CheckHealthActivity activity) {
            weakReference = new WeakReference<CheckHealthActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getHost().networkCheckingStatus.setText("检查完成");
                    getHost().networkProgress.setVisibility(View.INVISIBLE);
                    getHost().networkSuccess.setVisibility(View.VISIBLE);
                    // Only a flag of 1 changes the icon; otherwise the row keeps the drawable its
                    // ImageView already has.
                    if (getHost().checkNetWorkResult == 1) {
                        getHost().networkSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    getHost().checkRecording();
                    break;
                case 2:
                    getHost().recoderCheckingStatus.setText("检查完成");
                    getHost().recoderProgress.setVisibility(View.INVISIBLE);
                    getHost().recoderSuccess.setVisibility(View.VISIBLE);
                    if (getHost().checkRecordingResult == 1) {
                        getHost().recoderSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    getHost().checkStorage();
                    break;
                case 3:
                    getHost().storageCheckingStatus.setText("检查完成");
                    getHost().storageProgress.setVisibility(View.INVISIBLE);
                    getHost().storageSuccess.setVisibility(View.VISIBLE);
                    if (getHost().checkStorageResult == 1) {
                        getHost().storageSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    getHost().checkConfig();
                    break;
                case 4:
                    getHost().configCheckingStatus.setText("检查完成");
                    getHost().configProgress.setVisibility(View.INVISIBLE);
                    getHost().configSuccess.setVisibility(View.VISIBLE);
                    if (getHost().checkConfigResult == 1) {
                        getHost().configSuccess.setImageResource(R.drawable.icon_warning);
                    }
                    LogUtil.eWhenDebug("configCheckingStatus", "你好");
                    getHost().checkDone();
                    break;
            }

            super.handleMessage(msg);
        }

        /**
         * Returns null once the activity has been garbage collected.
         */
        public CheckHealthActivity getHost() {
            return weakReference.get();
        }
    }

    /**
     * Subscriber that keeps its CheckHealthActivity host weakly, like MessageHandler does.
     */
    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<Square, CheckHealthActivity> {
        public ObserverDynamicSquareContent(CheckHealthActivity host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            // On a failed request the ping is skipped: the network flag becomes 1 and a what 1
            // message moves the chain straight to the recording check.
            getHost().checkNetWorkResult = 1;
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = getHost().checkNetWorkResult;
            getHost().handler.sendMessage(msg);
        }

        @Override
        public void doOnNext(Square datas) {
            // A null item returns without starting the ping or sending a what 1 message.
            if (datas == null) {
                return;
            }

            getHost().checkDescribe.setText("网络请求返回成功...");
            getHost().checkDescribe.setText("正在检查远程服务器...");
            getHost().currentCheckInfo.netApiAccessInfo = "网络请求返回成功...";

            // The host to ping comes from the first banner's 720x405 thumbnail URL, so this
            // depends on banner_list holding at least one entry.
            getHost().checkURLResponse(datas.banner_list.get(0).getThumbnail_720x405());
        }
    }

    private void checkURLResponse(final String url) {
        // ping blocks until it ends, so it runs on its own thread. UI text goes back through
        // checkDescribe.post, and the finally block sends the what 1 message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process pingProcess = null;
                try {
                    String pingURI = url;
                    String ip = new String();
                    String delay = new String();

                    String regex = "(http|https)://(.*?)/";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(url);
                    if (m.find()) {
                        pingURI = "" + m.group(0);
                    } else {
                        pingURI = url;
                    }
                    pingURI = pingURI.replace("https://", "");
                    pingURI = pingURI.replace("http://", "");
                    pingURI = pingURI.replace("/", "");  //最终结果即为主机名
                    // Four echo requests. Merging stderr into stdout means error text from ping is
                    // read in the same loop.
                    ProcessBuilder ping = new ProcessBuilder("/system/bin/ping", "-c", "4", pingURI);
                    ping.redirectErrorStream(true);
                    pingProcess = ping.start();
                    // The output is read only after ping has exited.
                    pingProcess.waitFor();
                    BufferedReader in=new BufferedReader(
                                   new InputStreamReader(pingProcess.getInputStream()));
                    String line = new String();
                    while ((line=in.readLine())!=null) { //getInputStream is the STDOUT of this ping comannd

                        // For a summary such as 4 packets transmitted, 4 received, 0% packet loss,
                        // the start skips past received plus the following comma and space, and
                        // the end takes in the % sign, which yields 0%.
                        if (line.contains("packet loss")) {  //获取丢包率

                            int index = line.indexOf("received");
                            int prefixLen = "received".length();
                            int suffixIndex = line.indexOf("%");
                            System.out.println("丢包率:" + line.substring(index + prefixLen + 2, suffixIndex + 1));

                            String lossRatio = line.substring(index + prefixLen + 2, suffixIndex + 1);
                            currentCheckInfo.netPackageLost = lossRatio;

                        }

                        if (line.contains("avg")) {  //获取延迟

                            // For rtt min/avg/max/mdev = 10.123/12.456/15.789/1.234 ms, the
                            // slashes in the label all lie before position 20. The first slash
                            // found is the one after 10.123, and the text up to the next dot is
                            // 12, stored as 12ms. The average is cut to whole milliseconds.
                            int indexStart = line.indexOf("/", 20); //从第20开始找这个符号("/")，为了获取同时包含min mid max的信息
                            int indexEnd = line.indexOf(".", indexStart);
                            System.out.println("延迟:" + line.substring(indexStart + 1, indexEnd));

                            String avg = line.substring(indexStart + 1, indexEnd) + "ms";
                            currentCheckInfo.netPackageDelay = avg;

                        }

                    }
                    in.close();
                    checkDescribe.post(new Runnable() {
                        @Override
                        public void run() {
                            checkDescribe.setText("远程服务器返回成功...");
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    checkDescribe.post(new Runnable() {
                        @Override
                        public void run() {
                            checkDescribe.setText("远程服务器返回失败...");
                        }
                    });
                    // Only an IOException marks the network check as failed. A ping that runs but
                    // loses packets still leaves the flag at 0.
                    checkNetWorkResult = 1;
                } catch (Exception e) {

                } finally {
                    // destroy releases the ping process whether reading succeeded or not.
                    if (pingProcess != null) {
                        pingProcess.destroy();
                    }
                    // In the finally block, so the chain moves to the recording check on every
                    // path out of the try.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = checkNetWorkResult;
                    handler.sendMessage(msg);
                }
            }
        }).start();


    }

    /****************************************
     * 检查录音状态是否正常的
     ****************************************/

    private void checkRecording() {

        checkDescribe.setText("正在检查录音功能状态...");
        recoderCheckingStatus.setText("正在检查");
        recoderProgress.setVisibility(View.VISIBLE);

        // Recording starts when the animator starts and stops when it ends. stop() leads to
        // onStop, which judges the file and sends the what 2 message.
        wavRecorder = new WAVRecorder();
        wavRecorder.setOnStopListener(new WAVRecorder.OnStopListener() {
            @Override
            public void onStop(String path) {
                File f = new File(path);
                // A WAV header alone is 44 bytes, so a file of 44 bytes or less holds no audio.
                // The check fails when the recorder reports it wrote nothing, or the file is
                // missing or header-only.
                if (!wavRecorder.isWrote() || !f.exists() || (f.length() <= 44)) {
                    checkDescribe.setText("录音功能检测异常...");
                    currentCheckInfo.recordContent = "录音功能检测异常...未写入有效文件";
                    checkRecordingResult = 1;
                } else {
                    checkDescribe.setText("录音功能状态良好...");
                    currentCheckInfo.recordContent = "录音功能状态良好...";
                    checkRecordingResult = 0;
                }
                recoderCheckingStatus.setText("检查完成");

                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = checkRecordingResult;
                handler.sendMessage(msg);
            }
        });

        // The 5-second animator serves only as a timer for how long to record; its values are not
        // used.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(5 * 1000);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (wavRecorder != null) {
                    checkDescribe.setText("正在测试录音...");
                    wavRecorder.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (wavRecorder != null) {
                    checkDescribe.setText("录音测试结束...");
                    wavRecorder.stop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel calls onAnimationCancel before onAnimationEnd. Setting the
                // recorder to null here makes onAnimationEnd skip stop(), so an error does not
                // also produce an onStop report.
                wavRecorder = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        wavRecorder.setOnErrorListener(new WAVRecorder.OnErrorListener() {
            @Override
            public void onError(Exception e) {
                //如果执行该方法，说明录音异常
                valueAnimator.cancel();

                checkDescribe.setText("录音功能检测异常...");
                checkRecordingResult = 1;
                recoderCheckingStatus.setText("检查完成");

                currentCheckInfo.recordContent = "录音功能检测异常...写入文件失败";

                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = checkRecordingResult;
                handler.sendMessage(msg);


            }
        });

    }


    /****************************************
     * 检查存储卡功能，是否有空间和存在存在问题
     ****************************************/
    private void checkStorage() {
        checkDescribe.setText("正在检查存储卡功能状态...");
        storageCheckingStatus.setText("正在检查");
        storageProgress.setVisibility(View.VISIBLE);


        // A 3-second timer: the storage reading is taken at the start, and the what 3 message is
        // only sent at the end, so the row shows its spinner for at least that long.
        ValueAnimator temp = ValueAnimator.ofFloat(0, 1);
        temp.setDuration(3 * 1000);

        temp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Free space in MB at the app's current root, kept in CheckInfo as text for the
                // report.
                long storageRemainSize = StorageUtil.readAnyPathByMb(AppConfig.getCurrentRoot());
                String strStorageRemainSize = "剩余存储空间" + storageRemainSize + "MB";
                currentCheckInfo.storageLastSpace = strStorageRemainSize;
                // Below 100 MB fails at once without testing readability. For example, 80 gives 1,
                // while 7408 passes if the root is readable.
                if (storageRemainSize < 100) {
                    checkStorageResult = 1;
                } else {
                    boolean isReadable = StorageUtil.isReadable(AppConfig.getCurrentRoot());
                    if (isReadable) {
                        checkStorageResult = 0;
                    } else {
                        checkStorageResult = 1;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = checkStorageResult;
                handler.sendMessage(msg);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                wavRecorder = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        temp.start();

    }


    /****************************************
     * 检查打分的配置文件是否存在
     ****************************************/
    private void checkConfig() {
        checkDescribe.setText("正在检查打分配置文件...");
        configCheckingStatus.setText("正在检查");
        configProgress.setVisibility(View.VISIBLE);


        // Engine init runs on an Rx io worker. Its result comes back through mInitHandler, which
        // sends the what 4 message for this row.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                SkEgnManager.getInstance(CheckHealthActivity.this).initEngine("native", mInitHandler);
            }

        });

    }


    private void checkDone() {
        // Since each flag is 0 or 1, a sum of zero means all four checks passed.
        if ((checkConfigResult + checkStorageResult + checkRecordingResult + checkNetWorkResult) == 0) {
            checkDescribe.setText("检测完成，状态良好" + " " + "\n" + currentCheckInfo.scoreContent);
            controlBtn.setText("状态良好，点击返回");
            controlBtn.setEnabled(true);

            // Replaces the listener set in initAction, so a tap now closes the screen.
            controlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return;
        }

        checkDescribe.setText("检测完成，点击给小魔发送报告");
        controlBtn.setText("给小魔发送报告");
        // Any failed check switches the button to the yellow style and sends the report.
        controlBtn.setBackgroundResource(R.drawable.common_yellow_btn);
        controlBtn.setEnabled(true);

        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送消息
                String strShowContent = currentCheckInfo.netApiAccessInfo + ";" + "\n"
                        + "丢包率：" + currentCheckInfo.netPackageLost + ";" + "\n"
                        + "延迟：" + currentCheckInfo.netPackageDelay + ";" + "\n"
                        + "录音功能：" + currentCheckInfo.recordContent + ";" + "\n"
                        + "剩余存储空间：" + currentCheckInfo.storageLastSpace + "\n" + " 打分状态：" + currentCheckInfo.scoreContent;
                // Opens the private-message screen with the report as its preset content.
                PriMsgsDetailsActivity.start(CheckHealthActivity.this, AppConfig.FEEDBACK_MIDETIA_NAME, "", 118944L, strShowContent);
            }
        });
    }


    /**
     * Plain-text results gathered across the checks and joined into the report in checkDone.
     */
    class CheckInfo { //display info
        public String netApiAccessInfo;  //网络请求状态
        public String netIpInfo;  //获取当前登陆的IP信息即可
        public String netPackageLost;  //当前PING测试丢包率信息，正常为包信息为0%丢包
        public String netPackageDelay;  //当前PING测试延迟信息

        public String recordContent;  //录音当前状态
        public String storagePath;  //存储卡路径信息，示例：/mnt/external_sd;/storage/sdcard2;/sdcard0;/system
        public String storageLastSpace;  //剩余存储空间，示例：剩余存储空间7408MB
        public String configContent;  //打分情况
        public String scoreContent;
        public List<AppInfo> recordBanApp;  //录音功能禁用应用，示例：QQ:package.com.tencent.qq

    }

    /**
     * Name, package and note for one app, the element type of recordBanApp.
     */
    class AppInfo {
        public String appName;
        public String packageName;
        public String other;
    }

    /**
     * 请求接口主机，返回响应中第一对方括号内的内容
     */
    public static  String GetNetIp() {

        URL infoUrl = null;

        try {
            // Requests the API host's root URL. Only an HTTP 200 body is parsed; any other code, a
            // malformed URL or an IOException returns null.
            infoUrl = new URL(AppConfig.getApiHost());

            URLConnection connection = infoUrl.openConnection();

            HttpURLConnection httpConnection = (HttpURLConnection)connection;

            int responseCode = httpConnection.getResponseCode();

            if(responseCode == HttpURLConnection.HTTP_OK){

                InputStream inputStream = httpConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

                StringBuilder strber = new StringBuilder();

                String line = null;

                while ((line = reader.readLine()) != null)

                    strber.append(line + "\n");

                inputStream.close();

                // For a body x[abc]y, start is just after the bracket and end is the first ] after
                // it, giving abc. With no [, indexOf gives -1, so start becomes 0 and the text
                // before the first ] is returned.
                int start = strber.indexOf("[") + 1;

                int end = strber.indexOf("]", start);

                String ipName = strber.substring(start,end);

                return ipName;

            }

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }



        return null;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
