package com.gallabex.me.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;

/**
 * Two-button dialog whose text comes from show(). While a listener is set the back key is swallowed,
 * so the dialog closes only when the listener dismisses it.
 */
public class CommonDialog extends DialogFragment {

    private String title;

    private String message;

    private String left;

    private String right;

    TextView actionTitle;

    TextView actionDescribe;

    TextView actionLeft;

    View splitLine;

    TextView actionRight;

    OnOptionListener onOptionListener;

    public void setonOptionListener(OnOptionListener onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    public interface OnOptionListener {
        void onLeft(CommonDialog dialog);

        void onRight(CommonDialog dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs after show(), so title, message, left and right are already set when initView reads
        // them. After recreation they are restored from savedInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            left = savedInstanceState.getString("left");
            right = savedInstanceState.getString("right");
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Null parent because the AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.common_action_dialog, null);
        ButterKnife.bind(this, view);

        initView();

        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is non-null here because the fragment creates the dialog before its view.
        // While a listener is set, returning true for every back key event, down and up, keeps the
        // dialog open.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(
                    DialogInterface dialog, int keyCode,
                    KeyEvent event) {

                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    return onOptionListener != null;

                } else {
                    return false;
                }
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        actionTitle.setText(title);

        actionDescribe.setText(message);

        actionLeft.setText(left);

        actionRight.setText(right);

        // Neither button dismisses the dialog itself. With no listener set, taps do nothing.
        actionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionListener != null) {
                    onOptionListener.onLeft(CommonDialog.this);
                }
            }
        });
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionListener != null) {
                    onOptionListener.onRight(CommonDialog.this);
                }
            }
        });
    }

    /**
     * The fields must be set before super.show, which starts the transaction that later calls
     * onCreateDialog. The tag is always common_dialog.
     */
    public void show(FragmentManager supportFragmentManager, String title, String message, String left, String right) {
        this.title = title;
        this.message = message;
        this.left = left;
        this.right = right;
        super.show(supportFragmentManager, "common_dialog");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("left", left);
        outState.putString("right", right);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void hide() {
    }

}
