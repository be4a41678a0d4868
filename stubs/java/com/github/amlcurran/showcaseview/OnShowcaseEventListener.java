package com.github.amlcurran.showcaseview;

/**
 * Stand-in for ShowcaseView (com.github.amlcurran.showcaseview) OnShowcaseEventListener.
 */
public interface OnShowcaseEventListener {

    void onShowcaseViewHide(ShowcaseView showcaseView);

    void onShowcaseViewDidHide(ShowcaseView showcaseView);

    void onShowcaseViewShow(ShowcaseView showcaseView);
}
