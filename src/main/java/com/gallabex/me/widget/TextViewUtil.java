/*
 * Estimates whether a TextView's text fits without laying out lines: isOverFlowed measures the
 * first share of the characters and compares that width with the inner width from
 * getAvailableWidth.
 */
package com.gallabex.me.widget;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * 计算给定控件的可用宽度（已刨去控件的padding，未刨去drawable的padding）。
     * @param textView 给定控件
     * @return 该控件可用宽度(px)
     */
    public static int getAvailableWidth(TextView textView) {

        // getWidth() is 0 before layout, so the result is then zero or negative.
        return textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
    }

    /**
     * 判定文本是否已超出指定控件最小行数的显示范围（不包括padding、drawable、margin）。
     * @param textView 指定控件
     * @return true：超出；false：未超出
     */
    public static boolean isOverFlowed(TextView textView) {

        // 获取控件的画笔
        Paint paint = textView.getPaint();

        // 获取控件中的文本，并且分割成字符数组
        char[] textCharArray = textView.getText().toString().toCharArray();

        // 文本字符数除以控件的最小行数
        int minLines = textCharArray.length / Math.max(1, textView.getMinLines());

        // 复制文本开头的minLines个字符至at
        char[] at = new char[minLines];
        // Example: 30 characters with getMinLines() of 3 copy the first 10, and if their measured
        // width exceeds the available width the text counts as overflowing. Math.max keeps the
        // divisor at least 1 when the minimum line count is 0 or negative.
        for (int i = 0; i < minLines; i++) {

            at[i] = textCharArray[i];
        }

        // measureText:Return the width of the text
        // 获取截取文本的宽度
        float minLinesTextLength = paint.measureText(new String(at));

        // 获取控件可显示的文本宽度
        int avaliableTextWidth = getAvailableWidth(textView);

        // 判定截取文本是否超出控件可用宽度
        if (minLinesTextLength > avaliableTextWidth) {

            return true;
        } else {

            return false;
        }
    }
}
