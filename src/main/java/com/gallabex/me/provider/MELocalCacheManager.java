/*
 * Clears locally stored app data in one call by running, in a fixed order, the course cache, the
 * FinalBitmap image cache, user data, video, voice and user voice clears.
 */
package com.gallabex.me.provider;

import android.content.Context;

import com.gallabex.me.provider.course.CoursesLocalCache;

import net.tsz.afinal.FinalBitmap;

public class MELocalCacheManager {
    Context context;
    public MELocalCacheManager(Context context){
        this.context=context;
    }

    public void clearAll(){
        clearAllCourses();
        FinalBitmap.create(context).clearCache();
        clearUserData();
        clearVideoCache();
        clearVoiceCache();
        clearUserVoiceCache();
    }

    private void clearAllCourses() {
        new CoursesLocalCache().clear();
    }

    public void clearUserData(){
    }

    public void clearVideoCache(){
    }

    public void clearVoiceCache(){

    }

    public void clearUserVoiceCache(){

    }
}
