/*
 * Registration screen that collects a user name, nick name and password and submits them through a
 * UserRegister. onCreate sets the keyboard mode, inflates the layout and injects the EditText
 * fields. The single menu item starts registration. Outcomes come back as events to the two
 * onEventMainThread overloads: an Integer result shows a success toast and closes the screen, and
 * an error event shows the exception.
 */
package com.gallabex.me.ui;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.gallabex.me.R;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.UserRegister;
import com.gallabex.me.util.ToastUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@Deprecated
public class RegActivity extends SherlockActivity {

    @ViewInject(id = R.id.reg_user_name)
    EditText user_name;

    @ViewInject(id = R.id.reg_nick_name)
    EditText nick_name;

    @ViewInject(id = R.id.reg_password)
    EditText password;

    @ViewInject(id = R.id.reg_gender)
    EditText gender;

    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set on the window before the content is attached: the layout
        // resizes around the keyboard, and the keyboard stays hidden on entry.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg);
        // Injection must follow setContentView, because the annotated ids are looked up in the
        // layout just inflated.
        FinalActivity.initInjectedView(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected switches on.
        menu.add(0, 1, 0, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                UserRegister ur = new UserRegister();
                // Subscribing before calling register ensures the completion or error event
                // reaches this activity's handlers.
                ur.getEventBus().register(this);
                ur.register(user_name.getText().toString(), password.getText().toString(), nick_name.getText().toString());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
        // Only an Integer result counts as success; any other result leaves the screen open
        // without feedback.
        if (event.result != null && event.result instanceof Integer) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        ToastUtil.showException(this, event.e);
    }

}
