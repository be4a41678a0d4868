/*
 * A list item for a MidetiaShow entry. It holds user, section, course and clip ids and names,
 * media strings, counters, role and partner objects, and a photo kept as a JsonObject. Most
 * members are public fields with accessor pairs. Two helpers go further: getPhotoMap turns the
 * photo object into a string map through the DTOBase cache, and getMidetiaShowPartnerBundle parses
 * partner JSON text into a MidetiaShowPartner lazily on an Rx computation thread.
 */
package com.gallabex.me.dto;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.section.MofunshowRole;
import com.telrotro.api.Api;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import se.emilsjolander.sprinkles.annotations.Key;

public class MidetiaShowListItem extends DTOBase {

    @Key
    public int id;

    public int user_id;
    public int section_id;
    public int course_id;
    public String user_name;
    public String editor_name;
    public String section_name;
    public String course_name;
    public String content;
    public int movie_clip_id;
    public int msg_id;
    public int gender;
    public int mofunshow_type;
    public JsonObject photo;
    public String audio;
    public String video;
    public int up;
    public int allow_dubbing;
    public int comment_num;

    /**
     * The accessors getTime_lenght and setTime_lenght follow this spelling, so renaming the field
     * means renaming them and their callers too.
     */
    public int time_lenght;
    public String time;
    public int isup;
    public MofunshowRole role;

    public MofunshowRole partner_role;
    public  int my_famous;
    public String score_title;
    public int score_level;
    public int partner_count;

    /**
     * Read and written through getMidetiaShowPartner and setMidetiaShowPartner, not through
     * accessors named after the field.
     */
    public MidetiaShowPartner partner;

    public int getAllow_dubbing() {
        return allow_dubbing;
    }

    public void setAllow_dubbing(int allow_dubbing) {
        this.allow_dubbing = allow_dubbing;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEditor_name() {
        return editor_name;
    }

    public void setEditor_name(String editor_name) {
        this.editor_name = editor_name;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getMofunshow_type() {
        return mofunshow_type;
    }

    public void setMofunshow_type(int mofunshow_type) {
        this.mofunshow_type = mofunshow_type;
    }
    /**
     * Reads role.role_name directly, so it throws NullPointerException when role is null; callers
     * must make sure role is set first.
     */
    public String getRole_name() {
        return role.role_name;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getMovie_clip_id() {
        return movie_clip_id;
    }

    public void setMovie_clip_id(int movie_clip_id) {
        this.movie_clip_id = movie_clip_id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getTime_lenght() {
        return time_lenght;
    }

    public void setTime_lenght(int time_lenght) {
        this.time_lenght = time_lenght;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public String getScore_title() {
        return score_title;
    }

    public void setScore_title(String score_title) {
        this.score_title = score_title;
    }

    public int getScore_level() {
        return score_level;
    }

    public void setScore_level(int score_level) {
        this.score_level = score_level;
    }

    public int getPartner_count() {
        return partner_count;
    }

    public void setPartner_count(int partner_count) {
        this.partner_count = partner_count;
    }

    public MidetiaShowPartner getMidetiaShowPartner() {
        return partner;
    }

    public void setMidetiaShowPartner(MidetiaShowPartner partner) {
        this.partner = partner;
    }

    /**
     * my_famous has a getter but no setter, so it can be written only as a public field.
     */
    public int getMy_famous() {
        return my_famous;
    }

    /**
     * Turns photo back into JSON text with toString so the string-based DTOBase helper can parse
     * it into the map cached under "photo". A null photo returns that cached map as it is, which
     * is empty on first use. A nested object inside photo stops the copy at that entry.
     */
    public Map<String, String> getPhotoMap() {
        return getMapFromJsonField("photo", photo != null ? photo.toString() : null);
    }

    /**
     * Returns a cold Observable: nothing is parsed until something subscribes, and each subscriber
     * triggers its own parse of partner_info. It emits one MidetiaShowPartner and completes, or it
     * passes any exception from parsing to onError instead of throwing. The result is only
     * emitted; this item's partner field is not changed.
     */
    public Observable<MidetiaShowPartner> getMidetiaShowPartnerBundle(final String partner_info) {
        // Because of the subscribeOn(Schedulers.computation()) call below, the parse and the
        // onNext and onCompleted calls run on a computation thread, and subscribers receive
        // results there unless they add observeOn.
        return Observable.create(new Observable.OnSubscribe<MidetiaShowPartner>() {
            @Override
            public void call(Subscriber<? super MidetiaShowPartner> subscriber) {
                try {
                    MidetiaShowPartner partner = new MidetiaShowPartner();
                    partner = Api.apiGson().fromJson(partner_info, MidetiaShowPartner.class);
                    subscriber.onNext(partner);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // A subscriber with no onError handler gets an OnErrorNotImplementedException
                    // from RxJava when this runs.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation());
    }
}
