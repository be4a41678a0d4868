/*
 * Connects MessageInputer to its inflated panel: the constructor, reached through
 * ButterKnife.bind, finds each of six views by id and writes it into the matching package-private
 * field, failing with the given field description when a view is missing or of another type.
 * unbind clears those fields and drops the target.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MessageInputer_ViewBinding implements Unbinder {
  private MessageInputer target;

  public MessageInputer_ViewBinding(MessageInputer target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.message_input_panel_back, "field 'back'", ImageButton.class);
    target.switch_type = Utils.findRequiredViewAsType(source, R.id.message_input_panel_switch, "field 'switch_type'", ImageButton.class);
    target.comment_text = Utils.findRequiredViewAsType(source, R.id.message_input_panel_text, "field 'comment_text'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.message_input_panel_send, "field 'send'", Button.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.message_input_panel_voice, "field 'voice'", Button.class);
    target.btn_show_emoji_panel = Utils.findRequiredViewAsType(source, R.id.btn_show_emoji_panel, "field 'btn_show_emoji_panel'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MessageInputer target = this.target;
    // A second unbind throws, since the first cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.switch_type = null;
    target.comment_text = null;
    target.send = null;
    target.voice = null;
    target.btn_show_emoji_panel = null;
  }
}
