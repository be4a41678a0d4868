/*
 * Routes live-classroom chat traffic between the IM conversation and the screen's widgets.
 * Outgoing actions are serialized to JSON text messages and sent off the main thread. Incoming
 * messages are parsed for an "act" code and handed to the slide pager, toolbar, chat view or a
 * DispatcherEvent listener. init must run before any send or receive so the widget and
 * conversation fields are set, and every handler checks those fields for null before using them.
 * Display names come from the shared LiveUsersProfile cache, which is filled on demand by fetching
 * profiles in the background.
 */
package com.gallabex.me.ui.live.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.live.ChatActionStatus;
import com.gallabex.me.dto.live.ChatBaseActionBean;
import com.gallabex.me.dto.live.ChatEntity;
import com.gallabex.me.ui.live.widget.LiveIM;
import com.gallabex.me.ui.live.widget.LivePPT;
import com.gallabex.me.ui.live.widget.LiveToolBar;
import com.gallabex.me.util.LiveUtil;
import com.telrotro.api.Api;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveDispatcher {
    private LivePPT mLivePPT;
    private LiveToolBar mLiveToolBar;
    private LiveIM mLiveIM;
    private TIMConversation mConversation;
    private Context mContext;
    /**
     * Decides the role. Only a teacher answers a state request in broadcast, and only a
     * non-teacher applies the state snapshot in update.
     */
    private boolean mIsTeacher;

    /**
     * Callbacks to the hosting screen. sendComplete and sendError arrive on the Android main
     * thread because the send chains observe there. sendStart runs on the caller's thread, and the
     * receive-side callbacks run on whatever thread called receiveMessage.
     */
    public interface DispatcherEvent {
        void exit();

        void backsoon();

        void receiveTeachHeartbeat(int onlineCount);

        void stuEnterLive(String identifier);

        void setStuExit(String identifier);

        void receiverStuHeartbeat(int onlineCount, String identifier);

        /**
         * The isShowLoading flag passed to sendStart is passed again to sendComplete, so the host
         * can pair a loading indicator. Single-message sends always pass false.
         */
        void sendStart(boolean isShowLoading);

        void sendComplete(boolean isShowLoading);

        void sendError(MEException.MEUserFriendlyException e);
    }

    /**
     * Stores the collaborators that every other method reads. Any of them may be null, and the
     * matching steps elsewhere are then skipped.
     */
    public void init(LivePPT pager, LiveToolBar toolBar, LiveIM liveIM, TIMConversation conversation, Context context, boolean isTeacher) {
        mLivePPT = pager;
        mLiveToolBar = toolBar;
        mLiveIM = liveIM;
        mConversation = conversation;
        mContext = context;
        mIsTeacher = isTeacher;
    }

    /**
     * Notifies sendStart(false), then sends through LiveUtil on the io scheduler and handles
     * results on the main thread. An error is rewrapped as a user-friendly exception that carries
     * only the original message.
     */
    public void sendMessage(TIMMessage message) {
        if (onDispatcherEventListener != null) {
            onDispatcherEventListener.sendStart(false);
        }
        LiveUtil.sendMessage(mConversation, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TIMMessage>() {
                    @Override
                    public void onCompleted() {
                        if (onDispatcherEventListener != null) {
                            onDispatcherEventListener.sendComplete(false);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (onDispatcherEventListener != null) {
                            onDispatcherEventListener.sendError(new MEException.MEUserFriendlyException(error.getMessage()));
                        }
                    }

                    // Each message the send emits is also given to the chat view, so the sender's
                    // own chat shows what was sent.
                    @Override
                    public void onNext(TIMMessage message) {
                        if (mLiveIM != null) {
                            mLiveIM.send(message);
                        }
                    }
                });
    }

    /**
     * Serializes the bean with the app's Gson setup and wraps the JSON in a single text element;
     * receiver later parses this same JSON on the other side. addElement returns 0 on success. On
     * any other value a toast is shown and nothing is sent. With no conversation set, the message
     * is dropped silently and the listener gets no callback.
     */
    public void sendMessage(ChatBaseActionBean actionBean) {
        String actionBeanJson = Api.apiGson().toJson(actionBean);
        TIMMessage sendMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(actionBeanJson);
        int i = sendMessage.addElement(elem);
        if (i != 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.live_send_msg_failed), Toast.LENGTH_SHORT).show();
        } else {
            if (mConversation != null) {
                sendMessage(sendMessage);
            }
        }
    }

    /**
     * Batch variant. isShowLoading is passed unchanged to both sendStart and sendComplete. Each
     * emitted message is echoed to the chat view as it completes.
     */
    public void sendMessage(ArrayList<TIMMessage> messages, final boolean isShowLoading) {
        if (onDispatcherEventListener != null) {
            onDispatcherEventListener.sendStart(isShowLoading);
        }
        LiveUtil.sendMessage(mConversation, messages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TIMMessage>() {
                    @Override
                    public void onCompleted() {
                        if (onDispatcherEventListener != null) {
                            onDispatcherEventListener.sendComplete(isShowLoading);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (onDispatcherEventListener != null) {
                            onDispatcherEventListener.sendError(new MEException.MEUserFriendlyException(error.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(TIMMessage message) {
                        if (mLiveIM != null) {
                            mLiveIM.send(message);
                        }
                    }
                });
    }

    /**
     * Handles only Text and Image elements; other element types are ignored. A text element is
     * first run through receiver, and it reaches the chat view only when receiver returns true
     * (act 1). Control messages are consumed without being shown. Images are always shown.
     */
    public void receiveMessage(final TIMMessage message, TIMElem elem) {
        boolean result;
        if (elem.getType() == TIMElemType.Text) {
            TIMTextElem textElem = (TIMTextElem) elem;
            String text = textElem.getText();
            result = receiver(text, message.isSelf(), message.getSender());
            if (result) {
                // Copies the fields the chat view needs from the message into a display entity.
                final ChatEntity entity = new ChatEntity();
                entity.message = message;
                entity.elem = elem;
                entity.isSelf = message.isSelf();
                entity.time = message.timestamp();
                entity.type = message.getConversation().getType();
                entity.sendName = message.getSender();
                entity.status = message.status();
                // If the sender has no cached profile, the profile is fetched and stored before
                // the entity is shown, so the view can look up the name. The entity is sent on
                // both completion and error, so a failed fetch never loses the chat line.
                if (!LiveUsersProfile.mProfilesCache.containsKey(message.getSender())) {
                    LiveUtil.fetchAndSetUserProfile(message.getSender())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<TIMUserProfile>>() {
                                @Override
                                public void onCompleted() {
                                    if (mLiveIM != null) {
                                        mLiveIM.send(entity);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mLiveIM != null) {
                                        mLiveIM.send(entity);
                                    }
                                }

                                @Override
                                public void onNext(List<TIMUserProfile> timUserProfiles) {
                                    // One identifier was requested, so only the first returned
                                    // profile is cached; an empty result caches nothing.
                                    if (timUserProfiles.size() > 0) {
                                        LiveUtil.LiveUserProfile profile = new LiveUtil.LiveUserProfile();
                                        profile.identifier = timUserProfiles.get(0).getIdentifier();
                                        profile.faceUrl = timUserProfiles.get(0).getFaceUrl();
                                        profile.nickName = timUserProfiles.get(0).getNickName();

                                        LiveUsersProfile.setUserProfile(profile);
                                    }
                                }
                            });
                } else {
                    if (mLiveIM != null) {
                        mLiveIM.send(entity);
                    }
                }
            }
        } else if (elem.getType() == TIMElemType.Image) {
            final ChatEntity entity = new ChatEntity();
            entity.message = message;
            entity.elem = elem;
            entity.isSelf = message.isSelf();
            entity.time = message.timestamp();
            entity.type = message.getConversation().getType();
            entity.sendName = message.getSender();
            entity.status = message.status();
            if (!LiveUsersProfile.mProfilesCache.containsKey(message.getSender())) {
                LiveUtil.fetchAndSetUserProfile(message.getSender())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<TIMUserProfile>>() {
                            @Override
                            public void onCompleted() {
                                if (mLiveIM != null) {
                                    mLiveIM.send(entity);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mLiveIM != null) {
                                    mLiveIM.send(entity);
                                }
                            }

                            @Override
                            public void onNext(List<TIMUserProfile> timUserProfiles) {
                                if (timUserProfiles.size() > 0) {
                                    LiveUtil.LiveUserProfile profile = new LiveUtil.LiveUserProfile();
                                    profile.identifier = timUserProfiles.get(0).getIdentifier();
                                    profile.faceUrl = timUserProfiles.get(0).getFaceUrl();
                                    profile.nickName = timUserProfiles.get(0).getNickName();

                                    LiveUsersProfile.setUserProfile(profile);
                                }
                            }
                        });
            } else {
                if (mLiveIM != null) {
                    mLiveIM.send(entity);
                }
            }
        }
    }

    /**
     * Parses the text as a JSON object with an int "act", a version string "v" and an optional
     * data object "d", and runs the matching handler. Returns true only for act 1; all other acts
     * return false. Malformed JSON is caught and yields false. Example:
     * {"act":2,"v":"1:2.0","d":{"pn":3}} splits the version into "1" and "2.0", major 2 passes the
     * check, turn moves the pager to index 2, and the result is false.
     */
    public boolean receiver(String text, boolean isSelf, String identifier) {
        boolean result = false;
        try {
            // Html.fromHtml strips markup and decodes entities, so escaped JSON text still parses.
            String html = Html.fromHtml(text).toString();
            JSONObject messageObj = new JSONObject(html);
            if(messageObj.has("act")) {
                // optInt gives 0 for a missing or non-numeric act, and 0 matches no case, so the
                // result stays false.
                int act = messageObj.optInt("act");
                if(messageObj.has("v")) {
                    String version = messageObj.getString("v");
                    // dataObj stays null when "d" is absent. The handlers that take it check for
                    // null and then do nothing.
                    JSONObject dataObj = null;
                    if(messageObj.has("d")) {
                        dataObj = messageObj.getJSONObject("d");
                    }

                    // The version must contain exactly one colon; any other shape skips dispatch
                    // entirely, even for act 1.
                    String[] vs = version.split(":");
                    if(vs.length == 2) {
                        if (vs[1] != null) {
                            // The major number after the colon is compared with 10. For example,
                            // "1:11.0" gives 11 > 10, so the message is dropped. A non-numeric
                            // major is only logged, and processing continues.
                            String[] releaseVs = vs[1].split("\\.");
                            try {
                                if (Float.parseFloat(releaseVs[0]) > 10.0f) {
                                    return false;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // For the client's own messages, a first version segment of 2 drops the
                        // message before dispatch.
                        if (isSelf) {
                            if (Integer.parseInt(vs[0]) == 2) {
                              return false;
                            }
                        }

                        // Handler exceptions of type JSONException, such as a missing required
                        // key, end up in the catch below and leave the result false.
                        switch (act) {
                            case 1:
                                result = true;
                                break;
                            case 2:
                                turn(dataObj);
                                break;
                            // Passing 0 makes broadcast use the pager's current page. On a student
                            // client broadcast does nothing.
                            case 3:
                                broadcast(0);
                                break;
                            case 4:
                                update(dataObj);
                                break;
                            case 5:
                                handup(dataObj);
                                break;
                            case 6:
                                mute(dataObj, true);
                                break;
                            case 7:
                                mute(dataObj, false);
                                break;
                            case 8:
                                play(dataObj);
                                break;
                            case 9:
                                exit();
                                break;
                            case 10:
                                backsoon();
                                break;
                            case 11:
                                teacherLive(dataObj);
                                break;
                            case 12:
                                stuLive(dataObj, identifier);
                                break;
                            case 13:
                                studEnter(identifier);
                                break;
                            case 14:
                                studExit(identifier);
                                break;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs only when a chat view is set. It posts a system notice built from the cached nickname,
     * or fetches the profile first when the cache has no usable nickname. It then tells the
     * listener the student left. The notice is a custom element whose description is the name
     * followed by a fixed suffix, and it is shown only if addElement returns 0.
     */
    private void studExit(String identifier) {
        if (mLiveIM != null) {
            LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(identifier);
            if (profile == null || TextUtils.isEmpty(profile.nickName)) {
                LiveUtil.fetchUserProfile(identifier)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TIMUserProfile>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable error) {

                            }

                            @Override
                            public void onNext(TIMUserProfile timUserProfile) {
                                TIMMessage message = new TIMMessage();
                                TIMCustomElem elem = new TIMCustomElem();
                                String desc;
                                // Falls back to the raw identifier when the fetched profile has no
                                // nickname.
                                if (!TextUtils.isEmpty(timUserProfile.getNickName())) {
                                    desc = timUserProfile.getNickName();
                                } else {
                                    desc = timUserProfile.getIdentifier();
                                }
                                elem.setDesc((desc + " 离开直播间"));
                                int i = message.addElement(elem);
                                if (i == 0) {
                                    mLiveIM.send(message);
                                }
                            }
                        });
            } else {
                TIMMessage message = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                elem.setDesc((profile.nickName + " 离开直播间"));
                int i = message.addElement(elem);
                if (i != 0) {
                    return;
                }
                mLiveIM.send(message);
            }

            // This runs right after the fetch is started, not after the notice appears, so the
            // listener may be told before the chat shows anything.
            if (onDispatcherEventListener != null) {
                onDispatcherEventListener.setStuExit(identifier);
            }
        }
    }

    /**
     * Unlike studExit, the listener is told first, even when no chat view is set. The notice then
     * follows the same cached-or-fetched name logic.
     */
    public void studEnter(String identifier) {
        if (onDispatcherEventListener != null) {
            onDispatcherEventListener.stuEnterLive(identifier);
        }

        if (mLiveIM != null) {
            LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(identifier);
            if (profile == null || TextUtils.isEmpty(profile.nickName)) {
                LiveUtil.fetchUserProfile(identifier)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TIMUserProfile>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable error) {

                            }

                            @Override
                            public void onNext(TIMUserProfile timUserProfile) {
                                TIMMessage message = new TIMMessage();
                                TIMCustomElem elem = new TIMCustomElem();
                                // Uses the nickname when it is non-empty; otherwise it uses the
                                // identifier, followed by a fixed suffix.
                                elem.setDesc(((!TextUtils.isEmpty(timUserProfile.getNickName()) ? timUserProfile.getNickName() : timUserProfile.getIdentifier()) + " 进入直播间"));
                                int i = message.addElement(elem);
                                if (i == 0) {
                                    mLiveIM.send(message);
                                }
                            }
                        });
            } else {
                TIMMessage message = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                elem.setDesc((profile.nickName + " 进入直播间"));
                int i = message.addElement(elem);
                if (i == 0) {
                    mLiveIM.send(message);
                }
            }
        }
    }

    /**
     * Student heartbeat. "ol" is the online count and defaults to 1 when absent. Nothing happens
     * without a data object. A non-integer "ol" throws, and receiver catches it.
     */
    private void stuLive(JSONObject dataObj, String identifier) throws JSONException {
        if (dataObj != null) {
            int onlineCount = 1;

            if(dataObj.has("ol")) {
                onlineCount = dataObj.getInt("ol");
            }

            if (onDispatcherEventListener != null) {
                onDispatcherEventListener.receiverStuHeartbeat(onlineCount, identifier);
            }
        }
    }

    /**
     * Teacher heartbeat, with the same "ol" default of 1 and the same null rule as the student
     * one.
     */
    private void teacherLive(JSONObject dataObj) throws JSONException {
        if (dataObj != null) {
            int onlineCount = 1;

            if(dataObj.has("ol")) {
                onlineCount = dataObj.getInt("ol");
            }

            if (onDispatcherEventListener != null) {
                onDispatcherEventListener.receiveTeachHeartbeat(onlineCount);
            }
        }
    }

    /**
     * Stops pager media, resets the toolbar hand-up state with type 2 and no student, and lifts
     * mutes by calling mute(false) with an empty list. The host listener is notified last, after
     * the local widgets are reset.
     */
    private void backsoon() {
        if (mLivePPT != null) {
            mLivePPT.stopMedia();
        }
        if (mLiveToolBar != null) {
            mLiveToolBar.receiveHandupEvent(2, "");
        }

        if (mLiveIM != null) {
            mLiveIM.mute(false, new ArrayList<String>());
        }

        if (onDispatcherEventListener != null) {
            onDispatcherEventListener.backsoon();
        }
    }

    private void exit() {
        if (onDispatcherEventListener != null) {
            onDispatcherEventListener.exit();
        }
    }


    /**
     * Reads "pn" (1-based page, default 1), "pr" (progress, default 0), "s" (status, default 0)
     * and "t" (media type, default 0). Type 8 drives video, type 7 drives audio, and any other
     * type only moves the play event. The page is passed 0-based, so pn=3 gives index 2.
     */
    private void play(JSONObject dataObj) throws JSONException {
        if (dataObj != null && mLivePPT != null) {
            int pageNo, status;
            long progress;
            int type = 0;
            pageNo = 1;
            status = 0;
            progress = 0;
            if (dataObj.has("pn")) {
                pageNo = dataObj.getInt("pn");
            }

            if (dataObj.has("pr")) {
                progress = dataObj.getLong("pr");
            }

            if (dataObj.has("s")) {
                status = dataObj.getInt("s");
            }

            if (dataObj.has("t")) {
                type = dataObj.getInt("t");
            }

            if (type == 8) {
                //video
                mLivePPT.setVideoAction(status, progress);
            } else if (type == 7) {
                //audio
                mLivePPT.setAudioAction(status, progress);
            }
            mLivePPT.receiverPlayEvent(pageNo - 1, false);
        }
    }

    /**
     * Passes the identifier list and the permission flag unchanged to the chat view; nothing
     * happens without one.
     */
    private void mute(List<String> identifiers, boolean permission) throws JSONException {
        if(mLiveIM != null) {
            mLiveIM.mute(permission, identifiers);
        }
    }

    /**
     * "q" is required. If it is missing, getJSONArray throws, receiver catches it, and nobody is
     * muted. Each entry is read as a string.
     */
    private void mute(JSONObject dataObj, boolean permission) throws JSONException {
        if(dataObj != null) {
            JSONArray identifiersArr = dataObj.getJSONArray("q");
            List<String> identifiers = new ArrayList<>();
            for (int i = 0; i < identifiersArr.length(); i++) {
                identifiers.add(identifiersArr.getString(i));
            }
            mute(identifiers, permission);
        }
    }

    /**
     * Applies a full state snapshot, and only on a non-teacher client that has all three widgets.
     * The page index is pn - 1 clamped to at least 0, so pn=0 or pn=1 gives 0 and pn=5 gives 4. A
     * missing "pn" defaults to 0 and lands on the first page.
     */
    private void update(JSONObject dataObj) throws JSONException {
        if (dataObj != null && !mIsTeacher) {
            if (mLivePPT != null && mLiveToolBar != null && mLiveIM != null) {
                int pageNo = 0;
                if (dataObj.has("pn")) {
                    pageNo = dataObj.getInt("pn");
                }
                mLivePPT.turn(pageNo - 1 > 0 ? (pageNo - 1) : 0);


                if (dataObj.has("s")) {
                    int status = dataObj.getInt("s");
                    // Status 1 or 4 counts as hand-up allowed; any other value turns it off.
                    boolean isAllowHandup = status == 4 || status == 1;
                    // This first toolbar update passes an empty queue and no on-mic student. The
                    // "q" block below replaces them when a queue is present.
                    mLiveToolBar.update(isAllowHandup, new ArrayList<String>(), "");
                }

                // The audio and video objects each need both "s" and "pr". If one is missing, a
                // JSONException is thrown and the remaining steps of this snapshot are not
                // applied.
                if (dataObj.has("audio")) {
                    JSONObject audioObj = dataObj.getJSONObject("audio");
                    int status = audioObj.getInt("s");
                    long progress = audioObj.getLong("pr");
                    mLivePPT.setAudioAction(status, progress);
                    mLivePPT.receiverPlayEvent((pageNo - 1) > 0 ? (pageNo - 1) : 0, true);
                }

                if (dataObj.has("video")) {
                    JSONObject videoObj = dataObj.getJSONObject("video");
                    int status = videoObj.getInt("s");
                    long progress = videoObj.getLong("pr");
                    mLivePPT.setVideoAction(status, progress);
                    mLivePPT.receiverPlayEvent((pageNo - 1) > 0 ? (pageNo - 1) : 0, true);
                }

                // Every listed identifier is muted with permission true. Entries are converted
                // with toString, so non-string values are accepted.
                if (dataObj.has("mute")) {
                    JSONArray muteArr = dataObj.getJSONArray("mute");
                    List<String> muteStudents = new ArrayList<String>();
                    for (int i = 0; i < muteArr.length(); i++) {
                        muteStudents.add(muteArr.get(i).toString());
                    }
                    mLiveIM.mute(true, muteStudents);
                }

                // The hand-up queue is applied together with the optional on-mic student "handup".
                // The allow flag is read again from "s" and defaults to 0, which means not
                // allowed.
                if (dataObj.has("q")) {
                    JSONArray handupArr = dataObj.getJSONArray("q");

                    int status = 0;
                    if (dataObj.has("s")) {
                        status = dataObj.getInt("s");
                    }

                    String studentOnMic = "";
                    if (dataObj.has("handup")) {
                        studentOnMic = dataObj.getString("handup");
                    }

                    if (handupArr != null) {
                        List<String> students = new ArrayList<String>();
                        for (int i = 0; i < handupArr.length(); i++) {
                            students.add(handupArr.get(i).toString());
                        }

                        boolean isHandup = status == 4 || status == 1;
                        mLiveToolBar.update(isHandup, students, studentOnMic);
                    }
                }
            }
        }
    }

    /**
     * Teacher only: collects the 1-based page, the audio and video status and progress, the
     * hand-up state and queue, and the muted students into one ChatActionStatus, then sends it as
     * a text message. Students apply it through update. The page is pageNo when positive;
     * otherwise it is the pager offset plus one, so pageNo=0 with offset 2 sends page 3.
     */
    public void broadcast(int pageNo) {
        if (mLivePPT != null && mLiveToolBar != null && mLiveIM != null) {
            if (mIsTeacher) {
                int page = pageNo > 0 ? pageNo : mLivePPT.getCurrentOffset() + 1;

                int videoStatus = mLivePPT.getVideoStatus();
                int audioStatus = mLivePPT.getAudioStatus();

                long videoProgress = mLivePPT.getVideoProgress();
                long audioProgress = mLivePPT.getAudioProgress();

                ChatActionStatus.Audio audio = new ChatActionStatus.Audio();
                audio.pr = audioProgress;
                audio.s = audioStatus;

                ChatActionStatus.Video video = new ChatActionStatus.Video();
                video.pr = videoProgress;
                video.s = videoStatus;

                ChatActionStatus status = new ChatActionStatus();

                status.setData(false, page);
                status.setMedia(audio, video);

                boolean isAllowHandup = mLiveToolBar.getHandupStatus();
                String curStudentOnMic = mLiveToolBar.getCurrentOnMicStudent();
                List<String> muteQueue = mLiveToolBar.getHandupQueue();
                List<String> muteStudent = new ArrayList<>();

                // A cached profile counts as muted when its permission is 1.
                Set<String> keys = LiveUsersProfile.mProfilesCache.keySet();
                for (String key : keys) {
                    LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(key);
                    if (profile.permission == 1) {
                        muteStudent.add(profile.identifier);
                    }
                }


                // Mutes are omitted when nobody is muted. When every cached user is muted, an
                // empty list is sent instead of the full list.
                if (muteStudent.size() > 0) {
                    status.setMute(muteStudent.size() == LiveUsersProfile.mProfilesCache.size() ? new ArrayList<String>() : muteStudent);
                }
                // Sends code 4 when hand-up is allowed and 5 otherwise, along with the on-mic
                // student and the queue.
                status.setHandup(isAllowHandup ? 4 : 5, curStudentOnMic, muteQueue);

                sendMessage(status);
            }
        }
    }

    /**
     * "t" is required and is passed to the toolbar as the event type. "sid" is optional and
     * defaults to an empty string.
     */
    private void handup(JSONObject dataObj) throws JSONException {
        if(dataObj != null && mLiveToolBar != null) {
            int type = dataObj.getInt("t");
            String studentIdentifier = "";
            if (dataObj.has("sid")) {
                studentIdentifier = dataObj.getString("sid");
            }

            mLiveToolBar.receiveHandupEvent(type, studentIdentifier);
        }
    }

    /**
     * "pn" is required and 1-based. Values of 0 or below are ignored, and pn=1 turns to index 0.
     */
    private void turn(JSONObject dataObj) throws JSONException {
        if(dataObj != null) {
            int pageNo = dataObj.getInt("pn");
            if (pageNo > 0 && mLivePPT != null) {
                mLivePPT.turn(pageNo - 1);
            }
        }
    }

    /**
     * Public field that is also set by the setter below; while it is null, every listener callback
     * is skipped.
     */
    public DispatcherEvent onDispatcherEventListener;

    public void setOnDispatcherEventListener(DispatcherEvent onDispatcherEventListener) {
        this.onDispatcherEventListener = onDispatcherEventListener;
    }

}
