/*
 * Connects a SearchButtonGroup to the views of its inflated layout for ButterKnife. The
 * constructor looks up sixteen views by id in source and stores each one in the matching target
 * field. It gives the ten tab wrappers and labels a debounced click listener that passes the
 * clicked view to target.changeState. It keeps its own references to those ten views, so unbind
 * can detach the listeners after clearing the target's fields. unbind may run only once, and a
 * second call throws.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchButtonGroup_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private SearchButtonGroup target;

  /**
   * Separate handles to the ten clickable views, kept so unbind can still remove their listeners
   * after the target's fields are nulled.
   */
  private View boundSearchAllWrapper;
  private View boundSearchCourseWrapper;
  private View boundSearchUserWrapper;
  private View boundSearchExplainWrapper;
  private View boundBtnSearchExplain;
  private View boundBtnSearchAll;
  private View boundBtnSearchCourse;
  private View boundBtnSearchUser;
  private View boundBtnSearchLesson;
  private View boundSearchLessonWrapper;

  /**
   * source must be the root inflated from search_button_group. Each lookup throws
   * IllegalStateException when an id is absent or its view is not the field's class, so a layout
   * change that drops or retypes one of these views breaks construction.
   */
  public SearchButtonGroup_ViewBinding(final SearchButtonGroup target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message, which names the field and method
    // bound to this id.
    view = Utils.findRequiredView(source, R.id.searchAllWrapper, "field 'search_all_wrapper' and method 'changeState'");
    target.search_all_wrapper = Utils.castView(view, R.id.searchAllWrapper, "field 'search_all_wrapper'", RelativeLayout.class);
    boundSearchAllWrapper = view;
    // DebouncingOnClickListener drops a click that arrives before ButterKnife re-enables clicks on
    // the next main-thread post, so a quick double tap reaches changeState once. p0 is the tapped
    // view, and changeState uses its id to pick the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchCourseWrapper, "field 'search_course_wrapper' and method 'changeState'");
    target.search_course_wrapper = Utils.castView(view, R.id.searchCourseWrapper, "field 'search_course_wrapper'", RelativeLayout.class);
    boundSearchCourseWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchUserWrapper, "field 'search_user_wrapper' and method 'changeState'");
    target.search_user_wrapper = Utils.castView(view, R.id.searchUserWrapper, "field 'search_user_wrapper'", RelativeLayout.class);
    boundSearchUserWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchExplainWrapper, "field 'search_explain_wrapper' and method 'changeState'");
    target.search_explain_wrapper = Utils.castView(view, R.id.searchExplainWrapper, "field 'search_explain_wrapper'", RelativeLayout.class);
    boundSearchExplainWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchExplain, "field 'btn_search_explain' and method 'changeState'");
    target.btn_search_explain = Utils.castView(view, R.id.btnSearchExplain, "field 'btn_search_explain'", TextView.class);
    boundBtnSearchExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    // The underlines and the row container are only read and never clicked, so they are fetched
    // and cast in one step with no listener attached.
    target.bottom_line_explain = Utils.findRequiredViewAsType(source, R.id.bottomLineWrapperExplain, "field 'bottom_line_explain'", ImageView.class);
    target.button_group_wrapper = Utils.findRequiredViewAsType(source, R.id.buttonGroupWrapper, "field 'button_group_wrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSearchAll, "field 'btn_search_all' and method 'changeState'");
    target.btn_search_all = Utils.castView(view, R.id.btnSearchAll, "field 'btn_search_all'", TextView.class);
    boundBtnSearchAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchCourse, "field 'btn_search_course' and method 'changeState'");
    target.btn_search_course = Utils.castView(view, R.id.btnSearchCourse, "field 'btn_search_course'", TextView.class);
    boundBtnSearchCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchUser, "field 'btn_search_user' and method 'changeState'");
    target.btn_search_user = Utils.castView(view, R.id.btnSearchUser, "field 'btn_search_user'", TextView.class);
    boundBtnSearchUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    target.bottom_line_all = Utils.findRequiredViewAsType(source, R.id.bottomLineWrapperAll, "field 'bottom_line_all'", ImageView.class);
    target.bottom_line_course = Utils.findRequiredViewAsType(source, R.id.bottomLineWrapperCourse, "field 'bottom_line_course'", ImageView.class);
    target.bottom_line_user = Utils.findRequiredViewAsType(source, R.id.bottomLineWrapperUser, "field 'bottom_line_user'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSearchLesson, "field 'btn_search_lesson' and method 'changeState'");
    target.btn_search_lesson = Utils.castView(view, R.id.btnSearchLesson, "field 'btn_search_lesson'", TextView.class);
    boundBtnSearchLesson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
    target.bottom_line_lesson = Utils.findRequiredViewAsType(source, R.id.bottomLineWrapperLesson, "field 'bottom_line_lesson'", ImageView.class);
    // This is the last of the ten listener registrations; every one of them forwards to the same
    // changeState, which tells the tabs apart by view id.
    view = Utils.findRequiredView(source, R.id.searchLessonWrapper, "field 'search_lesson_wrapper' and method 'changeState'");
    target.search_lesson_wrapper = Utils.castView(view, R.id.searchLessonWrapper, "field 'search_lesson_wrapper'", RelativeLayout.class);
    boundSearchLessonWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeState(p0);
      }
    });
  }

  /**
   * Clears the target's view fields and then detaches the ten click listeners, so the views no
   * longer reference this binding or its target.
   */
  @Override
  public void unbind() {
    SearchButtonGroup target = this.target;
    // Reading and nulling this.target before any other work makes a second call fail here, before
    // it reaches the already-cleared bound views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, any SearchButtonGroup method that touches these fields, such as
    // changeState or setCurSearchRange, throws NullPointerException.
    target.search_all_wrapper = null;
    target.search_course_wrapper = null;
    target.search_user_wrapper = null;
    target.search_explain_wrapper = null;
    target.btn_search_explain = null;
    target.bottom_line_explain = null;
    target.button_group_wrapper = null;
    target.btn_search_all = null;
    target.btn_search_course = null;
    target.btn_search_user = null;
    target.bottom_line_all = null;
    target.bottom_line_course = null;
    target.bottom_line_user = null;
    target.btn_search_lesson = null;
    target.bottom_line_lesson = null;
    target.search_lesson_wrapper = null;

    // setOnClickListener(null) removes the anonymous listener, which captured target, before the
    // handle itself is dropped.
    boundSearchAllWrapper.setOnClickListener(null);
    boundSearchAllWrapper = null;
    boundSearchCourseWrapper.setOnClickListener(null);
    boundSearchCourseWrapper = null;
    boundSearchUserWrapper.setOnClickListener(null);
    boundSearchUserWrapper = null;
    boundSearchExplainWrapper.setOnClickListener(null);
    boundSearchExplainWrapper = null;
    boundBtnSearchExplain.setOnClickListener(null);
    boundBtnSearchExplain = null;
    boundBtnSearchAll.setOnClickListener(null);
    boundBtnSearchAll = null;
    boundBtnSearchCourse.setOnClickListener(null);
    boundBtnSearchCourse = null;
    boundBtnSearchUser.setOnClickListener(null);
    boundBtnSearchUser = null;
    boundBtnSearchLesson.setOnClickListener(null);
    boundBtnSearchLesson = null;
    boundSearchLessonWrapper.setOnClickListener(null);
    boundSearchLessonWrapper = null;
  }
}
