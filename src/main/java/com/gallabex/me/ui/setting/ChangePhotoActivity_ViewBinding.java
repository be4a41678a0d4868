/*
 * Fills the five control fields of ChangePhotoActivity by finding and casting views by id in a
 * source view, and clears them again on unbind. The one-argument constructor uses the window's
 * decor view, so the content view must be set first.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ChangePhotoActivity_ViewBinding implements Unbinder {
  private ChangePhotoActivity target;

  public ChangePhotoActivity_ViewBinding(ChangePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhotoActivity_ViewBinding(ChangePhotoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or has another type; the quoted field name appears in that
    // message.
    target.plus_repeat_count = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_plus_repeat_count, "field 'plus_repeat_count'", ImageButton.class);
    target.minus_repeat_count = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_minus_repeat_count, "field 'minus_repeat_count'", ImageButton.class);
    target.repeat_count = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_repeat_count, "field 'repeat_count'", EditText.class);
    target.big_cycle = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_big_cycle, "field 'big_cycle'", Button.class);
    target.single_cycle = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_single_cycle, "field 'single_cycle'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePhotoActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plus_repeat_count = null;
    target.minus_repeat_count = null;
    target.repeat_count = null;
    target.big_cycle = null;
    target.single_cycle = null;
  }
}
