/*
 * Inflates the listening-mode settings layout and binds its repeat-count and cycle controls
 * through the generated binding, adding no behaviour of its own.
 */
package com.gallabex.me.ui.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;

public class ChangePhotoActivity extends ActionBarBaseActivity {

    /**
     * Package-visible so the binding class can assign and clear them.
     */
    ImageButton minus_repeat_count;
    EditText repeat_count;
    ImageButton plus_repeat_count;
    Button big_cycle;

    Button single_cycle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_listening_mode);
        ButterKnife.bind(this);


    }
}
