/*
 * A list row for one lesson audio that shows its name, formatted length, download state and a
 * play/stop icon. setData takes the download state from a download entity's state or from
 * DownUtils progress. It marks the row as playing only when the play service is playing an audio
 * with this id. It overlays a disabled layer unless the network is connected or the file is fully
 * downloaded. Play-button and row taps go to an OnItemListener together with this card, its data
 * and its position.
 */
package com.gallabex.me.ui.card.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4audio.DownUtils;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;

public class AudioLessonItemCard extends BaseCardFrameCard<LessonAudio> {
  public ImageView mPlayStateImage;
  FrameLayout mPlayBtn;
  TextView mName;
  TextView mTimeLength;
  TextView mState;
  FrameLayout mDownBtn;
  LinearLayout mRoot;
  FrameLayout mDisableLayout;
  DownStateView mDownState;
  private LessonAudio mAudio;
  OnItemListener mOnItemListener;
  /**
   * Mirrors the icon last set by setPlayState or setStopState.
   */
  public boolean isPlay;
  /**
   * Download percentage, 0 to 100. It gates the taps and the enabled state when there is no
   * network, and down() refreshes it.
   */
  private long progress;
  /**
   * Audio length in milliseconds, as shown in mTimeLength.
   */
  int length = 0;

  public int position;

  public AudioLessonItemCard(Context context) {
    super(context);
  }

  public AudioLessonItemCard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AudioLessonItemCard(Context context, int mPosition) {
    super(context, mPosition);
  }

  @Override
  public int Rid() {
    return R.layout.lesson_audio_item_card;
  }

  @Override
  public void setData(final LessonAudio data) {
    mAudio = data;
    mName.setText(data.name);
    mState.setVisibility(View.GONE);

    if(data!=null&&data.binding_audio!=null){


      // A zero time_length is filled in from duration in seconds. For example, a duration of 90
      // becomes 90000 ms.
      if(data.binding_audio.time_length==0){
        data.binding_audio.time_length = data.binding_audio.duration*1000;
      }
      // Converting through Double and intValue truncates any fraction of a millisecond.
      length = Double.valueOf(data.binding_audio.time_length).intValue();
      //时长
      mTimeLength.setText(DateUtil.msToFormatString(length));
      // With no download entity, the indicator follows DownUtils progress. For example, 50 shows
      // downloading, 100 shows finished, and 0 shows the initial state.
      if(mAudio.entity==null){
        progress = DownUtils.getProgress(mAudio);
        if(progress>0&&progress<100){
          mDownState.setDowningState();
        }else if(progress==100){
          mDownState.setFinishState();
        }else{
          mDownState.setInitState();
        }
      }else{
        // With an entity, state 1 counts as fully downloaded. Any other state shows downloading
        // but sets progress to 0, so offline playback stays blocked.
        if(mAudio.entity.getState()==1){
          progress = 100;
          mDownState.setFinishState();
        }else{
          progress = 0;
          mDownState.setDowningState();
        }
      }

      //播放
      //当前曲目
      if(PlayTools.getPlayService()!=null){
        LessonAudio current = PlayTools.getPlayService().getPlayingMusic();
        // Both the id and the playing flag must match. A paused current track, or a different one,
        // shows the stop icon.
        if(current!=null && current.id == mAudio.id && PlayTools.getPlayService().isPlaying() ){
          setPlayState();
        }else{
          setStopState();
        }
      }else{
        setStopState();
      }

      // A downloaded file can be played offline, so the overlay is hidden when either condition
      // holds.
      if(NetworkUtil.isNetConnecting() || progress==100){
        setEnableState();
      }else{
        setDisableState();
      }

      mPlayBtn.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          // The condition is checked again at tap time, because the network state may have changed
          // since setData.
          if(mOnItemListener!=null && (NetworkUtil.isNetConnecting() || progress==100)){
            mOnItemListener.click(AudioLessonItemCard.this,data,position);
          }
        }
      });
      view.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          if(mOnItemListener!=null && (NetworkUtil.isNetConnecting() || progress==100)){
            mOnItemListener.onItemClick(AudioLessonItemCard.this,data,position);
          }
        }
      });
    }else{
      // Without a bound audio, no click listeners are installed here, and the row is greyed out
      // and shown as stopped.
      setDisableState();
      setStopState();
    }
  }

  private void setEnableState(){
    mDisableLayout.setVisibility(View.GONE);
  }

  private void setDisableState(){
    mDisableLayout.setVisibility(View.VISIBLE);
  }

  public void setStopState() {
    isPlay = false;
    mPlayStateImage.setImageResource(R.drawable.btn_course_dailyplayer_play);
  }

  public void setPlayState(){
    isPlay = true;
    mPlayStateImage.setImageResource(R.drawable.btn_course_dailyplayer_stop);
  }


  public void down() {
    //下载
    if(mAudio.binding_audio==null){
      ToastUtils.show("没有音频文件",Toast.LENGTH_SHORT);
      return;
    }
    // Progress is read again instead of using the cached value, so a download that finished since
    // setData is reported as already downloaded.
    progress = DownUtils.getProgress(mAudio);
    if(progress<100){
      DownUtils.addAndStart((ActionBarBaseActivity)context,mAudio);
      // The queued toast appears only when isAddDownList returns false after addAndStart has run.
      if(!DownUtils.isAddDownList(mAudio)){
        ToastUtils.show("已经添加到下载队列中",Toast.LENGTH_SHORT);
      }
    }else{
      ToastUtils.show("已经下载",Toast.LENGTH_SHORT);
    }
  }

  public void setOnItemListener(OnItemListener onItemListener) {
    mOnItemListener = onItemListener;
  }

  public interface OnItemListener{
    void click(AudioLessonItemCard card,LessonAudio data,int position);
    void onItemClick(AudioLessonItemCard card,LessonAudio data,int position);
  }
}
