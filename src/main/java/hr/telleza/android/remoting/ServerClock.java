/*
 * Keeps one process-wide record of how far the server clock is from the device clock. init
 * replaces the stored instance only when it is given a positive server time; a null, zero or
 * negative time leaves any earlier instance in place. Null raw offsets are stored as 0.
 */
package hr.telleza.android.remoting;

import android.util.Log;

import hr.telleza.android.AppConstants;

import java.util.TimeZone;

public final class ServerClock {

    private static ServerClock instance;
    private long offset;
    private long rawOffset;
    private TimeZone timeZone;

    public static void init(Long currentTime, Long rawOffset, Long offset, TimeZone timeZone) {
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("COMMON_UTILS", "ServerTime.init(" + currentTime + ", " + rawOffset + ", " + offset + ");");
        }
        if (currentTime != null && currentTime > 0) {
            long cT = currentTime;
            long rawO = rawOffset != null ? rawOffset : 0;
            long o = offset != null ? offset : 0;
            ServerClock.instance = new ServerClock(cT, rawO, timeZone);
        }
    }

    private ServerClock(long currentTime, long rawOffset, TimeZone timeZone) {
        // Server time minus device time at construction; for example a server time of 1,000,500 ms
        // against a device time of 1,000,000 ms gives 500, meaning the server is ahead.
        offset = currentTime - System.currentTimeMillis();
        this.rawOffset = rawOffset;
        this.timeZone = timeZone;
    }
}
