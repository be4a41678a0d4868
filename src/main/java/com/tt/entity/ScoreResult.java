/*
 * Holds a scoring response: sentence-level scores, plus per-word scores, spans and phonemes in
 * nested beans. make() builds one with random scores for a given sentence, and getScoreStr()
 * formats its four sentence-level scores as a single label string.
 */
package com.tt.entity;

import java.util.ArrayList;
import java.util.List;

public class ScoreResult {

    public String recordId;
    public String audioUrl;
    public int eof;
    public ResultBean result;
    public String dtLastResponse;
    public String version;
    public String applicationId;
    public int errId;
    public String tokenId;
    public int quota;
    public String error;

    /**
     * Requires result to be set; it joins overall, integrity, fluency and pronunciation, each
     * after its Chinese label, with three spaces between pairs.
     */
    public String getScoreStr() {
        return new StringBuffer().append("句子得分").append(result.overall).append("   ").append("完整度").append(result.integrity).append("   ").append("流利度").append(result.fluency).append("   ").append("准确度").append(result.pronunciation).toString();
    }


    /**
     * Builds a result with random scores for the sentence and each of its space-separated words.
     */
    public static ScoreResult make(String content_en) {
        ScoreResult result = new ScoreResult();
        // Fixed version and token values; eof is set to 1.
        result.version = "1.0.9";
        result.tokenId = "59effef03327936562000001";
        result.eof = 1;
        result.result = new ResultBean();
        result.result.overall = getRandom();
        result.result.fluency = getRandom();
        result.result.integrity = getRandom();
        result.result.pronunciation = getRandom();
        result.result.words = new ArrayList<>();
        // Splits on single spaces: "I  am" gives "I", "" and "am", so repeated spaces add empty
        // words, and an empty sentence gives one empty word. Words get scores only, with no span
        // or phonemes.
        String[] split = content_en.split(" ");
        for (String s : split) {
            WordsBean wordsBean = new WordsBean();
            wordsBean.scores = new ScoresBean();
            wordsBean.scores.overall = getRandom();
            wordsBean.scores.pronunciation = getRandom();
            wordsBean.word = s;
            result.result.words.add(wordsBean);
        }
        return result;
    }

    // Random score, retried until it is at least 30.
    public static int getRandom() {
        // The sum lies in 0 to 59.99, so the cast gives 0 to 59 and the method returns 30 to 59.
        // For example, 0.2*10 + 0.4*50 = 22 is retried, while 0.9*10 + 0.8*50 = 49 is returned.
        int random = (int) (Math.random() * 10 + Math.random() * 50);
        if (random < 30) {
            return getRandom();
        }
        return random;
    }

    public static class ResultBean {
        public String duration;
        public int overall;
        public int integrity;
        public int fluency;
        public int pronunciation;
        public String rear_tone;
        public float rhythm;
        public String kernel_version;
        public String resource_version;
        public List<WordsBean> words;
    }

    public static class WordsBean {
        public String audioUrl;
        public int quota;
        public ScoresBean scores;
        public SpanBean span;
        public String word;
        public List<PhonemeBean> phonemes;
    }

    public static class ScoresBean {
        public int overall;
        public int pronunciation;
    }

    public static class SpanBean {
        public int start;
        public int end;
    }

    public static class PhonemeBean {
        public int pronunciation;
        public SpanBean span;
        public String phoneme;
    }


}
