/*
 * A card for one section that shows its thumbnail, title, source, duration, counts, role and
 * background-audio flags and tags, with buttons to play inline, download, share, favourite and go
 * to play. Construction inflates the layout and sizes the video area to 16:9 of the screen width
 * less 30dp. setData then fills the views and wires the click handlers. Playback uses a player
 * passed in from outside: play stops the current video, starts the player inside this card's
 * component, hides the mask and play button and moves the title bar. stopVideo reverses these
 * steps and reports watch progress through CollectionEvent. Favouriting calls the course API and
 * sets the section's is_fav from the Boolean the server returns.
 */
package com.gallabex.me.ui.card;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.ResourceUtils;
import com.telrotro.net.ResponseResultException;
import com.squareup.picasso.PicassoEx;

import rx.android.schedulers.AndroidSchedulers;

public class InnerSectionCard extends LinearLayout{

	public static final int TYPE_WITH_OUTTER_BORDER = 0;
	public static final int TYPE_WITH_NO_BORDER = 1;

	/**
	 * init reads this to pick the background, so it has to be set before init runs; only the
	 * (Context, int) constructor does that.
	 */
	private int mType = TYPE_WITH_OUTTER_BORDER;

	private View view;
	@Bind(R.id.section_name)
	TextView mSectionName;
	@Bind(R.id.section_from)
	TextView mSectionFrom;
	@Bind(R.id.duration)
	TextView mDuration;
	@Bind(R.id.upload_name)
	TextView sectionUploader;
	@Bind(R.id.attendance_count)
	TextView mAttendanceCount;
	@Bind(R.id.video_player_wrapper)
	FrameLayout mVideoPlayerWrapper;
	@Bind(R.id.btn_download_video_wrapper)
	FrameLayout mDownloadVideoWrapper;
	@Bind(R.id.btn_share_video_wrapper)
	FrameLayout mShareVideoWrapper;
	@Bind(R.id.btn_fav_video_wrapper)
	FrameLayout mFavVideoWrapper;
	@Bind(R.id.btn_go_play)
	ImageButton mPlayButton;
	@Bind(R.id.btn_go_play_source)
	TextView mGotoPlay;
	@Bind(R.id.btn_share_video)
	ImageButton mShareVideoPlayer;
	@Bind(R.id.btn_download_video)
	ImageButton mDownloadVideoPlayer;
	@Bind(R.id.btn_favorite_video)
	public ImageButton mFavVideoPlayer;
	@Bind(R.id.role_flag)
	ImageView mRoleFlag;
	@Bind(R.id.moyin)
	ImageView mMoyinFlag;

	@Bind(R.id.tips)
	TipCard mTipCard;

	@Bind(R.id.inner_view_root)
	RelativeLayout innerViewRoot;

	@Bind(R.id.section_title_wrapper)
	RelativeLayout mSectionTitleWrapper;

	@Bind(R.id.mfs_mp_component)
	RelativeLayout mMfsMpComponent;
	@Bind(R.id.item_mfs_video_mask)
	ImageView mItemMfsVideoMask;

	/**
	 * Set by setData when the section is not null; the favourite click reads its rel_status when
	 * tapped, not when bound.
	 */
	private  Section mSection;
	private CollectionEvent mCollectionEvent;
	private DownLoadEvent mDownLoadEvent;

	private Context context;

	/**
	 * The only constructor that sets this is the one that also takes the player; while it is null,
	 * tapping play does nothing.
	 */
	public MEItemMediaPlayer player;
	public OnInnerCardActionEvent mEventListener;
	public OnInnerSectionAction mInnerSectionEventListener;

	/**
	 * gImageMask and gVideoBtn hold the mask and play button hidden by the last play on this card;
	 * stopVideo shows them again.
	 */
	public ImageView gImageMask;
	public ImageButton gVideoBtn;

	public ImageButton mLastClickedVideoBtn;//最后点击播放的视频的按钮
	public RelativeLayout mLastVideoComp;//最后播放的视频组件

	public InnerSectionCard(Context context,  Section section,MEItemMediaPlayer player) {
		super(context);
		this.context = context;
		this.player = player;
		init();
		setData(section);
	}

	public InnerSectionCard(Context context,  Section section) {
		super(context);
		this.context = context;
		init();
		setData(section);
	}

