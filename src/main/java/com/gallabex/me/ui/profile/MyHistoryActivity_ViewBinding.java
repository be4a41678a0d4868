/*
 * Connects MyHistoryActivity's fields to the views in its layout and routes taps to its navigation
 * methods. The constructor resolves every id as required, so any missing view or wrong widget type
 * throws during binding. Five views also get debounced listeners that call back(), to_my_fav(),
 * to_my_learned(), to_words() and to_offline(). The binding holds those five views itself so that
 * unbind() can strip their listeners after nulling all twelve activity fields.
 */
package com.gallabex.me.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyHistoryActivity_ViewBinding implements Unbinder {
  private MyHistoryActivity target;

  /**
   * First of five view references kept for unbind(); each one holds a view that gets a click
   * listener in the constructor.
   */
  private View view2131296508;

  private View view2131297580;

  private View view2131297584;

  private View view2131298896;

  private View view2131297681;

  public MyHistoryActivity_ViewBinding(MyHistoryActivity target) {
    // Uses the decor view of the activity's window as the search root, so binding only works after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MyHistoryActivity_ViewBinding(final MyHistoryActivity target, View source) {
    this.target = target;

    View view;
    // The back icon itself is clickable here, and its field and its handler share the name back.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296508 = view;
    // Debouncing ignores further taps until the main thread re-enables clicks, so a burst of taps
    // calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.cancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'cancelButtonWrapper'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // editRecords is stored, but this binding gives it no listener.
    target.editRecords = Utils.findRequiredViewAsType(source, R.id.edit_records, "field 'editRecords'", RelativeLayout.class);
    target.titlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'titlePanel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.my_fav_wrapper, "field 'myFavWrapper' and method 'to_my_fav'");
    target.myFavWrapper = Utils.castView(view, R.id.my_fav_wrapper, "field 'myFavWrapper'", LinearLayout.class);
    view2131297580 = view;
    // Tapping the favourites row calls to_my_fav(), which logs an event and then opens the
    // favourites screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_my_fav();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_learned_wrapper, "field 'myLearnedWrapper' and method 'to_my_learned'");
    target.myLearnedWrapper = Utils.castView(view, R.id.my_learned_wrapper, "field 'myLearnedWrapper'", LinearLayout.class);
    view2131297584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_my_learned();
      }
    });
    view = Utils.findRequiredView(source, R.id.words_wrapper, "field 'wordsWrapper' and method 'to_words'");
    target.wordsWrapper = Utils.castView(view, R.id.words_wrapper, "field 'wordsWrapper'", LinearLayout.class);
    view2131298896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_words();
      }
    });
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    target.loadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'loadMoreIndicator'", RelativeLayout.class);
    // Bound last, so if any earlier required lookup throws, this listener is never attached.
    view = Utils.findRequiredView(source, R.id.offline_wrapper, "field 'offlineWrapper' and method 'to_offline'");
    target.offlineWrapper = Utils.castView(view, R.id.offline_wrapper, "field 'offlineWrapper'", LinearLayout.class);
    view2131297681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_offline();
      }
    });
  }

  @Override
  public void unbind() {
    MyHistoryActivity target = this.target;
    // target doubles as the bound flag: null means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.cancelButtonWrapper = null;
    target.title = null;
    target.editRecords = null;
    target.titlePanel = null;
    target.myFavWrapper = null;
    target.myLearnedWrapper = null;
    target.wordsWrapper = null;
    target.exit = null;
    target.loadingProgressBar = null;
    target.loadMoreIndicator = null;
    target.offlineWrapper = null;

    // Listeners are cleared through the binding's own references because the activity fields were
    // nulled above; clearing them removes the captured activity from each view.
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131297580.setOnClickListener(null);
    view2131297580 = null;
    view2131297584.setOnClickListener(null);
    view2131297584 = null;
    view2131298896.setOnClickListener(null);
    view2131298896 = null;
    view2131297681.setOnClickListener(null);
    view2131297681 = null;
  }
}
