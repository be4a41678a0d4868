/*
 * Fills the eighteen view fields of one favourite card row holder from the inflated row, and nulls
 * them all again on unbind. ButterKnife.bind in the holder's constructor creates this binding, so
 * every listed id must exist in the row layout with a compatible view class, or holder
 * construction fails. Unbind first clears the back reference, so a binding can be torn down only
 * once and the adapter must not read these fields after it.
 */
package com.gallabex.me.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MicroblogShowAdapter$ExplainShowViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. Unbind sets it to null, which marks the binding as spent.
   */
  private MicroblogShowAdapter.ExplainShowViewHolder target;

  public MicroblogShowAdapter$ExplainShowViewHolder_ViewBinding(
      MicroblogShowAdapter.ExplainShowViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the stated class. A missing id
    // or a mismatched view class throws IllegalStateException, with a message that names the
    // field. The holder's field types and the layout must therefore change together.
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", RelativeLayout.class);
    target.mProgramCardImage = Utils.findRequiredViewAsType(source, R.id.program_card_image, "field 'mProgramCardImage'", SimpleDraweeView.class);
    target.mProgramCardTitle = Utils.findRequiredViewAsType(source, R.id.program_card_title, "field 'mProgramCardTitle'", TextView.class);
    target.mProgramCardContent = Utils.findRequiredViewAsType(source, R.id.program_card_content, "field 'mProgramCardContent'", TextView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mProgramCardUserPhoto = Utils.findRequiredViewAsType(source, R.id.program_card_user_photo, "field 'mProgramCardUserPhoto'", CircleImageView.class);
    target.mProgramCardUsername = Utils.findRequiredViewAsType(source, R.id.program_card_username, "field 'mProgramCardUsername'", TextView.class);
    target.mProgramCardTime = Utils.findRequiredViewAsType(source, R.id.program_card_time, "field 'mProgramCardTime'", TextView.class);
    target.mProgramCardView = Utils.findRequiredViewAsType(source, R.id.program_card_view, "field 'mProgramCardView'", ImageView.class);
    target.mProgramCardViewCount = Utils.findRequiredViewAsType(source, R.id.program_card_view_count, "field 'mProgramCardViewCount'", TextView.class);
    target.mProgramCardPrise = Utils.findRequiredViewAsType(source, R.id.program_card_prise, "field 'mProgramCardPrise'", ImageView.class);
    target.mProgramCardPraiseCount = Utils.findRequiredViewAsType(source, R.id.program_card_praise_count, "field 'mProgramCardPraiseCount'", TextView.class);
    target.mCardWrapper = Utils.findRequiredViewAsType(source, R.id.card_wrapper, "field 'mCardWrapper'", RelativeLayout.class);
    target.mCancelFav = Utils.findRequiredViewAsType(source, R.id.cancel_fav, "field 'mCancelFav'", TextView.class);
    target.mWorkDeletedWrapper = Utils.findRequiredViewAsType(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'", LinearLayout.class);
    target.mProgramCardRootView = Utils.findRequiredViewAsType(source, R.id.program_card_rootView, "field 'mProgramCardRootView'", FrameLayout.class);
    // The field name differs from the id here: mTeacherIcon is read from
    // program_card_teacher_icon. Renaming either one means updating the id and the quoted field
    // name together.
    target.mTeacherIcon = Utils.findRequiredViewAsType(source, R.id.program_card_teacher_icon, "field 'mTeacherIcon'", ImageView.class);
    target.mProgramCardMobi = Utils.findRequiredViewAsType(source, R.id.program_card_mobi, "field 'mProgramCardMobi'", ImageView.class);
  }

  @Override
  public void unbind() {
    MicroblogShowAdapter.ExplainShowViewHolder target = this.target;
    // The target is copied to a local, and the field is nulled before any view is cleared. As a
    // result, a repeated call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every field releases the holder's references to the row views. Any adapter code
    // that touches these fields after this point would hit null.
    target.mDeleteBtn = null;
    target.mProgramCardImage = null;
    target.mProgramCardTitle = null;
    target.mProgramCardContent = null;
    target.mContentWrapper = null;
    target.mProgramCardUserPhoto = null;
    target.mProgramCardUsername = null;
    target.mProgramCardTime = null;
    target.mProgramCardView = null;
    target.mProgramCardViewCount = null;
    target.mProgramCardPrise = null;
    target.mProgramCardPraiseCount = null;
    target.mCardWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
    target.mProgramCardRootView = null;
    target.mTeacherIcon = null;
    target.mProgramCardMobi = null;
  }
}
