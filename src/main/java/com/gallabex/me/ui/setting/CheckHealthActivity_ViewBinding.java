/*
 * Connects a CheckHealthActivity to the views of its layout: the network, recoder, storage and
 * config rows each get a status text, a label, a progress bar and a success image, plus a root
 * layout, a control button and a description text. A constructor looks every view up by id and
 * assigns it into the activity's fields, so those fields can be used only after construction.
 * unbind later drops the view references and the link to the activity. Construction and unbind are
 * meant to happen once each, in that order.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CheckHealthActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private CheckHealthActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every lookup fails.
   */
  public CheckHealthActivity_ViewBinding(CheckHealthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent under source or the view is not of the given class; the
   * quoted field text only names the field in that error. A failing lookup stops the constructor
   * and leaves the earlier fields assigned.
   */
  public CheckHealthActivity_ViewBinding(CheckHealthActivity target, View source) {
    this.target = target;

    target.networkCheckingStatus = Utils.findRequiredViewAsType(source, R.id.network_checking_status, "field 'networkCheckingStatus'", TextView.class);
    target.networkText = Utils.findRequiredViewAsType(source, R.id.network_text, "field 'networkText'", TextView.class);
    target.networkProgress = Utils.findRequiredViewAsType(source, R.id.network_progress, "field 'networkProgress'", ProgressBar.class);
    target.networkSuccess = Utils.findRequiredViewAsType(source, R.id.network_success, "field 'networkSuccess'", ImageView.class);
    target.recoderCheckingStatus = Utils.findRequiredViewAsType(source, R.id.recoder_checking_status, "field 'recoderCheckingStatus'", TextView.class);
    target.recoderText = Utils.findRequiredViewAsType(source, R.id.recoder_text, "field 'recoderText'", TextView.class);
    target.recoderProgress = Utils.findRequiredViewAsType(source, R.id.recoder_progress, "field 'recoderProgress'", ProgressBar.class);
    target.recoderSuccess = Utils.findRequiredViewAsType(source, R.id.recoder_success, "field 'recoderSuccess'", ImageView.class);
    target.storageCheckingStatus = Utils.findRequiredViewAsType(source, R.id.storage_checking_status, "field 'storageCheckingStatus'", TextView.class);
    target.storageText = Utils.findRequiredViewAsType(source, R.id.storage_text, "field 'storageText'", TextView.class);
    target.storageProgress = Utils.findRequiredViewAsType(source, R.id.storage_progress, "field 'storageProgress'", ProgressBar.class);
    target.storageSuccess = Utils.findRequiredViewAsType(source, R.id.storage_success, "field 'storageSuccess'", ImageView.class);
    target.configCheckingStatus = Utils.findRequiredViewAsType(source, R.id.config_checking_status, "field 'configCheckingStatus'", TextView.class);
    target.configText = Utils.findRequiredViewAsType(source, R.id.config_text, "field 'configText'", TextView.class);
    target.configProgress = Utils.findRequiredViewAsType(source, R.id.config_progress, "field 'configProgress'", ProgressBar.class);
    target.configSuccess = Utils.findRequiredViewAsType(source, R.id.config_success, "field 'configSuccess'", ImageView.class);
    target.scrollViewRoot = Utils.findRequiredViewAsType(source, R.id.scrollViewRoot, "field 'scrollViewRoot'", LinearLayout.class);
    target.controlBtn = Utils.findRequiredViewAsType(source, R.id.control_btn, "field 'controlBtn'", Button.class);
    target.checkDescribe = Utils.findRequiredViewAsType(source, R.id.check_describe, "field 'checkDescribe'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local before nulling the field marks the binding as released before the
    // fields are cleared; a second call throws instead of running again.
    CheckHealthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected with their window even if the activity object
    // lives on. Code that reads these fields after unbind gets null.
    target.networkCheckingStatus = null;
    target.networkText = null;
    target.networkProgress = null;
    target.networkSuccess = null;
    target.recoderCheckingStatus = null;
    target.recoderText = null;
    target.recoderProgress = null;
    target.recoderSuccess = null;
    target.storageCheckingStatus = null;
    target.storageText = null;
    target.storageProgress = null;
    target.storageSuccess = null;
    target.configCheckingStatus = null;
    target.configText = null;
    target.configProgress = null;
    target.configSuccess = null;
    target.scrollViewRoot = null;
    target.controlBtn = null;
    target.checkDescribe = null;
  }
}
