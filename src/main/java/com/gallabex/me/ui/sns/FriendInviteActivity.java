/*
 * Lets the user pick followed users and send them an invitation tied to the message given by the
 * "user_id" and "msg_id" extras. initViews wires the views and starts paged loading through
 * getFollowList. After the last page, handler message 1 builds the sorted UserChosen list and the
 * SortAdapter. Each tap on a row toggles the item's selected flag and its entry in selectMap,
 * keyed by user id. changeSelect then rebuilds the grid of selected photos, whose tap undoes a
 * selection. The confirm button joins the selected ids with commas and posts them, and the search
 * field filters the list by name or pinyin.
 */
package com.gallabex.me.ui.sns;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.CharacterParser;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.SortAdapter;
import com.gallabex.me.ui.UserChosen;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.SideBar;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class FriendInviteActivity extends ActionBarBaseActivity {
    public static final String FRIEND_INVITE_TYPE = "invite_type";
    public static final int FRIEND_INVITE_DUB = 1;
    public static final int FRIEND_INVITE_COMMENT = 2;
    public static final String PAGE_TITLE = "page_title";
    /**
     * Only the row click listener checks this cap; putInviteData adds entries without checking it.
     */
    public int invite_max_count = 10;

    private ListView sortListView;
    private EditText mClearEditText;//搜索栏
    private ProgressBar mProgressBar;//加载中进度

    private LinearLayout mButton;
    Context context;
    private long user_id;
    private long msg_id;
    private GridView mGridView;

    /**
     * Holds every loaded page until handler message 1 turns it into SourceDateList and clears it.
     */
    List<UserInfo> allFollowedUsersList = new ArrayList<>();
    /**
     * Holds only the page of the request in flight; getFollowList moves it into
     * allFollowedUsersList.
     */
    List<UserInfo> followedUsersList = new ArrayList<>();

    /**
     * The weak CheckBox references let a grid tap uncheck the matching list row. Ids are sent in
     * this HashMap's iteration order, not list order.
     */
    public HashMap<Long, WeakReference<CheckBox>> selectMap = new HashMap<Long, WeakReference<CheckBox>>();

    private SideBar sideBar;
    private TextView dialog;
    public List<UserChosen> SourceDateList;
    private SortAdapter adapter;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * Message 1 is sent only by getFollowList after an empty page, so this runs once the full list
     * is loaded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                followedUsersList.clear();
                SourceDateList = filledData(allFollowedUsersList);
                allFollowedUsersList.clear();
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(context, SourceDateList);
                sortListView.setAdapter(adapter);
                mProgressBar.setVisibility(View.GONE);
                // The side bar listener is attached only here because it needs the adapter built
                // just above.
                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // A result of -1 means no entry is found for that letter, so the list is
                        // left where it is.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_invite);
        getSupportActionBar().hide();
        // A missing extra leaves 0, which makes the confirm button close the screen without
        // sending.
        user_id = getIntent().getLongExtra("user_id", 0);
        msg_id = getIntent().getLongExtra("msg_id", 0);
        context = this;
        getIntent().getStringExtra(PAGE_TITLE);
        initViews();
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mButton = (LinearLayout) findViewById(R.id.confirm_button);
        mGridView = (GridView) findViewById(R.id.photo_gridView);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar.setTextView(dialog);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs at least one selection and both ids nonzero; otherwise confirm
                // acts like the back button.
                if (selectMap.size() > 0 && user_id != 0 && msg_id != 0) {
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    String progressString = getString(R.string.invite_progress_text);
                    progressDialog.setMessage(progressString);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    String select_user_id_string = "";
                    // i counts entries so every key but the last gets a trailing comma, e.g. keys
                    // 7, 9 and 12 give "7,9,12".
                    int i=0;
                    Iterator iter = selectMap.entrySet().iterator();
                    while(iter.hasNext()){
                        i++;
                        Map.Entry entry = (Map.Entry) iter.next();
                        Long key = (Long) entry.getKey();
                        if(i<selectMap.size()) {
                            select_user_id_string += key + ",";
                        }
                        else {
                            select_user_id_string += key;
                        }
                    }
                    Api2.Mfs().postFriendInviteData(user_id, msg_id, select_user_id_string, 1)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onCompleted() {
                                    // The screen closes after completion whatever value onNext
                                    // got; onError does not close it, so the user can try again.
                                    FriendInviteActivity.this.finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    progressDialog.dismiss();
                                    if (aBoolean) {
                                        Toast.makeText(context, getString(R.string.invite_friend_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, getString(R.string.invite_network_error), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                }else{
                    finish();
                }

            }
        });
        findViewById(R.id.back_btn_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendInviteActivity.this.finish();
            }
        });
        sortListView.setOnItemClickListener(new OnListViewClickListener());
        // The list is of users followed by the logged-in user, not by the user_id extra, and
        // starts at offset 0.
        long loginUserId = Personalization.get().getUserAuthInfo().getId();
        getFollowList(loginUserId, 0);
        mClearEditText = (EditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Converts each UserInfo into an unselected UserChosen carrying name, id, photo and a
     * one-letter sort key. That key is the first character of the name's pinyin, uppercased, kept
     * if it is A to Z and "#" otherwise. For example, a first pinyin character of "3" gives "#".
     */
    private List<UserChosen> filledData(List<UserInfo> friendList) {
        List<UserChosen> mSortList = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            // An empty name is replaced by a single space, also written back into the source
            // UserInfo.
            if (friendList.get(i).getName().equals("")) {
                friendList.get(i).setName(" ");
            }
            UserChosen userChosen = new UserChosen();
            userChosen.setName(friendList.get(i).getName());
            userChosen.setUser_id(friendList.get(i).getId());
            userChosen.photo = friendList.get(i).photo;
            userChosen.setSelected(false);
            String pinyin = characterParser.getSelling(friendList.get(i).getName());

            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                userChosen.setSortLetters(sortString.toUpperCase());
            } else {
                userChosen.setSortLetters("#");
            }
            mSortList.add(userChosen);
        }
        return mSortList;

    }

    /**
     * Loads the followed users page by page, 50 per request, starting at offset next. Pages
     * collect in followedUsersList and are moved into allFollowedUsersList when each request
     * completes. Loading stops only when a page comes back empty, so a short last page still costs
     * one more request. On error no message is sent, so the list never appears; the progress bar
     * is hidden and a toast is shown instead.
     */
    private void getFollowList(final long user_id, final int next) {

        UserApi.getFriendFocusList(user_id, user_id, 50, next)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        try {
                            // The page is added before the emptiness check; an empty page adds
                            // nothing.
                            allFollowedUsersList.addAll(followedUsersList);
                            if (followedUsersList.size() != 0) {
                                followedUsersList.clear();
                                // With 120 followers, requests go out at offsets 0, 50, 100 and
                                // 150, and only the empty fourth one sends the message.
                                getFollowList(user_id, next + 50);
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
                        // No message is sent on error, so the list and side bar listener stay
                        // unset and filterData keeps returning early.
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(context, getString(R.string.invite_network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<UserInfo> users) {
                        followedUsersList.addAll(users);
                    }
                });
    }

    /**
     * Rebuilds the visible list from SourceDateList. An empty filter restores every entry.
     * Otherwise a name matches if it contains the filter text or if its pinyin starts with it,
     * both case-insensitively; e.g. "zh" matches a name whose pinyin begins with "zh".
     */
    private void filterData(String filterStr) {
        // the list is not loaded yet
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<UserChosen> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // filterList is the master list itself here, so the sort below reorders SourceDateList
            // in place.
            filterList = SourceDateList;
        } else {
            filterList.clear();
            for (UserChosen sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.toLowerCase().indexOf(filterStr.toString().toLowerCase()) != -1 || characterParser.getSelling(name).toLowerCase().startsWith(filterStr.toString().toLowerCase())) {
                    filterList.add(sortModel);
                }
            }
        }
        Collections.sort(filterList, pinyinComparator);
        adapter.updateListView(filterList);
    }

    /**
     * The grid shows only entries whose selected flag is set and gets one column per selectMap
     * entry. It is 98 px wide per column, e.g. 3 selections give 294 px and 3 columns.
     */
    public void changeSelect(List<UserChosen> SourceDateList) {

        mGridView.setAdapter(new GridAdapter(SourceDateList));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(98 * selectMap.size(), LinearLayout.LayoutParams.WRAP_CONTENT);//GridView的宽度
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(90);
        mGridView.setHorizontalSpacing(6);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(selectMap.size());
    }

    /**
     * Stores or replaces the checkbox for this user id; unlike a row tap it sets no selected flag
     * and checks no cap.
     */
    public void putInviteData(long user_id,CheckBox checkBox){
        selectMap.put(user_id, new WeakReference<>(checkBox));
    }

    class OnListViewClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //parent parameter is the ListView
            // The adapter is read from the clicked list, so position refers to what is currently
            // shown, filtered or not.
            SortAdapter adapter = (SortAdapter) parent.getAdapter();
            UserChosen item = (UserChosen) adapter.getItem(position);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            // A tap on a selected row always deselects; a tap on an unselected row selects only
            // below the cap.
            if (item.isSelected()) {
                checkBox.setChecked(false);
                adapter.setSelect(position, false, item.getUser_id());
                selectMap.remove(adapter.getUserId(position));
            } else {
                // With 10 users already selected, an eleventh tap shows the limit toast and
                // changes nothing.
                if (selectMap.size() < invite_max_count) {
                    checkBox.setChecked(true);
                    adapter.setSelect(position, true, item.getUser_id());
                    selectMap.put(adapter.getUserId(position), new WeakReference<CheckBox>(checkBox));
                } else {
                    ToastUtils.show(getString(R.string.invite_max_limit_alert), Toast.LENGTH_SHORT);
                }
            }
            // The grid is rebuilt after every tap, even one blocked by the cap.
            changeSelect(SourceDateList);
            //hide the soft keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * Takes a snapshot of the selected entries when built; changeSelect replaces the whole adapter
     * instead of updating it.
     */
    class GridAdapter extends BaseAdapter {
        private CircleImageView imageView;
        private List<UserChosen> list;

        public GridAdapter(List<UserChosen> sourceDateList) {
            list = new ArrayList<>();
            for (int i = 0; i < sourceDateList.size(); i++) {
                if (sourceDateList.get(i).isSelected()) {
                    list.add(sourceDateList.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the user id rather than the position, so it can be used directly as a
            // selectMap key.
            return list.get(position).getUser_id();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.friends_invite_photo_item,null);
                imageView = (CircleImageView) convertView.findViewById(R.id.user_photo_small);
                // The listener is attached only when a view is inflated. It reads the position
                // from the tag set on each getView, so a recycled view acts on the entry it now
                // shows.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        list.get(position).setSelected(false);
                        // Unchecks the list row's checkbox through the weak reference stored when
                        // it was selected.
                        selectMap.get(getItemId(position)).get().setChecked(false);
                        // Clears the flag on the matching master entry so the next grid built by
                        // changeSelect drops this user.
                        for (int i = 0; i < SourceDateList.size(); i++) {
                            if (getItemId(position) == SourceDateList.get(i).getUser_id()) {
                                SourceDateList.get(i).setSelected(false);
                            }
                        }
                        selectMap.remove(getItemId(position));
                        changeSelect(SourceDateList);
                    }
                });


            }
            imageView = (CircleImageView) convertView.findViewById(R.id.user_photo_small);
            // Re-tagged on every call because recycled views keep the tag of the position they
            // showed before.
            imageView.setTag(position);
            // Loads the "50x50" value read from the entry's photo, with the placeholder used both
            // while loading and on failure.
            PicassoEx.with(context)
                    .load(GsonHelper.getAsString(list.get(position).photo, "50x50"))
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(imageView);

            return convertView;
        }

    }

    /**
     * Orders by sort letter only: "@" first, "#" last, the rest alphabetical. Equal letters give
     * 0, and Collections.sort is stable, so entries sharing a letter keep their earlier order.
     */
    public class PinyinComparator implements Comparator<UserChosen> {

        @Override
        public int compare(UserChosen o1, UserChosen o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }
}
