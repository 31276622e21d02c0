/*
 * Uses Android's Patterns.WEB_URL to test strings for web addresses and to wrap every match in a
 * URLSpan. It can also add a ForegroundColorSpan over the same range. isValidUrl needs the whole
 * string to be an address, while containsUrl needs only some part of it to be one.
 */
package com.renvozo.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/** Finds web addresses in message text and turns them into tappable links. */
public class UrlMatchUtils {

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean containsUrl(CharSequence text) {
        return text != null && Patterns.WEB_URL.matcher(text).find();
    }

    /** Whether the text about to be sent holds an address. */
    public static boolean matchUrls(String text) {
        // A String argument picks this overload rather than the SpannableString one, because
        // String is the more specific type.
        return containsUrl(text);
    }

    /** The text with a link span on each address. */
    public static SpannableString matchUrls(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        Matcher m = Patterns.WEB_URL.matcher(text);
        // Each find starts after the previous match, so matches never overlap and each one gets
        // its own span.
        while (m.find()) {
            String url = m.group();
            if (!url.matches("(?i)[a-z][a-z0-9+.-]*://.*")) {
                url = "http://" + url;
            }
            spannable.setSpan(new URLSpan(url), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The text with each address made a link and drawn in color. */
    public static SpannableString highlightUrls(CharSequence text, int color) {
        SpannableString spannable = matchUrls(text);
        // Each color span copies the start and end of a link span, so the colored range equals the
        // tappable range.
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            spannable.setSpan(new ForegroundColorSpan(color), spannable.getSpanStart(span),
                    spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
