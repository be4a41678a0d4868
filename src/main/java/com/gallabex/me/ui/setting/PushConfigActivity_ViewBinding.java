/*
 * Binds a PushConfigActivity's check boxes, radio buttons, text view and clickable layouts to
 * views found by resource id, and routes clicks on three views to the activity's click,
 * showReciverPhoneDialog and black methods. Construction looks each view up under a source view,
 * stores it in an activity field, and keeps the three clickable views in this object's own fields.
 * A lookup fails through Butter Knife's Utils if a required id is missing or the view has the
 * wrong type. unbind may run once after construction; it clears the activity's fields and detaches
 * the listeners.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class PushConfigActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PushConfigActivity target;

    /**
     * Held only so unbind can remove the listener set on it; the next two fields serve the same
     * purpose.
     */
    private View view2131298281;

    private View view2131298279;

    private View view2131296536;

    public PushConfigActivity_ViewBinding(PushConfigActivity target) {
        // Uses the window's decor view as the root, so lookups search the activity's whole view
        // hierarchy; the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public PushConfigActivity_ViewBinding(final PushConfigActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is absent under source or the view is not
        // of the given class; the quoted text names the field in that error.
        target.mSettingNewCourse = Utils.findRequiredViewAsType(source, R.id.setting_new_course, "field 'mSettingNewCourse'", CheckBox.class);
        target.mSettingNewFans = Utils.findRequiredViewAsType(source, R.id.setting_new_fans, "field 'mSettingNewFans'", CheckBox.class);
        target.mSettingCmt = Utils.findRequiredViewAsType(source, R.id.setting_cmt, "field 'mSettingCmt'", CheckBox.class);
        target.mSettingDig = Utils.findRequiredViewAsType(source, R.id.setting_dig, "field 'mSettingDig'", CheckBox.class);
        target.mSettingDubInvite = Utils.findRequiredViewAsType(source, R.id.setting_dub_invite, "field 'mSettingDubInvite'", CheckBox.class);
        target.mSettingDbuPrimsg = Utils.findRequiredViewAsType(source, R.id.setting_dub_primsg, "field 'mSettingDbuPrimsg'", CheckBox.class);
        target.mSettingPrimsgReceiveAll = Utils.findRequiredViewAsType(source, R.id.setting_primsg_receive_all, "field 'mSettingPrimsgReceiveAll'", RadioButton.class);
        target.mSettingPrimsgReceiveFollow = Utils.findRequiredViewAsType(source, R.id.setting_primsg_receive_follow, "field 'mSettingPrimsgReceiveFollow'", RadioButton.class);
        target.mSettingPrimsgReceiveFollowFans = Utils.findRequiredViewAsType(source, R.id.setting_primsg_receive_follow_fans, "field 'mSettingPrimsgReceiveFollowFans'", RadioButton.class);
        target.mSettingDubinviteReceiveMyfansAndFollow = Utils.findRequiredViewAsType(source, R.id.setting_dubinvite_receive_myfans_and_follow, "field 'mSettingDubinviteReceiveMyfansAndFollow'", RadioButton.class);
        target.mSettingDubinviteReceiveMyFollow = Utils.findRequiredViewAsType(source, R.id.setting_dubinvite_receive_my_follow, "field 'mSettingDubinviteReceiveMyFollow'", RadioButton.class);
        // This view is both stored in a field and given a listener, so the description string
        // names both the field and the method.
        view = Utils.findRequiredView(source, R.id.setting_return_view, "field 'mSettingReturnView' and method 'click'");
        target.mSettingReturnView = Utils.castView(view, R.id.setting_return_view, "field 'mSettingReturnView'", FrameLayout.class);
        view2131298281 = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mSettingSubscribe = Utils.findRequiredViewAsType(source, R.id.setting_subscribe, "field 'mSettingSubscribe'", CheckBox.class);
        target.mCourseSwitch = Utils.findRequiredViewAsType(source, R.id.course_switch, "field 'mCourseSwitch'", CheckBox.class);
        target.mNoticeNumber = Utils.findRequiredViewAsType(source, R.id.notice_number, "field 'mNoticeNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_reciver_phone_button, "field 'mSettingReciverPhoneButton' and method 'showReciverPhoneDialog'");
        target.mSettingReciverPhoneButton = Utils.castView(view, R.id.setting_reciver_phone_button, "field 'mSettingReciverPhoneButton'", LinearLayout.class);
        view2131298279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showReciverPhoneDialog(p0);
            }
        });
        // This view only gets a listener and no activity field holds it, so view2131296536 is the
        // only handle unbind has for it.
        view = Utils.findRequiredView(source, R.id.black_list, "method 'black'");
        view2131296536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.black(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PushConfigActivity target = this.target;
        // Guards against a second unbind, which would otherwise fail on the already-nulled view
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so any later call hits the guard above.
        this.target = null;

        target.mSettingNewCourse = null;
        target.mSettingNewFans = null;
        target.mSettingCmt = null;
        target.mSettingDig = null;
        target.mSettingDubInvite = null;
        target.mSettingDbuPrimsg = null;
        target.mSettingPrimsgReceiveAll = null;
        target.mSettingPrimsgReceiveFollow = null;
        target.mSettingPrimsgReceiveFollowFans = null;
        target.mSettingDubinviteReceiveMyfansAndFollow = null;
        target.mSettingDubinviteReceiveMyFollow = null;
        target.mSettingReturnView = null;
        target.mSettingSubscribe = null;
        target.mCourseSwitch = null;
        target.mNoticeNumber = null;
        target.mSettingReciverPhoneButton = null;

        // Removing the listeners drops their captured reference to the activity, so views that
        // outlive the activity do not keep it reachable.
        view2131298281.setOnClickListener(null);
        view2131298281 = null;
        view2131298279.setOnClickListener(null);
        view2131298279 = null;
        view2131296536.setOnClickListener(null);
        view2131296536 = null;
    }
}
