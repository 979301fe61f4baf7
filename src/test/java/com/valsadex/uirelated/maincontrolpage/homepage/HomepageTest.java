/*
 * Checks the homepage under Robolectric. One test launches with no disk, writes a file into the
 * StandIn disk directory, sets a LUN size and attaches. It then expects the online and used-space
 * texts, walks the tab and type buttons against the ViewPager's page index, and opens the restore
 * page. The other test turns on easy mode before launch and checks which homepage and bars appear.
 */
package com.valsadex.uirelated.maincontrolpage.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.backupandrestore.restore.RestoreActivity;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The main tab goes from offline to the disk's storage, and its entries and tabs open their pages. */
    @Test
    public void mainTabShowsTheDiskAndOpensItsPages() throws Exception {
        AppHost host = AppHost.launch();
        assertTrue(host.texts().contains(app.getString(R.string.Init_Frame_NoDevice_Message)));
        // 2048 bytes are written; together with the 4 GiB size below, the used line must read
        // 2.0KB of 4.0GB.
        try (FileOutputStream out = new FileOutputStream(new java.io.File(standIn.disk, "a.bin"))) {
            out.write(new byte[2048]);
        }
        // 4L << 30 is 4 GiB. It is set before attach so the attached disk reports that size.
        standIn.set("standin.lunsize", 4L << 30);
        standIn.attachVirtualDisk(host);
        assertTrue(host.texts().contains(app.getString(R.string.Homepage_Device_Online)));
        assertTrue(host.texts().contains("Used 2.0KB of 4.0GB"));

        Activity home = host.current();
        ViewPager pager = (ViewPager) home.findViewById(R.id.app_homepage_viewpager);
        // Each pair is a view to click and the page the pager must then show. The video type entry
        // gives page 1, the main tab 0, settings 3 and camera album 2.
        int[][] taps = {{R.id.main_type_video, 1}, {R.id.app_homepage_Main, 0}, {R.id.app_homepage_setting, 3},
                {R.id.app_homepage_camera_album, 2}, {R.id.app_homepage_Main, 0}};
        for (int[] tap : taps) {
            home.findViewById(tap[0]).performClick();
            host.settle(200);
            assertEquals(tap[1], pager.getCurrentItem());
        }
        // The walk ends on the main tab, so its button must be the selected one.
        assertTrue(home.findViewById(R.id.app_homepage_Main).isSelected());
        home.findViewById(R.id.main_restore).performClick();
        host.settle();
        assertEquals(RestoreActivity.class, host.current().getClass());
    }

    /** The easy homepage is the main tab alone. */
    @Test
    public void easyModeOpensTheEasyHomepage() throws Exception {
        // The static switch is set before launch, so the app chooses its first screen with easy
        // mode on.
        FunctionSwitch.APP_EASY_MODE = true;
        AppHost host = AppHost.launch();
        assertEquals(EasyHomepageActivity.class, host.current().getClass());
        assertEquals(View.GONE, host.current().findViewById(R.id.app_homepage_bottombar).getVisibility());
        assertEquals(View.GONE, host.current().findViewById(R.id.main_type_view).getVisibility());
    }
}
