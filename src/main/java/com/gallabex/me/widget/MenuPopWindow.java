/*
 * Shows a small popup menu of one of two kinds, chosen by the MENU argument: a card menu with
 * delete, famous and limit items, or a personal menu with unfriend and report items. The
 * constructor inflates the layout and adjusts the card items' labels and visibility from famous
 * and limit. It wires each item to dismiss the popup and then call the matching
 * OnMenuClickListener method. Finally it sizes the window to its content and sets it up to close
 * on outside touches.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.R;

public class MenuPopWindow extends PopupWindow{

    private View mMenuView;
    public static final int CARD_MENU = 0;
    public static final int PERSONAL_MENU = 1;

    /**
     * Passing this as limit hides the limit item and its divider.
     */
    public static final int CARD_LIMIT_NONE = -1;

    /**
     * MENU picks the layout; famous and limit are used only by the card menu.
     */
    public MenuPopWindow(Activity context,final OnMenuClickListener onMenuClickListener,int MENU, boolean famous, int limit){
        super(context);

            if (MENU ==CARD_MENU){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                mMenuView = inflater.inflate(R.layout.card_menu, null);
                TextView delete = (TextView) mMenuView.findViewById(R.id.delete);
                TextView famousText = (TextView) mMenuView.findViewById(R.id.famous);
                TextView limitText = (TextView) mMenuView.findViewById(R.id.limit);
                View line = mMenuView.findViewById(R.id.menu_split_line);
                if (limit ==CARD_LIMIT_NONE){
                    line.setVisibility(View.GONE);
                    limitText.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                    // Values 0 to 2 show the only-self label and 3 the public one; any other value
                    // keeps the layout's own text.
                    limitText.setVisibility(View.VISIBLE);
                    // 0, 1, 2: 非公开权限; 3: 公开
                    if(limit == 0 || limit == 1 || limit == 2){
                        limitText.setText(context.getString(R.string.program_only_self));
                    }else if(limit == 3){
                        limitText.setText(context.getString(R.string.program_public));
                    }
                }
                // Only a true flag changes the label; false keeps whatever the layout defines.
                if (famous){
                    famousText.setText(context.getString(R.string.unfamous));
                }
                // Each item closes the popup before calling the listener, and items map by
                // position: delete to the first callback, famous to the second, limit to the
                // third.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        onMenuClickListener.onFirstClick();
                    }
                });
                famousText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        onMenuClickListener.onSecondClick();
                    }
                });
                limitText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        onMenuClickListener.onThirdClick();
                    }
                });
            }

            // The two constants differ, so at most one layout is inflated; any other MENU value
            // leaves mMenuView null, and null is then set as the content view.
            if (MENU == PERSONAL_MENU){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                mMenuView = inflater.inflate(R.layout.personal_menu,null);
                TextView unfriend = (TextView) mMenuView.findViewById(R.id.unfriend);
                TextView report = (TextView) mMenuView.findViewById(R.id.report);
                // The personal menu calls onFirstClick for unfriend and onSecondClick for report,
                // and never calls onThirdClick.
                unfriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        onMenuClickListener.onFirstClick();
                    }
                });
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        onMenuClickListener.onSecondClick();
                    }
                });
            }



            // Outside touches, focus and a non-null background together let a tap outside or the
            // back key close the popup.
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            // 设置弹出窗体的View
            this.setContentView(mMenuView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Callbacks are positional rather than named by action; each menu's click listeners decide
     * which item maps to which.
     */
    public interface OnMenuClickListener {
        void onFirstClick();
        void onSecondClick();
        void onThirdClick();
    }

}
