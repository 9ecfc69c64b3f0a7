/*
 * Builds a styled copy of a text in which the first occurrence of a keyword is drawn in a color
 * resource. Callers construct it and then call highlight. highlight returns the same object on
 * success, or null when the text or keyword is empty or the keyword does not occur. The result is
 * then read from getHighlighted.
 */
package com.kernal.facedetection.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextHighlighter {
    private Context context;
    private String text;
    private String keyword;
    private SpannableStringBuilder highlighted;
    private int colorResId;
    private int start = 0;
    private int end = 0;

    /**
     * @param context    Activity
     * @param text       Text
     * @param keyword    Text to be high light
     * @param colorResId High light color
     */
    public TextHighlighter(Context context, String text, String keyword, int colorResId) {
        this.context = context;
        this.text = text;
        this.keyword = keyword;
        this.colorResId = colorResId;
    }

    /**
     * @return TextHighlighter
     */
    public TextHighlighter highlight() {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (text.contains(keyword)) {
            // Only the first match is colored. For text "Tel:12345" and keyword "12345", start is
            // 4 and end is 9, with end exclusive.
            start = text.indexOf(keyword);
            end = start + keyword.length();
            highlighted = new SpannableStringBuilder(text);
            // Resolves the resource id into a color value before building the span.
            colorResId = context.getResources().getColor(colorResId);
            ForegroundColorSpan span = new ForegroundColorSpan(colorResId);
            highlighted.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
        return null;
    }

    /**
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder getHighlighted() {
        // Returns null until highlight has succeeded.
        if (highlighted != null) {
            return highlighted;
        }
        return null;
    }
}
