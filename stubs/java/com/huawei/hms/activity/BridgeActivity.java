package com.huawei.hms.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the HMS sign-in screen (not available here): without HMS Core nobody can sign in,
 * so it closes at once with RESULT_CANCELED and no data.
 */
public class BridgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
