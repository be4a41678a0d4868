/*
 * Lets the user set a listening repeat count and choose between the Single and Big cycle modes,
 * with the values kept in PlaySettings. onCreate binds the views, registers this activity as the
 * click listener for the plus, minus and both cycle buttons, and shows the stored count. onClick
 * then changes PlaySettings and the shown text together, so the text follows the stored value.
 */
package com.gallabex.me.ui.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.course.PlaySettings;

public class ListeningModeSettingActivity extends ActionBarBaseActivity implements  View.OnClickListener{

	@BindView(R.id.setting_listening_mode_repeat_count) EditText repeat_count;
	@BindView(R.id.setting_listening_mode_minus_repeat_count) ImageButton minus_repeat_count;
	@BindView(R.id.setting_listening_mode_plus_repeat_count) ImageButton plus_repeat_count;
	@BindView(R.id.setting_listening_mode_big_cycle) Button big_cycle;
	@BindView(R.id.setting_listening_mode_single_cycle) Button single_cycle;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_listening_mode);
		ButterKnife.bind(this);

		// All four buttons share this activity as listener, and onClick tells them apart by view
		// id.
		minus_repeat_count.setOnClickListener(this);
		plus_repeat_count.setOnClickListener(this);

		big_cycle.setOnClickListener(this);
		single_cycle.setOnClickListener(this);

		// The number is shown as text, and the plus and minus handlers update it from the stored
		// count.
		repeat_count.setText(PlaySettings.getRepeatCount()+"");;

		updateCycleState();
	}
	
	private void updateCycleState() {
		// Reads the mode but does not update the button states.
		PlaySettings.getCycleMode();
		PlaySettings.CycleMode mode = PlaySettings.CycleMode.Single;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_listening_mode_minus_repeat_count:
			// The repeat count stays within 1..10. The bound is checked on the stored count, and
			// the shown number is the stored count moved by one.
			if (PlaySettings.getRepeatCount() > 1) {
				int count = PlaySettings.getRepeatCount();
				repeat_count.setText(""+(count - 1));
				PlaySettings.setRepeatCount(PlaySettings.getRepeatCount() - 1);
			}
			break;
		case R.id.setting_listening_mode_plus_repeat_count:
			// The top bound works the same way as the bottom one. A stored 9 shows and stores 10,
			// and a later press at 10 does nothing.
			if (PlaySettings.getRepeatCount() < 10) {

				int count = PlaySettings.getRepeatCount();
				repeat_count.setText(""+(count + 1));

				PlaySettings.setRepeatCount(PlaySettings.getRepeatCount() + 1);
			}
			break;
		// Only a change from Single to Big is stored. Pressing while already in Big stores
		// nothing, and updateCycleState runs either way.
		case R.id.setting_listening_mode_big_cycle:
			if (PlaySettings.getCycleMode() == PlaySettings.CycleMode.Single) {
				PlaySettings.setCycleMode(PlaySettings.CycleMode.Big);
			}
			updateCycleState();
			break;
		// This mirrors the case above, going from Big to Single.
		case R.id.setting_listening_mode_single_cycle:
			if (PlaySettings.getCycleMode() == PlaySettings.CycleMode.Big) {
				PlaySettings.setCycleMode(PlaySettings.CycleMode.Single);
			}
			updateCycleState();
			break;
		}
	}
}
