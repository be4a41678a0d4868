/*
 * Holds one test session's log record: report, user data, creation time, entries for each level,
 * engine state, device checks and request error. All fields are public and mutable, and the lists
 * start out empty.
 */
package com.gallabex.me.ui.test;

import com.gallabex.me.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TestLogData {
    public String endReport;
    public String userData;
    /**
     * The timestamp is set when the object is created, not when the data is sent.
     */
    public String current = DateUtil.getCurrentTime();
    public List<LevelData> data = new ArrayList<>();
    public String skEngState = "";
    public CheckInfo checkInfo = new CheckInfo();
    public String requestError = "";

    /**
     * CheckInfo is package-private, yet outside code can still reach it through the public
     * checkInfo field.
     */
    static class CheckInfo {
        public String recordContent;
        public String storageLastSpace;
    }

    public static class LevelData {
        public String level;
        public List<String> data = new ArrayList<>();
        public List<String> scoreData = new ArrayList<>();
        public List<String> error = new ArrayList<>();
    }
}
