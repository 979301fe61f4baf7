/*
 * Checks that a plain launch, with no disk settings on the StandIn rule, ends on
 * ComplexHomepageActivity and shows the labels of its four tabs.
 */
package com.valsadex.uirelated.maincontrolpage.maininitframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** From the launcher the app reaches the homepage with its four tabs. */
    @Test
    public void launcherReachesHomepage() throws Exception {
        AppHost host = AppHost.launch();
        assertEquals(ComplexHomepageActivity.class, host.current().getClass());
        // The four labels are looked for among all texts on the screen, in any order.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Home", "Files", "Local", "Settings")));
    }
}
