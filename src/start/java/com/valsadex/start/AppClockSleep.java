package com.valsadex.start;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep on the app's worker threads waits until the app's clock (run by
 * AppHost.settle) has moved on, as on a device, instead of only moving the clock: the app's
 * polling loops then post their UI updates at the pace of the app's clock, not without end.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class AppClockSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // the app's loops end on their own flags
            }
        }
    }
}
