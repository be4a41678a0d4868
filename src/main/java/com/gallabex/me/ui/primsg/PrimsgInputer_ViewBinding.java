/*
 * Connects the inflated input-bar layout to a PrimsgInputer. It looks up each required view by id,
 * casts it into the matching target field, and attaches click and touch listeners that call the
 * target's handler methods. Views that get listeners are also kept in fields so that unbind can
 * detach the listeners and drop the references. unbind also clears the target's fields and may run
 * only once.
 */
package com.gallabex.me.ui.primsg;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class PrimsgInputer_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state to reject a second call.
   */
  private PrimsgInputer target;

  /**
   * Each view field in this group holds a view that got a listener, kept only so unbind can remove
   * it.
   */
  private View view2131297249;

  private View view2131296616;

  private View view2131298044;

  private View view2131296988;

  private View view2131298038;

  private View view2131297233;

  /**
   * findRequiredView throws if an id is missing from source, so the layout must contain every
   * listed id.
   */
  public PrimsgInputer_ViewBinding(final PrimsgInputer target, View source) {
    this.target = target;

    View view;
    target.mViewTopLine = Utils.findRequiredView(source, R.id.view_top_line, "field 'mViewTopLine'");
    view = Utils.findRequiredView(source, R.id.input_type_change, "field 'mInputTypeChange' and method 'typeChange'");
    target.mInputTypeChange = Utils.castView(view, R.id.input_type_change, "field 'mInputTypeChange'", ImageButton.class);
    view2131297249 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap runs
    // typeChange once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply_voice, "field 'mBtnReplyVoice' and method 'replyVoice'");
    target.mBtnReplyVoice = Utils.castView(view, R.id.btn_reply_voice, "field 'mBtnReplyVoice'", Button.class);
    view2131296616 = view;
    // Returns replyVoice's result, which decides whether the rest of the press keeps reaching this
    // button.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.replyVoice(p0, p1);
      }
    });
    // The edit text gets both a click and a touch listener; touchEdittext returns false, so the
    // touch continues to the view and the click can still fire.
    view = Utils.findRequiredView(source, R.id.reply_primsg_content, "field 'mReplyPrimsgContent', method 'clickEdittext', and method 'touchEdittext'");
    target.mReplyPrimsgContent = Utils.castView(view, R.id.reply_primsg_content, "field 'mReplyPrimsgContent'", EmojiconEditText.class);
    view2131298044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdittext();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchEdittext(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji_btn, "field 'mEmojiBtn' and method 'emojiButton'");
    target.mEmojiBtn = Utils.castView(view, R.id.emoji_btn, "field 'mEmojiBtn'", ImageButton.class);
    view2131296988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emojiButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.reply, "field 'mReply' and method 'reply'");
    target.mReply = Utils.castView(view, R.id.reply, "field 'mReply'", Button.class);
    view2131298038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
    target.mInputWrapper = Utils.findRequiredViewAsType(source, R.id.input_wrapper, "field 'mInputWrapper'", RelativeLayout.class);
    target.mReplyPrimsgWrapper = Utils.findRequiredViewAsType(source, R.id.reply_primsg_wrapper, "field 'mReplyPrimsgWrapper'", RelativeLayout.class);
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    target.mNail = Utils.findRequiredView(source, R.id.nail, "field 'mNail'");
    view = Utils.findRequiredView(source, R.id.image_wrapper, "field 'mImageWrapper' and method 'selectImage'");
    target.mImageWrapper = Utils.castView(view, R.id.image_wrapper, "field 'mImageWrapper'", FrameLayout.class);
    view2131297233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
  }

  /**
   * Throws if bindings were already cleared. Otherwise it nulls the target fields first, then
   * removes every listener attached in the constructor.
   */
  @Override
  public void unbind() {
    PrimsgInputer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTopLine = null;
    target.mInputTypeChange = null;
    target.mBtnReplyVoice = null;
    target.mReplyPrimsgContent = null;
    target.mEmojiBtn = null;
    target.mReply = null;
    target.mInputWrapper = null;
    target.mReplyPrimsgWrapper = null;
    target.mEmojicons = null;
    target.mNail = null;
    target.mImageWrapper = null;

    view2131297249.setOnClickListener(null);
    view2131297249 = null;
    view2131296616.setOnTouchListener(null);
    view2131296616 = null;
    view2131298044.setOnClickListener(null);
    view2131298044.setOnTouchListener(null);
    view2131298044 = null;
    view2131296988.setOnClickListener(null);
    view2131296988 = null;
    view2131298038.setOnClickListener(null);
    view2131298038 = null;
    view2131297233.setOnClickListener(null);
    view2131297233 = null;
  }
}
