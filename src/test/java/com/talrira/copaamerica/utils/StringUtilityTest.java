/*
 * Pins StringUtility.formatDate with the default locale set to Brazilian Portuguese. An English
 * RFC 822 date is still reformatted, so the parse uses English names. Text that does not parse,
 * including the same date written in Portuguese, comes back unchanged.
 */
package com.talrira.copaamerica.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StringUtilityTest {

    private static final String RFC_822 = "EEE, dd MMM yyyy HH:mm:ss ZZZ";

    @Test
    public void readsEnglishFeedDatesWhateverTheDeviceLanguageAndKeepsOtherText() {
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            assertEquals("03-07-2019", StringUtility.formatDate(RFC_822, "Wed, 03 Jul 2019 12:00:00 +0000", "dd-MM-yyyy"));
            assertEquals("ontem", StringUtility.formatDate(RFC_822, "ontem", "dd-MM-yyyy"));
            assertEquals("Qua, 03 jul 2019 12:00:00 +0000",
                    StringUtility.formatDate(RFC_822, "Qua, 03 jul 2019 12:00:00 +0000", "dd-MM-yyyy"));
        } finally {
            Locale.setDefault(device);
        }
    }
}
