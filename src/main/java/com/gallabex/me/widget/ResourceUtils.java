/*
 * Maps numeric ratings to drawables. A difficulty value becomes a list of five image views, where
 * the leading ones use hardness_2 and the rest use hardness_1, and a user level becomes one badge
 * resource id. Both methods are stateless statics.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResourceUtils {


    /**
     * 获得难度系数对应的图标
     *
     * @param mDifficulty
     *            当前课程或者微课的难度系数
     */
    public static List<ImageView> getDifficultyIndicator(Context context,
                                                         int mDifficulty) {
        ImageView img;
        // One LayoutParams object is shared by all five views. Each view is sized by
        // DisplayAdapter.dip2px(context, 10) in both directions, with only a left margin of
        // dip2px(context, 2), and changing the params of one view changes all of them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayAdapter.dip2px(context, 10.0F), DisplayAdapter.dip2px(context, 10.0F));
        params.setMargins(DisplayAdapter.dip2px(context, 2.0F), DisplayAdapter.dip2px(context, 0.0F), DisplayAdapter.dip2px(
                context, 0.0F), DisplayAdapter.dip2px(context, 0.0F));
        List<ImageView> list = new ArrayList<>();
        // The list always holds exactly five views. For mDifficulty 3 it is hardness_2,
        // hardness_2, hardness_2, hardness_1, hardness_1. Zero or a negative value gives five
        // hardness_1 images, and 5 or more gives five hardness_2 images.
        for (int i = 0; i < 5; i++) {
            if (i < mDifficulty ) {
                img = new ImageView(context);
                img.setImageResource(R.drawable.btn_sectionlist_hardness_2);
                img.setLayoutParams(params);
                list.add(img);
            } else {
                img = new ImageView(context);
                img.setImageResource(R.drawable.btn_sectionlist_hardness_1);
                img.setLayoutParams(params);
                list.add(img);
            }
        }
        return list;
    }

    /**
     * Picks a badge by six-level bands: 0 maps to lv0, 1–6 to lv1_6, 20 to lv19_24 and 72 to
     * lv67_72. Anything left unmatched falls to lv73, which means 73 and above and also any
     * negative level.
     */
    public static int getLevelResourceId(int level){
        if(level == 0){
            return R.drawable.lv0;
        }else if(level >= 1 &&level <= 6){
            return R.drawable.lv1_6;
        }else if(level >= 7 &&level <= 12){
            return R.drawable.lv7_12;
        }else if(level >= 13 &&level <= 18){
            return R.drawable.lv13_18;
        }else if(level >= 19 &&level <= 24){
            return R.drawable.lv19_24;
        }else if(level >= 25 &&level <= 30){
            return R.drawable.lv25_30;
        }else if(level >= 31 &&level <= 36){
            return R.drawable.lv31_36;
        }else if(level >= 37 &&level <= 42){
            return R.drawable.lv37_42;
        }else if(level >= 43 &&level <= 48){
            return R.drawable.lv43_48;
        }else if(level >= 49 &&level <= 54){
            return R.drawable.lv49_54;
        }else if(level >= 55 &&level <= 60){
            return R.drawable.lv55_60;
        }else if(level >= 61 &&level <= 66){
            return R.drawable.lv61_66;
        }else if(level >= 67 &&level <= 72){
            return R.drawable.lv67_72;
        }else{
            return R.drawable.lv73;
        }
    }
}
