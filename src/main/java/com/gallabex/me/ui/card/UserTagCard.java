/*
 * A card with two non-scrolling grids: identity tags, and the interest tags of the checked
 * identity. setData builds an adapter for each grid. refreshId rebuilds four public text buffers
 * from the adapters' checked flags and then passes the identity and interest id strings to the
 * outer Event listener. Selecting an identity replaces the interest grid's contents with that
 * identity's interests.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.user.adapter.TagSmallAdapter_9_1;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.List;

public class UserTagCard extends BaseCardFrameCard<List<IdentityTagsBean_9_1>> {
  NonScrollableGridView mIdentityGrid;
  NonScrollableGridView mInterestGrid;
  private TagSmallAdapter_9_1 mIdentAdapter;
  private TagSmallAdapter_9_1 mInterAdapter;
  /**
   * Held per UserTagCard; the identity callback indexes the list most recently set on this card.
   */
  private List<IdentityTagsBean_9_1> mList;
  Event mEvent;

  /**
   * Public buffers that refreshId rebuilds after every selection change; the two content buffers
   * hold names instead of ids.
   */
  public StringBuffer identity_ids = new StringBuffer();
  public StringBuffer interest_ids = new StringBuffer();
  public StringBuffer ide_content = new StringBuffer();
  public StringBuffer int_content = new StringBuffer();


  public UserTagCard(Context context) {
    super(context);
  }

  public UserTagCard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UserTagCard(Context context, int mPosition) {
    super(context, mPosition);
  }

  @Override
  public void setData(List<IdentityTagsBean_9_1> data) {
    identity_ids.setLength(0);
    interest_ids.setLength(0);
    mList = data;
    mIdentAdapter = new TagSmallAdapter_9_1(context);
    mIdentAdapter.addAllIdens(data);
    mIdentityGrid.setAdapter(mIdentAdapter);
    mIdentAdapter.notifyDataSetChanged();
    mInterAdapter = new TagSmallAdapter_9_1(context);
    // Interests are added for every identity that is checked at load time, so if several are
    // checked the interest grid shows their combined lists.
    for(IdentityTagsBean_9_1 identityTagsBean_9_1:data){
      if(identityTagsBean_9_1.checked){
        mInterAdapter.addAllInter(identityTagsBean_9_1.interests);
      }
    }
    mInterestGrid.setAdapter(mInterAdapter);
    mInterAdapter.notifyDataSetChanged();


    // The first index in mChecked is used as a position in mList, so the identity adapter's order
    // must match the list passed to setData.
    mIdentAdapter.setEvent(new TagSmallAdapter_9_1.Event() {
      @Override
      public void selectCallBack(List<Integer> mChecked) {
        // An empty selection leaves the interest grid as it was, but refreshId still runs and
        // reports the cleared identity.
        if(mChecked.size()>0){
          mInterAdapter.mList.clear();
          mInterAdapter.mChecked.clear();
          mInterAdapter.addAllInter(mList.get(mChecked.get(0)).interests);
          mInterAdapter.notifyDataSetChanged();
        }
        refreshId();
      }
    });
    mInterAdapter.setEvent(new TagSmallAdapter_9_1.Event() {
      @Override
      public void selectCallBack(List<Integer> mChecked) {
        refreshId();
      }
    });
    // Reports the initial selection to the outer listener if one is already set.
    refreshId();
  }

  public void refreshId() {
    identity_ids.setLength(0);
    interest_ids.setLength(0);
    ide_content.setLength(0);
    int_content.setLength(0);
    // The loop stops at the first checked identity, so at most one identity id and one name are
    // collected.
    for (Object o : mIdentAdapter.mList) {
      if (o instanceof IdentityTagsBean_9_1) {
        IdentityTagsBean_9_1 tagsBean = (IdentityTagsBean_9_1) o;
        if (tagsBean.checked) {
          identity_ids.append(tagsBean.identity_tag_id);
          ide_content.append(tagsBean.identity_name);
          break;
        }
      }
    }
    // Checked interests are joined with commas in adapter order. For example, checked ids 3 and 7
    // give "3,7", and none gives an empty string.
    for (Object o : mInterAdapter.mList) {
      if (o instanceof IdentityTagsBean_9_1.InterestTagsBean) {
        IdentityTagsBean_9_1.InterestTagsBean tagsBean = (IdentityTagsBean_9_1.InterestTagsBean) o;
        if (tagsBean.checked) {
          if(interest_ids.length()>0){
            interest_ids.append(",");
          }
          interest_ids.append(tagsBean.interest_id);
          if(int_content.length()>0){
            int_content.append(",");
          }
          int_content.append(tagsBean.interest_name);
        }
      }
    }
    // Only the id strings are passed on. The names are available only through ide_content and
    // int_content.
    if (mEvent != null) {
      mEvent.selectCallBack(identity_ids.toString(), interest_ids.toString());
    }
  }

  public void setEvent(Event event) {
    mEvent = event;
  }

  @Override public int Rid() {
    return R.layout.user_tag_card;
  }

  public interface Event {
    void selectCallBack(String identity_ids, String interest_ids);
  }
}
