/*
 * Drives the personal home screen, which shows the signed-in user's name, gender and round photo,
 * or a login prompt, above two tabs of child fragments, and flags new messages. The view tree is
 * built once in onCreateView and reused on later calls. onResume rebinds the user info and polls
 * MessageNotifier. The notifier posts an event on the MessageService bus only when some entry has
 * a positive type or count. This fragment, registered on that bus, then shows the new-message dot
 * and keeps the array for toMsgCenter. Results from the login, user-info and settings screens all
 * lead back to bindUserInfo.
 */
package com.gallabex.me.ui.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.entities.UserInfo;
import com.gallabex.me.provider.MessageNotifier;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.LoginActivity;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.mofunshow.MyMidetiaShowListFragment;
import com.gallabex.me.ui.setting.BindPlatformActivity;
import com.gallabex.me.ui.setting.SettingActivity;
import com.gallabex.me.ui.setting.UserInfoActivity;
import com.midetia.utils.ImageUtil;
import com.squareup.picasso.PicassoEx;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class PersonalHomeFragment extends Fragment {

  /**
   * These fields are filled by FinalActivity.initInjectedView in onCreateView and stay null until
   * then. The click attributes name toMsgCenter and toBindUser as strings, so renaming those
   * methods breaks the wiring.
   */
  @net.tsz.afinal.annotation.view.ViewInject(id = android.R.id.tabhost) FragmentTabHost tabHost;
  @net.tsz.afinal.annotation.view.ViewInject(id = R.id.personal_home_user_name)
  TextView mPersonalHomeUserName;
  @net.tsz.afinal.annotation.view.ViewInject(id = R.id.personal_home_user_photo)
  ImageView mPersonalHomeUserPhoto;
  @net.tsz.afinal.annotation.view.ViewInject(id = R.id.personal_home_user_gender)
  TextView mPersonalHomeUserGender;
  @net.tsz.afinal.annotation.view.ViewInject(id = R.id.personal_home_setting)
  ImageView mPersonalHomeSetting;
  @net.tsz.afinal.annotation.view.ViewInject(click = "toMsgCenter",id = R.id.personal_home_message)
  ImageView mPersonalHomeMessage;
  @net.tsz.afinal.annotation.view.ViewInject(click = "toBindUser",id = R.id.personal_home_bind_user)
  View mPersonalHomeBindUser;
  @net.tsz.afinal.annotation.view.ViewInject(id = R.id.personal_home_new_msg)
  ImageView mPersonalHomeNewMsg;

  /**
   * The root is kept across view recreations, so the injected fields and tabs are built only once
   * per fragment instance.
   */
  private View viewRoot;
  public static EventBus PersonalHomeFragmentEventBus = new EventBus();

  /**
   * The keys are tab indexes 0 and 1, matching the addTab order. onSwitchTab reads get(i) for i
   * below size(), so the keys must run contiguously from 0.
   */
  SparseArray<View> tabIndicators = new SparseArray<>();

  public void toBindUser(View view){
    Intent intent = new Intent(getActivity(), BindPlatformActivity.class);
    startActivity(intent);
  }

  /**
   * Holds the last notice array received through the bus. It is null before the first event and is
   * not cleared once the message center opens.
   */
  private JsonArray msgNotices;
  public void toMsgCenter(View view){
    mPersonalHomeNewMsg.setVisibility(View.GONE);
    Intent intent = new Intent(getActivity(), MessageCenterActivity.class);

    if(msgNotices != null){
      intent.putExtra("KEY_MSG_JSON",msgNotices.toString());
    }
    startActivity(intent);
  }

  /**
   * EventBus calls this method on the main thread, matching it by name and event type, so views
   * can be touched here. It only runs after registration in onCreateView.
   */
  public void onEventMainThread(MessageService.MessageReceivedEvent e){
    mPersonalHomeNewMsg.setVisibility(View.VISIBLE);
    msgNotices = e.arg;
  }

  /**
   * Every request code (0 from the name, 1 from settings) and every result code rebind the user
   * info, and the returned data is ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    bindUserInfo();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    //友盟统计
    MobclickAgent.onEvent(getActivity(), "个人页展示");
    // On reuse, the cached root is detached from its old parent, because a view with a parent
    // cannot be returned and added again.
    if (viewRoot != null) {
      ViewGroup parent = (ViewGroup) viewRoot.getParent();
      if (parent != null) {
        parent.removeView(viewRoot);
      }
    } else {
      viewRoot = inflater.inflate(R.layout.personal_home, null);
      FinalActivity.initInjectedView(this, viewRoot);
      // setup must come before addTab. The tab fragments are placed in realtabcontent through the
      // child fragment manager.
      tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

      tabHost.addTab(tabHost.newTabSpec("我的课程")
              .setIndicator(getTabTitle("我的课程", 0)), MyCoursesFragment.class, null);
      tabHost.addTab(tabHost.newTabSpec("我的魔方秀")
              .setIndicator(getTabTitle("我的魔方秀", 1)), MyMidetiaShowListFragment.class, null);
      tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
          onSwitchTab();
        }
      });

      // Called once directly because the change listener does not fire for the tab selected at
      // start.
      onSwitchTab();
      mPersonalHomeNewMsg.setVisibility(View.GONE);

      // Unregistering first keeps a single registration, so the event is not delivered twice.
      MessageService.getEventBus().unregister(this);
      MessageService.getEventBus().register(this);

    }

    return viewRoot;
  }

  /**
   * Inflates an indicator, sets its label and stores it under tabId. The tabId passed in must
   * equal the tab's index, because getCurrentTab is used as the lookup key.
   */
  public View getTabTitle(String title, int tabId){
    View indicator = LayoutInflater.from(getActivity())
            .inflate(R.layout.personal_home_tab_item, null);
    TextView txtTab = (TextView) indicator.findViewById(R.id.tab_title);
    txtTab.setText(title);
    tabIndicators.put(tabId, indicator);
    return indicator;
  }

  /**
   * Greys out every indicator (#555555, not selected), then highlights the current one. For
   * example, with tab 1 current, indicator 0 stays grey and indicator 1 turns #3dafd4 and
   * selected.
   */
  private void onSwitchTab(){
    int selectedTabId = tabHost.getCurrentTab();
    for(int i = 0; i < tabIndicators.size(); i++){
      tabIndicators.get(i).setSelected(false);
      ((TextView) tabIndicators.get(i).findViewById(R.id.tab_title)).setTextColor(Color.parseColor("#555555"));
    }
    View selectedTabView = tabIndicators.get(selectedTabId);
    if(selectedTabView != null){
      ((TextView) selectedTabView.findViewById(R.id.tab_title)).setTextColor(Color.parseColor("#3dafd4"));
      selectedTabView.setSelected(true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    bindUserInfo();
    refreshNotification();

  }

  /**
   * Starts an asynchronous fetch whose result arrives in onPostExecute. A null result, an empty
   * array or an array with no positive entry posts nothing.
   */
  public void refreshNotification() {
    MessageNotifier fetcher = new MessageNotifier() {
      @Override
      protected void onPostExecute(final JsonArray jsonElements) {
        if (jsonElements == null) {
          return;
        } else {
          // Stops at the first entry with type > 0 or count > 0. For
          // [{type:0,count:0},{type:0,count:3}], the second entry sets the flag. Each entry must
          // be an object with integer type and count fields, or the read throws.
          boolean hasNotices = false;
          for(JsonElement ele:jsonElements){
            int msgType = ele.getAsJsonObject().get("type").getAsInt();
            int msgCount = ele.getAsJsonObject().get("count").getAsInt();
            if(msgType > 0||msgCount > 0) {
              hasNotices = true;
              break;
            }else{
              hasNotices = false;
            }
          }

          if(!hasNotices){
            return;
          }
          // Posting reaches this fragment's onEventMainThread and any other subscriber on the
          // MessageService bus.
          MessageService.MessageReceivedEvent event = new MessageService.MessageReceivedEvent();

          event.arg =jsonElements;

          MessageService.getEventBus().post(event);

          Log.d("MessageService","MessageService:"+jsonElements.toString());
        }
      }
    };
    fetcher.fetch();

    // This log line runs right after the fetch starts, before any result has arrived.
    Log.d("MessageService", "taskToFetchMsgCounts" + new Date());
  }

  @Override
  public void onDestroy() {
    // Unregistering happens in onDestroy rather than onDestroyView because the view, and with it
    // the registration, outlives view recreation.
    MessageService.getEventBus().unregister(this);
    super.onDestroy();
  }


  /**
   * When authorized, shows the loading state, then fills the views from the provider's UserInfo
   * stream. onNext checks authorization again, so info that arrives after authorization ends is
   * not shown. Unauthorized users get the login prompt.
   */
  public void bindUserInfo() {


    if(Personalization.get().getSelfInfoProvider().isAuthorized()) {
      onLoadingUserInfo();
      // onError is empty, so a failed load leaves the loading text and placeholder in place.
      Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(UserInfo userInfo) {

          if(Personalization.get().getSelfInfoProvider().isAuthorized()){
            fillUserInfoToView(userInfo);
          }
        }
      });
    }else {
      fillUserInfoToView(null);
    }
  }

  private void onLoadingUserInfo(){
    // The second cutToCircle argument is the shadow bitmap's width minus personal_photo_round. For
    // example, a 200 px width and 20 px round give 180.
    int roundPx = getResources().getDimensionPixelSize(R.dimen.personal_photo_round);
    BitmapDrawable layerBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.mine_picture_shadow);
    final Bitmap layer = layerBitmap.getBitmap();
    BitmapDrawable placeHolder = ((BitmapDrawable) getResources().getDrawable(R.drawable.photo_placeholder));
    // A recycled placeholder bitmap is skipped, leaving the photo view unchanged.
    if(!placeHolder.getBitmap().isRecycled()) {
      Bitmap ret = ImageUtil.cutToCircle(placeHolder.getBitmap(), (layer.getWidth() - roundPx));
      mPersonalHomeUserPhoto.setImageBitmap(ret);
    }
    mPersonalHomeUserName.setText("正在加载。。。");
    // While loading, tapping the name opens UserInfoActivity with request code 0.
    mPersonalHomeUserName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivityForResult(intent, 0);
      }
    });
  }

  /**
   * The settings button is wired on every call, with request code 1. With a user, guests see the
   * bind button and no gender, and others see the reverse. With null, the view shows the
   * placeholder and a login link.
   */
  private void fillUserInfoToView(UserInfo userInfo) {

    mPersonalHomeSetting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivityForResult(intent, 1);
      }
    });
    if(userInfo != null)
    {


      if(Personalization.get().getUserAuthInfo().isGuest()) {
        mPersonalHomeUserGender.setVisibility(View.GONE);
        mPersonalHomeBindUser.setVisibility(View.VISIBLE);
      }else{
        mPersonalHomeUserGender.setVisibility(View.VISIBLE);
        mPersonalHomeBindUser.setVisibility(View.GONE);
      }

      // 0: unknown, 1: male, otherwise female
      mPersonalHomeUserGender.setText( (userInfo.getGender() == 0) ? "未知" : (userInfo.getGender() == 1) ? "汉纸" : "妹纸");
      mPersonalHomeUserName.setText( userInfo.getName());
      // Only the "240x240" entry of the photo map is loaded.
      final String photo = userInfo.getPhotoMap().get("240x240");
      PicassoEx.with(getActivity()).load(photo)
              .transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap bitmap) {
                  int roundPx = getResources().getDimensionPixelSize(R.dimen.personal_photo_round);
                  BitmapDrawable layerBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.mine_picture_shadow);
                  final Bitmap layer = layerBitmap.getBitmap();
                  Bitmap ret = ImageUtil.cutToCircle(bitmap, layer.getWidth() - roundPx);
                  if(bitmap != null) {
                    bitmap.recycle();
                  }
                  return ret;
                }

                @Override
                public String key() {
                  return photo;
                }
              }).into(mPersonalHomeUserPhoto);

      mPersonalHomeUserName.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), UserInfoActivity.class);
          startActivityForResult(intent, 0);
        }
      });
    }else{
      // Not signed in: the same circular placeholder as the loading state is shown, and tapping
      // "点击登录" opens LoginActivity. Its result comes back through onActivityResult and rebinds the
      // views.
      int roundPx = getResources().getDimensionPixelSize(R.dimen.personal_photo_round);
      BitmapDrawable layerBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.mine_picture_shadow);
      final Bitmap layer = layerBitmap.getBitmap();
      BitmapDrawable placeHolder = ((BitmapDrawable) getResources().getDrawable(R.drawable.photo_placeholder));
      if(!placeHolder.getBitmap().isRecycled()) {
        Bitmap ret = ImageUtil.cutToCircle(placeHolder.getBitmap(), (layer.getWidth() - roundPx));
        mPersonalHomeUserPhoto.setImageBitmap(ret);
      }
      mPersonalHomeUserName.setText("点击登录");
      mPersonalHomeUserName.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          startActivityForResult(intent, 0);
        }
      });
    }
  }

  /**
   * Forwards refresh to whichever child fragment currently fills realtabcontent. Any other
   * fragment type, or none, is ignored.
   */
  public void refresh() {
      Fragment f = getChildFragmentManager().findFragmentById(R.id.realtabcontent);
      if(f != null) {
        if (f instanceof MyCoursesFragment) {
          ((MyCoursesFragment) f).refresh();
        }else if(f instanceof MyMidetiaShowListFragment){
          ((MyMidetiaShowListFragment) f).refresh();
        }
      }
  }
}