	/**
	 * Sets mType before init so the chosen background applies; no data is bound here, so no button
	 * responds until setData is called.
	 */
	public InnerSectionCard(Context context, int type) {
		super(context);
		this.context = context;
		this.mType = type;
		init();
	}

	public InnerSectionCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public InnerSectionCard(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public Section getSection(){
		return mSection;
	}

	public void init() {
		LayoutInflater inflater = LayoutInflater.from(context);

		view = inflater.inflate(R.layout.inner_section_card, this, true);
		ButterKnife.bind(this, view);

		// Any other type value keeps the background defined in the layout.
		if(mType == TYPE_WITH_OUTTER_BORDER){
			view.setBackgroundResource(R.drawable.inner_section_bg);
		}else if(mType == TYPE_WITH_NO_BORDER){
			view.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// E.g. a 1080px screen at density 3: w = 1080 - 90 = 990, h = 990 * 9 / 16 = 556 after
		// integer division.
		int w = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 30);
		int h = w * 9 / 16;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		mVideoPlayerWrapper.setLayoutParams(params);
		// The component and the mask share one params object, so they cover the same area.
		FrameLayout.LayoutParams mfs_params = new FrameLayout.LayoutParams(w ,h);
		mMfsMpComponent.setLayoutParams(mfs_params);
		mItemMfsVideoMask.setLayoutParams(mfs_params );

	}

	/**
	 * Progress is read before the controller is released, so the value reported below is the one
	 * from before the release.
	 */
	public   void  stopVideo(){
		double progress = 0 ;
		if(player!=null){
			progress = player.getPlayProgress();
		}

		// The video is released, the mask and button shown and the player's view detached only
		// when a media controller exists; the title animation below runs in every case.
		if(null!=player&&null!=player.getMfsDetailMediaController()){
			player.getMfsDetailMediaController().releaseVideo();

			if(gImageMask!=null&&gVideoBtn!=null){
				gImageMask.setVisibility(VISIBLE);
				gVideoBtn.setVisibility(VISIBLE);
			}

			if(null!=mLastVideoComp){
				//把放进去的ME播放器的View干掉
				mLastVideoComp.removeView(player.getViewRoot());
			}
		}
		//Resume VideoTitles  回现播放视频标题栏
		ValueAnimator anim = ValueAnimator.ofFloat(DisplayAdapter.dip2px(context, -120), DisplayAdapter.dip2px(context,0));
		anim.setDuration(600);
		anim.setInterpolator(new AccelerateInterpolator());
		// The animated value runs from -120dp to 0 and is negated, so translationY goes from 120dp
		// back to 0, always starting at 120dp whatever the current offset.
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mSectionTitleWrapper.setTranslationY(-(float)animation.getAnimatedValue());
			}
		});
		anim.start();



		// Progress above zero can only come from a non-null player, so player is used without a
		// check. With the repeat switch on, single_loop is sent without progress; otherwise
		// video_progress is sent with it. Time is in Unix seconds.
		if(progress > 0 && null != mCollectionEvent) {
			if(null != player.getVideoControllerView() && player.getVideoControllerView().mVideoControllerRepeatSwitch.isChecked()){
				mCollectionEvent.collecData("single_loop",System.currentTimeMillis()/1000+"","section", mSection.id+"","");
			}else{
				mCollectionEvent.collecData("video_progress", System.currentTimeMillis() / 1000 + "", "section", mSection.id + "",progress+"");
			}

		}
	}

	public ImageButton getPlayButton(){
		return mPlayButton;
	}

    public void setPlayButtonVisible(boolean visible){
		mGotoPlay.setVisibility(visible ? VISIBLE : GONE);
	}
	
	public  void  setData(
			final  Section section
          ){
		// A null section leaves the card unchanged.
		if(null!=section){
			// An IllegalStateException from wrap is printed and binding continues.
			try {
				Section.wrap(section);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Loads only when the 690x370 key exists; otherwise the mask keeps whatever image it
			// already had.
			if(section.thumbnail.has("690x370")){
				PicassoEx.with(context).load(section.thumbnail.get("690x370").getAsString()).placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9).into(mItemMfsVideoMask);

			}
			mSection = section;

			mGotoPlay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mEventListener) mEventListener.OnGotoPlayButtonClicked(v);
				}
			});

			innerViewRoot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(null != mEventListener) mEventListener.OnBlackClicked(view);
				}
			});

			mPlayButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {

					// On mobile data, while Personalization reports a first open, a dialog asks
					// first: its right button marks it opened and plays, its left does nothing. In
					// every other case play starts at once.
					if(NetworkUtil.isConectMobile(context)){
						if(Personalization.get().isFirstOpen()){
							ExplianDialog.getInstance(context, true, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?","").setTitleGP(3, 40, 0, 40, 0)
									.setLeftAndRightName("取消","继续").setListener(new ExplianDialog.DoAction() {
								@Override
								public void doLeft() {

								}

								@Override
								public void doRight() {
									Personalization.get().setFirstOpened();
									play(v, section);
								}
							});
						}else{
							play(v, section);
						}
					}else{
						play(v, section);
					}


				}
			});
			SectionDetail.syncRestoreFromFile(section.id);
			mDownloadVideoWrapper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button hides itself and the toast shows before queuing; the queued item
					// copies id, role, video, thumbnail and audio flags from the section.
					mDownloadVideoWrapper.setVisibility(GONE);
					ToastUtils.show(context.getString(R.string.downloaded),Toast.LENGTH_SHORT);
					SectionItem item = new SectionItem();
					item.section_id = section.id;
					item.has_multi_role = section.has_multi_role;
					item.video = section.video_mp4.file;
					item.thumbnail = section.thumbnail;
					item.has_bg_audio = section.has_bg_audio;
					SectionDownloadQueueManager.get().addToQueue(item);
					// The context is registered on the downloader's event bus only if a downloader
					// and a bus exist for this id and it isn't registered yet.
					SectionDownloader downloader = SectionDownloader.get(section.id);
					if(null != downloader && null != downloader.getEventBus())
						if(!downloader.getEventBus().isRegistered(context))
							downloader.getEventBus().register(context);

					if(null != mDownLoadEvent){
						mDownLoadEvent.collecData(item.section_id+"");
					}

				}
			});

			// has_card 1 picks the play label, background and learn-count text; any other value
			// picks the watch variants. The button is shown either way.
			if(section.has_card == 1){
				mGotoPlay.setVisibility(VISIBLE);
				mGotoPlay.setText(context.getString(R.string.goto_play));
				mGotoPlay.setBackgroundResource(R.drawable.go_play_button_bg);
				mAttendanceCount.setText(String.format(context.getString(R.string.section_learn_count), section.preview_count));
			}else {
				mGotoPlay.setVisibility(VISIBLE);
				mGotoPlay.setText(context.getString(R.string.goto_watch));
				mGotoPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
				mAttendanceCount.setText(String.format(context.getString(R.string.section_watch_count), section.preview_count));
			}
			mSectionName.setText(section.name);
			mSectionFrom.setText(section.movie_name);
			ResourceUtils.getDifficultyIndicator(context, section.difficulty_level);

			if(section.has_multi_role == 1){
				mRoleFlag.setVisibility(VISIBLE);
			}else{
				mRoleFlag.setVisibility(GONE);
			}

			if(section.has_bg_audio == 1){
				mMoyinFlag.setVisibility(VISIBLE);
			}else{
				mMoyinFlag.setVisibility(GONE);
			}


			mShareVideoWrapper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mEventListener) mEventListener.OnShare();
				}
			});

			// Without rel_status the favourite button keeps its previous background and gets no
			// listener.
			if(null!=section.rel_status){
				if(section.rel_status.is_fav == 1){
					mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
				}else{
					mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
				}
	 		    mFavVideoWrapper.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Reads mSection at tap time, so a later setData on this card moves the
						// toggle to the new section.
						if(mSection.rel_status.is_fav == 1){
							removeFav(v,mSection);
						}else{
							addFav(v, mSection);
						}
					}
				});
			}
			mDuration.setText(formatLongToTimeStr(section.video_mp4.time_length));
			if(!TextUtils.isEmpty(section.owner_name)){
				sectionUploader.setText("上传者："+ section.owner_name);
			}

			mTipCard.addTips(section.tags);
		}
	}

	private  void play(View v,Section section){

		if(null==player){
			return;
		}

		//检测正在播放的视频  尝试关闭它
		stopVideo();

		// Listeners are told after the old video stops and before the new one starts.
		if(null != mEventListener) mEventListener.click();
		if(null != mInnerSectionEventListener) mInnerSectionEventListener.OnPlayClicked(v);

		// Plays inside this card's component, passing is_fav 0 when rel_status is absent.
		player.playOn(
				mMfsMpComponent,
				section.video_mp4.file,
				section.name,
				section.id,
				null,
				0,
				section.rel_status != null ? section.rel_status.is_fav : 0,
				"fav_section"
		);

		// Kept so that stopVideo on this card can show them again.
		gImageMask = mItemMfsVideoMask;
		gVideoBtn = mPlayButton;
		gImageMask.setVisibility(View.GONE);
		mPlayButton.setVisibility(View.GONE);

		mLastClickedVideoBtn = mPlayButton;
		mLastVideoComp = mMfsMpComponent;

		//播放 播放显示动画
		ValueAnimator anim = ValueAnimator.ofFloat(DisplayAdapter.dip2px(context, 0), DisplayAdapter.dip2px(context,-120));
		anim.setDuration(600);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mSectionTitleWrapper.setTranslationY(-(float)animation.getAnimatedValue());
			}
		});
		anim.start();
	}

	/**
	 * Treats time as milliseconds. E.g. 125000 gives 125s, so minute 2 and second 5, giving
	 * "02:05". Under 60s, minute stays 0. Hours are not split out, so 3700000 gives "61:40".
	 */
	private String formatLongToTimeStr(int time) {
		int minute = 0;
		int second = time / 1000;
		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}

		String strtime = new StringBuilder()
				.append(minute < 10? "0" + minute : minute).append(":")
				.append(second < 10? "0" + second : second).toString();
		return strtime;
	}

	public void setOnActioinEventListener(OnInnerCardActionEvent event){
		this.mEventListener = event;
	}

	public void setOnInnerSectionActionListener(OnInnerSectionAction listener){
		this.mInnerSectionEventListener = listener;
	}
	public static interface OnInnerCardActionEvent{
		public void click();
		public void OnGotoPlayButtonClicked(View v);
		public void OnBlackClicked(View v);
		public void OnShare();
	}

	public static interface OnInnerSectionAction{
		public void OnPlayClicked(View v);
	}

	/**
	 * A true reply means the favourite was removed, so is_fav becomes 0; false sets it back to 1.
	 * An error shows the server's message for ResponseResultException and a fixed string
	 * otherwise. v is made clickable again on completion or error.
	 */
	private void removeFav(final View v, final Section section){
		Api2.Course().removeFavSection(section.id).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<Boolean>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
						v.setClickable(true);
					}

					@Override
					public void doOnError(Throwable e) {
						if(e instanceof ResponseResultException){
							ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
						}else{
							ToastUtils.show(getResources().getString(R.string.fav_cancel_failed), Toast.LENGTH_SHORT);
						}
						v.setClickable(true);
					}

					@Override
					public void doOnNext(Boolean item) {
						if(item){
							section.rel_status.is_fav = 0;
							mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
						}else{
							section.rel_status.is_fav = 1;
							mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);

						}
					}
				});
	}

	/**
	 * The mirror of removeFav: true sets is_fav to 1 with the selected background, and false sets
	 * it to 0.
	 */
	private void addFav(final View v, final Section section){
		Api2.Course().addSectionToFav(section.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<Boolean>() {
			@Override
			public void doOnCompleted() {
				super.doOnCompleted();
				v.setClickable(true);
			}

			@Override
			public void doOnError(Throwable e) {
				if(e instanceof ResponseResultException){
					ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
				}else{
					ToastUtils.show("收藏失败", Toast.LENGTH_SHORT);
				}
				v.setClickable(true);
			}

			@Override
			public void doOnNext(Boolean item) {
				if(item){
					section.rel_status.is_fav = 1;
					mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
				}else{
					section.rel_status.is_fav = 0;
					mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
				}
			}
		});
		}

	public void  setCollectionEvent(CollectionEvent collectionEvent){
		this.mCollectionEvent = collectionEvent;
	}

	/**
	 * time is Unix seconds as a string; watchlong is the play progress, or empty for single_loop.
	 */
	public static interface CollectionEvent{
		public void collecData(String action, String time, String type, String section_id,String watchlong);
	}

	public void setDownLoadEvent(DownLoadEvent downLoadEvent){
		this.mDownLoadEvent = downLoadEvent;
	}

	/**
	 * Called with the section id after the item is queued for download.
	 */
	public interface DownLoadEvent{
		public void collecData(String section_id);
	};
}
