/*
 * Shows a dialog where the user edits a signature of at most 50 characters, with a counter of the
 * characters left that turns red at 10 or fewer. newInstance packs the dialog width, height and
 * starting text into the arguments, and onResume reads them back to size the window and, once per
 * created view, to fill the field. The host activity must implement TextInputListener: onAttach
 * casts it and onDetach clears it. On confirm, text within the limit goes to that listener after
 * the dialog is dismissed, while longer text only shows a toast.
 */
package com.gallabex.me.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.util.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * 用户简介设置
 */
public class UserSignatureFragment extends DialogFragment {
    private EmojiconEditText mSettingSignature;
    private TextView mLeftWordcount;
    private Button mConfirm;
    private Button mCancel;
    /**
     * Upper bound on the signature length as String.length() counts it, in Java chars, so a
     * character outside the Basic Multilingual Plane, such as many emoji, counts as two.
     */
    private static final int MAX_INTRO_WORD_COUNT = 50;
    /**
     * When the remaining count is at or below this value the counter turns red; e.g. 41 chars
     * typed leaves 9, which is red, while 39 chars leaves 11, which is black.
     */
    private static final int MIN_INTRO_WORD_LEFT = 10;

    /**
     * Remaining characters, recomputed from the whole field on each change; it goes negative past
     * the limit, e.g. 53 chars gives -3, and the counter shows that value.
     */
    private int mLeftIntroWord;

    public static final String SIGNATURE_CONTENT = "signature_content";
    private String mSignatureContent;
    /**
     * Set false each time the view is created, and true once onResume has copied the argument text
     * into the field.
     */
    private boolean mSignatureContentShown;

    /**
     * In onResume, width less 20 passed through dip2px becomes the dialog window width; height is
     * stored in the arguments but nothing in this class reads it.
     */
    public static UserSignatureFragment newInstance(int width, int height,String signatureContent) {
        UserSignatureFragment fragment = new UserSignatureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString(SIGNATURE_CONTENT, signatureContent);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment; the
     * arguments still come from newInstance.
     */
    public UserSignatureFragment() {
    }

    /**
     * 输入完成的回调函数
     */
    public interface TextInputListener {
        /**
         * Receives the final text only when confirm passes the length check, and only after the
         * dialog has been dismissed.
         */
        public void OnTextInputComplete(String content);
    }

    public TextInputListener mTextInputListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement TextInputListener fails here at attach time,
            // with a message naming that activity.
            mTextInputListener = (TextInputListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TextInputListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that a detached fragment keeps no reference to the activity; confirm then
        // does nothing because it checks for null first.
        mTextInputListener = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog content is set, which is why this
        // comes before inflation; the transparent background lets the layout draw its own edges.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.signature_panel, container);
        // Reset so that the next onResume copies the argument text into this new view.
        mSignatureContentShown = false;

        mSettingSignature = (EmojiconEditText) view.findViewById(R.id.setting_user_info_lines);
        mLeftWordcount = (TextView) view.findViewById(R.id.left_wordcount);
        mConfirm = (Button) view.findViewById(R.id.confirm);
        mCancel = (Button) view.findViewById(R.id.cancel);

        // At this point the field holds only what the layout gives it, because the argument text
        // is set later in onResume; that setText fires the watcher below, which refreshes the
        // counter.
        mLeftIntroWord = MAX_INTRO_WORD_COUNT - mSettingSignature.getText().toString().length();
        String leftWordText = String.format(getResources().getString(R.string.user_home_intro_left_word), mLeftIntroWord);
        mLeftWordcount.setText(leftWordText);

        if (mLeftIntroWord <= MIN_INTRO_WORD_LEFT) {
            mLeftWordcount.setTextColor(getResources().getColor(R.color.rank_red_first));
        } else {
            mLeftWordcount.setTextColor(getResources().getColor(R.color.black_1F1F1F));
        }

        mSettingSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the whole field rather than from before and count, so a paste or
                // a multi-character delete gives the same result as typing.
                mLeftIntroWord = MAX_INTRO_WORD_COUNT - mSettingSignature.getText().toString().length();

                if (mLeftIntroWord <= MIN_INTRO_WORD_LEFT) {
                    mLeftWordcount.setTextColor(getResources().getColor( R.color.rank_red_first));
                } else {
                    mLeftWordcount.setTextColor(getResources().getColor( R.color.black_1F1F1F));
                }

                String leftWordText = String.format(getResources().getString( R.string.user_home_intro_left_word), mLeftIntroWord);
                mLeftWordcount.setText(leftWordText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTextInputListener != null) {
                    // Over-long text is rejected on confirm rather than blocked while typing, so
                    // the dialog stays open and the toast states the limit.
                    if (mSettingSignature.getText().toString().length() > MAX_INTRO_WORD_COUNT) {
                        ToastUtils.show(getString(R.string.max_user_info_length), Toast.LENGTH_SHORT);

                    } else {
                        // The dialog closes before the listener gets the text, and the keyboard is
                        // hidden afterwards only while the fragment still has an activity.
                        getDialog().dismiss();
                        mTextInputListener.OnTextInputComplete(mSettingSignature.getText().toString());

                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mSettingSignature.getWindowToken(), 0);
                        }
                    }
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener, so the caller keeps its previous
                // text.
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the width comes from the arguments less dip2px of 20, and the
        // height wraps the content.
        getDialog().getWindow().setLayout(getArguments().getInt("width") - DisplayAdapter.dip2px(getActivity(), 20), WindowManager.LayoutParams.WRAP_CONTENT);

        mSettingSignature.requestFocus();
        // The argument value is put into the field on the first resume after the view is created,
        // so later resumes keep the current text. The
        // field takes focus first, so the keyboard forced visible below targets it.
        if (!mSignatureContentShown) {
            mSettingSignature.setText(getArguments().getString(SIGNATURE_CONTENT, ""));
            mSignatureContentShown = true;
        }
        // Asks for the soft keyboard to be visible when the window takes focus, so the user can
        // type straight away.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
