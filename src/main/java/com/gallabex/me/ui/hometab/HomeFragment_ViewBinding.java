/*
 * Copies each view with a known id from the inflated layout into the fragment's matching field,
 * and connects the message, search and audio indicator views to HomeFragment.click through
 * debouncing listeners. The constructor runs once on the UI thread after inflation. unbind
 * reverses it by clearing every field and removing the three listeners, and it may be called only
 * once.
 */
package com.gallabex.me.ui.hometab;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.audio.BeatLoadView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private HomeFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131298147;

  private View view2131297490;

  private View view2131296517;

  /**
   * Every lookup is required: a missing id or a wrong view type makes Utils throw, naming the
   * field in the message.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRemmendText = Utils.findRequiredViewAsType(source, R.id.remmend_text, "field 'mRemmendText'", TextView.class);
    target.mRemennedWrapper = Utils.findRequiredViewAsType(source, R.id.remenned_wrapper, "field 'mRemennedWrapper'", FrameLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mAllText = Utils.findRequiredViewAsType(source, R.id.all_text, "field 'mAllText'", TextView.class);
    target.mAllWrapper = Utils.findRequiredViewAsType(source, R.id.all_wrapper, "field 'mAllWrapper'", FrameLayout.class);
    target.mHowWrapper = Utils.findRequiredViewAsType(source, R.id.how_wrapper, "field 'mHowWrapper'", FrameLayout.class);
    target.mContentListWrapper = Utils.findRequiredViewAsType(source, R.id.content_list_wrapper, "field 'mContentListWrapper'", FrameLayout.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mPicNoweb = Utils.findRequiredViewAsType(source, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
    target.mNoWebWrapper = Utils.findRequiredViewAsType(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'", LinearLayout.class);
    target.mFloatImage = Utils.findRequiredViewAsType(source, R.id.float_image, "field 'mFloatImage'", ImageView.class);
    target.mFloatCloseBt = Utils.findRequiredViewAsType(source, R.id.float_close_bt, "field 'mFloatCloseBt'", ImageView.class);
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'mMessageImageView'", ImageView.class);
    target.mMessageRed = Utils.findRequiredViewAsType(source, R.id.message_red, "field 'mMessageRed'", ImageView.class);
    // Each clickable view is found once, cast into its field, stored for unbind and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'click'");
    target.mMessageView = Utils.castView(view, R.id.message_view, "field 'mMessageView'", FrameLayout.class);
    view2131297490 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so click sees at most one of a
    // quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'click'");
    target.mSearchView = Utils.castView(view, R.id.search_view, "field 'mSearchView'", LinearLayout.class);
    view2131298147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    target.mBgFragment = Utils.findRequiredViewAsType(source, R.id.bg_fragment, "field 'mBgFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.beat_wrapper, "field 'mBeatWrapper' and method 'click'");
    target.mBeatWrapper = Utils.castView(view, R.id.beat_wrapper, "field 'mBeatWrapper'", FrameLayout.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls the fragment's view fields so they no longer hold on to the layout.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemmendText = null;
    target.mRemennedWrapper = null;
    target.mLine = null;
    target.mAllText = null;
    target.mAllWrapper = null;
    target.mHowWrapper = null;
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;
    target.mFloatImage = null;
    target.mFloatCloseBt = null;
    target.mMessageImageView = null;
    target.mMessageRed = null;
    target.mMessageView = null;
    target.mSearchView = null;
    target.mBeatView = null;
    target.mToolbar = null;
    target.mBgFragment = null;
    target.mBeatWrapper = null;

    // Detaching the listeners stops the views from calling back into the fragment after unbind.
    view2131297490.setOnClickListener(null);
    view2131297490 = null;
    view2131298147.setOnClickListener(null);
    view2131298147 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
