/*
 * Returns the first image whose file field is non-empty, or null when the list is null, empty or
 * holds no such entry.
 */
package com.gallabex.me.ui.Learningpath;

import android.text.TextUtils;

import com.gallabex.me.dto.learningpath.ImgsBean;

import java.util.List;

public class ImgUtil {
    public static ImgsBean getImgsBean(List<ImgsBean> imgs){
        if(imgs != null && imgs.size() > 0) {
            for (ImgsBean imgsBean : imgs) {
                if (!TextUtils.isEmpty(imgsBean.file)) {
                    return imgsBean;
                }
            }
        }
        return null;
    }
}
