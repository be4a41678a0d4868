/*
 * Replaces a Sherlock activity's action bar with a custom layout holding a title, an optional
 * title image, a left icon row and a right menu row, and keeps the title from running under the
 * menu. Each item is a LinearLayout container whose view id is the item id. A click looks that id
 * up in both rows and passes the container's first child to the OnMenuItemClickListener, falling
 * back to onBackPressed for the back icon. Icon items also get a transparent ImageView mask,
 * tagged with the item id, in the root RelativeLayout over the icon; touching it shows a pressed
 * background. attachTo must run before anything else because it assigns every view field, and
 * layout-dependent work is posted so it runs after measurement.
 */
package com.gallabex.me.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.gallabex.me.R;

import java.util.LinkedList;

public class MEActionBar implements View.OnTouchListener, View.OnClickListener {
    Activity context;
    View actionBarView;
    RelativeLayout actionBarViewRoot;
    TextView titleView;
    private ImageView titleImage;
    LinearLayout leftButtonContainer;
    LinearLayout menuItemsContainer;
    LinkedList<Integer> menuItemIconIds = new LinkedList<Integer>();
    /**
     * Set on ACTION_DOWN over a mask. Cleared on ACTION_UP or by the one-second timeout in
     * onMenuItemPress.
     */
    private boolean isTouching;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Raised by the add methods and reset to zero only by clearRightMenuItems.
     */
    int rightMenuItemCount;

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * The width is adjusted in a post because the new text is not measured yet; adjusting at once
     * would use the old width.
     */
    public void setTitle(String name) {
        titleView.setText(name);
        titleView.post(new Runnable() {
            @Override
            public void run() {
                adjustTitleWidth();
            }
        });
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(int rid) {
        titleView.setText(rid);
        titleView.post(new Runnable() {
            @Override
            public void run() {
                adjustTitleWidth();
            }
        });
    }

    /**
     * A negative resource id hides the image; zero or above shows it.
     */
    public void setTitleImage(int bgRid) {
        if (bgRid < 0) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageResource(bgRid);
        }
    }

    public void clearMenuItems() {
        clearRightMenuItems();
        clearLeftMenuItems();
    }

    public View getViewRoot() {
        return this.actionBarView;
    }

    /**
     * Hides the home button and icon so only the custom view shows, then caches its child views by
     * id. Both attachTo overloads do the same work for the two Sherlock activity types.
     */
    public void attachTo(SherlockFragmentActivity activity) {
        this.context = activity;

        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setCustomView(R.layout.me_action_bar);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        actionBarView = activity.getSupportActionBar().getCustomView();
        actionBarViewRoot = (RelativeLayout) actionBarView.findViewById(R.id.custom_action_bar_root);
        leftButtonContainer = (LinearLayout) actionBarView.findViewById(R.id.custom_action_bar_left_icon_container);
        titleView = (TextView) actionBarView.findViewById(R.id.custom_action_bar_title);
        titleImage = (ImageView) actionBarView.findViewById(R.id.custom_action_bar_title_image);
        menuItemsContainer = (LinearLayout) actionBarView.findViewById(R.id.custom_action_bar_menu_items_container);
    }

    public void attachTo(SherlockActivity activity) {
        this.context = activity;

        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setCustomView(R.layout.me_action_bar);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        actionBarView = activity.getSupportActionBar().getCustomView();
        actionBarViewRoot = (RelativeLayout) actionBarView.findViewById(R.id.custom_action_bar_root);
        leftButtonContainer = (LinearLayout) actionBarView.findViewById(R.id.custom_action_bar_left_icon_container);
        titleView = (TextView) actionBarView.findViewById(R.id.custom_action_bar_title);
        titleImage = (ImageView) actionBarView.findViewById(R.id.custom_action_bar_title_image);
        menuItemsContainer = (LinearLayout) actionBarView.findViewById(R.id.custom_action_bar_menu_items_container);
    }

    /**
     * rightEdge sums the widths plus left and right margins of the right-row containers, and is
     * doubled to reserve the same space on the left. Example: a bar of 720px with two 80px items,
     * each with 10px side margins, gives rightEdge 200, so a title wider than 320 is capped at
     * 320. The max width is only lowered here, never raised again.
     */
    public void adjustTitleWidth() {

        int rightEdge = 0;
        int l = this.menuItemsContainer.getChildCount();
        for (int i = 0; i < l; i++) {
            rightEdge += this.menuItemsContainer.getChildAt(i).getWidth();
            if (this.menuItemsContainer.getChildAt(i).getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.menuItemsContainer.getChildAt(i).getLayoutParams();
                rightEdge += lp.leftMargin;
                rightEdge += lp.rightMargin;

            }
        }

        if (titleView.getWidth() > actionBarView.getWidth() - rightEdge * 2) {
            titleView.setMaxWidth(actionBarView.getWidth() - rightEdge * 2);
        }

    }

