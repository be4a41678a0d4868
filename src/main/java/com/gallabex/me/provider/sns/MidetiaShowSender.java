/*
 * Uploads a recorded MP3, then submits it to the PK API with section, clip, text and length, and
 * reports the server's Boolean answer.
 */
package com.gallabex.me.provider.sns;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.IUpload;

/**
 * Submits a Midetia show. The MP3 is uploaded first, and execute() is only called after a successful
 * upload has stored audio_url.
 */
public class MidetiaShowSender extends DataFetcher<Boolean> {
    int section_id;
    int  movie_clip_id;
    String audio_url;
    String  msg_content;
    /**
     * The length is given by the caller and submitted as is. It is not read from the uploaded
     * file.
     */
    long time_length;

    public void send(int section_id,int  movie_clip_id,final MP3Recorder audioFile,String  msg_content,long time_length) {
        this.section_id=section_id;
        this.movie_clip_id=movie_clip_id;
        this.msg_content=msg_content;
        this.time_length=time_length;
        final Uploader uploader = new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult result) {
                // On upload failure the uploader's exception is copied to this sender and an
                // ErrorEvent is posted, so listeners watch only this sender; doInBackground never
                // runs.
                if (result == null) {
                    MidetiaShowSender.this.exceptionInDoBackground = exceptionInDoBackground;
                    MidetiaShowSender.this.getEventBus().post(new ErrorEvent(MidetiaShowSender.this,exceptionInDoBackground));
                } else {
                    MidetiaShowSender.this.audio_url=result.getUrl();
                    MidetiaShowSender.this.execute();
                }
            }
        };
        uploader.upload(audioFile.getFile(), IUpload.FileType.mp3, false);
    }
    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            return Api.PK().submitMidetiaShow(section_id,movie_clip_id,audio_url,msg_content,time_length);
        } catch (Exception e) {
            exceptionInDoBackground = e;
            // A thrown exception gives null, not false, so listeners must check for null as well
            // as false.
            return null;
        }
    }

}
