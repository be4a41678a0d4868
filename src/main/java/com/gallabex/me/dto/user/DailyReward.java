/*
 * Carries a daily reward amount, its description text and an already-got flag.
 */
package com.gallabex.me.dto.user;

public class DailyReward {

    public int daily_reward;
    public String daily_reward_describe;
    public int already_got;
}
