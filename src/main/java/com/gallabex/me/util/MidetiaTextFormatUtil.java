/*
 * Turns each " @name: " mention in a comment into "name:" and colours the first name found in a
 * fixed blue; it returns the comment unchanged when no mention matches.
 */
package com.gallabex.me.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MidetiaTextFormatUtil {
    public static String EXP = " @(.*?): ";

    public static Spannable formatComment(String comment) {
        Pattern p = Pattern.compile(EXP);
        Matcher m = p.matcher(comment);
        if (m.find()) {
            String nickname = m.group(1).replace(EXP, "$1:");
            // Example: "re @Tom: hi" becomes "reTom:hi", since the spaces around the mention are
            // consumed. Every mention is rewritten, but only one name is coloured.
            String replaced = m.replaceAll("$1:");
            Spannable span = new SpannableString(replaced);
            // Quoting makes regex characters in the name literal. The span covers the name's first
            // occurrence in the rewritten text, which can come before the mention itself.
            Matcher mm = Pattern.compile(Pattern.quote(nickname)).matcher(replaced);
            if (mm.find()) {
                span.setSpan(new ForegroundColorSpan(Color.rgb(14, 163, 249)), mm.start(), mm.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
        }
        return new SpannableString(comment);
    }
}
