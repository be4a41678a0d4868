/*
 * Ties ListeningModeSettingActivity's repeat-count field, its plus and minus buttons and its two
 * cycle buttons to views found by id. unbind clears them again, once per binding.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ListeningModeSettingActivity_ViewBinding implements Unbinder {
  private ListeningModeSettingActivity target;

  /**
   * Searches from the window's decor view, so setContentView must run first.
   */
  public ListeningModeSettingActivity_ViewBinding(ListeningModeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An id missing under source, or a view of another class, makes the lookup throw; the quoted
   * field text only labels that error.
   */
  public ListeningModeSettingActivity_ViewBinding(ListeningModeSettingActivity target, View source) {
    this.target = target;

    target.repeat_count = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_repeat_count, "field 'repeat_count'", EditText.class);
    target.minus_repeat_count = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_minus_repeat_count, "field 'minus_repeat_count'", ImageButton.class);
    target.plus_repeat_count = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_plus_repeat_count, "field 'plus_repeat_count'", ImageButton.class);
    target.big_cycle = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_big_cycle, "field 'big_cycle'", Button.class);
    target.single_cycle = Utils.findRequiredViewAsType(source, R.id.setting_listening_mode_single_cycle, "field 'single_cycle'", Button.class);
  }

  @Override
  public void unbind() {
    ListeningModeSettingActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeat_count = null;
    target.minus_repeat_count = null;
    target.plus_repeat_count = null;
    target.big_cycle = null;
    target.single_cycle = null;
  }
}
