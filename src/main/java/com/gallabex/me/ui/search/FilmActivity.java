/*
 * Shows one film-list fragment and passes it the int "type" extra from the launching intent. It
 * also handles the back, search and help buttons. The search button opens SearchActivity for a
 * result. When a result arrives with the VIDEO_REQUEST_SEARCH code, any "section" extra is copied
 * as text into this activity's own result and the activity finishes, which hands the chosen
 * section to whoever started it. A wake lock is acquired in onResume and released in onPause.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.microblog.MaterialPreviewActivity;

public class FilmActivity extends ActionBarBaseActivity{

	public static final String TAG = "MaterialActivity";

	@Bind(R.id.content)
	FrameLayout mContent;
	@Bind(R.id.imgBtnSearch)
	LinearLayout mImgBtnSearch;

	private FilmContentFragment_9_1 result;

	public static final String TYPE = "type";
	public static final String ISEDIT = "ISEDIT";

	/**
	 * Defaults to 0 when the intent lacks the extra; startNoEdit sends 3, which selects the
	 * no-edit search mode below.
	 */
	public  int type;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.material);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        result = new FilmContentFragment_9_1();
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            type = getIntent().getIntExtra(TYPE, 0);
            bundle.putInt(TYPE, type);
        }
        result.setArguments(bundle);
        // After recreation the fragment manager restores the earlier fragment, so adding again
        // here would stack a second copy over it.
        if (saveInstance == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, result).commitAllowingStateLoss();
        }
    }


    @OnClick({ R.id.btnBackHistory, R.id.imgBtnSearch, R.id.question})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btnBackHistory) {
            finish();
            return;
        } else if (i == R.id.imgBtnSearch) {
            Intent intent = new Intent(this, SearchActivity.class);
            // Only type 3 maps to TYPESECTIONNoEdit; any other value, including the default 0,
            // maps to TYPESECTION.
            if (type == 3) {
                intent.putExtra(TYPE, SearchActivity.TYPESECTIONNoEdit);
            } else {
                intent.putExtra(TYPE, SearchActivity.TYPESECTION);
            }
            startActivityForResult(intent, 30);
            return;
        } else if (i == R.id.question) {
            MicroblogContentActivity.start(this, 5463307L);
            return;
        }
    }


	@Override
	protected void onPause() {
		super.onPause();
		DisplayAdapter.releaseWakeLock(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DisplayAdapter.aquireWakeLock(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. If data is null nothing happens
        // and this activity stays open.
        if (resultCode == MaterialPreviewActivity.VIDEO_REQUEST_SEARCH) {
            Intent intent = new Intent();
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("section")) {
                    // String.valueOf turns a present but null extra into the text "null", and any
                    // non-string value into its string form.
                    intent.putExtra("section", String.valueOf(extras.get("section")));
                }
                setResult(MaterialPreviewActivity.VIDEO_REQUEST_SEARCH, intent);
                finish();
            }

        }
	}


	/**
	 * Launches with type 3 through startActivity, so the caller asks for no result back.
	 */
	public static void startNoEdit(Context context){
	    Intent intent = new Intent();
	    intent.setClass(context, FilmActivity.class);
	    intent.putExtra(TYPE, 3);
	    context.startActivity(intent);
	}
}
