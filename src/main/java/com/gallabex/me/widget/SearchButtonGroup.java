/*
 * Builds a row of five search-scope tabs from the search_button_group layout and keeps one of them
 * highlighted. The constructor inflates the row, and ButterKnife binds its views and click
 * handlers, so a click on any tab wrapper or label lands in changeState. changeState resets every
 * tab, highlights the one for the given view, reports that tab's range string to the EventListener
 * and stores the string as the current range. setCurSearchRange drives the same path from a range
 * string. A listener must be set before any click or setCurSearchRange call, because changeState
 * calls it without a null check.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;

public class SearchButtonGroup {

    public RelativeLayout search_explain_wrapper;
    public RelativeLayout search_all_wrapper;
    public RelativeLayout search_course_wrapper;
    public RelativeLayout search_user_wrapper;
    private EventListener eventListener;
    TextView btn_search_explain;
    ImageView bottom_line_explain;
    LinearLayout button_group_wrapper;
    TextView btn_search_all;
    TextView btn_search_course;
    TextView btn_search_user;
    ImageView bottom_line_all;
    ImageView bottom_line_course;
    ImageView bottom_line_user;
    private View view_root;
    private Context context;
    /**
     * Holds the range key sent to the listener: "all", "section", "micro", "user" or "course". It
     * starts as "all" without changeState having run.
     */
    private String current_range;
    TextView btn_search_lesson;
    ImageView bottom_line_lesson;
    RelativeLayout search_lesson_wrapper;

    public SearchButtonGroup(Context context) {
        this.context = context;
        current_range = "all";
        // The view is inflated with no parent, so the caller must add getViewRoot() to its own
        // hierarchy. ButterKnife.bind then fills the view fields and attaches the click listeners.
        view_root = LayoutInflater.from(context).inflate(R.layout.search_button_group, null);
        ButterKnife.bind(this, view_root);

    }

    public void changeState(View v) {
        // All five labels and underlines are reset first, so only the chosen tab is marked
        // selected no matter what was selected before.
        btn_search_all.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));
        btn_search_explain.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));
        btn_search_course.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));
        btn_search_user.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));
        btn_search_lesson.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));

        bottom_line_all.setVisibility(View.GONE);
        bottom_line_course.setVisibility(View.GONE);
        bottom_line_user.setVisibility(View.GONE);
        bottom_line_explain.setVisibility(View.GONE);
        bottom_line_lesson.setVisibility(View.GONE);
        // The wrapper id and label id of a tab share a case, so tapping either part has the same
        // effect. Mapping: the course label reports "section", the lesson label reports "course",
        // the explain label reports "micro", and the user and all labels report "user" and "all".
        switch (v.getId()) {
            case R.id.btnSearchCourse:
            case R.id.searchCourseWrapper:
                btn_search_course.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_course.setVisibility(View.VISIBLE);
                // The listener receives the new range before current_range is updated, so a
                // click-driven callback that reads getCurSearchRange still sees the previous
                // value.
                getEventListener().onButtonStateChange("section");
                current_range = "section";
                break;
            case R.id.btnSearchExplain:
            case R.id.searchExplainWrapper:
                // Only the explain and user tabs also send an event through AppEvent.onEvent.
                AppEvent.onEvent("switch_program_search_homepage_7_0");
                btn_search_explain.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_explain.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("micro");
                current_range = "micro";
                break;
            case R.id.btnSearchUser:
            case R.id.searchUserWrapper:
                AppEvent.onEvent("switch_friend_search_homepage_7_0");
                btn_search_user.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_user.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("user");
                current_range = "user";
                break;
            case R.id.btnSearchLesson:
            case R.id.searchLessonWrapper:
                btn_search_lesson.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_lesson.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("course");
                current_range = "course";
                break;
            case R.id.btnSearchAll:
            case R.id.searchAllWrapper:
                btn_search_all.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_all.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("all");
                current_range = "all";
                break;

            // Any other view a caller passes in selects the all tab.
            default:
                btn_search_all.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_all.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("all");
                current_range = "all";
                break;
        }
    }

    public View getViewRoot() {
        return view_root;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getCurSearchRange() {
        return current_range;
    }

    /**
     * current_range is assigned before changeState runs, so callbacks triggered here see the new
     * value. An unrecognised string such as "foo" is stored and then overwritten with "all" by the
     * all tab's branch. str must not be null, because equals is called on it.
     */
    public void setCurSearchRange(String str) {
        current_range = str;
        if (str.equals("user")) {
            changeState(btn_search_user);
        } else if (str.equals("micro")) {
            changeState(btn_search_explain);
        } else if (str.equals("section")) {
            changeState(btn_search_course);
        } else if (str.equals("course")) {
            changeState(btn_search_lesson);
        } else {
            changeState(btn_search_all);
        }
    }

    public interface EventListener {
        void onButtonStateChange(String range);
    }


}
