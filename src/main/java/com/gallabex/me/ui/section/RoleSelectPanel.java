/*
 * Shows a full-screen popup that offers up to two roles and an "all roles" choice for one section.
 * The constructor stores the listener, then init inflates the layout, fills the role slots from
 * the list and wires the click handlers. Each choice dismisses the popup, calls the listener and
 * starts LearningActivity with the chosen role id and the section id. A touch that no choice
 * handles closes the popup. A one-time pre-draw hook blurs the background image.
 */
package com.gallabex.me.ui.section;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.section.MofunshowRole;
import com.gallabex.me.ui.course.LearningActivity;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class RoleSelectPanel extends PopupWindow {

    /**
     * go2Learnging calls this with no null check before every launch.
     */
    private OnSelectListener onSelectListener;
    private Context context;
    private View mSelectRolesView;

    /**
     * mSectionId is captured by every click handler, so all choices launch the same section.
     */
    public RoleSelectPanel(Context ctx, final long mSectionId, List<MofunshowRole> roles, OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        init(ctx, mSectionId, roles);
    }

    private void init(Context ctx, final long mSectionId, List<MofunshowRole> roles) {
        context = ctx;
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectRolesView = inflater.inflate(R.layout.select_roles, null);
        // 设置OutsideTouchable
        setOutsideTouchable(true);
        // 设置布局
        setContentView(mSelectRolesView);
        // 设置高宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new BitmapDrawable());
        LinearLayout role01 = (LinearLayout) mSelectRolesView.findViewById(R.id.role01);
        LinearLayout role02 = (LinearLayout) mSelectRolesView.findViewById(R.id.role02);
        LinearLayout selectAllRoles = (LinearLayout) mSelectRolesView.findViewById(R.id.selectAllRoles);
        CircleImageView role01ImageView = (CircleImageView) mSelectRolesView.findViewById(R.id.role01ImageView);
        CircleImageView role02ImageView = (CircleImageView) mSelectRolesView.findViewById(R.id.role02ImageView);
        final TextView role01Name = (TextView) mSelectRolesView.findViewById(R.id.role01Name);
        final TextView role02Name = (TextView) mSelectRolesView.findViewById(R.id.role02Name);
        // Only the first two entries are shown, so with three roles, indexes 0 and 1 appear and
        // index 2 is ignored. With a null or empty list, neither role row gets data or a click
        // handler, so only "all roles" launches anything.
        if(roles != null){
            if(roles.size() > 0) {
                final MofunshowRole role = roles.get(0);
                // The thumbnail URL is read from the "100x100" key. The placeholder avatar shows
                // while the image loads and again if loading fails.
                PicassoEx.with(context).load(role.thumbnail.get("100x100").getAsString())
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(role01ImageView);
                role01Name.setText(role.role_name);
                role01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed first and the launch follows, with role index 0's
                        // id.
                        dismiss();
                        go2Learnging(role.id, mSectionId);
                    }
                });
            }
            // The second slot is filled only when the list holds at least two roles.
            if(roles.size() > 1) {
                final MofunshowRole role = roles.get(1);
                PicassoEx.with(context).load(role.thumbnail.get("100x100").getAsString())
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(role02ImageView);
                role02Name.setText(role.role_name);
                role02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        go2Learnging(role.id, mSectionId);
                    }
                });
            }
        }
        selectAllRoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Passes -1 as the role id, so LearningActivity receives -1 under KEY_ROLE_ID for
                // the all-roles choice.
                go2Learnging(-1L, mSectionId);
            }
        });
        // Touches reach the root view only when no child consumes them, such as a tap outside the
        // role rows. Returning true consumes the touch after dismissing.
        mSelectRolesView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        final ImageView mBlurBackground = (ImageView) mSelectRolesView.findViewById(R.id.blurBackground);
        // The listener removes itself first, so the blur runs once, after layout. It takes the
        // image view's drawing cache, blurs it with radius 5 and sampling 8, and writes the result
        // back into the same view. Returning true lets this frame draw.
        mBlurBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mBlurBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                mBlurBackground.buildDrawingCache();
                Bitmap bmp = mBlurBackground.getDrawingCache();
                Blurry.with(MEApplication.get())
                        .radius(5)
                        .sampling(8)
                        .from(bmp)
                        .into(mBlurBackground);
                return true;
            }

        });
    }

    /**
     * The listener is told first, then the role id goes in under "KEY_ROLE_ID" and the section id
     * under "section_id". The activity starts from the context given to the constructor.
     */
    private void go2Learnging(long mRoleId, long mSectionId) {
        onSelectListener.onSelected();
        Intent intent = new Intent(context, LearningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_ROLE_ID", mRoleId);
        bundle.putLong("section_id", mSectionId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fires once per choice, before LearningActivity starts. It carries no role, so callers cannot
     * tell which choice was made.
     */
    public interface OnSelectListener {
        public void onSelected();
    }
}
