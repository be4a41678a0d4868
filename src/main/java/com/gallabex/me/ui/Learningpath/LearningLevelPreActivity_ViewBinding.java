/*
 * Connects a LearningLevelPreActivity to its views. The constructor looks up each required view by
 * id under the given root and stores it on the activity's fields. Four of these views get
 * debounced click listeners that call returnFinish, startSeletLeve, startLevelTest and xiaomo on
 * the activity. The class keeps its own references to those four views so that unbind can detach
 * their listeners. unbind must run once, after binding, and it also nulls the activity's fields.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.card.LevelCard;

public class LearningLevelPreActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value marks the bindings as cleared, and a second unbind
   * then throws.
   */
  private LearningLevelPreActivity target;

  private View view2131296667;

  private View view2131297356;

  private View view2131296621;

  private View view2131298909;

  public LearningLevelPreActivity_ViewBinding(LearningLevelPreActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public LearningLevelPreActivity_ViewBinding(final LearningLevelPreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not present under source; the quoted text names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'returnFinish'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnFinish();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLevelCard = Utils.findRequiredViewAsType(source, R.id.level_card, "field 'mLevelCard'", LevelCard.class);
    view = Utils.findRequiredView(source, R.id.level_select, "field 'mLevelSelect' and method 'startSeletLeve'");
    target.mLevelSelect = Utils.castView(view, R.id.level_select, "field 'mLevelSelect'", TextView.class);
    view2131297356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSeletLeve();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_test, "field 'btnStartTest' and method 'startLevelTest'");
    target.btnStartTest = Utils.castView(view, R.id.btn_start_test, "field 'btnStartTest'", TextView.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLevelTest();
      }
    });
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    // This view only gets a click handler; no field on the activity receives it, and it is kept
    // here solely so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.xiaomo, "method 'xiaomo'");
    view2131298909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xiaomo();
      }
    });
  }

  @Override
  public void unbind() {
    LearningLevelPreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mLevelCard = null;
    target.mLevelSelect = null;
    target.btnStartTest = null;
    target.mDesc = null;

    // Listeners are removed before the references are dropped, so taps after unbind no longer call
    // into the released activity.
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131297356.setOnClickListener(null);
    view2131297356 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131298909.setOnClickListener(null);
    view2131298909 = null;
  }
}
