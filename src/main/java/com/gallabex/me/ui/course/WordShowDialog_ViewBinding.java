/*
 * Binds the views of a WordShowDialog to its fields by resource id when it is constructed, and
 * clears them again in unbind. The constructor looks up each required view in the given source
 * view, checking the class where the field has a narrower type. It also hooks the two
 * pronunciation wrappers to the dialog's playvoice method through debouncing click listeners.
 * Those two views are kept in this binding so unbind can detach their listeners after nulling
 * every field on the target. unbind may run once after construction; a second call throws.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.wefika.flowlayout.FlowLayout;

public class WordShowDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields this binding fills; unbind sets it to null, and that is how a repeated
     * unbind is detected.
     */
    private WordShowDialog target;

    /**
     * Views that carry the playvoice click listeners. They are stored here so unbind can remove
     * those listeners without going through the target's fields, which are already nulled by then.
     */
    private View rightProView;
    private View yourProView;

    public WordShowDialog_ViewBinding(final WordShowDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source, and the quoted description names
        // the field in that error. The AsType lookups also check the view's class.
        target.mScoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'mScoreText'", TextView.class);
        target.mScoreWrapper = Utils.findRequiredViewAsType(source, R.id.score_wrapper, "field 'mScoreWrapper'", LinearLayout.class);
        target.mPhonemeWrapper = Utils.findRequiredViewAsType(source, R.id.phoneme_wrapper, "field 'mPhonemeWrapper'", FlowLayout.class);
        target.mDialogCloseWrapper = Utils.findRequiredViewAsType(source, R.id.dialog_close_wrapper, "field 'mDialogCloseWrapper'", FrameLayout.class);
        target.mLineSplit = Utils.findRequiredView(source, R.id.line_split, "field 'mLineSplit'");
        target.mScoreDetailWrapper = Utils.findRequiredViewAsType(source, R.id.score_detail_wrapper, "field 'mScoreDetailWrapper'", LinearLayout.class);
        target.mStateVipNoRead = Utils.findRequiredViewAsType(source, R.id.state_vip_no_read, "field 'mStateVipNoRead'", TextView.class);
        target.mStateNoVipNoRead = Utils.findRequiredViewAsType(source, R.id.state_no_vip_no_read, "field 'mStateNoVipNoRead'", TextView.class);
        // One scratch variable serves both clickable views: each is found once, cast to the
        // field's type, remembered for unbind, then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.right_pro_wrapper, "field 'mRightProWrapper' and method 'playvoice'");
        target.mRightProWrapper = Utils.castView(view, R.id.right_pro_wrapper, "field 'mRightProWrapper'", LinearLayout.class);
        rightProView = view;
        // ButterKnife's debouncing listener ignores clicks that come in quick succession, so a
        // double tap on a wrapper leads to one playvoice call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both wrappers call the same playvoice method, and the clicked view passed in is
                // the only thing that tells the two apart.
                target.playvoice(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.your_pro_wrapper, "field 'mYourProWrapper' and method 'playvoice'");
        target.mYourProWrapper = Utils.castView(view, R.id.your_pro_wrapper, "field 'mYourProWrapper'", LinearLayout.class);
        yourProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playvoice(p0);
            }
        });
        target.mPronounceWrapper = Utils.findRequiredViewAsType(source, R.id.pronounce_wrapper, "field 'mPronounceWrapper'", LinearLayout.class);
        target.mSoundmarkKk = Utils.findRequiredViewAsType(source, R.id.soundmark_kk, "field 'mSoundmarkKk'", TextView.class);
        target.mYourSoundmark = Utils.findRequiredViewAsType(source, R.id.your_soundmark, "field 'mYourSoundmark'", TextView.class);
        target.tv_word_title = Utils.findRequiredViewAsType(source, R.id.course_learn_dialog_card_word_title, "field 'tv_word_title'", TextView.class);
        target.mAmericanAccent = Utils.findRequiredViewAsType(source, R.id.american_accent, "field 'mAmericanAccent'", LinearLayout.class);
        // play_american_title and btn_add_to_word_box are looked up without a type, so they are
        // bound as plain View.
        target.play_american_title = Utils.findRequiredView(source, R.id.course_learn_dialog_card_play_american, "field 'play_american_title'");
        target.tv_american_accent = Utils.findRequiredViewAsType(source, R.id.course_learn_dialog_card_american_accent_text, "field 'tv_american_accent'", TextView.class);
        target.tv_word_translation = Utils.findRequiredViewAsType(source, R.id.course_learn_dialog_card_word_translation, "field 'tv_word_translation'", TextView.class);
        target.btn_add_to_word_box = Utils.findRequiredView(source, R.id.course_learn_dialog_card_add_to_word_box, "field 'btn_add_to_word_box'");
        target.rootFrame = Utils.findRequiredViewAsType(source, R.id.course_learn_word_show_root, "field 'rootFrame'", FrameLayout.class);
        target.content_root = Utils.findRequiredViewAsType(source, R.id.course_learn_word_show_content, "field 'content_root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WordShowDialog target = this.target;
        // Copying target into a local and clearing the field before anything else makes a second
        // unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScoreText = null;
        target.mScoreWrapper = null;
        target.mPhonemeWrapper = null;
        target.mDialogCloseWrapper = null;
        target.mLineSplit = null;
        target.mScoreDetailWrapper = null;
        target.mStateVipNoRead = null;
        target.mStateNoVipNoRead = null;
        target.mRightProWrapper = null;
        target.mYourProWrapper = null;
        target.mPronounceWrapper = null;
        target.mSoundmarkKk = null;
        target.mYourSoundmark = null;
        target.tv_word_title = null;
        target.mAmericanAccent = null;
        target.play_american_title = null;
        target.tv_american_accent = null;
        target.tv_word_translation = null;
        target.btn_add_to_word_box = null;
        target.rootFrame = null;
        target.content_root = null;

        // The listeners are cleared last, through the stored views, because the target's wrapper
        // fields are already null at this point.
        rightProView.setOnClickListener(null);
        rightProView = null;
        yourProView.setOnClickListener(null);
        yourProView = null;
    }
}
