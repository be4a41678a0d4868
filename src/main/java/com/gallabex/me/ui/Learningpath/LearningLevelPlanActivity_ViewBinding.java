/*
 * Connects LearningLevelPlanActivity to its layout: each id is looked up under a root view and
 * cast into the matching activity field. Five of the views also get click listeners that call
 * back, preferential, help, close and inviteFriend on the activity. unbind undoes both steps,
 * clearing the fields and removing the listeners, and may be called only once.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.widget.CalendarPagerLearningView;
import com.gallabex.me.widget.HorizontalListView;

public class LearningLevelPlanActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private LearningLevelPlanActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View cancelButtonWrapperView;

  private View preferentialWrapperView;

  private View helpBtnView;

  private View closeView;

  private View inviteFriendView;

  public LearningLevelPlanActivity_ViewBinding(LearningLevelPlanActivity target) {
    // With only the activity given, the window's decor view is the root that all ids are searched
    // under.
    this(target, target.getWindow().getDecorView());
  }

  public LearningLevelPlanActivity_ViewBinding(final LearningLevelPlanActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method when the id is absent
    // from the layout, so a renamed id breaks at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    // These views are bound into fields but get no click handling.
    target.mFinishWrapper = Utils.findRequiredViewAsType(source, R.id.finish_wrapper, "field 'mFinishWrapper'", LinearLayout.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarPagerLearningView.class);
    target.mActionSet = Utils.findRequiredViewAsType(source, R.id.action_set, "field 'mActionSet'", LinearLayout.class);
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'mLevelName'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.preferential_wrapper, "field 'mPreferentialWrapper' and method 'preferential'");
    target.mPreferentialWrapper = Utils.castView(view, R.id.preferential_wrapper, "field 'mPreferentialWrapper'", FrameLayout.class);
    preferentialWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.preferential();
      }
    });
    // help_btn, close and invite_friend only carry listeners; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'help'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.help();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend, "method 'inviteFriend'");
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.inviteFriend();
      }
    });
  }

  /**
   * Clears every bound field and detaches every listener.
   */
  @Override
  public void unbind() {
    LearningLevelPlanActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mFinishWrapper = null;
    target.mCalendar = null;
    target.mActionSet = null;
    target.mLevelName = null;
    target.mListView = null;
    target.mPreferentialWrapper = null;

    // Removing the listeners drops their references to the activity held by the views.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    preferentialWrapperView.setOnClickListener(null);
    preferentialWrapperView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
  }
}
