/*
 * Listener the step fragments call: next with the chosen tag ids and names, skip from the skip
 * button, and pre from the previous button.
 */
package com.gallabex.me.ui.user;

import com.gallabex.me.ui.BaseFragment;

public interface NextEvent {
    void next(BaseFragment who, String identity_ids, String identity_names);
    void skip();

    void next(BaseFragment baseFragment, String identityIds, String identityNames, String interestIds, String interestNames);

    void pre(BaseFragment baseFragment);
}
