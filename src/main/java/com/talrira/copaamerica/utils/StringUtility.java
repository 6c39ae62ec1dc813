package com.talrira.copaamerica.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtility {

    /**
     * Reads text in fromFormat and writes the same moment in toFormat. Month and day names are
     * read in English, as the news feed writes its dates. Text that does not match fromFormat is
     * returned unchanged.
     */
    public static String formatDate(String fromFormat, String text, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat, Locale.ENGLISH)
                    .format(new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
            return text;
        }
    }
}
