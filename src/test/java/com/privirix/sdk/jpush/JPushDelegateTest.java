/*
 * Checks that deferPastQuietHours keeps 21:00 but moves later evening and early morning times to
 * 10:00, in Shanghai time.
 */
package com.privirix.sdk.jpush;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class JPushDelegateTest {

    @Test
    public void pushTimesAfterTwentyOneOrBeforeNineMoveToTen() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped so the hours built by at mean Shanghai local time, and
        // restored in finally for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            JPushDelegate delegate = new JPushDelegate();
            assertEquals(at(1, 21, 0), delegate.deferPastQuietHours(at(1, 21, 0)));
            // One minute past 21:00 already counts as quiet; 08:59 the next morning moves to 10:00
            // that same day.
            assertEquals(at(2, 10, 0), delegate.deferPastQuietHours(at(1, 21, 1)));
            assertEquals(at(2, 10, 0), delegate.deferPastQuietHours(at(2, 8, 59)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so the times compare exactly.
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }
}
