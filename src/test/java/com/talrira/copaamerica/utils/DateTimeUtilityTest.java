/*
 * Pins that DateTimeUtility.convertTimeStampToStartOfDate takes milliseconds and returns, in
 * seconds, the local midnight of the day: 1562115600000 gives 1562036400, 79200 s (22 h) earlier.
 */
package com.talrira.copaamerica.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class DateTimeUtilityTest {

    @Test
    public void startOfDateIsTheDeviceDaysMidnightForAnEveningBehindUtc() {
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            // 2 July 2019 22:00 in São Paulo is already 3 July in UTC
            assertEquals("1562036400", DateTimeUtility.convertTimeStampToStartOfDate("1562115600000"));
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
