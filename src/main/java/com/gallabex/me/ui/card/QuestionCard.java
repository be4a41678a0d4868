/*
 * Deprecated card that shows a question with an audio clip, used in an audio list. The
 * AttributeSet constructor inflates the layout into the card, finds the plain view fields by id
 * and lets ButterKnife bind title and praiseCount. setData then stores the audio info, player and
 * list position, blanks the text views and configures the audio item. setAudioItem forwards audio
 * clicks to a ClickAudioLisener. cheackPlayState and clickAudio coordinate this card's audio item
 * with the list's shared playAudioItem by comparing position with the item's tag and with
 * playState.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.squareup.picasso.PicassoEx;

@Deprecated
public class QuestionCard extends FrameLayout {
    public static  final  int  HAS_SENTENCE= 1;  //有例句播放
    public static  final  int  NO_SENTENCE= 2;    //无例句播放
    /**
     * type is private and only ever holds HAS_SENTENCE, so init always inflates question_card, whose
     * audio item the audio setData configures, and answer stays null.
     */
    private  int type = HAS_SENTENCE; //标志两个不同的状态


    //题目的标题
    @BindView(R.id.question_card_title)
    public  TextView title;

    @BindView(R.id.question_card_praise_count)
    public  TextView praiseCount; //点赞的次数

    public TextView time;     //时间
    public TextView username;  //用户名字
    public SimpleDraweeView userPhoto; //用户头像
    public TextView sentence; //例句的内容

    //答案
    public TextView answer;

    /**
     * Assigned only in init; the one-argument constructor leaves it null.
     */
    public  AudioItem audioItem;

    ExplanationShowAttach.ContentInfo contentInfoAudio; //音频
    /**
     * Player handed to the audio item in both setData and setAudioItem.
     */
    private CustomAudioPlayer  audioPlayer;
    //标记当前的播放条目
    private  int position;
    //整个卡片
    private View view;

    private Context context;

    /**
     * This constructor does not call init, so context, view and all view fields stay null.
     */
    public QuestionCard(Context context) {
        super(context);
    }

    public QuestionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // init runs after context is assigned because the inflater is created from it.
        init();
    }

    private void init() {
        if(type == HAS_SENTENCE){
            // With attachToRoot true, inflate returns the root passed in, so view is this card
            // itself and the card click listener lands on the whole card.
            view = LayoutInflater.from(context).inflate(R.layout.question_card, this, true);
            time = (TextView) findViewById(R.id.question_card_time);
            username = (TextView) findViewById(R.id.question_card_username);
            userPhoto = (SimpleDraweeView) findViewById(R.id.question_card_user_photo);
            sentence = (TextView) findViewById(R.id.question_card_sentence);
            audioItem = (AudioItem) findViewById(R.id.question_card_audio);
        }else if(type == NO_SENTENCE){
            view = LayoutInflater.from(context).inflate(R.layout.question_card2, this, true);
            audioItem = (AudioItem) findViewById(R.id.question_card_audio);
            answer = (TextView) findViewById(R.id.question_card_answer);
        }
        // Fills title and praiseCount through QuestionCard_ViewBinding; both ids must exist in the
        // inflated layout or binding throws.
        ButterKnife.bind(this, view);
    }

    /**
     * 设置播放列表的数据和播放状态
     */
    public void setData(ExplanationShowAttach.ContentInfo contentInfoAudio, CustomAudioPlayer audioPlayer, int position, AudioItem playAudioItem, int playState,final ClickAudioLisener l) {
        // The stored info, player and position are read later by setAudioItem and cheackPlayState.
        this.contentInfoAudio = contentInfoAudio;
        this.audioPlayer = audioPlayer;
        this.position = position;
        audioItem.setAudioPlayer(audioPlayer);
        // Text is cleared first, then the audio item is configured.
        setData();
        setAudioItem(playAudioItem, playState,l);
    }

    /**
     * 给控件设定数据
     */
    public void setData() {
        //用户名
        if (username != null) {
            username.setText("");
        }
        //头像
        if (userPhoto != null) {
            PicassoEx.with(context).load("urlString").into(userPhoto);
        }
        //时间
        if (time != null) {
            time.setText("");
        }
        //播放的例句
        if (sentence != null) {
            sentence.setText("");
        }
        if(answer != null){
            answer.setText("");
        }
        if(title!= null){
            title.setText("");
        }
        if(praiseCount != null){
            praiseCount.setText("");
        }
    }

    /**
     * 卡片点击事件
     */
    public void setOnCardOnClickListener(OnClickListener l) {
        // view is null only when init never ran, in which case the call does nothing.
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

     EventListener eventListener;
    public  interface  EventListener{
        void onClickCallBack();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 设置音频文件
     */
    public void setAudioItem(final AudioItem playAudioItem, final int playState, final ClickAudioLisener l) {
        // The listener must be non-null and contentInfoAudio must already be set through setData;
        // cheakState is called before the audio item is updated.
        l.cheakState();
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime(contentInfoAudio.value.time_length);
        audioItem.setMediaPath(contentInfoAudio.value.file);
        audioItem.setAudioPlayer(audioPlayer);
        //设置当前的播放位置
        audioItem.setTag(position);
        // The tag just set to position is the value cheackPlayState compares against.
        audioItem.setAudioClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.clickAudio();
            }
        });
    }

    public  interface  ClickAudioLisener{
        //检验播放进度的状态
        void cheakState();
        //点击事件
        void clickAudio();
    }

    /**
     * 检查切换状态
     */
    public void   cheackPlayState( AudioItem playAudioItem, int playState){
        // Does nothing without a shared item. Otherwise, when the shared item's isPlay is not 2,
        // this card's item is reset if its tag differs from position. When position also equals
        // playState, for example both 3, the shared item takes this audioItem and starts its play
        // state.
        if(null != playAudioItem) {
            //切换音频边的状态,上一次点击播放的一样的话不切换状态,切换到上次的状态
            if (null != audioItem.getTag() && position != (int) audioItem.getTag()) {
                if (playAudioItem.isPlay != 2) {
                    audioItem.stopState();
                }
            }
            //播放进度
            if (playAudioItem.isPlay != 2) {
                if (position == playState) {
                    playAudioItem.setStatePlayAudioItem(audioItem);
                    playAudioItem.startStatePlayAudio();
                }
            }
        }
    }
    /**
     * 点击播放音频
     */
    public void clickAudio( final AudioItem playAudioItem,int  playState) {
        // The shared item's state is stopped first. This item's isPlay then decides: 2 starts
        // play, 1 stops through the shared item if there is one or else through this item, and any
        // other value does nothing more.
        if (null != playAudioItem) {
            playAudioItem.stopState();
        }
        //列表点击音频播放
        if (audioItem.isPlay == 2) {
            audioItem.startPlay();
        } else if (audioItem.isPlay == 1) {
            if (null != playAudioItem) {
                playAudioItem.stopPlay();
            } else {
                audioItem.stopPlay();
            }
        }
    }
}
