/*
 * test_state holds one of STATE_NO_TEST=0, STATE_TEST_NO=1 or STATE_BOUGHT=2, while info stays a
 * raw JsonObject.
 */
package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;

public class HomeTest {
    public static final int STATE_NO_TEST = 0;
    public static final int STATE_TEST_NO = 1;
    public static final int STATE_BOUGHT = 2;

    public int test_state;

    public JsonObject info;


}
