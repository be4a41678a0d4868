/*
 * Carries an integer score increment with error text and an integer error code.
 */
package com.gallabex.me.dto.learningpath;

public class LearningScore {

    /**
     * incre_score : 10
     * error : 如果error不为空，则是签到失败，这个代表错误提示
     * error_code : 1
     */

    public int incre_score;
    public String error;
    public int error_code;
}
