/*
 * Turns a phonetic transcription and a word's per-phoneme scores into a SpannableString with each
 * phoneme coloured by score. getStringPhoneTic builds or wraps the text so it has brackets.
 * getListByStr splits it into one-character strings. getColorString then matches each phoneme to a
 * character position, and drawColor picks one of three colours from the pronunciation score.
 */
package com.gallabex.me.ui.study4learn;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.gallabex.me.util.LogUtil;
import com.telrotro.api.Api;
import com.tt.entity.ScoreResult;

import java.util.LinkedList;

public class SubColorUtil {
    private static final String TAG = "SubColorUtil";

    /**
     * Returns "[]" only when the transcription is empty and word is null. If just one of them is
     * missing, the normal path runs.
     */
    public static SpannableString getColorString(String stringPhoneTic,ScoreResult.WordsBean word) {
        if (TextUtils.isEmpty(stringPhoneTic)&&  word== null) {
            SpannableString empty = new SpannableString("[]");
            LogUtil.eWhenDebug(TAG, "msp==" + empty.toString());
            return empty;
        }

        stringPhoneTic = getStringPhoneTic(stringPhoneTic,word);

        SpannableString msp = new SpannableString(stringPhoneTic);
        LogUtil.eWhenDebug(TAG,"wordDefinition.phonetic_kk==="+ stringPhoneTic);
        LinkedList<String> strings = getListByStr(stringPhoneTic);
        LogUtil.eWhenDebug(TAG, Api.apiGson().toJson(strings));

        // Without phonemes the bracketed text comes back with no spans.
        if (null != word &&null != word.phonemes) {
            for (int i = 0; i < word.phonemes.size(); i++) {
                ScoreResult.PhonemeBean phonemesBean = word.phonemes.get(i);
                LogUtil.eWhenDebug(TAG, "index ===" + (i ) +",phoneme===" +phonemesBean.phoneme);
                // Phoneme i is compared with characters from index i onward, and the first match
                // colours the range i+1 to j+1. For "[ab]" with phonemes "a","b": "a" matches j=1
                // and gets span (1,2); "b" matches j=2 and gets span (2,3).
                for (int j = i; j < strings.size(); j++) {
                    if(strings.get(j).toLowerCase().contains(phonemesBean.phoneme.toLowerCase())
                            ||phonemesBean.phoneme.toLowerCase().contains(strings.get(j).toLowerCase())){
                        LogUtil.eWhenDebug(TAG,"start==="+i+",end==="+ (j+1)+",phoneme==" + phonemesBean.phoneme +",score===" + phonemesBean.pronunciation);

                        // The span always starts at i+1, whatever j matched, so a later match
                        // colours several characters. For "[xab]" with phonemes "a" and "b", "a"
                        // first matches j=2 and colours (1,3), which is "xa". Then "b" matches j=3
                        // and colours (2,4), which is "ab".
                        drawColor(msp, phonemesBean.pronunciation,  i+1, j+1);
                        break;
                    }
                }
            }
        }
        LogUtil.eWhenDebug(TAG, "msp==" + msp.toString());

        return msp;
    }

    /**
     * phonetie不够 则拼接
     *
     * @param stringPhoneTic
     * @param word
     * @return
     */
    public static String getStringPhoneTic(String stringPhoneTic, ScoreResult.WordsBean word) {
        // With an empty transcription and known phonemes, the phonemes are joined inside brackets.
        // For example, "h" and "i" give "[hi]".
        if (TextUtils.isEmpty(stringPhoneTic) && null != word && null != word.phonemes) {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (ScoreResult.PhonemeBean phoneme : word.phonemes) {
                sb.append(phoneme.phoneme);
            }
            sb.append("]");
            stringPhoneTic = sb.toString();

        }
        stringPhoneTic = null == stringPhoneTic ? "" : stringPhoneTic;
        // Text without "[" is wrapped in brackets, so "kat" becomes "[kat]" and a null input
        // becomes "[]".
        if(!stringPhoneTic.contains("[")){
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            stringBuffer.append(stringPhoneTic);
            stringBuffer.append("]");
            stringPhoneTic = stringBuffer.toString();

        }
        return stringPhoneTic;
    }

    private static void drawColor(SpannableString msp, int pronunciation, int i, int j) {


        ForegroundColorSpan foregroundColorSpan;
        // Scores below 40 get the first colour, 40 to 69 the second and 70 or above the third. For
        // example, a score of 55 gets the second colour.
        if (pronunciation < 40) {
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fc6666"));
            msp.setSpan(foregroundColorSpan, i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (pronunciation < 70) {
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffcc00"));
            msp.setSpan(foregroundColorSpan, i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#42c44e"));
            msp.setSpan(foregroundColorSpan, i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Each character becomes its own String, so index k in the list is index k in the text, which
     * keeps the span offsets in getColorString aligned.
     */
    private static LinkedList<String> getListByStr(String stringPhoneTic) {
        LinkedList<String> strings = new LinkedList<>();
        for(int i = 0;i<stringPhoneTic.length();i++){
            String substring = stringPhoneTic.substring(i, i + 1);
            strings.add(substring);

        }
        return strings;
    }
}
