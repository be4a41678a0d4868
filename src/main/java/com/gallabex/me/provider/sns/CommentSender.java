/*
 * Submits a comment on a target, as text or with an MP3 recording. Each send stores its values in
 * fields, then subscribes to the user info from Personalization, and the first non-null value that
 * arrives while the task is still PENDING runs execute(). The PENDING check limits an instance to
 * one submission. Audio sends first upload the file through an Uploader, then prepare the local
 * file through MediaPlayerPool to read its duration, and then call the seven-argument send with
 * the uploaded URL. doInBackground submits the stored fields and returns a CommentListItem that
 * carries the server's id.
 */
package com.gallabex.me.provider.sns;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.util.SubscriberBase;

import java.util.Date;

import rx.Observer;

public class CommentSender extends DataFetcher<CommentListItem> {
    int user_id;
    int target_id;
    ISNS.CommentTargetType target_type;
    /**
     * URL of the uploaded audio. It is set only by the seven-argument send, so text sends submit
     * whatever it already holds, which is null on a new instance.
     */
    String audio;
    String content;
    /**
     * Audio length from MediaPlayerCompat.getDuration, cast to int. It is 0 when the prepared
     * media is null and stays 0 for text sends.
     */
    int audioDuration;
    /**
     * Set just before execute(). doInBackground reads it only when it has to build a new item.
     */
    UserInfo userInfo;
    /**
     * Item supplied by the caller. When it is null, doInBackground builds one from content and
     * userInfo.
     */
    private CommentListItem comment;
    boolean is_set_top;
    /**
     * Sends the text of an existing item, which gets the server id afterwards. comment must not be
     * null, because its content is read right away.
     */
    public void send(int user_id, int target_id, ISNS.CommentTargetType target_type, CommentListItem comment, boolean is_set_top) {
        this.user_id = user_id;
        this.target_id =target_id;
        this.target_type = target_type;
        this.comment = comment;
        this.content=comment.getContent();
        this.is_set_top = is_set_top;
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>()
        {
            @Override
            public void onNext(UserInfo userInfo) {
                // If the user info is null, execute() is skipped. Nothing is sent and no error is
                // recorded. The stored copy and then the server's arrive: only the first sends.
                if (CommentSender.this != null && userInfo != null && getStatus() == Status.PENDING)
                {
                    CommentSender.this.userInfo = userInfo;
                    CommentSender.this.execute();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error is only stored here. No ErrorEvent is posted, unlike the
                // seven-argument send.
                CommentSender.this.exceptionInDoBackground = e;
            }
        });
    }
    /**
     * Text-only send with no item, so doInBackground builds one. is_set_top keeps its current
     * value, which is false on a new instance.
     */
    public void send(int user_id, int target_id, ISNS.CommentTargetType target_type, String content) {
        this.user_id = user_id;
        this. target_id = target_id;
        this. target_type = target_type;
        this.content = content;
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>()
        {
			@Override
			public void onNext(UserInfo userInfo) {
				if (CommentSender.this != null && userInfo != null && getStatus() == Status.PENDING)
				{
	                CommentSender.this.userInfo = userInfo;
	                CommentSender.this.execute();
				}
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
	            CommentSender.this.exceptionInDoBackground = e;
			}
		});
    }
    
    /**
     * Audio send for an existing item. The upload comes first, and the item is stored at once so
     * that doInBackground later fills in its id and URL.
     */
    public void sendWidthFile(final int user_id, final int target_id, final ISNS.CommentTargetType target_type, final MP3Recorder audioFile, final String content, CommentListItem comment,final boolean is_set_top){
    	this.comment=comment;
        final Uploader uploader = new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult result) {
                // On upload failure the uploader's exception is copied to this sender and an
                // ErrorEvent is posted from it. Nothing is submitted.
                if (result == null) {
                    CommentSender.this.exceptionInDoBackground = exceptionInDoBackground;
                    CommentSender.this.getEventBus().post(new ErrorEvent(CommentSender.this,exceptionInDoBackground));
                } else {
                    // Any pooled player for this path is released before it is prepared to read
                    // the duration, and released again in doOnNext, so no player for the file
                    // stays held after the send.
                    MediaPlayerPool.release(audioFile.getFile().getAbsolutePath());
                    MediaPlayerPool.getPreparedMedia(audioFile.getFile().getAbsolutePath()).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                        @Override
                        public void doOnNext(MediaPlayerCompat media)
                        {
                            if (CommentSender.this != null)
                            {
                                // If preparation yields null, the duration submitted is 0.
                                long audioTime =media == null? 0 : media.getDuration();
                                MediaPlayerPool.release(audioFile.getFile().getAbsolutePath());
                                // The URL from the upload result becomes the audio field, and the
                                // user info lookup then starts as in the text sends.
                                CommentSender.this.send(user_id, target_id, target_type, result.getUrl(), content,(int)audioTime,is_set_top);
                            }
                        }
                    });
                }
            }
        };
        uploader.upload(audioFile.getFile(), IUpload.FileType.mp3, false);
    }

    /**
     * The same for a recording of the message inputer (media.MP3Recorder): no comment object, not
     * set on top.
     */
    public void sendWidthFile(final int user_id, final int target_id, final ISNS.CommentTargetType target_type, final com.gallabex.me.media.MP3Recorder audioFile, final String content) {
        // The path is read once, before the upload starts. It is the key for both releases and for
        // preparing the media.
        final String path = audioFile.getFile().getAbsolutePath();
        new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult result) {
                if (result == null) {
                    CommentSender.this.exceptionInDoBackground = exceptionInDoBackground;
                    CommentSender.this.getEventBus().post(new ErrorEvent(CommentSender.this, exceptionInDoBackground));
                    return;
                }
                MediaPlayerPool.release(path);
                MediaPlayerPool.getPreparedMedia(path).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                    @Override
                    public void doOnNext(MediaPlayerCompat media) {
                        MediaPlayerPool.release(path);
                        CommentSender.this.send(user_id, target_id, target_type, result.getUrl(), content, media == null ? 0 : (int) media.getDuration(), false);
                    }
                });
            }
        }.upload(audioFile.getFile(), IUpload.FileType.mp3, false);
    }

    /**
     * The final step of every audio send, also callable directly. It stores all fields, including
     * audio and its duration, then waits for user info before executing.
     */
    public void send(int user_id, int target_id, ISNS.CommentTargetType target_type, String audio, String content, int audioDuration,boolean is_set_top) {
        this.user_id = user_id;
        this. target_id = target_id;
        this. target_type = target_type;
        this.audio = audio;
        this.content = content;
        this.audioDuration =audioDuration;
        this.is_set_top = is_set_top;
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>()
        {
            @Override
            public void onNext(UserInfo userInfo)
            {
                if (CommentSender.this != null && userInfo != null && getStatus() == Status.PENDING)
                {
                    CommentSender.this.userInfo = userInfo;
                    CommentSender.this.execute();
                }
            }

            @Override
            public void onCompleted() {

            }

            // Errors from the user info lookup are stored and posted as an ErrorEvent, as on the
            // upload failure path, unless the cached copy already sent the comment.
            @Override
            public void onError(Throwable e) {
                if (getStatus() == Status.PENDING) {
                    CommentSender.this.exceptionInDoBackground = e;
                    CommentSender.this.getEventBus().post(new ErrorEvent(CommentSender.this, e));
                }
            }
        });
    }
    @Override
    protected CommentListItem doInBackground(Integer... nullObj) {
        try {
            // The returned int is the new comment's server id, and it is set on the item below.
            int id = Api.SNS().submitComment(user_id, target_id, target_type, audio, content, audioDuration, is_set_top);
            // The item handed to send or sendWidthFile gets the server id and the audio URL, and
            // that same item is returned as the result; the sends without one get a new item by
            // the signed-in user, sent now.
            if (comment == null) {
                comment = new CommentListItem();
                comment.setContent(content);
                // userInfo is not null here, because execute() is reached only from onNext with a
                // non-null value.
                comment.setUser_id(userInfo.getId());
                comment.setUser_name(userInfo.getName());
                comment.setPhoto(userInfo.getPhoto());
                comment.setTime(new Date());
            }
            comment.setId(id);
            comment.setAudio(audio);
            return comment;
        } catch (Exception e) {
            // On failure the exception is stored and the result is null, so no item is returned
            // even when one was passed in.
            this.exceptionInDoBackground = e;
            return null;
        }
    }

}
