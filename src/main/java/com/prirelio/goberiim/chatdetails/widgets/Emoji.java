package com.prirelio.goberiim.chatdetails.widgets;

import android.graphics.Paint;

/**
 * Emoji rendering for message text. The app ships no emoji sheet, so the text is shown as is and
 * the system font draws emoji characters.
 */
public class Emoji {

    /**
     * Returns the text to show for a message; null stays null.
     */
    public static CharSequence replaceEmoji(CharSequence text, Paint.FontMetricsInt fontMetrics, int size) {
        return text;
    }
}
