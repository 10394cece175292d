/*
 * Maps a gift's numeric cost, from 1 to 4, to a rarity that carries a display label and a color
 * resource. fromValue returns the constant with a matching value and falls back to NORMAL for any
 * other number.
 */
package com.norvania.coolplay.ui.gift;

/**
 * 礼包稀有度
 */
public enum GiftRarity {
    NORMAL(1, android.R.color.white, "普通"),
    RARE(2, android.R.color.white, "稀有"),
    RARITY(3, android.R.color.white, "珍贵"),
    EPIC(4, android.R.color.white, "史诗");

    public int value;
    public int colorRes;
    public String label;

    GiftRarity(int value, int colorRes, String label) {
        this.value = value;
        this.colorRes = colorRes;
        this.label = label;
    }

    public static GiftRarity fromValue(int value) {
        GiftRarity rarity = NORMAL;
        for (GiftRarity test : GiftRarity.values()) {
            if (test.value == value) {
                return test;
            }
        }
        return rarity;
    }
}
