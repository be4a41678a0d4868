/*
 * Looks up the settings screen's rows and labels in a view tree, by default the window's decor
 * view, and stores them on the activity. It attaches debounced click listeners to three rows, and
 * each listener calls back into the activity. Those three views are kept in fields so that unbind
 * can detach their listeners. Unbind nulls every stored reference and may run only once, because
 * it clears target first.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the rows of the settings screen. The rows handled by onClick(View) are wired in the
 * layout; my account, permissions and report open setMyAccountWrapper, toPermission and report.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Held only so unbind can remove the click listener set on this row.
   */
  private View settingMyAccountClickView;
  private View settingPermissionClickView;
  private View settingReportClickView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call its methods.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from the layout, so every view listed here must exist
    // in the settings layout. The AsType lookups also throw when the view has a different class.
    target.display_chinese = Utils.findRequiredViewAsType(source, R.id.display_chinese, "field 'display_chinese'", CheckBox.class);
    target.setting_pushmsg = Utils.findRequiredView(source, R.id.setting_pushmsg, "field 'setting_pushmsg'");
    // Field names need not match ids: check_version is bound from R.id.setting_check_version, and
    // mark is bound from R.id.setting_listening_mode.
    target.check_version = Utils.findRequiredView(source, R.id.setting_check_version, "field 'check_version'");
    target.app_version = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'app_version'", TextView.class);
    target.logout = Utils.findRequiredView(source, R.id.setting_logout, "field 'logout'");
    target.btn_delete = Utils.findRequiredView(source, R.id.setting_delete, "field 'btn_delete'");
    target.feed_back = Utils.findRequiredView(source, R.id.setting_feed_back, "field 'feed_back'");
    target.clear_cache = Utils.findRequiredView(source, R.id.clear_cache, "field 'clear_cache'");
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
    target.mAudiosSize = Utils.findRequiredViewAsType(source, R.id.audios_size, "field 'mAudiosSize'", TextView.class);
    target.clear_records = Utils.findRequiredView(source, R.id.clear_records, "field 'clear_records'");
    target.mRecordsSize = Utils.findRequiredViewAsType(source, R.id.record_size, "field 'mRecordsSize'", TextView.class);
    target.setting_use_exomediaplayer = Utils.findRequiredView(source, R.id.setting_use_exomediaplayer, "field 'setting_use_exomediaplayer'");
    target.setting_use_exomediaplayer_text = Utils.findRequiredViewAsType(source, R.id.setting_use_exomediaplayer_text, "field 'setting_use_exomediaplayer_text'", TextView.class);
    target.mark = Utils.findRequiredView(source, R.id.setting_listening_mode, "field 'mark'");
    target.mNoticeNumber = Utils.findRequiredViewAsType(source, R.id.notice_for_number, "field 'mNoticeNumber'", TextView.class);
    target.settingAppHealthCheck = Utils.findRequiredViewAsType(source, R.id.setting_app_health_check, "field 'settingAppHealthCheck'", LinearLayout.class);
    target.settingAppHealthCheckText = Utils.findRequiredViewAsType(source, R.id.setting_app_health_check_text, "field 'settingAppHealthCheckText'", TextView.class);
    target.settingSubtitlesButton = Utils.findRequiredViewAsType(source, R.id.setting_subtitles_button, "field 'settingSubtitlesButton'", LinearLayout.class);
    target.settingHaveSubtitleBtn = Utils.findRequiredViewAsType(source, R.id.setting_have_subtitle_btn, "field 'settingHaveSubtitleBtn'", CheckBox.class);
    target.mSettingDebugOption = Utils.findRequiredViewAsType(source, R.id.setting_debug_option, "field 'mSettingDebugOption'", LinearLayout.class);
    target.mSettingNormalProblem = Utils.findRequiredViewAsType(source, R.id.setting_normal_problem, "field 'mSettingNormalProblem'", LinearLayout.class);
    target.about = Utils.findRequiredView(source, R.id.setting_about, "field 'about'");
    target.mSettingReturnView = Utils.findRequiredViewAsType(source, R.id.setting_return_view, "field 'mSettingReturnView'", FrameLayout.class);
    target.mSettingTerms = Utils.findRequiredViewAsType(source, R.id.setting_terms, "field 'mSettingTerms'", LinearLayout.class);
    target.pick_dir = Utils.findRequiredView(source, R.id.pick_dir, "field 'pick_dir'");
    // The description names the method rather than a field, and it is the text reported if this
    // row is missing from the layout.
    view = Utils.findRequiredView(source, R.id.setting_my_account, "method 'setMyAccountWrapper'");
    settingMyAccountClickView = view;
    // A DebouncingOnClickListener ignores further debounced clicks until the main thread has run
    // once more. A quick double tap therefore calls setMyAccountWrapper once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMyAccountWrapper();
      }
    });
    // The local view variable is reused for each clickable row, and the field copy is what unbind
    // later uses.
    view = Utils.findRequiredView(source, R.id.setting_permission, "method 'toPermission'");
    settingPermissionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_report, "method 'report'");
    settingReportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before the field is cleared, so the nulling below still reaches
    // the activity.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.display_chinese = null;
    target.setting_pushmsg = null;
    target.check_version = null;
    target.app_version = null;
    target.logout = null;
    target.btn_delete = null;
    target.feed_back = null;
    target.clear_cache = null;
    target.mCacheSize = null;
    target.mAudiosSize = null;
    target.clear_records = null;
    target.mRecordsSize = null;
    target.setting_use_exomediaplayer = null;
    target.setting_use_exomediaplayer_text = null;
    target.mark = null;
    target.mNoticeNumber = null;
    target.settingAppHealthCheck = null;
    target.settingAppHealthCheckText = null;
    target.settingSubtitlesButton = null;
    target.settingHaveSubtitleBtn = null;
    target.mSettingDebugOption = null;
    target.mSettingNormalProblem = null;
    target.about = null;
    target.mSettingReturnView = null;
    target.mSettingTerms = null;
    target.pick_dir = null;

    // Listeners are removed from the views themselves, since each anonymous listener holds a
    // reference to the activity.
    settingMyAccountClickView.setOnClickListener(null);
    settingMyAccountClickView = null;
    settingPermissionClickView.setOnClickListener(null);
    settingPermissionClickView = null;
    settingReportClickView.setOnClickListener(null);
    settingReportClickView = null;
  }
}
