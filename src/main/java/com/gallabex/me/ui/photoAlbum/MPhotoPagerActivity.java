/*
 * Extends the photo pager with a long-press popup that saves the pressed photo to a local folder
 * or reports it. onResume reads the report ids, report type, message id and photo paths from the
 * intent. onLongClick uses these to pick the report target and decide whether the report button
 * shows, and reportCall sends the report once the user confirms in a dialog. startActivity opens
 * the pager on a single photo.
 */
package com.gallabex.me.ui.photoAlbum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.ReportApi;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.FileUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPagerActivity;

import rx.android.schedulers.AndroidSchedulers;

public class MPhotoPagerActivity extends PhotoPagerActivity {
  public static final String EXTRA_CURRENT_ITEM = "current_item";
  public static final String EXTRA_PHOTOS = "photos";
  public static final String EXTRA_MSGID = "msgid";
  /**
   * Same location the save action builds from AppConfig.getRoot() and the Mofunshow folder name.
   */
  public static final String CACHEDIR = AppConfig.getRoot() + "/Mofunshow";
  public static final String EXTRA_REPORT_TYPE = "report_type";
  public static final String EXTRA_REPORTIDS = "ids";

  /**
   * A value of -1 means the intent gave no report type; msg_id uses -1 the same way.
   */
  private int report_type = -1;
  private int msg_id = -1;
  private ArrayList<Integer> ids;
  private ArrayList<String> paths;

  ReportPopupWindow reportPopupWindow;

  /**
   * Extras are reread on every resume, and onLongClick relies on paths being loaded here; the
   * "photos" key equals EXTRA_PHOTOS.
   */
  @Override
  protected void onResume() {
    super.onResume();
    Intent theIntent = getIntent();
    ids = theIntent.getIntegerArrayListExtra(EXTRA_REPORTIDS);
    report_type = theIntent.getIntExtra(EXTRA_REPORT_TYPE, -1);
    msg_id = theIntent.getIntExtra(EXTRA_MSGID, -1);
    paths = theIntent.getStringArrayListExtra("photos");
  }

