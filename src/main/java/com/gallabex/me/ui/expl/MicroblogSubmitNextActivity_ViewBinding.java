/*
 * Binds the views of a MicroblogSubmitNextActivity layout to its fields and sends four clicks to
 * its methods. Cancel calls cancle(), submit calls submit(), the channel toggle calls
 * togglePanel(), and the channel background calls bgClick(). Lookups run once, in the constructor,
 * against either the window's decor view or a given root. The four clickable views are also kept
 * in fields of this class so that unbind() can remove their listeners. After unbind() the activity
 * holds no reference to any bound view.
 */
package com.gallabex.me.ui.expl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.wefika.flowlayout.FlowLayout;

public class MicroblogSubmitNextActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(); a second unbind() then throws.
   */
  private MicroblogSubmitNextActivity target;

  private View view2131558568;

  private View view2131558575;

  private View view2131558894;

  private View view2131558688;

  public MicroblogSubmitNextActivity_ViewBinding(MicroblogSubmitNextActivity target) {
    // Searching from the decor view requires the activity's content view to be set before this
    // constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public MicroblogSubmitNextActivity_ViewBinding(final MicroblogSubmitNextActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.cancelExplain = Utils.findRequiredViewAsType(source, R.id.cancelExplain, "field 'cancelExplain'", TextView.class);
    // Clickable views are found untyped so one reference can be cast into the field, kept here and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'cancelButtonWrapper' and method 'cancle'");
    target.cancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'cancelButtonWrapper'", LinearLayout.class);
    view2131558568 = view;
    // The debouncing listener drops clicks that arrive while an earlier debounced click is still
    // pending, so fast repeat taps do not call cancle() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn_wrapper, "field 'submitBtnWrapper' and method 'submit'");
    target.submitBtnWrapper = Utils.castView(view, R.id.submit_btn_wrapper, "field 'submitBtnWrapper'", LinearLayout.class);
    view2131558575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.titlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'titlePanel'", RelativeLayout.class);
    target.channelText = Utils.findRequiredViewAsType(source, R.id.channel_text, "field 'channelText'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", TextView.class);
    // Both check boxes are bound separately; this code does not link their checked states.
    target.explViewable = Utils.findRequiredViewAsType(source, R.id.expl_viewable, "field 'explViewable'", CheckBox.class);
    target.explUnviewable = Utils.findRequiredViewAsType(source, R.id.expl_unviewable, "field 'explUnviewable'", CheckBox.class);
    target.tagEditor = Utils.findRequiredViewAsType(source, R.id.tag_editor, "field 'tagEditor'", EditText.class);
    // The tag holders are FlowLayout views from the com.wefika library, so the layout must declare
    // that class for these ids.
    target.tagsHolder = Utils.findRequiredViewAsType(source, R.id.tags_holder, "field 'tagsHolder'", FlowLayout.class);
    target.tagsWrapper = Utils.findRequiredViewAsType(source, R.id.tags_wrapper, "field 'tagsWrapper'", LinearLayout.class);
    target.myTagsHolder = Utils.findRequiredViewAsType(source, R.id.my_tags_holder, "field 'myTagsHolder'", FlowLayout.class);
    target.myTagsWrapper = Utils.findRequiredViewAsType(source, R.id.my_tags_wrapper, "field 'myTagsWrapper'", LinearLayout.class);
    target.channelGrid = Utils.findRequiredViewAsType(source, R.id.channel_grid, "field 'channelGrid'", GridView.class);
    // The toggle row is both a typed field and a click target that calls togglePanel().
    view = Utils.findRequiredView(source, R.id.show_channel_grid, "field 'showChannelGrid' and method 'togglePanel'");
    target.showChannelGrid = Utils.castView(view, R.id.show_channel_grid, "field 'showChannelGrid'", RelativeLayout.class);
    view2131558894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePanel();
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_bg, "field 'channelBg' and method 'bgClick'");
    // The background is stored as a plain View, so no cast is needed here.
    target.channelBg = view;
    view2131558688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgClick();
      }
    });
  }

  @Override
  public void unbind() {
    MicroblogSubmitNextActivity target = this.target;
    // Clearing target first makes a second call throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelExplain = null;
    target.cancelButtonWrapper = null;
    target.confirmButton = null;
    target.submitBtnWrapper = null;
    target.titlePanel = null;
    target.channelText = null;
    target.channelName = null;
    target.explViewable = null;
    target.explUnviewable = null;
    target.tagEditor = null;
    target.tagsHolder = null;
    target.tagsWrapper = null;
    target.myTagsHolder = null;
    target.myTagsWrapper = null;
    target.channelGrid = null;
    target.showChannelGrid = null;
    target.channelBg = null;

    // Every listener captures the activity, so all four are removed to stop the views from holding
    // it.
    view2131558568.setOnClickListener(null);
    view2131558568 = null;
    view2131558575.setOnClickListener(null);
    view2131558575 = null;
    view2131558894.setOnClickListener(null);
    view2131558894 = null;
    view2131558688.setOnClickListener(null);
    view2131558688 = null;
  }
}
