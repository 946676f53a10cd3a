/*
 * Holds one labelled row of a statistic's detail view: a category, an icon, a label and a value.
 */
package com.cyrovik.antivirus.lib.ui.statistics.model;

import android.graphics.drawable.Drawable;

public class StatisticDetail {

    public enum Type {
        THREAT, APP, FILE, EVENT, DATE, PATH
    }

    public Type type;
    public Drawable icon;
    public String text;
    public String detail;

    /**
     * The title argument becomes text and the data argument becomes detail.
     */
    public StatisticDetail(Type type, Drawable icon, String title, String data) {
        this.type = type;
        this.icon = icon;
        text = title;
        detail = data;
    }

    /**
     * Upper-cases only the first character, so "threat found" gives "Threat found"; a null or
     * empty text gives "".
     */
    public String getCapitalizedText() {
        if(text != null && !text.isEmpty()) {
            StringBuilder baseString = new StringBuilder(text);
            baseString.setCharAt(0, Character.toUpperCase(baseString.charAt(0)));

            return baseString.toString();
        }

        return "";
    }

    public Drawable getIcon() {
        return icon;
    }

    public Type getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }
}
