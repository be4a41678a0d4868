/*
 * Shows a full-screen dialog where the user rates a course from 1 to 5 with five level icons,
 * types a comment and sends it. newInstance puts the course id into the arguments, and
 * onCreateView reads it back after sizing the window and binding the views. The binding routes
 * taps on the icons and the commit button to click(). Each icon tap updates the icon states and
 * mLevel, which the commit branch sends with the text. Tapping the area around the inner panel
 * dismisses the dialog. The request subscription is kept so onDestroy can cancel it.
 */
package com.gallabex.me.ui.study4learn;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentDialog extends DialogFragment {

    /**
     * The id goes into the arguments bundle under "course_id", which onCreateView reads with the
     * same key. Arguments are restored when the framework recreates the fragment, so the id is
     * kept.
     */
    public static CommentDialog newInstance(String course_id) {

        CommentDialog frag = new CommentDialog();
        Bundle args = new Bundle();
        args.putString("course_id", course_id);
        frag.setArguments(args);
        return frag;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen translucent theme, together with the window sizing in onCreateView, lets
        // the root view cover the whole display and receive taps outside the panel.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height come from DisplayAdapter's screen pixel sizes, so the window, and with
        // it the dismissing root view, fills the screen.
        lp.width = DisplayAdapter.getWidthPixels();
        lp.height = DisplayAdapter.getHeightPixels();

        dialogWindow.setAttributes(lp);

        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.study_comment, container, false);

        // Binding assigns every view field below and attaches the click listeners that call
        // click(). None of these fields may be used before this line.
        ButterKnife.bind(this, rootView);

        mIcon1.setSelected(true);

        mCourseId = getArguments().getString("course_id");
        // A tap anywhere on the root view outside the inner panel closes the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
              }
        });

        // Consume clicks inside the panel so they don't dismiss the dialog
        mCommentInnerWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // All five icons start selected to match mLevel's default of 5.
        mIcon1.setSelected(true);
        mIcon2.setSelected(true);
        mIcon3.setSelected(true);
        mIcon4.setSelected(true);
        mIcon5.setSelected(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a late response from calling dismiss() on a fragment that is already
        // destroyed.
        if (mCommentSubscription != null) {
            mCommentSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * These fields are package-private so CommentDialog_ViewBinding, in the same package, can
     * assign them during binding and clear them on unbind.
     */
    ImageView mIcon1;
    ImageView mIcon2;
    ImageView mIcon3;
    ImageView mIcon4;
    ImageView mIcon5;
    EditText mContentEdit;
    TextView mCommitBtn;
    LinearLayout mCommentInnerWrapper;
    FrameLayout mCommentWrapper;
    LinearLayout mLevelIconWrapper;

    /**
     * A tap on icon N selects icons 1 to N, deselects the rest and stores N in mLevel. For
     * example, icon3 leaves icons 1 to 3 selected, 4 and 5 cleared, and mLevel set to 3. Ids not
     * listed in the switch are ignored.
     */
    public void click(View v){
        switch (v.getId()) {
            case R.id.commit_btn:
                // Empty text only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(mContentEdit.getText())){
                    ToastUtils.show("评论不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // The request runs on the io scheduler and delivers its result on the main thread.
                // Keeping the Subscription lets onDestroy cancel a request that is still pending.
                mCommentSubscription = StudyApi.commentCourse(mCourseId, mContentEdit.getText().toString(), mLevel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                super.doOnNext(item);
                                // Only a response whose "status" equals "ok" shows the success
                                // toast and closes the dialog. Any other status leaves the dialog
                                // open with the text still in place.
                                if ("ok".equals(item.get("status"))){
                                    ToastUtils.show("评价成功", Toast.LENGTH_SHORT);
                                    dismiss();
                                }
                            }
                        });
                break;
            case R.id.icon1:
                mIcon1.setSelected(true);
                mIcon2.setSelected(false);
                mIcon3.setSelected(false);
                mIcon4.setSelected(false);
                mIcon5.setSelected(false);
                mLevel = 1;
                break;
            case R.id.icon2:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(false);
                mIcon4.setSelected(false);
                mIcon5.setSelected(false);
                mLevel = 2;
                break;
            case R.id.icon3:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(true);
                mIcon4.setSelected(false);
                mIcon5.setSelected(false);
                mLevel = 3;
                break;
            case R.id.icon4:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(true);
                mIcon4.setSelected(true);
                mIcon5.setSelected(false);
                mLevel = 4;
                break;
            case R.id.icon5:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(true);
                mIcon4.setSelected(true);
                mIcon5.setSelected(true);
                mLevel = 5;
                break;

        }

    }

    private String mCourseId;

    private Subscription mCommentSubscription;

    /**
     * Ranges from 1 to 5 and is changed only by the icon branches of click().
     */
    private int mLevel = 5;


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