    /**
     * The drawable resource id serves as both the container id and the mask tag, so onClick and
     * the back fallback match on it. The mask is added in a post because its position comes from
     * the container's on-screen location, which is known only after layout.
     */
    public void addLeftMenuItem(final int drawableRid){

        final LinearLayout iconContainer = new LinearLayout(context);

        ImageView imageButton = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.action_bar_right_padding), 0, 0, 0);
        iconContainer.setLayoutParams(layoutParams);
        imageButton.setImageResource(drawableRid);
        iconContainer.addView(imageButton);
        iconContainer.setGravity(Gravity.CENTER);
        iconContainer.setId(drawableRid);
        leftButtonContainer.addView(iconContainer);

        actionBarView.post(new Runnable() {
            @Override
            public void run() {
                addMask(iconContainer, drawableRid);
                adjustTitleWidth();
            }
        });

    }

    /**
     * Masks live in the root layout, not in this row, so each is removed first by the container id
     * used as its tag. Otherwise they would stay behind and keep receiving clicks.
     */
    public void clearLeftMenuItems(){
         for (int i = 0; i < leftButtonContainer.getChildCount(); i++) removeMask(leftButtonContainer.getChildAt(i).getId());
         leftButtonContainer.removeAllViews();
    }

    public int getRightMenuItemCount() {
        return rightMenuItemCount;
    }

    /**
     * A text button styled from resources. The item id goes into the button's tag, so a click on
     * the button resolves to the same id as its container.
     */
    public void addRightMenuButton(int id, String text) {
        ++rightMenuItemCount;

        Button completeBtn = new Button(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.action_bar_btn_topMargin);
        lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.action_bar_btn_bottomMargin);
        completeBtn.setLayoutParams(lp);
        completeBtn.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.action_bar_btn_height));
        completeBtn.setBackgroundResource(R.drawable.blue_btn);
        completeBtn.setGravity(Gravity.CENTER);
        completeBtn.setText(text);
        completeBtn.setTextColor(context.getResources().getColor(R.color.text_color_white));
        completeBtn.setTextSize(12);

        completeBtn.setOnClickListener(this);
        completeBtn.setTag(id);


        addRightMenuItem(id, completeBtn);
    }

    /**
     * Wraps any view in a container whose id and tag are both the item id and which has its own
     * click listener. Clicks reach onClick directly, without a mask.
     */
    public void addRightMenuItem(int id, View view) {
        ++rightMenuItemCount;

        final LinearLayout iconContainer = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_right_padding), 0);
        iconContainer.setLayoutParams(layoutParams);
        iconContainer.addView(view);
        iconContainer.setGravity(Gravity.CENTER);
        iconContainer.setId(id);
        iconContainer.setTag(id);
        iconContainer.setOnClickListener(this);
        menuItemsContainer.addView(iconContainer);

        actionBarView.post(new Runnable() {
            @Override
            public void run() {
                adjustTitleWidth();
            }
        });

    }

    /**
     * Unlike the view variant, the container gets only an id and no click listener. Clicks arrive
     * only through the mask tagged with itemId.
     */
    public void addRightMenuItem(final int drawableRid, final int itemId) {
        ++rightMenuItemCount;

        final LinearLayout iconContainer = new LinearLayout(context);

        ImageView imageButton = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_right_padding), 0);
        iconContainer.setLayoutParams(layoutParams);
        imageButton.setImageResource(drawableRid);
        iconContainer.addView(imageButton);
        iconContainer.setGravity(Gravity.CENTER);
        iconContainer.setId(itemId);
        menuItemsContainer.addView(iconContainer);

        actionBarView.post(new Runnable() {
            @Override
            public void run() {
                addMask(iconContainer, itemId);
                adjustTitleWidth();
            }
        });

    }

    /**
     * The drawable id doubles as the item id, which is what lets the back-icon fallback in onClick
     * recognise it.
     */
    public void addRightMenuItem(int drawableRid) {
        addRightMenuItem(drawableRid, drawableRid);
    }

    public void clearRightMenuItems() {
        rightMenuItemCount = 0;
        menuItemsContainer.removeAllViews();
    }

    /**
     * Searches only the right row and returns the first child of the container with that id, or
     * null if no such container exists.
     */
    public ImageView getIconViewById(int id) {
        return menuItemsContainer.findViewById(id) != null ? (ImageView) ((ViewGroup) menuItemsContainer.findViewById(id)).getChildAt(0) : null;
    }

    /**
     * findViewWithTag returns the first match only, so at most one mask per call is removed.
     */
    private void removeMask(int tag) {
        View v = actionBarViewRoot.findViewWithTag(tag);
        if (v != null) actionBarViewRoot.removeView(v);
    }

    /**
     * The mask is added with default layout. It is sized and placed in a second post, after it is
     * attached, by onMenuItemRelease.
     */
    public void addMask(final View view, int tag) {

        final ImageView clickMask = new ImageView(context);
        clickMask.setTag(tag);
        clickMask.setOnTouchListener(this);
        clickMask.setOnClickListener(this);

        actionBarViewRoot.addView(clickMask);

        actionBarView.post(new Runnable() {
            @Override
            public void run() {
                onMenuItemRelease(view, clickMask);
            }
        });

    }

    /**
     * Resting state: the mask spans the icon's width and the full bar height. Its left margin is
     * the icon's screen x, and it shows a transparent image.
     */
    private void onMenuItemRelease(View view, ImageView clickMask) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int x = loc[0];

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), actionBarView.getHeight());
        lp.setMargins(x, 0, 0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        clickMask.setLayoutParams(lp);
        clickMask.setScaleType(ImageView.ScaleType.FIT_XY);
        clickMask.setImageDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    /**
     * Shrinks the mask to the pressed-background size and centres it on the icon. x is the icon's
     * screen left plus half its width minus half the mask width; y is the icon's top relative to
     * the root plus half its height minus half the mask height. The right and bottom margins take
     * up the rest of the bar. Example: an icon at x 600 and 80px wide with a 60px mask gives x =
     * 600 + 40 - 30 = 610.
     */
    private void onMenuItemPress(final View view, final ImageView clickMask) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.menu_item_pressed_bg);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clickMask.getLayoutParams();
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.action_bar_press_bg_width);
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.action_bar_press_bg_height);

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int x = loc[0] + view.getWidth() / 2 - lp.width / 2;
        int[] rootLoc = new int[2];
        actionBarViewRoot.getLocationOnScreen(rootLoc);
        int y = loc[1] - rootLoc[1] + view.getHeight() / 2 - lp.height / 2;
        int r = actionBarView.getWidth() - x - lp.width;
        int b = actionBarView.getHeight() - y - lp.height;


        lp.setMargins(x, y, r, b);
        clickMask.requestLayout();
        clickMask.setImageDrawable(drawable);

        // If no ACTION_UP has arrived after a second, the pressed look is reset anyway so the
        // highlight does not stay on.
        actionBarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTouching) {
                    onMenuItemRelease(view, clickMask);
                    isTouching = false;
                }
            }
        }, 1000);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask's tag is the item id. A missing tag becomes -1, which fails the positive-id
        // check below.
        int touchedId = Integer.valueOf(v.getTag() == null ? -1 : (Integer) v.getTag());
        ImageView clickMask = (ImageView) v;
        // Searched across the whole bar, so items in both the left and right rows resolve.
        View iconView = actionBarView.findViewById(touchedId);

        if (touchedId > 0 && clickMask!=null && iconView!=null) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTouching = true;
                onMenuItemPress(iconView, clickMask);
            }

            else if (event.getAction() == MotionEvent.ACTION_UP) {
                onMenuItemRelease(iconView, clickMask);
                isTouching = false;
            }

        }
        // Returning false leaves the event unconsumed, so the mask's click listener still fires
        // onClick.
        return false;
    }

    /**
     * Both rows are scanned, and the listener is called for each matching container with that
     * container's first child; if ids repeat, the last match's return value decides. If no
     * listener is set or it returns false, and the id is the back icon drawable, the activity's
     * back action runs.
     */
    @Override
    public void onClick(View v) {
        boolean flag = false;
        int clickedId = Integer.valueOf(v.getTag() == null ? -1 : (Integer) v.getTag());
        if (getOnMenuItemClickListener() != null) {
            int i;
            for (i = 0; i < leftButtonContainer.getChildCount(); ++i) {
                if (leftButtonContainer.getChildAt(i).getId() == clickedId) {
                    flag = getOnMenuItemClickListener().onMenuItemClick(clickedId, ((ViewGroup) leftButtonContainer.getChildAt(i)).getChildAt(0));
                }
            }

            for (i = 0; i < menuItemsContainer.getChildCount(); ++i) {
                if (menuItemsContainer.getChildAt(i).getId() == clickedId) {
                    flag = getOnMenuItemClickListener().onMenuItemClick(clickedId, ((ViewGroup) menuItemsContainer.getChildAt(i)).getChildAt(0));
                }
            }

        }

        if (flag == false && clickedId == R.drawable.icon_back)
            context.onBackPressed();

    }

    /**
     * Return true to consume the click. Returning false lets the back icon fall back to
     * onBackPressed.
     */
    public static interface OnMenuItemClickListener {
        public boolean onMenuItemClick(int resourceId, View view);
    }


}
