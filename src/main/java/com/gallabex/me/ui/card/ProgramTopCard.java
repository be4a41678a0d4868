/*
 * A header row that shows a program title or album name and, on click, opens the program's content
 * screen or the album's microblog list. setData takes either raw DataType JSON, parsed with the
 * Api Gson instance according to its type, or an already parsed Program or Album; each path sets
 * the name text and replaces the root click listener. mRoot is the card itself after inflation and
 * the view fields are bound in init, so setData works right after construction.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.api.Api;

public class ProgramTopCard extends LinearLayout {

    private Context mContext;

    public ProgramTopCard(Context context) {
        this(context, null);
    }

    public ProgramTopCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.program_top_card, this, true);
        mRoot = root;
        ButterKnife.bind(this, mRoot);
    }

    public void setData(DataType dataType, String referer) {
        // A missing wrapper or payload, a type other than expl or album, or a null parse result
        // all return without touching the views.
        if(null == dataType || null == dataType.data) {
            return;
        }

        String type = dataType.type;
        if(type.equals("expl")) {
            final Program program = Api.apiGson().fromJson(dataType.data, Program.class);
            if(null == program) {
                return;
            }

            mProgramName.setText(program.title);
            mRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MicroblogContentActivity.startResult(mContext, program.msg_id, referer);
                }
            });
        } else if(type.equals("album")) {
            final Album album = Api.apiGson().fromJson(dataType.data, Album.class);
            if(null == album) {
                return;
            }

            mProgramName.setText(album.name);
            mRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppEvent.onEvent("collections_7_0");
                    // The album list receives the simple class name of the hosting activity; the
                    // cast requires mContext to be an ActionBarBaseActivity, or the click throws
                    // ClassCastException.
                    AlbumMicroblogListActivity_7_2.startFromClass(mContext, album.id, ((ActionBarBaseActivity)mContext).getClass().getSimpleName());
                }
            });
        }
    }

    /**
     * Same effect as the expl branch above, for a Program the caller has already parsed; referer
     * is passed through to startResult.
     */
    public void setData(final Program program, String referer) {
        if(null == program) {
            return;
        }

        mProgramName.setText(program.title);
        mRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MicroblogContentActivity.startResult(mContext, program.msg_id, referer);
            }
        });
    }

    /**
     * Same effect as the album branch above, for an already parsed Album, including the
     * collections_7_0 event.
     */
    public void setData(final Album album, String referer) {
        if(null == album) {
            return;
        }

        mProgramName.setText(album.name);
        mRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEvent.onEvent("collections_7_0");
                AlbumMicroblogListActivity_7_2.startFromClass(mContext, album.id, ((ActionBarBaseActivity)mContext).getClass().getSimpleName());
            }
        });
    }

    public View mTopLine;
    public TextView mProgramName;
    public View mBottomLine;

    private View mRoot;
}
