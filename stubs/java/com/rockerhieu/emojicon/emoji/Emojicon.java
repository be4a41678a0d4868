/*
 * The library keeps its emoji in per-category classes, but this stub holds one fixed list in DATA.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * Stand-in for emojicon (com.rockerhieu.emojicon) Emojicon: one emoji as its unicode text.
 */
public class Emojicon {

    /**
     * The grid's emoji: faces, hands and a few symbols.
     */
    public static final Emojicon[] DATA = fromCodePoints(
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D,
            0x1F620, 0x1F621, 0x1F631, 0x1F633, 0x1F62A, 0x1F634, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44F,
            0x1F44C, 0x1F64F, 0x1F4AA, 0x270C, 0x2764, 0x1F494, 0x1F339, 0x1F389, 0x1F381, 0x2B50);

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    private static Emojicon[] fromCodePoints(int... codePoints) {
        Emojicon[] result = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            result[i] = fromCodePoint(codePoints[i]);
        }
        return result;
    }

    public String getEmoji() {
        return emoji;
    }
}
