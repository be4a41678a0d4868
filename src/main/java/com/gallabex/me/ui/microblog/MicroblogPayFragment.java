/*
 * Shows a payment confirmation dialog whose cost, type and album ID come from the arguments bundle
 * built by newInstance. onCreateView picks the title text by type and starts a user-info request
 * whose completion writes the user's coin count into mOwnMbCount. Confirming dismisses the dialog
 * and calls pay, which disables the button, sets mIsPaying, and sends MicroBlogApi.pay. The
 * response is reported through the OnPay listener registered with setOnPayEventListener. mUserInfo
 * is shared between the onNext and onCompleted callbacks of the user-info request.
 */
package com.gallabex.me.ui.microblog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.UserLogin;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ToastUtils;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MicroblogPayFragment extends DialogFragment {

	/**
	 * Keys for the arguments bundle; MB_TYPE holds one of the MB_TYPE_* values below.
	 */
	public static final String MB_COST = "mb_cost";
	public static final String MB_TYPE = "mb_type";
	public static final String ALBUM_ID = "album_id";
	public static final int MB_TYPE_EXPL = 1;
	public static final int MB_TYPE_ALBUM = 2;

	private TextView mOwnMbCount;
	private UserInfo mUserInfo;
	/**
	 * True from the start of pay() until its request ends in onCompleted or onError; it is public
	 * so callers can read it.
	 */
	public boolean mIsPaying = false;
	public OnPay onPayEvent;

	public static MicroblogPayFragment newInstance(int mbCost, int mbType,
			int mAlbumId) {
		MicroblogPayFragment fragment = new MicroblogPayFragment();

		Bundle args = new Bundle();
		args.putInt(MB_COST, mbCost);
		args.putInt(MB_TYPE, mbType);
		// The int album ID is stored as a long and read back with getLong in the confirm handler.
		args.putLong(ALBUM_ID, mAlbumId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window features must be requested before the dialog gets its content view; the
		// transparent background lets the inflated layout set the dialog's look.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View v = inflater.inflate(R.layout.mb_pay_dialog, container, false);

		TextView title = (TextView) v.findViewById(R.id.pay_dialog_title);
		TextView description = (TextView) v.findViewById(R.id.pay_dialog_desc);
		mOwnMbCount = (TextView) v.findViewById(R.id.own_mb_count);

		int mbCost = getArguments().getInt(MB_COST);
		// Only MB_TYPE_EXPL hides the description; any other value, including MB_TYPE_ALBUM or a
		// missing type (getInt gives 0), takes the album branch.
		if (getArguments().getInt(MB_TYPE) == MB_TYPE_EXPL) {
			description.setVisibility(View.GONE);
			title.setText(Html
					.fromHtml(String.format(
							getString(R.string.program_pay_title), mbCost)));
		} else {
			description.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(String.format(
					getString(R.string.album_pay_title), mbCost)));
		}

		// Starts the user-info request; its onCompleted callback writes the coin count into
		// mOwnMbCount.
		fetchMoCoinDetails();
		mOwnMbCount.setText(Html.fromHtml(String.format(
				getString(R.string.own_count), 0)));

		v.findViewById(R.id.cancel_pay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getDialog().dismiss();
					}
				});

		v.findViewById(R.id.confirm_pay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is closed before paying; pay() reports back only through the
						// button it re-enables and the onPayEvent listener.
						getDialog().dismiss();
						pay(getArguments().getLong(ALBUM_ID), v);

					}
				});

		return v;
	}

	private void fetchMoCoinDetails() {
		Personalization.get().getUserInfo()
				.subscribe(new Observer<UserInfo>() {

					@Override
					public void onCompleted() {
						// The count is written only on completion, using the last UserInfo
						// delivered to onNext. Users who are not authorized are sent to login
						// instead. A dialog dismissed meanwhile has no activity left to use.
						if (!isAdded())
							return;
						if (Personalization.get().isAuthorized()) {
							if (mOwnMbCount != null && mUserInfo != null) {
								mOwnMbCount
										.setText(Html.fromHtml(String.format(
												getString(R.string.own_count),
												mUserInfo.coin)));
							}
						} else {
							ToastUtils.show(
									getString(R.string.auth_failed_relogin), 0);
							Intent intent = new Intent(getActivity(),
									UserLogin.class);
							startActivity(intent);
						}
					}

					@Override
					public void onError(Throwable e) {
						// Request failures are passed with the host activity to ExceptionUtil
						// instead of updating the count.
						ExceptionUtil.handleException(getActivity(), e);
					}

					@Override
					public void onNext(UserInfo userInfo) {
						// Only the latest UserInfo is kept; onCompleted reads it.
						mUserInfo = userInfo;
					}
				});
	}

	private void pay(long albumId, final View button) {
		AppEvent.onEvent("confirm_buy_collections_7_0");
		// The button stays disabled until onCompleted or onError runs, so repeated taps cannot
		// start a second request.
		button.setEnabled(false);
		mIsPaying = true;
		// Callbacks are moved to the main thread because they change the button's state and show
		// toasts.
		MicroBlogApi.pay(albumId).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HashMap>() {

					@Override
					public void onCompleted() {
						button.setEnabled(true);
						mIsPaying = false;
					}

					@Override
					public void onError(Throwable e) {
						button.setEnabled(true);
						mIsPaying = false;
						e.printStackTrace();
						ToastUtils.show(e.getMessage(), 0);

						if (onPayEvent != null) {
							onPayEvent.OnPaidFailed();
						}
					}

					@Override
					public void onNext(HashMap map) {
						// Success needs a "result" key whose value prints as "ok": {"result":"ok"}
						// calls OnPaidSuccess, while {"result":"fail"} or a map without the key
						// calls OnPaidFailed.
						if (map.containsKey("result")) {
							if (map.get("result").toString().equals("ok")) {
								if (onPayEvent != null) {
									onPayEvent.OnPaidSuccess();
								}
							} else {
								if (onPayEvent != null) {
									onPayEvent.OnPaidFailed();
								}
							}
						} else {
							if (onPayEvent != null) {
								onPayEvent.OnPaidFailed();
							}
						}
					}
				});
	}

	public void setOnPayEventListener(OnPay listener) {
		onPayEvent = listener;
	}

	/**
	 * Callbacks for the outcome of pay(). OnPaidFailed also runs on a request error.
	 */
	public interface OnPay {
		void OnPaidSuccess();

		void OnPaidFailed();
	}
}
