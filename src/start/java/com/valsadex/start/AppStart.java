package com.valsadex.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app from its launcher under Robolectric and prints the screen
 * shown and its texts. Stand-in settings come as -D properties (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.launch();
        host.settle(Long.getLong("start.millis", 5000L));
        Activity shown = host.current();
        System.out.println("Screen: " + (shown == null ? "none" : shown.getClass().getName()));
        for (String text : host.texts()) {
            System.out.println("  " + text);
        }
    }
}
