/*
 * Keeps the main text and an optional end text apart and always displays their combination. Each
 * outside setText stores the main text, and compose appends two spaces and the end text in smaller
 * grey type before passing the result to TextView. The nested movement method handles only link
 * taps and lets other touches fall through to the view.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text with a small grey end text (such as the time of a reply) that follows its last line.
 */
public class ViewFollowedText extends TextView {
    private CharSequence mMainText;
    private CharSequence mEndText;
    /**
     * Set only around compose's super.setText. While it is true, the overridden setText passes
     * text straight to TextView without storing it as the main text.
     */
    private boolean mComposing;

    public ViewFollowedText(Context context) {
        super(context);
    }

    public ViewFollowedText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndText(CharSequence endText) {
        mEndText = endText;
        compose(getBufferType());
    }

    private BufferType getBufferType() {
        return getText() instanceof Spanned ? BufferType.SPANNABLE : BufferType.NORMAL;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mComposing) {
            super.setText(text, type);
            return;
        }
        // Null becomes an empty main text, so setText(null) still shows the end text.
        mMainText = text == null ? "" : text;
        compose(type);
    }

    private void compose(BufferType type) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mMainText == null ? "" : mMainText);
        // An empty or null end text adds nothing, not even the two spaces.
        if (mEndText != null && mEndText.length() > 0) {
            int start = builder.length();
            builder.append("  ").append(mEndText);
            // Both spans cover the two spaces and the end text; e.g. main "Nice" with end "3m"
            // gives spans over offsets 4 to 8.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mComposing = true;
        // EDITABLE is kept; any other requested type is displayed as SPANNABLE.
        super.setText(builder, type == BufferType.EDITABLE ? type : BufferType.SPANNABLE);
        mComposing = false;
    }

    /**
     * Link handling for texts that are also clickable as a whole: a tap on a link span runs the
     * link; any other tap is left to the view's own click listener.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        /**
         * Created on first use and then shared by every caller.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are considered; moves and cancels return false and are left to
            // other handling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Turns the touch point into layout coordinates by removing the total padding and
            // adding the scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            // Finds the nearest character offset on the touched line, and then the clickable spans
            // at that offset.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            // Down is consumed too, so the gesture stays with the link; only the first span found
            // runs, and only on up.
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            return true;
        }
    }
}
