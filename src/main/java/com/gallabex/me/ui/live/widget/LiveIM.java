/*
 * Builds and drives the chat panel of a live room: it inflates the chat layout into a given
 * container, binds its views through ButterKnife, and keeps a list of chat entries that a
 * ChatMsgListAdapter renders. fetchChatList creates that adapter over the shared entry list and
 * the shared profile cache, so it must run before send(ChatEntity); entries added earlier through
 * send(TIMMessage) wait in the list until then. Incoming TIM messages are filtered element by
 * element into entries. The reply button first makes sure the current user's profile is cached,
 * then hands the typed text to the IMAreaEvent listener. mute changes cached permissions for a
 * teacher, or a mask over the input for a student.
 */
package com.gallabex.me.ui.live.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.live.ChatEntity;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.live.adapter.ChatMsgListAdapter;
import com.gallabex.me.ui.live.utils.LiveUsersProfile;
import com.gallabex.me.util.LiveUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveIM {
    /**
     * Every call site null-checks this listener, so picker, reply and avatar events are dropped
     * while it is unset.
     */
    public IMAreaEvent onIMAreaEventListener;
    @BindView(R.id.list_recent)
    ListView mListRecent;
    @BindView(R.id.mute_mask)
    FrameLayout mMuteMask;
    @BindView(R.id.pic_wrapper)
    LinearLayout mPicWrapper;
    @BindView(R.id.message)
    EditText mMessage;
    @BindView(R.id.reply)
    Button mReply;
    @BindView(R.id.message_input_wrapper)
    LinearLayout mMessageInputWrapper;
    @BindView(R.id.message_input_outter_wrapper)
    LinearLayout mMessageInputOutterWrapper;
    private View mViewRoot;
    private ChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Set only by fetchChatList; until then the student branches of mute and of the send analytics
     * are taken.
     */
    private boolean mIsTeacher = false;
    private boolean mIsLoading = false;
    private TIMConversation mConversation;
    private String mTeacherId = "";
    /**
     * Handed to the adapter in fetchChatList; the long-click handler reads entries from it by
     * adapter item id.
     */
    private List<ChatEntity> mListChatEntity = new ArrayList();
    /**
     * Read once at construction, so auth info must already exist; used as the profile cache key
     * and compared with student ids in mute.
     */
    private String mCurrentUser = String.valueOf(Personalization.get().getAuthInfo().getId());
    private Context mContext;
    /**
     * With a root and attachToRoot true, inflate returns the root, so mViewRoot is the mImWrapper
     * container itself. init must come after bind because it reads bound views.
     */
    public LiveIM(Context context,ViewGroup mImWrapper) {
        mContext = context;
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.live_im, mImWrapper, true);
        ButterKnife.bind(this, mViewRoot);
        init();
    }

    @OnClick(R.id.pic_wrapper)
    public void picker() {
        if (null != onIMAreaEventListener)
            onIMAreaEventListener.selectPic();
    }

    @OnClick(R.id.reply)
    public void reply() {
        // A missing profile is fetched on the io scheduler; reply goes ahead on both completion
        // and error, so a failed fetch never blocks sending.
        if(!LiveUsersProfile.mProfilesCache.containsKey(mCurrentUser)){
            LiveUtil.fetchAndSetUserProfile(mCurrentUser).
                    subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<List<TIMUserProfile>>() {
                @Override
                public void onCompleted() {
                    replyPlainText();
                }

                @Override
                public void onError(Throwable e) {
                    replyPlainText();
                }

                @Override
                public void onNext(List<TIMUserProfile> liveUserProfiles) {
                    // Only the first returned profile is cached; an empty list leaves the cache
                    // unchanged, and onCompleted still sends.
                    if(liveUserProfiles.size()>0){
                        LiveUtil.LiveUserProfile profile = new LiveUtil.LiveUserProfile();
                        profile.identifier = liveUserProfiles.get(0).getIdentifier();
                        profile.faceUrl = liveUserProfiles.get(0).getFaceUrl();
                        profile.nickName = liveUserProfiles.get(0).getNickName();
                        LiveUsersProfile.setUserProfile(profile);
                    }
                }
            });
        }else {
            replyPlainText();
        }
    }

    /**
     * Empty text shows a toast and sends nothing. Otherwise the raw text goes to the listener
     * before the field is cleared, so the listener always receives what was typed.
     */
    private void replyPlainText(){
        String message = mMessage.getText().toString();
        if (TextUtils.isEmpty(message))
            Toast.makeText(mContext, R.string.live_no_conent, Toast.LENGTH_SHORT).show();
        else {
            if (null != onIMAreaEventListener)
                onIMAreaEventListener.sendStart(message);
            if (mIsTeacher)
                AppEvent.onEvent("classroom_teacher_send_text_7_2");
            else
                AppEvent.onEvent("classroom_student_send_text_7_2");
            mMessage.setText("");
            hideSoftInput();
        }
    }

    private void init() {
        // Header and footer spacers are as tall as the outer input wrapper's layout height and pad
        // both ends of the list.
        View placeHolderFoot = new View(mContext);
        placeHolderFoot.setLayoutParams(new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), mMessageInputOutterWrapper.getLayoutParams().height));

        View placeHolderHead = new View(mContext);
        placeHolderHead.setLayoutParams(new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), mMessageInputOutterWrapper.getLayoutParams().height));

        // Spacer rows shift list positions by one, so the long-click handler indexes by id, not
        // position. ListView's header wrapper reports id -1 for these rows, which the range check
        // rejects.
        mListRecent.addHeaderView(placeHolderHead);
        mListRecent.addFooterView(placeHolderFoot);

        // Always-scroll makes each notifyDataSetChanged bring the newest entry into view.
        mListRecent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        if (mListRecent.getCount() > 1) {
            mListRecent.setSelection(mListRecent.getCount() - 1);
        }

        mListRecent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0 && id < mListChatEntity.size()) {
                    ChatEntity entity = mListChatEntity.get((int) id);
                    TIMElem elem = entity.elem;
                    if (elem.getType() == TIMElemType.Text) {
                        // Text is HTML-decoded and parsed as JSON, and d.txt is copied; for
                        // {"act":1,"d":{"txt":"hi"}} the clipboard gets "hi". Non-JSON text or
                        // missing keys throw JSONException, which is logged, and nothing is
                        // copied.
                        String content = Html.fromHtml(((TIMTextElem) elem).getText()).toString();
                        try {
                            String str = new JSONObject(content).getJSONObject("d").getString("txt");
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("live_chat_item", str));
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.primsg_copyed_sysclipboard), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * This is the mImWrapper container passed to the constructor, not the inflated layout's own
     * root.
     */
    public View getViewRoot() {
        return mViewRoot;
    }

    public void showImagePicker(boolean isShow) {
        if (isShow)
            mPicWrapper.setVisibility(View.VISIBLE);
        else
            mPicWrapper.setVisibility(View.GONE);
    }

    /**
     * An empty student list means everyone. A teacher sets permission 1 (muted) or 0 on the cached
     * profiles; a student only toggles the input mask, and only when the list is empty or holds
     * their own id. For example, students ["42"] with current user "42" and isMute true shows the
     * mask, while ["7"] leaves it unchanged.
     */
    public void mute(boolean isMute, List<String> students) {
        if (mIsTeacher) {
            if (students.size() == 0) {
                Set<String> keys = LiveUsersProfile.mProfilesCache.keySet();
                for (String k : keys) {
                    LiveUsersProfile.getUserProfile(k).permission = isMute ? 1 : 0;
                }
            } else {
                for (String student : students) {
                    LiveUsersProfile.getUserProfile(student).permission = isMute ? 1 : 0;
                }
            }
        } else {
            if (students.size() == 0) {
                mMuteMask.setVisibility(isMute ? View.VISIBLE : View.GONE);
            } else {
                for (String student : students) {
                    if (student.equals(mCurrentUser)) {
                        mMuteMask.setVisibility(isMute ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Goes through the element filter in addTIMsgElement, unlike send(ChatEntity), which appends
     * as given.
     */
    public void send(TIMMessage message) {
        addTIMsgElement(message);
    }

    /**
     * No null check on the adapter, so this overload needs fetchChatList to have run.
     */
    public void send(ChatEntity entity) {
        mListChatEntity.add(entity);
        mChatMsgListAdapter.notifyDataSetChanged();
    }


    /**
     * Stores the conversation and role, then builds a new adapter over the same entry list and
     * profile cache. Calling it again replaces the adapter but keeps the existing entries.
     */
    public void fetchChatList(TIMConversation conversation, boolean isTeacher, String teacherId) {
        mConversation = conversation;
        mIsTeacher = isTeacher;
        mTeacherId = teacherId;
        mChatMsgListAdapter = new ChatMsgListAdapter(mContext, mListChatEntity, LiveUsersProfile.mProfilesCache, mTeacherId);
        mChatMsgListAdapter.setOnIMItemClickEventListener(new ChatMsgListAdapter.IMItemClickEvent() {
            @Override
            public void onAvatarClick(long userId) {
                if (null != onIMAreaEventListener)
                    onIMAreaEventListener.setAvatarClick(userId);
            }
        });
        mListRecent.setAdapter(mChatMsgListAdapter);

        // The image picker is shown only to the teacher.
        showImagePicker(mIsTeacher);
    }

    /**
     * Walks every element and skips null elements and deleted messages. Text elements become
     * entries only when their decoded JSON has act 1, while Image and Custom elements are always
     * kept; any other type is skipped. Before an adapter exists, entries gather in the list
     * without a refresh.
     */
    private void addTIMsgElement(TIMMessage message) {
        for (int j = 0; j < message.getElementCount(); ++j) {
            if (message.getElement(j) != null) {
                if (message.status() != TIMMessageStatus.HasDeleted) {
                    TIMElem elem = message.getElement(j);
                    if (elem.getType() == TIMElemType.Text) {
                        TIMTextElem textElem = (TIMTextElem) elem;
                        String content = textElem.getText();
                        try {
                            content = Html.fromHtml(content).toString();
                            JSONObject jsonObject = new JSONObject(content);
                            // optInt yields 0 when "act" is absent or not a number, so such text
                            // counts as another action; {"act":2} stops the loop here.
                            int action = jsonObject.optInt("act");
                            // a text element with any other action ends processing of the whole message
                            if (action != 1) {
                                return;
                            }
                            // Each entry copies the element and the message's sender, time,
                            // status, self flag and conversation type.
                            ChatEntity entity = new ChatEntity();
                            entity.message = message;
                            entity.elem = message.getElement(j);
                            entity.isSelf = message.isSelf();
                            entity.time = message.timestamp();
                            entity.type = message.getConversation().getType();
                            entity.sendName = message.getSender();
                            entity.status = message.status();
                            mListChatEntity.add(entity);
                            if (null != mChatMsgListAdapter)
                                mChatMsgListAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // Text that is not valid JSON drops only this element and the loop
                            // continues, unlike the act check, which returns.
                            e.printStackTrace();
                        }

                    } else if ((elem.getType() == TIMElemType.Image) || (elem.getType() == TIMElemType.Custom)) {
                        ChatEntity entity = new ChatEntity();
                        entity.message = message;
                        entity.elem = message.getElement(j);
                        entity.isSelf = message.isSelf();
                        entity.time = message.timestamp();
                        entity.type = message.getConversation().getType();
                        entity.sendName = message.getSender();
                        entity.status = message.status();
                        mListChatEntity.add(entity);
                        if (null != mChatMsgListAdapter)
                            mChatMsgListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Uses the message field's window token, so the keyboard hides for whichever window holds the
     * chat input.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessage.getWindowToken(), 0);
    }

    public void setOnIMAreaEventListener(IMAreaEvent listener) {
        onIMAreaEventListener = listener;
    }

    /**
     * Callbacks to the host: pick an image, send the typed text, or handle a click on a sender's
     * avatar.
     */
    public interface IMAreaEvent {
        void selectPic();
        void sendStart(String text);
        void setAvatarClick(long userId);
    }
}
