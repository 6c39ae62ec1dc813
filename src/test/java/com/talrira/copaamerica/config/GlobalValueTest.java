/*
 * Pins how GlobalValue.parseStringToInteger reads server strings: null, "", "?" and "null" all
 * give 0, signed decimals parse, and any other text throws NumberFormatException, even a number
 * with a leading space.
 */
package com.talrira.copaamerica.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalValueTest {

    @Test
    public void readsMissingValuesAsZeroAndNumbersAsNumbers() {
        for (String missing : new String[]{null, "", "?", "null"}) {
            assertEquals(0, GlobalValue.parseStringToInteger(missing));
        }
        assertEquals(12, GlobalValue.parseStringToInteger("12"));
        assertEquals(-3, GlobalValue.parseStringToInteger("-3"));
        assertThrows(NumberFormatException.class, () -> GlobalValue.parseStringToInteger("abc"));
        assertThrows(NumberFormatException.class, () -> GlobalValue.parseStringToInteger(" 1"));
    }
}
