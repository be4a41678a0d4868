/*
 * Defines the two learning modes, video and audio, with their integer codes, plus a switch that
 * toggles between them. LearnModeSwitch holds the current mode and lets an OnPreSwitchListener
 * veto a toggle. After each toggle it passes the new mode to an OnLearnModeChangedListener.
 */
package com.gallabex.me.ui.course;

import android.content.Context;

public enum LearnMode {
    Video(0), Audio(1);

    private int mode;

    private LearnMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return mode;
    }

    /**
     * Decodes a stored code. 1 gives Audio, and any other value, such as 0, -1 or 2, falls back to
     * Video.
     */
    public static LearnMode fromInt(int i) {

        switch (i) {
            case 1:
                return LearnMode.Audio;
            case 0:
            default:
                return LearnMode.Video;
        }
    }

    public static class LearnModeSwitch {
        private LearnMode currentMode;
        private OnLearnModeChangedListener onLearnModeChangedListener;
        private OnPreSwitchListener onPreSwitchListener;

        Object lock = new Object();
        
        private Context context;

        public LearnModeSwitch(Context context, LearnMode currentMode) {
            this.currentMode = currentMode;
            this.context = context;
        }

        /**
         * 切换模式.
         */
        public void switchMode() {
            // If the pre-switch listener returns true, the mode stays the same and no notification
            // is sent. Otherwise Video becomes Audio and Audio becomes Video.
            if (onPreSwitchListener != null && onPreSwitchListener.onPreSwitch()) {
            	//忽略切换.
            } else if (this.getCurrentMode() == LearnMode.Video) {
                currentMode = LearnMode.Audio;
                onModeChanged();
            } else {
            	currentMode = LearnMode.Video;
            	onModeChanged();               
            }
        }
        /**
         * This is called after currentMode is updated, so the listener receives the new mode. With
         * no listener set, the change happens silently.
         */
        private void onModeChanged(){
            if(this.getOnLearnModeChangedListener() != null){
            	this.getOnLearnModeChangedListener().onLearnModeChanged(getCurrentMode());
            }
        }
        private void fadeInViews() {

        }

        public OnLearnModeChangedListener getOnLearnModeChangedListener() {
            return onLearnModeChangedListener;
        }

        public void setOnLearnModeChangedListener(OnLearnModeChangedListener onLearnModeChangedListener) {
            this.onLearnModeChangedListener = onLearnModeChangedListener;
        }

        public OnPreSwitchListener getOnPreSwitchListener() {
            return onPreSwitchListener;
        }

        public void setOnPreSwitchListener(OnPreSwitchListener onPreSwitchListener) {
            this.onPreSwitchListener = onPreSwitchListener;
        }

        public LearnMode getCurrentMode() {
            return currentMode;
        }

    }

    public static interface OnLearnModeChangedListener {
        void onLearnModeChanged(LearnMode newMode);
    }

    public static interface OnPreSwitchListener {
        /**
         * 在切换模式之前发生的事件，允许在切换之前做一些处理。
         *
         * @return 如果返回true，那么表示本次切换请求被拦截。
         */
        boolean onPreSwitch();
    }
}
