/*
 * A fragment that lets the user pick one of two roles, or all roles, before playing. The caller
 * must call injectData before the fragment is attached; otherwise onCreateView restores the role
 * list from saved state or throws. The view is inflated once and reused. After the first layout
 * pass it wraps the root in a loading overlay, binds the first two roles' photos and names,
 * swapping in the partner's photo and name for the partner's role, and picks a default selection.
 * Taps move a highlight between the two photos, and play reports the chosen role id (0 when none)
 * through EventListener.
 */
package com.gallabex.me.ui.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lsjwzh.loadingeverywhere.LoadingLayout;
import com.lsjwzh.widget.ViewUtil;
import com.gallabex.me.R;
import com.gallabex.me.dao.MofunshowRole;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.ParcelsEx;
import com.gallabex.me.util.SubscriberBase;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import hugo.weaving.DebugLog;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RoleSelectFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "RoleSelectFragment";

	/**
	 * Length of the selector slide animation, in milliseconds as animate().setDuration expects.
	 */
	private static final int ANIMATION_DURATION = 300;
	@ViewInject(id = R.id.root)
	LinearLayout mRoot;
	LoadingLayout mLoadingLayout;
	@ViewInject(id = R.id.select_all_roles)
	RelativeLayout mSelectAllRoles;
	/**
	 * Cached inflated view, reused by later onCreateView calls so the injected widgets and their
	 * state survive view recreation.
	 */
	View viewRoot = null;
	@ViewInject(id = R.id.role1_photo)
	CircleImageView mRole1Photo;
	@ViewInject(id = R.id.role2_photo)
	CircleImageView mRole2Photo;
	@ViewInject(id = R.id.role1_name)
	TextView mRole1Name;
	@ViewInject(id = R.id.role2_name)
	TextView mRole2Name;
	@ViewInject(id = R.id.play_role)
	Button mPlayRole;
	/**
	 * Only entries 0 and 1 are shown; getRole returns null for both unless the list holds at least
	 * two entries.
	 */
	List<MofunshowRole> mRoleList;
	@ViewInject(id = R.id.selected_role_wrapper)
	LinearLayout mSelectedRoleWrapper;
	@ViewInject(id = R.id.mid_space )
	TextView mMidSpace;
	/**
	 * Null means nothing is selected, which getSelectedRoleId reports as 0.
	 */
	MofunshowRole mSelectedRole;
	private UserInfo mPartnerInfo;
	public static final String RESTORE_DATA = "restore_data";
	EventListener mEventListener;

	/**
	 * Must run before the fragment creates its view. Partner info set here is not written to the
	 * saved bundle, so it is null in an instance rebuilt from saved state.
	 */
	public void injectData(List<MofunshowRole> roles, UserInfo partnerInfo) {
		mRoleList = roles;
		mPartnerInfo = partnerInfo;
	}


	@Override
	@DebugLog
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A rebuilt instance has no injected list, so it is read back from the array stored by
		// onSaveInstanceState.
		if (savedInstanceState != null && mRoleList == null) {
			mRoleList = ParcelsEx.fromParcelableList(MofunshowRole.class, (List) savedInstanceState.get(RESTORE_DATA));
		}
		if (mRoleList == null) {
			throw new IllegalStateException("you must call injectData before attach this fragment");
		}
		if (viewRoot == null) {
			viewRoot = inflater
					.inflate(R.layout.course_role_select_panel, container, false);
			FinalActivity.initInjectedView(this, viewRoot);
		} else {
			if (viewRoot.getParent() != null) {
				((ViewGroup) viewRoot.getParent()).removeView(viewRoot);
			}
		}

		// Runs on every onCreateView, so the listeners are set again and a fresh one-shot layout
		// listener is registered each time.
		initViews();
		return viewRoot;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null && mRoleList != null) {
			outState.putParcelableArrayList(RESTORE_DATA, ParcelsEx.toParcelableList(mRoleList));
		}
	}

	private void initViews() {
		Log.d(TAG, "initViews");
		mRole1Photo.setOnClickListener(this);
		mRole2Photo.setOnClickListener(this);
		mPlayRole.setOnClickListener(this);
		mSelectAllRoles.setOnClickListener(this);
		// Binding waits until the root has been laid out once, so the loading overlay wraps a view
		// that is already measured.
		ViewUtil.addGlobalLayoutListenerOnce(mRoot, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Log.d(TAG, "before showLoading");
				// A new wrapper is made on each pass. bindData hides it synchronously at its end,
				// so the overlay covers only the binding step.
				mLoadingLayout = LoadingLayout.wrap(mRoot);
				mLoadingLayout.showLoading();
				Log.d(TAG, "after showLoading");
				bindData();
				matchDefaultRole();
			}
		});

	}

	private void bindData() {

		// Needs two roles and an attached activity, which Picasso uses as its context. Otherwise
		// it only logs the list size and leaves the views unchanged.
		if (mRoleList != null && mRoleList.size() >= 2 && getActivity() != null) {
			MofunshowRole mofunshowRole1 = getRole(0);
			MofunshowRole mofunshowRole2 = getRole(1);
			String role1PhotoPath = GsonHelper.getAsString(mofunshowRole1.thumbnail, "160x160");
			String role2PhotoPath = GsonHelper.getAsString(mofunshowRole2.thumbnail, "160x160");
			String role1Name = mofunshowRole1.getRole_name();
			String role2Name = mofunshowRole2.getRole_name();
			if(mPartnerInfo != null){
				//如果partnerInfo存在，role显示与partner一样
				if(mPartnerInfo.getRole_id() == mofunshowRole1.getId()){
					//如果是role1的角色，则规定左1右2
					role1PhotoPath = mPartnerInfo.getPhotoMap().get("130x130");
					role1Name = mPartnerInfo.getName();
				}else{
					role2PhotoPath = mPartnerInfo.getPhotoMap().get("130x130");
					role2Name = mPartnerInfo.getName();
				}
			}
			PicassoEx.with(getActivity()).load(role1PhotoPath).into(mRole1Photo);
			PicassoEx.with(getActivity()).load(role2PhotoPath).into(mRole2Photo);

			mRole1Name.setText(role1Name);
			mRole2Name.setText(role2Name);
		} else {
			Log.d(TAG, mRoleList != null ? "mRoleList:" + mRoleList.size() : "mRoleList null");
		}
		// Runs in both branches, so the overlay never stays up after a failed bind.
		if (mLoadingLayout != null) {
			mLoadingLayout.hideLoading();
		}
	}

	private void matchDefaultRole() {
		final MofunshowRole mofunshowRole1 = getRole(0);
		final MofunshowRole mofunshowRole2 = getRole(1);
		// With fewer than two roles there is nothing to preselect.
		if (mofunshowRole1 == null || mofunshowRole2 == null) {
			return;
		}
		if (mPartnerInfo != null) {
			//如果partnerInfo存在，role显示与partner一样
			mSelectAllRoles.setVisibility(View.GONE);
			// The user takes whichever role the partner does not play, so the "all roles" option
			// is hidden. Example: the partner has role 1's id, so role 2 is selected.
			if (mofunshowRole1.getId() != mPartnerInfo.getRole_id()) {
				//与partner不匹配的则为另一个角色
				moveSelectorToRole1();
			} else {
				moveSelectorToRole2();
			}
		} else {
			//如果partner不存在，以gender为基准，b能匹配则选中，如果都不能匹配则不显示selector
			Personalization.get().getSelfInfoProvider().getUserInfo()
					.subscribe(new SubscriberBase<UserInfo>() {
						@Override
						public void doOnNext(UserInfo item) {
							if (mofunshowRole1.getGender() == item.getGender()) {
								moveSelectorToRole1();
							} else if (mofunshowRole2.getGender() == item.getGender()) {
								moveSelectorToRole2();
							} else {
								removeSelector();
							}
						}
					});
		}
	}

	public MofunshowRole getSelectedRoleInfo() {
		return mSelectedRole;
	}

	public int getSelectedRoleId() {
		// Id 0 here is the same value the select-all action reports.
		return mSelectedRole == null ? 0 : mSelectedRole.getId();
	}

	/**
	 * Returns a role only when the list holds at least two entries, otherwise null.
	 */
	private MofunshowRole getRole(int i) {
		if (mRoleList != null && mRoleList.size() >= 2) {
			return mRoleList.get(i);
		} else {
			return null;
		}
	}

	/**
	 * Dispatches taps on the two photos, the select-all area and the play button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_all_roles:
				// Clears any selection and immediately reports id 0, the value play would also
				// send with nothing selected.
				removeSelector();
				if (getEventListener() != null) {
					getEventListener().onPlayRole(0);
				}
				break;
			case R.id.role1_photo:
				// With a partner the selection is fixed by matchDefaultRole, so taps on photos are
				// ignored.
				if (mPartnerInfo == null) {
					moveSelectorToRole1();
				}
				break;
			case R.id.role2_photo:
				if (mPartnerInfo == null) {
					moveSelectorToRole2();
				}
				break;
			case R.id.play_role:
				if (getEventListener() != null) {
					getEventListener().onPlayRole(getSelectedRoleId());
				}
				break;
		}
	}

	/**
	 * A hidden selector appears in place, aligned by a layout rule to role 1's left edge with its
	 * translation cleared. A visible one slides to role 1's current x instead.
	 */
	private void moveSelectorToRole1() {
		mSelectedRole = getRole(0);
		if (mSelectedRoleWrapper.getVisibility() == View.GONE) {
			mSelectedRoleWrapper.setVisibility(View.VISIBLE);
			mRole1Photo.setBackgroundResource(R.drawable.course_role_photo_bg_seletced);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mSelectedRoleWrapper.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_LEFT, mRole1Photo.getId());
			mSelectedRoleWrapper.setTranslationX(0);
		} else {
			mSelectedRoleWrapper.setVisibility(View.VISIBLE);
			mRole2Photo.setBackgroundDrawable(null);
			mRole1Photo.setBackgroundResource(R.drawable.course_role_photo_bg_seletced);
			mSelectedRoleWrapper.animate().x(mRole1Photo.getX())
					.setDuration(ANIMATION_DURATION)
					.start();
		}
	}

	/**
	 * Mirror of moveSelectorToRole1 for the second photo and role index 1.
	 */
	private void moveSelectorToRole2() {
		mSelectedRole = getRole(1);
		if (mSelectedRoleWrapper.getVisibility() == View.GONE) {
			mSelectedRoleWrapper.setVisibility(View.VISIBLE);
			mRole2Photo.setBackgroundResource(R.drawable.course_role_photo_bg_seletced);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mSelectedRoleWrapper.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_LEFT, mRole2Photo.getId());
			mSelectedRoleWrapper.setTranslationX(0);
		} else {
			mSelectedRoleWrapper.setVisibility(View.VISIBLE);
			mRole1Photo.setBackgroundDrawable(null);
			mRole2Photo.setBackgroundResource(R.drawable.course_role_photo_bg_seletced);
			mSelectedRoleWrapper.animate().x(mRole2Photo.getX())
					.setDuration(ANIMATION_DURATION)
					.start();
		}
	}

	private void removeSelector() {
		// Clearing the role makes getSelectedRoleId return 0.
		mSelectedRole = null;
		mSelectedRoleWrapper.setVisibility(View.GONE);
		mRole1Photo.setBackgroundDrawable(null);
		mRole2Photo.setBackgroundDrawable(null);
	}

	public EventListener getEventListener() {
		return mEventListener;
	}

	public void setEventListener(EventListener eventListener) {
		mEventListener = eventListener;
	}

	/**
	 * Receives the role id to play, where 0 comes from select-all or from play with no selection.
	 */
	public interface EventListener {
		public void onPlayRole(int role_id);
	}
}
