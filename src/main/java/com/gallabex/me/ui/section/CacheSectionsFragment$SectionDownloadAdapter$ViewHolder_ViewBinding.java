/*
 * Looks up a section row's title, checkbox and status views by id and stores them on the holder's
 * fields; findRequiredViewAsType fails if an id is missing or the view has the wrong type. unbind
 * later sets those fields back to null.
 */
package com.gallabex.me.ui.section;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CacheSectionsFragment$SectionDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CacheSectionsFragment.SectionDownloadAdapter.ViewHolder target;

  public CacheSectionsFragment$SectionDownloadAdapter$ViewHolder_ViewBinding(CacheSectionsFragment.SectionDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.sectionTitle, "field 'mSectionTitle'", TextView.class);
    target.mCheckSelected = Utils.findRequiredViewAsType(source, R.id.checkSelected, "field 'mCheckSelected'", CheckBox.class);
    target.mDownloadStatus = Utils.findRequiredViewAsType(source, R.id.downloadStatus, "field 'mDownloadStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    CacheSectionsFragment.SectionDownloadAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionTitle = null;
    target.mCheckSelected = null;
    target.mDownloadStatus = null;
  }
}
