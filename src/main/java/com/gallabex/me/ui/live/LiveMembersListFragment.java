/*
 * Shows a sliding panel that lists the members of a live class group and lets the teacher mute
 * members one at a time or all at once. toggleFragment must be called first: it takes the shared
 * profile cache, adds the fragment behind a slide animation, fades a semi-transparent backdrop
 * over the given root view, and starts fetchMembers. fetchMembers loads the group's member roles
 * and then their profiles off the main thread, and adds every member except the signed-in user to
 * members, which the adapter shows. Mute changes flip permission flags in profilesCache, are
 * passed to the registered EventListener, and re-derive the mute-all toggle's checked state.
 * Tapping the backdrop or calling removeFragment pops the back stack and fades the backdrop out.
 */
package com.gallabex.me.ui.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.live.utils.LiveUsersProfile;
import com.gallabex.me.util.LiveUtil;
import com.squareup.picasso.PicassoEx;
import com.tencent.TIMGroupMemberInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveMembersListFragment extends BaseFragment {
    @BindView(R.id.show_member)
    CheckedTextView mShowMember;
    @BindView(R.id.allow_speak)
    CheckedTextView mAllowSpeak;
    @BindView(R.id.header_wrapper)
    LinearLayout mHeaderWrapper;
    @BindView(R.id.split_line)
    View mSplitLine;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.list_wrapper)
    RelativeLayout mListWrapper;
    @BindView(R.id.progressBar3)
    ProgressBar mProgressBar3;
    @BindView(R.id.progress_wrapper)
    FrameLayout mProgressWrapper;

    private LiveMembersListAdapter adapter;
    private LinearLayout mPageBg;
    /**
     * Set true by toggleFragment and cleared only when the backdrop's fade-out ends.
     */
    private boolean mIsShow=false;

    /**
     * Members of the group other than the signed-in user, in fetch order; the adapter and the
     * click handler index into this list.
     */
    private List<LiveUtil.LiveUserProfile> members;
    private EventListener OnSetUserPermissionEvent;
    /**
     * Maps identifier to profile, where permission 1 is muted and 0 is not. It holds the same map
     * object as LiveUsersProfile.mProfilesCache, so a put here is visible through that field too.
     */
    HashMap<String,LiveUtil.LiveUserProfile> profilesCache;

    private ViewGroup mRootView;
    /**
     * True while the fade-out runs, so a second removeFragment during that time does nothing.
     */
    private boolean mIsBgBlocker=false;
    /**
     * Kept from toggleFragment so the no-argument removeFragment can pop the back stack later.
     */
    private FragmentManager manager;


    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, this.getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // The list starts empty on each data bind and is filled by fetchMembers.
        members = new ArrayList<>();
        adapter = new LiveMembersListAdapter();
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LiveUtil.LiveUserProfile profile = members.get(position);
                // A row is toggled only if its member has a cache entry and a listener is
                // registered; otherwise only the list refresh at the end runs.
                if (profilesCache.containsKey(profile.identifier) && OnSetUserPermissionEvent!=null) {
                    if(profile.permission==0){
                        /**
                         * 老师对该学生单独禁言
                         */
                        profile.permission=1;
                        OnSetUserPermissionEvent.setPermission(profile,1);
                        AppEvent.onEvent("classroom_teacher_silence_one_on_7_2");
                    }else{
                        /**
                         * 解除老师对该学生的禁言
                         */
                        profile.permission=0;
                        OnSetUserPermissionEvent.setPermission(profile,0);
                        AppEvent.onEvent("classroom_teacher_silence_one_off_7_2");
                    }
                    // Stores the member's own profile object under its identifier, so the cache
                    // entry carries the new flag even if it was a different object before.
                    profilesCache.put(profile.identifier,profile);

                    // Each flag is 0 or 1, so the sum counts every muted cache entry, including
                    // the signed-in user's own entry, which members leaves out. As in onCompleted,
                    // 5 members all muted gives 6.
                    int total=0;
                    Set<String> keys = profilesCache.keySet();
                    for(String key:keys){
                        LiveUtil.LiveUserProfile each= profilesCache.get(key);
                        total+=each.permission;
                    }

                    if(total== members.size()+1){
                        mAllowSpeak.setChecked(true);
                        mAllowSpeak.setText("已禁言");
                    }else{
                        mAllowSpeak.setChecked(false);
                        mAllowSpeak.setText("全部禁言");
                    }
                }
                // Runs in every case so each row's flag label is re-read from the cache.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.member);
        ButterKnife.bind(this, this.getFragmentViewRoot());
        return this.getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isShow(){
        return mIsShow;
    }

    /**
     * fetchUserRoles yields the group's member infos, and flatMap turns them into profile lookups.
     * The work is subscribed on the io scheduler and observed on the main thread, so all three
     * callbacks may touch views.
     */
    private void fetchMembers(String mGroupId) {
        LiveUtil.fetchUserRoles(mGroupId).flatMap(new Func1<List<TIMGroupMemberInfo>, Observable<List<LiveUtil.LiveUserProfile>>>() {
                    @Override
                    public Observable<List<LiveUtil.LiveUserProfile>> call(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        return LiveUtil.fetchFriendsProfile(timGroupMemberInfos);
                    }
                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LiveUtil.LiveUserProfile>>() {
                    @Override
                    public void onCompleted() {
                        // After every batch has arrived, redraws the list, hides the spinner, and
                        // repeats the mute-all count check used by the item click handler.
                        adapter.notifyDataSetChanged();
                        mProgressWrapper.setVisibility(View.GONE);

                        int total=0;
                        Set<String> keys = profilesCache.keySet();
                        for(String key:keys){
                            LiveUtil.LiveUserProfile each= profilesCache.get(key);
                            total+=each.permission;
                        }

                        if(total== members.size()+1){
                            mAllowSpeak.setChecked(true);
                            mAllowSpeak.setText("已禁言");
                        }else{
                            mAllowSpeak.setChecked(false);
                            mAllowSpeak.setText("全部禁言");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Only the spinner is hidden; members keeps whatever earlier onNext calls
                        // added.
                        mProgressWrapper.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<LiveUtil.LiveUserProfile> liveUserProfiles) {
                        // Each emitted list is appended, so the header shows a running count:
                        // batches with 3 and then 2 other members show 3, then 5.
                        for (LiveUtil.LiveUserProfile profile : liveUserProfiles) {
                            String userId = String.valueOf(Personalization.get().getAuthInfo().getId());
                            // The signed-in user's numeric id is compared as a string, which keeps
                            // the teacher out of their own list.
                            if (!profile.identifier.equals(userId)) {
                                members.add(profile);
                            }
                        }
                        mShowMember.setText("所有成员("+ members.size()+")");
                    }
                });
    }

    public void toggleFragment(ActionBarBaseActivity activity, ViewGroup mRootView, int mContainerId, String mGroupId) {
        mIsShow=true;
        // The cache must be set here before fetchMembers or a row click reads it.
        profilesCache= LiveUsersProfile.mProfilesCache;
        manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter,0,0,R.anim.fragmentv_slide_top_exit);
        this.mRootView = mRootView;
        // The fragment is added only once, but every call still pushes a back-stack entry for
        // removeFragment's popBackStack to undo.
        if(!this.isAdded()){
            transaction.add(mContainerId, this,"LiveMemberFragment");
        }
        transaction.addToBackStack(null);
        // Allows the commit even after the activity has saved its state; in that case the change
        // is not kept if the state is later restored.
        transaction.commitAllowingStateLoss();

        // A full-size view laid over the root view that dims the content behind the panel and
        // catches taps.
        mPageBg = new LinearLayout(activity);
        mPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mPageBg.setBackgroundColor(activity.getResources().getColor(R.color.half_transparent));
        mPageBg.setAlpha(1);
        mRootView.addView(mPageBg);

        //淡入动画
        AnimationSet animationSet = new AnimationSet(true);
        // Fades from alpha 0 to 1 over 500 ms; setFillAfter keeps the final alpha once the
        // animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        mPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop closes the panel on a tap only after the fade-in has started.
                mPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(manager,mRootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AppEvent.onEvent("classroom_teacher_view_students_7_2");
        fetchMembers(mGroupId);
    }

    public void removeFragment(){
        // Uses the manager and root view saved by the most recent toggleFragment call.
        removeFragment(manager,mRootView);
    }

    private void removeFragment(FragmentManager fragmentManager, final ViewGroup rootView) {
        // Ignored while a fade-out is running, when the panel is not showing, or before any
        // toggleFragment has built the backdrop.
        if(!mIsBgBlocker && mIsShow && mPageBg!=null){
            // The fragment leaves at once through its pop animation, while the backdrop fades over
            // 300 ms.
            fragmentManager.popBackStack();

            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaAnimation);
            mPageBg.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsBgBlocker=true;
                    // Replaces the close handler with one that does nothing, so taps during the
                    // fade-out cannot start a second removal.
                    mPageBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The backdrop is detached only after it has fully faded, and the reset flags
                    // then let toggleFragment show the panel again.
                    rootView.removeView(mPageBg);
                    mIsShow=false;
                    mIsBgBlocker = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Receives the teacher's mute choices, where 1 mutes and 0 lifts the mute, either for one
     * profile or for the whole group.
     */
    public interface EventListener{
        public void setPermission(LiveUtil.LiveUserProfile profile, int permission);
        public void setAllPermission(int permission);
    }

    public void setOnSetUserPermissionEvent(EventListener event){
        OnSetUserPermissionEvent=event;
    }

    @OnClick(R.id.allow_speak)
    public void setAllPermission() {
        // Without a listener, clicks on the toggle change nothing.
        if(OnSetUserPermissionEvent!=null){

            // The new state is the opposite of the current checked state: checked means everyone
            // is muted, so a click unmutes everyone.
            if(mAllowSpeak.isChecked()){
                /**
                 * 解除全部禁言
                 */
                mAllowSpeak.setChecked(false);
                mAllowSpeak.setText("全部禁言");
                OnSetUserPermissionEvent.setAllPermission(0);
                AppEvent.onEvent("classroom_teacher_silence_all_off_7_2");
            }else{
                /**
                 * 全部禁言
                 */
                mAllowSpeak.setChecked(true);
                mAllowSpeak.setText("已禁言");
                OnSetUserPermissionEvent.setAllPermission(1);
                AppEvent.onEvent("classroom_teacher_silence_all_on_7_2");
            }

            // Writes the new flag to every cache entry, including ones not shown in members, so
            // the count checks elsewhere agree with the toggle afterwards.
            Set<String> keys = profilesCache.keySet();
            for(String key:keys){
                LiveUtil.LiveUserProfile each = profilesCache.get(key);
                each.permission= mAllowSpeak.isChecked()?1:0;
                profilesCache.put(each.identifier,each);
            }

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Reads members and profilesCache directly from the enclosing fragment, so
     * notifyDataSetChanged is how it picks up changes to either.
     */
    public class LiveMembersListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Parses the identifier as a decimal long, so the identifier "1024" gives the id 1024.
            return Long.valueOf(members.get(position).identifier);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row already carries its holder in the tag, which saves repeating the view
            // lookups.
            if(convertView==null){
                convertView= LayoutInflater.from(getActivity()).inflate(R.layout.item_member,parent,false);
                vh= new ViewHolder(convertView);

                convertView.setTag(vh);
            }
            else{
                vh= (ViewHolder)convertView.getTag();
            }

            LiveUtil.LiveUserProfile profile = members.get(position);
            // Falls back to the identifier when the profile has no nickname.
            if(!TextUtils.isEmpty(profile.nickName)){
                vh.mNickName.setText(profile.nickName);
            }else{
                vh.mNickName.setText(profile.identifier);
            }

            if(!TextUtils.isEmpty(profile.faceUrl)){
                PicassoEx.with(getActivity()).load(profile.faceUrl)
                        .error(R.drawable.pic_avarta)
                        .placeholder(R.drawable.pic_avarta)
                        .into(vh.mAatar);

            }
            else{
                // Without a face URL the default avatar is loaded explicitly, so a recycled row
                // does not keep the previous member's picture.
                PicassoEx.with(getActivity()).load(R.drawable.pic_avarta)
                        .error(R.drawable.pic_avarta)
                        .placeholder(R.drawable.pic_avarta)
                        .into(vh.mAatar);
            }

            // The flag label follows the cache. Drawing any unmuted member also unchecks the
            // mute-all toggle.
            if(profilesCache.containsKey(profile.identifier)){
                if(profilesCache.get(profile.identifier).permission==1){
                    vh.mFlag.setText("已禁言");
                }else{
                    vh.mFlag.setText("禁言");
                    mAllowSpeak.setChecked(false);
                    mAllowSpeak.setText("全部禁言");
                }
            }

            return convertView;
        }

        public class ViewHolder {
            @BindView(R.id.avatar)
            CircleImageView mAatar;
            @BindView(R.id.nick_name)
            TextView mNickName;
            @BindView(R.id.flag)
            TextView mFlag;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
