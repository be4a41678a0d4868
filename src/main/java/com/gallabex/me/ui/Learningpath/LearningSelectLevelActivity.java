/*
 * Lets the user pick one learning level from a list and submit it, then shows a WeChat dialog on
 * success. The first page zips the level list with the user's info, keeping the user info in a
 * field for later use. Rows are LevelSelectCard views whose click handler keeps exactly one level
 * marked selected across the data and the cards. doOnCompleted labels the OK button from the
 * user's plan state. ok(), which the binding calls on a button tap, sends the selected card's
 * level id and then either opens the dialog or shows the error message and a description page.
 */
package com.gallabex.me.ui.Learningpath;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningLevel;
import com.gallabex.me.dto.learningpath.MsgInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.Learningpath.card.LevelSelectCard;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class LearningSelectLevelActivity extends SRxListActivity<LearningLevel> {

  /**
   * Both assigned by the matching binding class; the click on mBtOk is routed to ok() there as
   * well.
   */
  TextView mBtOk;
  LinearLayout mBtnWrapper;
  public static void start(Context context) {
    context.startActivity(new Intent(context,LearningSelectLevelActivity.class));
  }

  @Override public int Rid() {
    return com.gallabex.me.R.layout.learning_select_level_activity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitle.setText("自选Level");
      LearningPathFragment.refrsh(this);
  }

  @Override public View bindView(ViewGroup parent, int viewType) {

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    View view = new LevelSelectCard(this);
    view.setLayoutParams(params);

    return view;
  }

  @Override public int getItemViewType(Object data, int position) {
    return 0;
  }

  /**
   * zip waits for both the level list and the user info before emitting, so mUserInfo is already
   * set when the list finishes; any cursor other than 0 returns an empty result, so this is a
   * single-page list.
   */
  @Override public Observable<RxBaseData<LearningLevel>> bindData(int cursor, int page_count) {
    if (cursor == 0) {
      return Observable.zip(
          LearningPathApi.getLevelsLimit(),
          Personalization.get().getUserInfo(),
          new Func2<RxBaseData<LearningLevel>, UserInfo, RxBaseData<LearningLevel>>() {
            @Override
            public RxBaseData<LearningLevel> call(
                RxBaseData<LearningLevel> learningLevelRxBaseData, UserInfo userInfo) {
              // Captured as a side effect because doOnCompleted and ok() read it later.
              mUserInfo = userInfo;
              return learningLevelRxBaseData;
            }
          });
    }
    return Observable.just(new RxBaseData<LearningLevel>());
  }

  private UserInfo mUserInfo;
  /**
   * The card and level of the current choice; both are null until a preselected row is bound or a
   * row is tapped.
   */
  LevelSelectCard mSelectCard;
  private LearningLevel mSelectLevel;

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, LearningLevel item,
      int position) {
    ((LevelSelectCard)holder.itemView).setData(item);
    holder.itemView.setSelected(item.selected);
    // A row arriving already selected from the server becomes the current card, so ok() works even
    // without a tap.
    if (item.selected) {
      mSelectCard = (LevelSelectCard) holder.itemView;
    }
    ((LevelSelectCard)holder.itemView).mRootView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        LearningLevel level = ((LevelSelectCard) holder.itemView).getLevel();
        // Clears the old choice in the data. For example, if level A on card X is selected and
        // card Y with level B is tapped, A.selected becomes false here.
        if (mSelectLevel != null && mSelectLevel != level) {
          mSelectLevel.selected = false;
        }
        // Refreshes the old card from its level's flag, so card X from the example now shows
        // unselected; if it was rebound to another level, it shows that level's own state.
        if (mSelectCard != holder.itemView && mSelectCard != null) {
          mSelectCard.setSelected(mSelectCard.getLevel().selected);
        }
        mSelectCard = (LevelSelectCard) holder.itemView;
        mSelectLevel = level;
        mSelectCard.getLevel().selected = true;
        mSelectCard.setSelected(true);
        // The button area is shown and enabled only after a choice is made.
        mBtnWrapper.setVisibility(View.VISIBLE);
        mBtOk.setEnabled(true);
      }
    });
  }

  /**
   * Reads mUserInfo without a null check, relying on bindData's zip having emitted; both "bought"
   * plan states get one label and every other state gets the other.
   */
  @Override public void doOnCompleted() {
    if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_LEVEL
        || mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
      mBtOk.setText("选好了，报到学习");
    } else {
      mBtOk.setText("选好了，定制学习计划");
    }
  }

  void ok() {
    // Uses the current card's level, so ok() needs mSelectCard set, either by a preselected row or
    // by a tap.
    LearningPathApi.updateLevel(""+mSelectCard.getLevel().id)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<MsgInfo>() {
          @Override public void doOnNext(MsgInfo item) {
            super.doOnNext(item);
            if (item != null) {
              // A code of 200 goes to the dialog; any other code shows the server message and then
              // opens the plan description URL from the user info's extension.
              if (item.code == 200) {
                payOut();
              } else {
                ToastUtils.show(item.msg, 0);
                WebViewActivity.start(LearningSelectLevelActivity.this,mUserInfo.extension.study_plan_desc,"");
              }
            } else {
              ToastUtils.show("自选level失败，请稍后再试", 0);
            }
          }
        });

  }

  /**
   * commitAllowingStateLoss lets the dialog be added even after the activity has saved its state,
   * for example when the API reply arrives late; the dialog can then be missing after a state
   * restore.
   */
  void payOut() {
      LearningWechatDialog dialog = LearningWechatDialog.newInstance();
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      ft.add(dialog, "dialog");
      ft.commitAllowingStateLoss();
  }
}
