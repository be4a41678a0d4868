/*
 * Pages a banner from a list of string arrays, where index 0 of each array is the title and index
 * 1 an optional detail. Page 0 is the ability-test card: its detail is read as a test level that
 * decides both the caption and which test screen a click opens. Page 1 is the study-plan card: a
 * click fetches the user info and opens its plan description in a web view. Each page's view is
 * itself the key returned from instantiateItem, and isViewFromObject compares it by identity.
 */
package com.gallabex.me.ui.Learningpath.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.util.SubscriberBase;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class LearningPathBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String[]> mList;

    public LearningPathBannerAdapter(Context context, List<String[]> urls) {
        mContext = context;
        mList = urls;
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0 to size-1.
     */
    public String[] getItem(int pos) {
        if (mList != null && pos<mList.size() && pos >=0){
            return mList.get(pos);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, so the layout params are set by hand further down before the
        // view is added to the container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.learning_path_banner_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        final String[] text = mList.get(position);
        title.setText(text[0]);
        // Only pages 0 and 1 get a drawable; later pages keep the layout's image.
        if (position == 0){
            image.setImageResource(R.drawable.pic_home_test);
        }
        if (position == 1){
            image.setImageResource(R.drawable.pic_learning_banner_route);
        }
        // For page 0 with the array {title, "3"}, the caption ends in LV.3. With "0" or a negative
        // number, the English test caption is shown. When index 1 is absent or empty, desc keeps
        // its layout text. Other pages show index 1 as given.
        if (text.length > 1 && !TextUtils.isEmpty(text[1])){
            if (position == 0){
                if (Integer.parseInt(text[1])>0){
                    desc.setText("当前测试等级LV." + text[1]);
                }else {
                    desc.setText("ENGLISH PROFICIENCY TEST");
                }
            } else {
                desc.setText(text[1]);
            }
        }

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the caption rule. A positive level opens startActivityAuto, while zero,
                // a negative number, or a missing or empty level opens startActivity.
                if (position == 0){
                    if (text.length > 1 && !TextUtils.isEmpty(text[1])){
                        if (Integer.parseInt(text[1])>0){
                            AbilityTestActivity.startActivityAuto(mContext);
                        }else {
                            AbilityTestActivity.startActivity(mContext);
                        }
                    } else {
                        AbilityTestActivity.startActivity(mContext);
                    }
                }
               if (position == 1){
                   goToPlanDesc();
               }

            }
        });
        return view;
    }

    private void goToPlanDesc() {
        // Each click subscribes anew. doOnNext keeps the latest emitted user, and the web view
        // opens only on completion, using that user's study_plan_desc. A stream that ends without
        // emitting opens nothing unless an earlier call left a user in mUserInfo.
        Personalization.get().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if (mUserInfo!=null){
                            WebViewActivity.start(mContext,mUserInfo.extension.study_plan_desc,"");
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(UserInfo item) {
                        super.doOnNext(item);
                        mUserInfo = item;
                    }
                });
    }
    /**
     * Shared across all goToPlanDesc calls and never reset, so it can still hold the user from a
     * previous click.
     */
    UserInfo mUserInfo;
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view only for a position still inside the current list.
        if (position >= 0 && position < mList.size()){
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
