/*
 * Lets the user pick people they follow and send them shared content as private messages. onCreate
 * calls resolveAction first, which reads the launching intent to set ACTION_TYPE,
 * MULTI_SEND_SUPPORT and the commonShareParamsEx payload. initViews then wires the screen and
 * starts a paged load of followed users; the handler turns that list into a sorted, letter-indexed
 * adapter. A tap either sends to one person at once or toggles a selection, and the confirm button
 * sends to the whole selection. Most send paths first show a ShareDialog, then build a PriMsgBean
 * and post it through PrimsgApi; the activity finishes when the request succeeds or fails.
 */
package com.gallabex.me.ui.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.primsg.ContentData;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.CharacterParser;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.PrimsgApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.UserChosen;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.util.UriUtil;
import com.gallabex.me.widget.SideBar;
import com.midetia.utils.UrlUtil;
import com.telrotro.api.Api;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareFriendActivity extends ActionBarBaseActivity{



    /**
     * Action types chosen by resolveAction and stored in ACTION_TYPE; sendSingleMessageByType and
     * multiSend switch on them to pick a send path.
     */
    public static final int SEND_ACTION_INNER_SHARE = 0x100001;
    public static final int SEND_ACTION_INNER_JUMP = 0x100002;
    public static final int SEND_ACTION_TEXT = 0x100003;
    public static final int SEND_ACTION_URL = 0x100004;
    public static final int SEND_ACTION_IMAGE = 0x100005;
    public static final int SEND_ACTION_IMAGE_TEXT = 0x100006;

    /**
     * Stays -1 when the intent matched none of the actions handled in resolveAction; no send case
     * matches -1.
     */
    private int ACTION_TYPE = -1;

    /**
     * When true, list taps toggle a selection and the confirm button sends to all selected users;
     * when false, a tap sends to that one user right away.
     */
    private boolean MULTI_SEND_SUPPORT = false;

    protected int getACTION_TYPE() {
        return ACTION_TYPE;
    }

    protected void setACTION_TYPE(int ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }



    /**
     * Custom intent actions. MESSAGE_SHARE_ACTION must carry a JSON CommonShareParamsEx in the
     * MESSAGE_SHARE_CONTENT extra. MULTI_SUPPORT is a boolean extra that turns on multi-select.
     */
    public static final String MESSAGE_SEND_ACTION = "com.gallabex.me.MESSAGE_SEND_ACTION";
    public static final String MESSAGE_SHARE_ACTION = "com.gallabex.me.MESSAGE_SHARE_ACTION";
    public static final String MULTI_SUPPORT = "com.gallabex.me.MESSAGE_MULTI_SHARE_SUPPORT";
    public static final String MESSAGE_SHARE_CONTENT = "MESSAGE_SHARE_CONTENT";
    public static final int MESSAGE_SHARE_REQUEST_CODE = 0x101;


    public static final int INNER_SHARE_TYPE_INVITE = 1;
    public static final int INNER_SHARE_TYPE_SHARE = 2;


    /**
     * Most users that can be selected for one batch send; passed to toggleSelectByLimit.
     */
    public static final int MULTI_MAX = 10;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // resolveAction must run before initViews, because initViews reads MULTI_SEND_SUPPORT to
        // show or hide the confirm button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_share);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        resolveAction();
        initViews();
    }

    /**
     * Builds a content_type 4 payload whose title and description are both the shared text, with a
     * thumbnail URL taken from AppConfig.
     */
    private void initSendTextData(String share_text) {
        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 4;
        commonShareParamsEx.setTitle(share_text);
        commonShareParamsEx.setDescription(share_text);
        commonShareParamsEx.setThumb_url(AppConfig.getShareExplWXImage());

    }

    /**
     * Builds a content_type 5 payload that carries the image as a content Uri in thumb_uri rather
     * than as a URL; sendImageShare later turns that Uri into a file path.
     */
    private void initSendImageData(Uri uri) {

        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 5;
        commonShareParamsEx.setTitle("分享图片");
        commonShareParamsEx.setDescription("");
        commonShareParamsEx.thumb_uri = uri;

    }

    /**
     * Builds the same content_type 4 text payload as initSendTextData; the uri argument is not
     * stored in the payload.
     */
    private void initSendImageTextData(String share_text, Uri uri) {

        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 4;
        commonShareParamsEx.setTitle(share_text);
        commonShareParamsEx.setDescription(share_text);
        commonShareParamsEx.setThumb_url(AppConfig.getShareExplWXImage());

    }

    /**
     * Same as the text payload, plus the URL found in the text as share_url; the uri argument is
     * not stored.
     */
    private void initSendURLData(String share_text, String url, Uri uri) {
        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 4;
        commonShareParamsEx.setTitle(share_text);
        commonShareParamsEx.setDescription(share_text);
        commonShareParamsEx.setShare_url(url);
        commonShareParamsEx.setThumb_url(AppConfig.getShareExplWXImage());
    }


    /**
     * The MULTI_SUPPORT extra is read first, so the branches below can only force it on.
     * Plain-text system shares always allow multi-select.
     */
    private void resolveAction(){
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        MULTI_SEND_SUPPORT = intent.getBooleanExtra(MULTI_SUPPORT,false);
        if (Intent.ACTION_SEND.equals(action) ) {
            if ("text/plain".equals(type)) {
                MULTI_SEND_SUPPORT = true;
                handleSendText(intent);
            } else if (type.startsWith("image/")) {
                handleSendImage(intent);
            }
        }else if(MESSAGE_SHARE_ACTION.equals(action)){
            setACTION_TYPE(SEND_ACTION_INNER_SHARE);
            messageShareContent = getIntent().getStringExtra(MESSAGE_SHARE_CONTENT);
            if(messageShareContent!=null){
                // Replaces the payload with the one parsed from the caller's JSON; with no extra,
                // commonShareParamsEx stays null.
                commonShareParamsEx = Api.apiGson().fromJson(messageShareContent,CommonShareParamsEx.class);
            }
        }else if(MESSAGE_SEND_ACTION.equals(action)){
            // Opens a chat rather than sending content, so no payload is built here.
            setACTION_TYPE(SEND_ACTION_INNER_JUMP);
        }

    }

    public void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            String shareUrl  = UrlUtil.resolveUrlFromText(sharedText);
            if (!TextUtils.isEmpty(shareUrl)) {
                setACTION_TYPE(SEND_ACTION_URL);
                initSendURLData(sharedText, shareUrl, null);
            } else {
                setACTION_TYPE(SEND_ACTION_TEXT);
                initSendTextData(sharedText);
            }
        }
    }

    /**
     * The clip data check is limited to API 16 and up because Intent.getClipData exists only from
     * that level. Text on the first clip item turns an image share into a URL share (with
     * multi-select) or an image-plus-text share. Without such text it becomes a plain image share.
     */
    public void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            if(Build.VERSION.SDK_INT >= 16 && intent.getClipData().getItemCount() > 0 && intent.getClipData().getItemAt(0).getText() != null) {
                String sharedImageText = intent.getClipData().getItemAt(0).getText().toString();
                String shareUrl  = UrlUtil.resolveUrlFromText(sharedImageText);
                if (!TextUtils.isEmpty(shareUrl)) {
                    MULTI_SEND_SUPPORT = true;
                    setACTION_TYPE(SEND_ACTION_URL);
                    initSendURLData(sharedImageText, shareUrl, imageUri);
                } else {
                    setACTION_TYPE(SEND_ACTION_IMAGE_TEXT);
                    initSendImageTextData(sharedImageText, imageUri);
                }

            }else{
                setACTION_TYPE(SEND_ACTION_IMAGE);
                initSendImageData(imageUri);
            }
        }
    }

    // 联系人列表
    List<UserInfo> allFollowedUsersList = new ArrayList<>();
    /**
     * followedUsersList buffers one page from the current request. allFollowedUsersList
     * accumulates every finished page until the handler turns it into SourceDateList and empties
     * it.
     */
    List<UserInfo> followedUsersList = new ArrayList<>();
    /**
     * Full sorted list shown when the filter is empty; filterData always filters from this list,
     * not from what the adapter currently shows.
     */
    public List<UserChosen> SourceDateList; // 数据列表


    private ListView sortListView;
    private SideBar sideBar;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;


    /**
     * The loading animation started here is hidden by the handler once the paged load ends,
     * whether it ended normally or with an error.
     */
    private void initViews() {
        showLoadingAnim();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar.setTextView(dialog);


        findViewById(R.id.back_btn_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending, using the same zoom transition as
                // onBackPressed.
                finish();
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            }
        });
        LinearLayout finishButton = (LinearLayout)findViewById(R.id.confirm_button);
        finishButton.setVisibility(MULTI_SEND_SUPPORT ?View.VISIBLE:View.GONE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is already hidden when multi-select is off; this check also keeps a
                // stray click from sending.
                if(MULTI_SEND_SUPPORT){
                    multiSend();
                }
            }
        });

        sortListView.setOnItemClickListener(new OnListViewClickListener());
        // Starts paging from offset 0 for the signed-in user; getFollowList keeps calling itself
        // until a page comes back empty.
        getFollowList(Personalization.get().getUserAuthInfo().getId(), 0);



        EditText mClearEditText = (EditText) findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }



    /**
     * Message 1 means loading has ended. It is sent after an empty page or after an error, so an
     * error shows only the pages that finished before it. The handler clears both working lists
     * after copying them, so a later load starts from empty buffers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideLoadingAnim();
                followedUsersList.clear();
                SourceDateList = filledData(allFollowedUsersList);
                // 根据a-z进行排序源数据
                allFollowedUsersList.clear();
                // The list is sorted before the adapter is built, so getPositionForSection can
                // jump to the first row of each letter.
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(ShareFriendActivity.this, SourceDateList, MULTI_SEND_SUPPORT);
                sortListView.setAdapter(adapter);
                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        int position = adapter.getPositionForSection(s.charAt(0));
                        // -1 means no row starts with the touched letter, so the list stays where
                        // it is.
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                        InputMethodManager inputManager = null;
                        // Hides the soft keyboard while the user scrubs the side bar; any failure
                        // is printed and ignored so a touch cannot crash the screen.
                        try {
                            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (inputManager != null) {
                                inputManager.hideSoftInputFromWindow(mContentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        }

    };



    /**
     * Payload for the send dialog and the message body. It is set by resolveAction or its helpers,
     * and may still be null if the intent matched none of them.
     */
    CommonShareParamsEx commonShareParamsEx;
    String messageShareContent;




    /**
     * 为ListView填充数据
     *
     * @param users
     * @return
     */
    private List<UserChosen> filledData(List<UserInfo> users) {
        List<UserChosen> mSortList = new ArrayList<UserChosen>();

        for (int i = 0; i < users.size(); i++) {
            if ("".equals(users.get(i).getName()) || users.get(i).getName() == null) {
                users.get(i).setName(" ");
            }
            UserChosen sortModel = new UserChosen();
            sortModel.setName(users.get(i).getName());
            sortModel.setUser_id(users.get(i).getId());
            sortModel.photo = users.get(i).photo;
            sortModel.setSelected(false);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(users.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * In single mode a tap sends straight away; in multi mode it toggles the row's selection,
     * keyed by user id, within the MULTI_MAX limit.
     */
    class OnListViewClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SortAdapter sortAdapter = (SortAdapter) parent.getAdapter();
            UserChosen model = (UserChosen) sortAdapter.getItem(position);
            if(!MULTI_SEND_SUPPORT) {
                sendSingleMessageByType(getACTION_TYPE(),model);
            }else{
                boolean result = sortAdapter.toggleSelectByLimit(position,model.getUser_id(),MULTI_MAX);
                if(!result){
                    // A false result from toggleSelectByLimit means the selection was refused, so
                    // a toast shows the per-send limit of MULTI_MAX users.
                    ToastUtils.show("单次发送上限：" + MULTI_MAX + "人", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Loads followed users page by page, using next as the offset and CURCOR_MAX as the page size.
     * onNext buffers one page; onCompleted moves it into allFollowedUsersList and requests the
     * next offset while pages keep coming. For example, 170 users are fetched at offsets 0, 80 and
     * 160 (80, 80 and 10 users), then 240 returns nothing and message 1 is sent.
     */
    private void getFollowList(final long uid, final int next) {
        UserApi.getFriendFocusList(uid, uid, CURCOR_MAX, next)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        try {
                            // The page is merged before the size check, so the last non-empty page
                            // is kept before the recursion stops.
                            allFollowedUsersList.addAll(followedUsersList);
                            if (followedUsersList.size() != 0) {
                                // Cleared before the next request so onNext of the next page
                                // starts from an empty buffer.
                                followedUsersList.clear();
                                getFollowList(uid, next + CURCOR_MAX);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An error ends the load the same way an empty page does, so the loading
                        // animation is still hidden and the partial list is shown.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onNext(List<UserInfo> userInfos) {
                        followedUsersList.addAll(userInfos);
                    }
                });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<UserChosen> filterDateList = new ArrayList<UserChosen>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (UserChosen sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.toLowerCase().contains(filterStr.toLowerCase()) ||
                        characterParser.getSelling(name).toLowerCase().startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    /**
     * Orders rows by section letter: "@" sorts before everything, "#" after everything, and other
     * letters alphabetically. For example, "A" < "M" < "#". Rows with the same letter compare as
     * equal, so Collections.sort, being stable, keeps their previous order.
     */
    public class PinyinComparator implements Comparator<UserChosen> {

        @Override
        public int compare(UserChosen o1, UserChosen o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            }
            if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }




    /**
     * Dispatches on the stored ACTION_TYPE; the action_type argument is not read. Text and
     * image-plus-text shares use the same text path.
     */
    private void sendSingleMessageByType(int action_type,UserChosen model){
        switch (getACTION_TYPE()){
            case SEND_ACTION_INNER_SHARE:
                sendInnerShare(model);
                break;
            case SEND_ACTION_INNER_JUMP:
                sendInnerMessage(model);
                break;
            case SEND_ACTION_TEXT:
                sendTextShare(model);
                break;
            case SEND_ACTION_URL:
                sendUrlShare(model);
                break;
            case SEND_ACTION_IMAGE:
                sendImageShare(model);
                break;
            case SEND_ACTION_IMAGE_TEXT:
                sendTextShare(model);
                break;
        }
    }


    /**
     * Sends the shared image as a type 1 private message with a local file path. The Uri is
     * resolved to an absolute path first; a path inside this app's own data directory is refused
     * with a failure toast and the dialog is closed.
     */
    private void sendImageShare(final UserChosen model) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onSend(CommonShareParamsEx params, String share_info) {
                PriMsgBean priMsgBean = new PriMsgBean();
                priMsgBean.type = 1;
                priMsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                priMsgBean.receiver_id = model.getUser_id();
                ContentData contentData = new ContentData();
                String filePath = UriUtil.getMediaAbsolutePath(ShareFriendActivity.this,params.thumb_uri);
                if (isAppPrivatePath(filePath)) {
                    ToastUtils.show("分享失败", Toast.LENGTH_SHORT);
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                    if (prev != null) {
                        ((ShareDialog) prev).dismiss();
                    }
                    return;
                }
                contentData.file_ori = filePath;
                priMsgBean.data = contentData;
                // true makes the activity open HomeActivity after the upload finishes, whether it
                // succeeded or failed.
                shareImageDetail(priMsgBean,true);
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }
        });
    }

    /**
     * Sends a URL share to one user. The message type is set to 0 only for content_type 4; both
     * the description and the content carry the shared text. The activity finishes once the send
     * ends, which also removes the dialog.
     */
    private void sendUrlShare(final UserChosen model) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onSend(CommonShareParamsEx params, String share_info) {
                PriMsgBean priMsgBean = new PriMsgBean();
                if(params.content_type == 4) {
                    priMsgBean.type = 0;
                }
                priMsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                priMsgBean.receiver_id = model.getUser_id();
                priMsgBean.share_info = share_info;
                ContentData attachData = new ContentData();
                attachData.attach_pic = params.getThumb_url();
                attachData.attach_content = params.getDescription();
                attachData.attach_title = params.getTitle();
                attachData.content = params.getDescription();
                priMsgBean.data = attachData;
                sharePrimsgDetail(priMsgBean,true);
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }
        });
    }

    /**
     * Maps content_type through getContentPrimsgType; content_type 6 also yields type 0. The
     * title, description and thumbnail go into the attachment fields, and the description also
     * becomes the message content.
     */
    private void sendTextShare(final UserChosen model){
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onSend(CommonShareParamsEx params, String share_info) {
                PriMsgBean priMsgBean = new PriMsgBean();
                priMsgBean.type = getContentPrimsgType(params.content_type);
                if(params.content_type == 6){
                    priMsgBean.type = 0;
                }
                priMsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                priMsgBean.receiver_id = model.getUser_id();
                priMsgBean.share_info = share_info;
                ContentData attachData = new ContentData();
                attachData.attach_pic = params.getThumb_url();
                attachData.attach_content = params.getDescription();
                attachData.attach_title = params.getTitle();
                attachData.content = params.getDescription();
                priMsgBean.data = attachData;
                sharePrimsgDetail(priMsgBean,true);
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }
        });
    }

    /**
     * Forwards in-app content passed in by JSON, keeping its msg_id so the message refers to it.
     * It logs an analytics event and passes false so that, after sending, the activity returns to
     * its caller instead of opening HomeActivity.
     */
    private void sendInnerShare(final UserChosen model){
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onSend(CommonShareParamsEx params, String share_info) {
                AppEvent.onEvent("share_private_message_7_1_4");
                PriMsgBean priMsgBean = new PriMsgBean();
                priMsgBean.type = getContentPrimsgType(params.content_type);
                priMsgBean.msg_id  = params.msg_id;
                priMsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                priMsgBean.receiver_id = model.getUser_id();
                priMsgBean.share_info = share_info;
                ContentData attachData = new ContentData();
                attachData.attach_pic = params.getThumb_url();
                attachData.attach_content = params.getDescription();
                attachData.attach_title = params.getTitle();
                priMsgBean.data = attachData;
                sharePrimsgDetail(priMsgBean,false);
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }
        });
    }

    /**
     * Opens the chat screen with the chosen user's name, an 80x80 photo string and id, then closes
     * the picker.
     */
    private void sendInnerMessage(final UserChosen model){
        PriMsgsDetailsActivity.start(this, model.getName(), GsonHelper.getAsString(model.photo, "80x80"),
                model.getUser_id());
        finish();
    }

    /**
     * Collects the chosen user ids from the adapter's selection map and sends to them as one
     * batch. Only Long keys go into selectArray. userIds joins every key with commas, the comma
     * being left off after the last entry because count reaches the map size there; for example,
     * keys 3, 7 and 9 give "3,7,9". Only the four action types below are dispatched.
     */
    public void multiSend(){
        SortAdapter sortAdapter = adapter;
        HashMap temp = sortAdapter.getChosenUserMap();
        Iterator entries = temp.entrySet().iterator();
        String userIds = "";
        ArrayList<Long > selectArray = new ArrayList<>();
        int count = 0;
        while (entries.hasNext()) {
            count++;
            Object obj = entries.next();
            Map.Entry entry;
            if (obj instanceof Map.Entry) {
                entry = (Map.Entry) obj;
            } else {
                entry = null;
            }
            if(entry != null){
                Object key =entry.getKey();
                if(key instanceof Long){
                    selectArray.add((Long)key);
                }
                if(count < temp.size()) {
                    userIds = userIds + key + ",";
                }else{
                    userIds = userIds +  key;
                }
            }
        }
        switch (getACTION_TYPE()){
            case SEND_ACTION_INNER_JUMP:
                multiSendInnerJump(selectArray);
                break;
            case SEND_ACTION_INNER_SHARE:
                multiSendInnerShare(selectArray);
                break;
            case SEND_ACTION_TEXT:
                multiSendTextShare(selectArray);
                break;
            case SEND_ACTION_URL:
                multiSendUrlShare(selectArray);
                break;

        }
    }


    private void multiSendInnerJump(ArrayList<Long> receiver_ids){

    }

    /**
     * Batch version of the URL share: one message, with no receiver_id set, is passed to
     * multiSharePrimsgDetail along with the list of receiver ids.
     */
    private void  multiSendUrlShare(final ArrayList<Long> receiver_ids){
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onSend(CommonShareParamsEx params, String share_info) {
                PriMsgBean priMsgBean = new PriMsgBean();
                priMsgBean.type = getContentPrimsgType(params.content_type);
                priMsgBean.msg_id  = params.msg_id;
                priMsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                priMsgBean.share_info = share_info;
                ContentData attachData = new ContentData();
                attachData.attach_pic = params.getThumb_url();
                attachData.attach_content = params.getDescription();
                attachData.attach_title = params.getTitle();
                attachData.content = params.getDescription();
                priMsgBean.data = attachData;
                multiSharePrimsgDetail(priMsgBean,receiver_ids,true);
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }
        });
    }

    /**
     * Batch version of the in-app share; like sendInnerShare, it keeps msg_id and passes false so
     * the activity returns to its caller afterwards.
     */
    private void  multiSendInnerShare(final ArrayList<Long> receiver_ids){
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onSend(CommonShareParamsEx params, String share_info) {
                PriMsgBean priMsgBean = new PriMsgBean();
                priMsgBean.type = getContentPrimsgType(params.content_type);
                priMsgBean.msg_id  = params.msg_id;
                priMsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                priMsgBean.share_info = share_info;
                ContentData attachData = new ContentData();
                attachData.attach_pic = params.getThumb_url();
                attachData.attach_content = params.getDescription();
                attachData.attach_title = params.getTitle();
                priMsgBean.data = attachData;
                multiSharePrimsgDetail(priMsgBean,receiver_ids,false);
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ((ShareDialog) prev).dismiss();
                }
            }
        });
    }

    /**
     * Sends the text batch directly from commonShareParamsEx, without showing a dialog, so no
     * share_info is attached.
     */
    private void  multiSendTextShare(final ArrayList<Long> receiver_ids){
        PriMsgBean priMsgBean = new PriMsgBean();
        priMsgBean.type = getContentPrimsgType(commonShareParamsEx.content_type);
        priMsgBean.msg_id  = commonShareParamsEx.msg_id;
        priMsgBean.sender_id = Personalization.get().getAuthInfo().getId();
        ContentData attachData = new ContentData();
        attachData.attach_pic = commonShareParamsEx.getThumb_url();
        attachData.attach_content = commonShareParamsEx.getDescription();
        attachData.attach_title = commonShareParamsEx.getTitle();
        attachData.content = commonShareParamsEx.getDescription();
        priMsgBean.data = attachData;
        multiSharePrimsgDetail(priMsgBean,receiver_ids,true);
    }

    /**
     * Posts a single private message. It finishes the activity with the zoom transition on both
     * success and failure, and the toast is the only difference between them. exitToHome then
     * opens HomeActivity.
     */
    private void sharePrimsgDetail(PriMsgBean priMsg, final boolean exitToHome) {
        showLoadingAnim();
        PrimsgApi.send(priMsg).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                        ToastUtils.show("发送成功", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        if(exitToHome){
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                        ToastUtils.show("发送失败", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        if(exitToHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });


    }

    /**
     * subscribeOn(io) keeps the image upload off the main thread, and observeOn(main) lets the
     * callbacks touch views and start activities. Success and failure both end the activity, as in
     * sharePrimsgDetail.
     */
    private void shareImageDetail(PriMsgBean priMsg, final boolean exitToHome) {
        showLoadingAnim();
        PrimsgApi.sendImage(priMsg,this).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                        ToastUtils.show("分享成功", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        if(exitToHome){
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                        ToastUtils.show("分享失败", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        if(exitToHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }

    /**
     * Same completion handling as sharePrimsgDetail, but the message goes to every id in
     * receiver_ids through one API call.
     */
    private void multiSharePrimsgDetail(PriMsgBean priMsg,ArrayList<Long> receiver_ids, final boolean exitToHome) {
        showLoadingAnim();
        PrimsgApi.send(priMsg,receiver_ids).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                        ToastUtils.show("发送成功", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        if(exitToHome){
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                        ToastUtils.show("发送失败", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        if(exitToHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Overridden so the back key uses the same zoom transition as the back button and the send
        // callbacks.
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * Returns true when the path resolves to this app's data directory or anything inside it.
     * Canonical paths resolve ".." and symlinks before comparing. The separator is appended so a
     * sibling such as "/data/user/0/pkgx/a.jpg" does not match base "/data/user/0/pkg". A null
     * path returns false; an IOException returns true, which makes sendImageShare refuse the file.
     */
    private boolean isAppPrivatePath(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    // Maps a share content type to the private message type
    private  int getContentPrimsgType(int content_type){
        // Maps share content_type to private-message type: 1→3, 2→4, 3→5 and 5→1, with any other
        // value, including 4 and 6, giving 0.
        switch (content_type){
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 5:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Page size for getFollowList and the amount the offset grows by between requests.
     */
    private static final int CURCOR_MAX = 80;
}
