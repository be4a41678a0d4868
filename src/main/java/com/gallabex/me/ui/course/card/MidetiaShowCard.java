/*
 * Card that shows the dialog lines of the current section's first movie clip. The user records a
 * voice take by holding the activity's control button, can play the original clip segment, and can
 * submit the take. createView builds the text once. onShow sizes the card, chooses button
 * visibility from the saved file and the recorder, and installs the touch handler; onExit stops
 * recording and removes those listeners. A submission goes through MidetiaShowSender, whose bus
 * delivers success or error to the onEventMainThread methods. The recorder stays in a field across
 * shows and writes to a per-section MP3 on external storage.
 */
package com.gallabex.me.ui.course.card;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;
import com.gallabex.me.media.MP3Recorder;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.MidetiaShowSender;
import com.gallabex.me.ui.course.CardsListView;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.ui.guide.MidetiaShowGuide;
import com.gallabex.me.util.AlertDialogUtil;
import com.gallabex.me.util.MEStringUtil;
import com.gallabex.me.widget.AudioPlayButton;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MidetiaShowCard extends CardBase implements View.OnClickListener,AudioPlayButton.OnAudioPlayButtonAction{
	@ViewInject(id=R.id.course_learn_card_mofunshow_text)TextView text;
	@ViewInject(id=R.id.course_learn_card_mofunshow_text_wrapper)ScrollView mofunshow_text_wrapper;
	@ViewInject(id=R.id.course_learn_card_mfs_play_record)AudioPlayButton record;
	@ViewInject(id=R.id.course_learn_card_mofunshow_play_original)ImageButton play_original;
	@ViewInject(id=R.id.course_learn_card_mofunshow_submit)Button submit;
	
	@ViewInject(id=R.id.card_pk_control_panel)View control_panel;
	@ViewInject(id=R.id.card_mofunshow_root)View mofunshow_root;
	
	/**
	 * Created on the first onShow and kept for later shows; its prepared record feeds the play
	 * button and the duration that is submitted.
	 */
	MP3Recorder mfshowRecoder;
	
	public MidetiaShowCard(CourseActivity context, CardsListView parent) {
		super(context, parent);
	}

	@Override
	public void layout() {
		// The view is inflated with no parent, so it has no layout params until the AbsListView
		// params are set here.
		if(getView().getLayoutParams()==null){
			getView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		// The height is forced to the activity's content height, so the card fills the visible
		// area.
		getView().getLayoutParams().height=context.getContentHeight();
		getView().requestLayout();
	}

	@Override
	public void createView() {
		view=LayoutInflater.from(context).inflate(R.layout.course_learn_card_mofunshow,null);
		FinalActivity.initInjectedView(this,view);
		
		String midetiaShowText="";
		// Only the first movie clip is used; with no clips the text stays empty.
		List<MovieClip> movieClips=context.getDataBundle().getCurrentSection().getMovieClips().getList();
		if(movieClips.size()>0){
			for(DialogItem diaItem:movieClips.get(0).getDialogList().getList()){
				// A line is kept when it lies wholly inside the clip's mfs window, or always when
				// the mfs end is 0. With a window of 20–50, a line at 25–40 is kept and one at
				// 45–55 is dropped.
				if((diaItem.getTime_begin()>=movieClips.get(0).getMfs_time_begin() && diaItem.getTime_end()<=movieClips.get(0).getMfs_time_end())
						||movieClips.get(0).getMfs_time_end()==0){
					// A period is added only when the line ends in a letter; otherwise the line is
					// appended as is, with no separator.
					if(MEStringUtil.lastCharIsAlphabet(diaItem.getContent_en())){
						midetiaShowText+=diaItem.getContent_en()+".";
					}else{
						midetiaShowText+=diaItem.getContent_en();
					}
				}
			}
		}
		// The joined text is parsed as HTML, so markup in the content is rendered.
		text.setText(Html.fromHtml(midetiaShowText));
	}

	@Override
	public void onShow(CardBase preCard,Object s) {
		layout();
		// When the first-use guide is dismissed, the list is realigned to the current card again.
		if(MidetiaShowGuide.isFirstShow()){
			MidetiaShowGuide guide=new MidetiaShowGuide(context,R.style.Widget_Midetia_FloatIndicator);
			guide.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					parent.adjustToPosition(context.getCurrentCardPosition());
				}
			});
			guide.show();
		}
		parent.adjustToPosition(context.getCurrentCardPosition());
		context.setFollowMode(false);
		// The text gets the space left above the control panel; this depends on both views already
		// having been measured.
		text.setHeight(mofunshow_root.getHeight()-control_panel.getHeight());
		File mfshowFile=getMidetiaShowRecordFile();
		// The play and submit buttons are hidden when there is no file, no recorder yet, or no
		// prepared record. On the very first show the recorder is always null, so they are hidden
		// even if a file from before exists.
		if(!mfshowFile.exists() || mfshowRecoder==null || mfshowRecoder.getPreparedVoiceRecord()==null){
			record.setVisibility(View.GONE);
			submit.setVisibility(View.GONE);
		}else{
			long duration=mfshowRecoder.getPreparedVoiceRecord().getDuration();
			// Only a take longer than 1000 and shorter than 10000 reveals the buttons, e.g. 5000;
			// outside that range visibility is left unchanged.
			if(duration>1000 && duration<10000){
				record.setVisibility(View.VISIBLE);
				submit.setVisibility(View.VISIBLE);
				record.setDuration(duration);
			}
		}
		
		if(mfshowRecoder==null){
			mfshowRecoder=new MP3Recorder(mfshowFile.getAbsolutePath());
		}
		
		// Once a take has been submitted, the submit button stays hidden whatever the recording
		// state.
		if(context.getIsSubmitMFS()){
			submit.setVisibility(View.GONE);
		}
		
		record.setAudio(mfshowRecoder.getPreparedVoiceRecord(),this);
		submit.setOnClickListener(this);
		context.getControlButton().setBackgroundResource(R.drawable.course_record_start);
		context.getControlButton().setEnabled(true);
		// The click listener is cleared so the control button acts only through the touch listener
		// below.
		context.getControlButton().setOnClickListener(null);
		context.getControlButton().setOnTouchListener(new View.OnTouchListener() {
			Handler handler=new Handler();
			
			// recStartTime is kept between events to measure the press; isAborting makes touches
			// be ignored while a delayed stop is pending.
			long recStartTime=0;
			boolean isAborting=false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isAborting){
					return false;
				}
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(context.getCourseMediaControl().isPlaying()){
						context.pause();
					}
					recStartTime=System.currentTimeMillis();
					// The previous take is released before starting, so each press replaces the
					// last recording.
					mfshowRecoder.releaseVoiceRecord();
					mfshowRecoder.setOnRecordTick(new MP3Recorder.OnRecordTick() {
						@Override
						public void tick(long currentTime) {
							// The tick value is multiplied by 1000 to match the unit passed to
							// setDuration from getDuration.
							record.setDuration(currentTime*1000);
							Log.d("MP3Recorder", "currentTime:" + currentTime);
						}
					});
					mfshowRecoder.start();
					record.setVisibility(View.VISIBLE);
				}else if(event.getAction()==MotionEvent.ACTION_UP
						||event.getAction()==MotionEvent.ACTION_CANCEL){
					// A press shorter than 1000 ms delays the stop by 500 ms and never reveals
					// submit. Releasing at 600 ms, for example, stops about 1100 ms after the
					// start.
					if(System.currentTimeMillis()-recStartTime<1000){
						// 录音过短：延迟停止，期间忽略触摸
						isAborting=true;
						// Any pending stop is cancelled first, so only one delayed stop can be
						// queued.
						handler.removeCallbacksAndMessages(null);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mfshowRecoder.stop();
						        record.setAudio(mfshowRecoder.getPreparedVoiceRecord(),MidetiaShowCard.this);
						        isAborting=false;
							}
						}, 500);
					}else{
						mfshowRecoder.stop();
				        record.setAudio(mfshowRecoder.getPreparedVoiceRecord(),MidetiaShowCard.this);
				        record.setVisibility(View.VISIBLE);
						if(!context.getIsSubmitMFS()){
							submit.setVisibility(View.VISIBLE);
						}
					}
				}
				// Returning false leaves the touch unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
		play_original.setOnClickListener(new View.OnClickListener() {
		    	
		    	@Override
		    	public void onClick(View v) {
			    	if(context.getCourseMediaControl().isPlaying()){
			    		context.pause();
			    	}else{
			    		List<MovieClip> movieClips=context.getDataBundle().getCurrentSection().getMovieClips().getList();
			    		if(movieClips.size()>0){
			        		// The mfs times are divided by 10 before the clip's start is
			        		// subtracted, then scaled by 1000: mfs begin 125 and clip begin 10
			        		// give (12.5−10)·1000 = 2500.
			        		int sPos=(int)((movieClips.get(0).getMfs_time_begin()/10.0-movieClips.get(0).getTime_begin())*1000);
			        		int mfsEndTime=(int)((movieClips.get(0).getMfs_time_end()/10.0-movieClips.get(0).getTime_begin())*1000);
			        		// Playback volume is set to full on both channels before the segment
			        		// starts.
			        		context.getCourseMediaControl().getSectionMediaPlay().setVolume(1F, 1F);
			        		context.getCourseMediaControl().getSectionMediaPlay().start(sPos,mfsEndTime,null);
			        	}
			    	}
			}
		});
	}
	
	@Override
	public void onExit() {
		// Only an active recording is stopped. Playback is paused and both listeners are removed,
		// so the shared control button no longer drives this recorder.
		if(mfshowRecoder!=null && mfshowRecoder.isRecording()){
			mfshowRecoder.stop();
		}
		context.pause();
		context.getControlButton().setOnClickListener(null);
		context.getControlButton().setOnTouchListener(null);
	}
	
	public File getMidetiaShowRecordFile(){
		// The directory is created on every call. The file name is the section id, so each new
		// take for a section overwrites the last.
		File sdcardDir=new File(Environment.getExternalStorageDirectory()+"/mofunshow/records/show/");
		sdcardDir.mkdirs();
		String mfshowFilePath=Environment.getExternalStorageDirectory()+"/mofunshow/records/show/"+context.getDataBundle().getCurrentSection().getId()+".mp3";
		File mfshowFile=new File(mfshowFilePath);
		return mfshowFile;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.course_learn_card_mofunshow_submit:
				// An unauthorized user gets the login alert and nothing is sent.
				if(!Personalization.get().getSelfInfoProvider().isAuthorized()){
					AlertDialogUtil.buildLoginAlert(context).show();
					return;
				}
				File mfshowFile=getMidetiaShowRecordFile();
				if(mfshowFile.exists()){
					MidetiaShowSender showSender=new MidetiaShowSender();
					// Registering this card lets the sender's bus call the onEventMainThread
					// methods below on the main thread.
					showSender.getEventBus().register(this);
					Section section=context.getDataBundle().getCurrentSection();
					// Sending needs a movie clip and a recorder; without them nothing is sent and
					// no message is shown.
					if(section.getMovieClips().getList().size()>0 && mfshowRecoder!=null){
						MovieClip movieClip=(MovieClip)section.getMovieClips().getList().get(0);
						showSender.send(section.getId(),movieClip.getMovie_clip_id(),mfshowRecoder,"",mfshowRecoder.getPreparedVoiceRecord().getDuration());
						context.showLoading();
					}
				}else{
					Toast.makeText(context, "请先录制魔方秀", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}
	
	public void onEventMainThread(DataFetcher.ExecuteCompletedEvent<Boolean> event){
		context.hideLoading();
		// On success the submit button is hidden, the submitted flag is set, an unlock card is
		// added as a footer, pull-to-refresh overscroll is turned off, and the list scrolls one
		// card forward.
		if(event.result){
			submit.setVisibility(View.GONE);
			context.setIsSubmitMFS(true);
			parent.addFooterCard(new UnlockSectionCard(context,parent));
			parent.setPullToRefreshOverScrollEnabled(false);
			context.scrollCardsToPosition(context.getCurrentCardPosition()+1,true);
		}else{
			Toast.makeText(context, "上传魔方秀失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Errors are passed to the activity's own error handling.
	 */
	public void onEventMainThread(DataFetcher.ErrorEvent event){
		context.onError(event.e);
	}

	/**
	 * These three AudioPlayButton callbacks do nothing on this card.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onComplete() {
	}
}
