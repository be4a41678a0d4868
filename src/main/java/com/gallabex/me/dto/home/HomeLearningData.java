/*
 * Pairs a message string with the Target it points to.
 */
package com.gallabex.me.dto.home;

import com.gallabex.me.dto.activity.Target;

public class HomeLearningData {
    public String msg;
    public Target target;
}
