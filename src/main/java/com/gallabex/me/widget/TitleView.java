/*
 * A title bar whose layout is inflated without a parent and handed out through getViewRoot, rather
 * than being added to this FrameLayout. TitleView_ViewBinding fills the fields and routes the back
 * and edit buttons to back and edit, which forward to an EventListener. edit also toggles an
 * editing flag and its label.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;

public class TitleView  extends FrameLayout {

    ImageButton                     mBtnBackHistory;
    TextView                        mTitleName;
    LinearLayout                    mEdit;
    FrameLayout                     mTitlePlaceholder;
    TextView                        mEditText;
    private View                    viewRoot;
    private EventListener           eventListener;
    private boolean                 isEdit;
    private Context                 mContext;


    public TitleView(Context context) {
        this(context,null);

    }

    public TitleView(Context context,AttributeSet atts) {
        super(context, atts);

        this.mContext = context;

        // With a null parent the bar is not a child of this view, so the caller must place
        // getViewRoot() itself.
        viewRoot = LayoutInflater.from(context).inflate(R.layout.section_tilte, null);

        ButterKnife.bind(this, viewRoot);
    }

    public View getViewRoot() {
        return viewRoot;
    }

    public void setEventListener(EventListener eventListener){
        this.eventListener = eventListener;
    }

    public void setTitleName(String titleName){
        mTitleName.setText(titleName);
    }

    public void showEditBtn(boolean isShow){
        if (isShow) {
            mEdit.setVisibility(View.VISIBLE);
        } else {
            mEdit.setVisibility(View.GONE);
        }
    }

    public void back(View view){
        if (eventListener!=null){
            eventListener.OnBackHistory();
        }
    }

    public void edit(View view){
        // Each tap flips the mode: the label reads the done text while editing and the edit text
        // otherwise, and the listener gets the new state.
        isEdit = !isEdit;
        if (isEdit) {
            mEditText.setText(mContext.getString(R.string.fav_done));
        } else {
            mEditText.setText(mContext.getString(R.string.fav_edit));
        }

        if (eventListener!=null){
            eventListener.onEditClick(isEdit);
        }
    }
    /**
     * Clicking mEdit in code goes through its bound click listener into edit(), which flips the
     * mode.
     */
    public void performEditClick() {
        mEdit.performClick();
    }

    public interface EventListener{
        void onEditClick(boolean isEdit);
        void OnBackHistory();
    }
}
