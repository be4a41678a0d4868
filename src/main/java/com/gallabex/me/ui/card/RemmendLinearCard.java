/*
 * A titled card that inflates the remenned_view layout into itself, binds the header views and
 * fills the content container with child cards built from program or section lists. Callers set
 * the title and the more-button listener, then call setDataProgram or setDataSection, each of
 * which only appends to mContent. clearAll is the one step that empties it, so it has to run
 * before refilling or the old rows stay.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.ui.course.SectionDetailActivity;

import java.util.List;

public class RemmendLinearCard extends LinearLayout{

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.more_btn)
    public TextView mMoreBtn;

    @BindView(R.id.line)
    View mLine;

    @BindView(R.id.content)
    LinearLayout mContent;

    private Context mContext;


    /**
     * Holds what inflate returns with attachToRoot true, which is this card itself, so ButterKnife
     * looks up the ids among its children.
     */
    private View view;

    public RemmendLinearCard(Context context) {
        super(context);
        init(context);
    }

    public RemmendLinearCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemmendLinearCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor runs this, so the bound fields are set right after construction whichever
     * constructor the caller or inflater uses.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.remenned_view, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * This and clickMore both replace the single listener on mMoreBtn, so whichever is called last
     * is the one that fires.
     */
    public void setMorClick(OnClickListener l) {
        mMoreBtn.setOnClickListener(l);
    }

    /**
     * Removes every child added by either data setter; neither setter clears first, so two calls
     * without this in between stack both lists.
     */
    public void clearAll(){
        mContent.removeAllViews();
    }
    public void setTitle(String title){
        mTitle.setText(title);
    }

    /**
     * Adds one flat ProgramCard per entry, in list order; a null entry still gets an empty card,
     * so [a, null, b] gives three rows with the middle one left unset. A null list throws at
     * size().
     */
    public void setDataProgram(List<Program> programList){

        for (int i = 0; i < programList.size(); i++) {
            ProgramCard programCard = new ProgramCard(mContext,ProgramCard.HAS_PIC_NO_MENU_FLAT);
            if(programList.get(i)!=null){
                programCard.setData(programList.get(i), true);
            }
            mContent.addView(programCard);
        }
    }
    /**
     * Replaces mContent's layout params with match-parent width and a top margin of minus 8dp,
     * converted to pixels by DisplayAdapter.dip2px, which pulls the section rows up under the
     * header. Every call installs params again, and its cards are appended like any other
     * setter's.
     */
    public void setDataSection(final List<Section> sectionList){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, -DisplayAdapter.dip2px(mContext,8), 0, 0);
        mContent.setLayoutParams(params);

        for (int i = 0; i < sectionList.size(); i++) {
            SectionCard8 sectionCard = new SectionCard8(mContext);
            // Final so that each anonymous listener captures its own entry; tapping a card opens
            // SectionDetailActivity with that card's section id.
            final Section section = sectionList.get(i);
            sectionCard.setData(section);
            sectionCard.setOnCardOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectionDetailActivity.start(mContext, section.id);
                }
            });
            mContent.addView(sectionCard);
        }
    }

    public void clickMore(OnClickListener listener){
        mMoreBtn.setOnClickListener(listener);
    }
}
