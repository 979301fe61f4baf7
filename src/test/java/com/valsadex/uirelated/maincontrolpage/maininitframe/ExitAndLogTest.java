/*
 * Covers leaving the app and the removed-disk launcher. The first test turns logging on with a
 * long click on the about page and backs out. It then confirms the exit dialog, which leaves no
 * activity. Finally it restarts from the launch intent and reads the log switches. The second test
 * opens InitFrameActivity with the exit extra, checks its notice, and makes a round trip through
 * the about page.
 */
package com.valsadex.uirelated.maincontrolpage.maininitframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.jni.UStorageDeviceModule;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.appsystem.SettingsTest;
import com.valsadex.uirelated.functionview.appsystem.activity.AboutActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.logmanage.LogManagerWD;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExitAndLogTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Back on the homepage asks to exit and OK ends the app; the log switch set on the about page is on at the next start. */
    @Test
    public void backExitsAndLogSwitchHoldsAtNextStart() throws Exception {
        AppHost host = AppHost.launch();
        SettingsTest.openSettings(host);
        SettingsTest.tapRow(host, "About");
        // A long click on setting_page_text2 on the about page turns logging on; the toast
        // confirms it.
        host.current().findViewById(R.id.setting_page_text2).performLongClick();
        host.settle(200);
        assertEquals("日志已打开", ShadowToast.getTextOfLatestToast());
        // Back from the about page first, so the key event below reaches the homepage.
        host.current().onBackPressed();
        host.settle(500);

        // The back key goes through onKeyDown, which shows an exit dialog instead of finishing.
        host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle(200);
        assertTrue(host.texts().contains("Exit the app?"));
        host.dialog().findViewById(R.id.base_dialog_ok_btn).performClick();
        host.settle(500);
        // After OK there is no current activity left.
        assertNull(host.current());

        Application app = RuntimeEnvironment.getApplication();
        // Started from the package's launch intent, the way the launcher would start it.
        host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        host.settle();
        assertEquals(ComplexHomepageActivity.class, host.current().getClass());
        // Both the log level field and the device module's sdk_switch must show that the switch
        // turned on before the exit still holds.
        assertEquals(16777215, LogManagerWD.LOG_SWITCH);
        assertEquals(1, UStorageDeviceModule.getInstance().sdk_switch);
    }

    /** The safely-removed notice keeps the launcher on its texts; its About icon opens the about page. */
    @Test
    public void safelyRemovedStaysOnLauncher() throws Exception {
        AppHost host = AppHost.launch();
        // Starting InitFrameActivity with extra exit set to 1 shows the safely-removed notice
        // instead of going to the homepage.
        host.start(new Intent(RuntimeEnvironment.getApplication(), InitFrameActivity.class).putExtra("exit", 1));
        host.settle();
        assertEquals(InitFrameActivity.class, host.current().getClass());
        assertTrue(host.texts().containsAll(Arrays.asList("Device safely removed", "You can now unplug the device")));

        host.current().findViewById(R.id.app_init_about).performClick();
        host.settle(500);
        assertEquals(AboutActivity.class, host.current().getClass());
        // Back from the about page must return to the launcher, with its notice still shown.
        host.current().onBackPressed();
        host.settle(1000);
        assertEquals(InitFrameActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("Device safely removed"));
    }
}
