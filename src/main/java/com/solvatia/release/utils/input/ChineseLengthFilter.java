/*
 * Limits typed text by a weighted length in which every character from U+4E00 to U+9FA5 counts as
 * two and any other character as one. filter weighs the text that stays and the incoming text with
 * countChinese, then accepts the insertion, trims it to a prefix that fits, or rejects it by
 * returning an empty string.
 */
package com.solvatia.release.utils.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解决中英文限制
 */

public class ChineseLengthFilter implements InputFilter {
    int maxLength;
    String pattern = "[\\u4e00-\\u9fa5]";

    public ChineseLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The range dstart..dend is replaced by source, so it no longer counts.
        String kept = new StringBuilder(dest).delete(dstart, dend).toString();
        int destWeight = kept.length() + countChinese(kept);
        int sourceWeight = source.toString().length() + countChinese(source.toString());

        if ((destWeight + sourceWeight) > maxLength) {
            if (destWeight < maxLength) {
                int length = 0;
                int i = 0;
                // Grows the kept prefix one char at a time. With maxLength 10, kept weight 8 and
                // source "中文", i=1 weighs 2 and totals 10, which ends the loop and keeps "中". With
                // kept weight 9, i=1 totals 11 and is backed off to 0.
                do {
                    i++;
                    String prefix = source.subSequence(0, i).toString();
                    length = prefix.length() + countChinese(prefix);

                    if (length + destWeight > maxLength) {
                        i--;
                        break;
                    }
                } while (length + destWeight < maxLength);

                return i == 0 ? "" : source.subSequence(0, i).toString();
            } else {
                // Text that stays already weighs maxLength or more, so nothing from source fits.
                return "";
            }
        } else {
            return source;
        }
    }

    /**
     * 统计字符串中中文字符的个数
     */
    private int countChinese(String value) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(value);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }
}
