/*
 * Binds the nine view fields of HomeRecommendCard to the ids of whichever layout init inflated,
 * and clears them again in unbind.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeRecommendCard_ViewBinding implements Unbinder {
  private HomeRecommendCard target;

  public HomeRecommendCard_ViewBinding(HomeRecommendCard target) {
    // The card serves as its own source view because init inflates the layout with attachToRoot
    // true.
    this(target, target);
  }

  public HomeRecommendCard_ViewBinding(HomeRecommendCard target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws, so both the PADDING
    // and LINE layouts need all nine ids.
    target.recommendCardUserPhoto = Utils.findRequiredViewAsType(source, R.id.recommend_card_user_photo, "field 'recommendCardUserPhoto'", CircleImageView.class);
    target.recommendCardTeacherIcon = Utils.findRequiredViewAsType(source, R.id.recommend_card_teacher_icon, "field 'recommendCardTeacherIcon'", ImageView.class);
    // recommendCardTeacherName is bound to the recommend_card_username id; setData writes the
    // colored editor line into it.
    target.recommendCardTeacherName = Utils.findRequiredViewAsType(source, R.id.recommend_card_username, "field 'recommendCardTeacherName'", TextView.class);
    target.recommendCardDes = Utils.findRequiredViewAsType(source, R.id.recommend_card_des, "field 'recommendCardDes'", TextView.class);
    target.thumbnailsWrapper = Utils.findRequiredViewAsType(source, R.id.thumbnails_wrapper, "field 'thumbnailsWrapper'", RelativeLayout.class);
    target.recommendCardImage = Utils.findRequiredViewAsType(source, R.id.recommend_card_image, "field 'recommendCardImage'", SimpleDraweeView.class);
    target.recommendCardTitle = Utils.findRequiredViewAsType(source, R.id.recommend_card_title, "field 'recommendCardTitle'", TextView.class);
    target.recommendCardUser = Utils.findRequiredViewAsType(source, R.id.recommend_card_user, "field 'recommendCardUser'", TextView.class);
    target.recommendCardRootView = Utils.findRequiredViewAsType(source, R.id.recommend_card_rootView, "field 'recommendCardRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeRecommendCard target = this.target;
    // Unbinding twice throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the card's references to its views once the binding is released.
    target.recommendCardUserPhoto = null;
    target.recommendCardTeacherIcon = null;
    target.recommendCardTeacherName = null;
    target.recommendCardDes = null;
    target.thumbnailsWrapper = null;
    target.recommendCardImage = null;
    target.recommendCardTitle = null;
    target.recommendCardUser = null;
    target.recommendCardRootView = null;
  }
}
