/*
 * Connects the fragment's layout to its fields by resource id and hooks three views to the
 * fragment's selectAll, confirm and cancel methods. unbind reverses this by nulling every field
 * and detaching those three listeners. The three click views are kept here only so that unbind can
 * clear their listeners.
 */
package com.gallabex.me.ui.section;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CacheSectionsFragment_ViewBinding implements Unbinder {
  private CacheSectionsFragment target;

  private View mSelectAllSectionsView;

  private View mBtnSelectedView;

  private View mBtnCancelView;

  public CacheSectionsFragment_ViewBinding(final CacheSectionsFragment target, View source) {
    this.target = target;

    target.mShowName = Utils.findRequiredViewAsType(source, R.id.showName, "field 'mShowName'", TextView.class);
    View view;
    // findRequiredView fails with the given description when the id is absent, and castView then
    // checks the type, so one lookup serves both the field and the click hook.
    view = Utils.findRequiredView(source, R.id.selectAllSections, "field 'mSelectAllSections' and method 'selectAll'");
    target.mSelectAllSections = Utils.castView(view, R.id.selectAllSections, "field 'mSelectAllSections'", TextView.class);
    mSelectAllSectionsView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap on
    // select-all, confirm or cancel normally runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    target.mHeaderWrapper = Utils.findRequiredViewAsType(source, R.id.headerWrapper, "field 'mHeaderWrapper'", LinearLayout.class);
    // mSplitLine is a plain View, so no type check is needed.
    target.mSplitLine = Utils.findRequiredView(source, R.id.splitLine, "field 'mSplitLine'");
    target.mDownloadSectionListView = Utils.findRequiredViewAsType(source, R.id.downloadSectionListView, "field 'mDownloadSectionListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnSelected, "field 'mBtnSelected' and method 'confirm'");
    target.mBtnSelected = Utils.castView(view, R.id.btnSelected, "field 'mBtnSelected'", Button.class);
    mBtnSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'cancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    mBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.mBtnSelectedWrapper = Utils.findRequiredViewAsType(source, R.id.btn_selected_wrapper, "field 'mBtnSelectedWrapper'", LinearLayout.class);
    target.mListWrapper = Utils.findRequiredViewAsType(source, R.id.listWrapper, "field 'mListWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CacheSectionsFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowName = null;
    target.mSelectAllSections = null;
    target.mHeaderWrapper = null;
    target.mSplitLine = null;
    target.mDownloadSectionListView = null;
    target.mBtnSelected = null;
    target.mBtnCancel = null;
    target.mBtnSelectedWrapper = null;
    target.mListWrapper = null;

    // Clearing the listeners as well as the fields stops these views from reaching the fragment
    // through the target captured by each listener.
    mSelectAllSectionsView.setOnClickListener(null);
    mSelectAllSectionsView = null;
    mBtnSelectedView.setOnClickListener(null);
    mBtnSelectedView = null;
    mBtnCancelView.setOnClickListener(null);
    mBtnCancelView = null;
  }
}