  @Override
  public void onLongClick(final int position) {
    // The pressed photo's path is captured once and used by both the save and the report buttons.
    final String path = paths.get(position);
    reportPopupWindow = new ReportPopupWindow(this, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        reportPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        reportPopupWindow.dismiss();
        // mkdir creates only the last folder level, so the root from AppConfig must already exist
        // or saving fails with a toast.
        final File appDir = new File(AppConfig.getRoot(), "Mofunshow");

        if (!appDir.exists()) {
          if (!appDir.mkdir()) {
            ToastUtils.show(getResources().getString(R.string.save_img_failed),Toast.LENGTH_SHORT);
            return;
          }
        }
        if (TextUtils.isEmpty(path)) {
          ToastUtils.show(getResources().getString(R.string.save_img_failed),Toast.LENGTH_SHORT);
          return;
        }
        // Keeps the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg", and a path without
        // a slash is used whole.
        final String fileName = path.substring(path.lastIndexOf("/") + 1);

        FileUtil fileUtil = new FileUtil();
        fileUtil.download(path, appDir + "/" + fileName);
        fileUtil.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
          @Override
          public void OnStart() {
            ToastUtils.show(getString(R.string.start_save),Toast.LENGTH_SHORT);
          }

          @Override
          public void OnProgress(int current, int total) {

          }

          @Override
          public void OnComplete() {
            ToastUtils.show(getString(R.string.save_complete),Toast.LENGTH_SHORT);

            // Asks the media scanner to index the saved file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(appDir + "/" + fileName);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
          }

          @Override
          public void OnError(MEException.MEUserFriendlyException e) {
            ToastUtils.show(getResources().getString(R.string.save_img_failed),Toast.LENGTH_SHORT);
          }
        });
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reportPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        reportPopupWindow.dismiss();
        // Reports the per-photo id at the pressed position when ids exist, otherwise the message
        // id, e.g. ids [7, 9] at position 1 gives 9.
        final int finalTarget_id = (ids != null && ids.size() > 0 ? ids.get(position) : msg_id);
                ExplianDialog.getInstance(MPhotoPagerActivity.this, false)
                        .setTileAndDes(getString(R.string.report_confirm), "")
                        .setListener(new ExplianDialog.DoAction() {
                          // Only the left button of the confirmation dialog sends the report; the
                          // right one just closes it.
                          @Override
                      public void doLeft() {
                            reportCall(finalTarget_id, path);
                          }
                          @Override
                      public void doRight() {
                          }
                        });
      }
    });
    // With no message id and no per-photo ids there is nothing to report, so only save and cancel
    // are shown.
    if (msg_id == -1 && (ids == null || ids.size() == 0)) {
      reportPopupWindow.setReportVisibility(View.GONE);
      reportPopupWindow.showAtLocation(findViewById(android.R.id.content),
              Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      return;
    }
    // A known target but no report type still hides the report button.
    if (report_type == -1) {
      reportPopupWindow.setReportVisibility(View.GONE);
    }
    reportPopupWindow.showAtLocation(findViewById(android.R.id.content),
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  /**
   * Sends the current user's id, report type, target id and photo path, but only while the network
   * is connected; otherwise it shows the no-network toast.
   */
  private void reportCall(final int target_id, String reportPath) {
    if (NetworkUtil.isNetConnecting()) {
      ReportApi.report(Personalization.get().getUserAuthInfo().getId(), report_type,
          target_id, null, null, reportPath)
          .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
        @Override
        public void doOnCompleted() {
          super.doOnCompleted();
        }

        @Override
        public void doOnNext(HashMap item) {
          super.doOnNext(item);
          // Only a result value of "ok" counts as success; a null map or any other value shows the
          // failure toast.
          if (null != item && "ok".equals(item.get("result"))) {
            ToastUtils.show(R.string.report_success,Toast.LENGTH_SHORT);
          } else {
            ToastUtils.show(R.string.report_failed,Toast.LENGTH_SHORT);
          }
        }
      });
    } else {
      NoWebConfig.noWebToast();
    }
  }

  /**
   * Wraps one photo path in a list and opens the pager at index 0.
   */
  public static void startActivity(Context context, final String string) {
    ArrayList<String> strings = new ArrayList<String>();
    strings.add(string);
    Intent intent = new Intent(context, MPhotoPagerActivity.class);
    intent.putExtra(EXTRA_CURRENT_ITEM, 0);
    intent.putExtra(EXTRA_PHOTOS, strings);
    context.startActivity(intent);
  }

  @Override
  public int getErrorimageid() {
    return R.drawable.pic_picture_crash;
  }

  /**
   * A full-screen translucent popup with save, report and cancel buttons; tapping above the button
   * panel closes it.
   */
  private class ReportPopupWindow extends PopupWindow {

    private View view;
    private TextView save;
    private TextView cancel;
    private TextView report;

    public ReportPopupWindow(Context context,
        View.OnClickListener itemsOnClickForSave,
        View.OnClickListener itemsOnClickForReport) {
      super(context);
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.photo_report, null);

      save = (TextView) view.findViewById(R.id.save);
      cancel = (TextView) view.findViewById(R.id.canel);
      report = (TextView) view.findViewById(R.id.report);
      // 设置按钮监听
      cancel.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          dismiss();
        }
      });
      save.setOnClickListener(itemsOnClickForSave);
      report.setOnClickListener(itemsOnClickForReport);
      // 设置弹出窗体的View
      this.setContentView(view);

      // 设置弹出窗体的宽
      this.setWidth(LayoutParams.FILL_PARENT);
      // 设置弹出窗体的高
      this.setHeight(LayoutParams.FILL_PARENT);
      // 设置弹出窗体可点击
      this.setFocusable(true);

      // 实例化一个ColorDrawable颜色为半透明
      ColorDrawable dw = new ColorDrawable(0x46000000);
      // 设置弹出窗体的背景
      this.setBackgroundDrawable(dw);

      // view添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
      view.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

          // The panel's top and the touch y are both in the root view's coordinates; a release
          // above the panel dismisses it, and returning true consumes every touch.
          int height = view.findViewById(R.id.pop_layout).getTop();
          int y = (int) event.getY();
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
              dismiss();
            }
          }
          return true;
        }
      });

    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    private void setReportVisibility(int visible) {
      report.setVisibility(visible);
    }

  }
}
