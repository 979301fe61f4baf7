package com.valsadex.uirelated.maincontrolpage.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerprintGuideActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.PdValidationActivity;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** An encryption disk with a password, registered from the homepage, opens the unlock page. */
    @Test
    public void passwordDiskRoutesToUnlockPage() throws Exception {
        standIn.set("standin.supportpasswd", true).set("standin.password", "1234");
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        assertEquals(PdValidationActivity.class, host.current().getClass());
    }

    /** A device that logs in before a card is counted is waited for, until it goes offline. */
    @Test
    public void cardWaitEndsWhenOffline() throws Exception {
        AppHost host = AppHost.launch();
        int before = cardWaits();
        MainFrameHandleInstance.getInstance().sendRegistSuccfulBoradcastNotify();
        host.settle(500);
        assertEquals(before + 1, cardWaits());
        MainFrameHandleInstance.getInstance().sendDeviceOfflineBoradcastNotify();
        host.settle(500);
        assertEquals(before, cardWaits());
    }

    /** The threads of the app that wait in the homepage's waitCardInsert(). */
    private static int cardWaits() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getMethodName().equals("waitCardInsert")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * The routing rules of the homepage's login (vendor, disk count, password, login) and of the
     * permission guide, one fingerprint disk after another registered on the same homepage.
     */
    @Test
    public void routingRules() throws Exception {
        standIn.set("standin.supportpasswd", true).set("standin.havefinger", true).set("standin.disk", standIn.disk);
        AppHost host = AppHost.launch();
        // vendor, LUNs, password, enrolled users → homepage's route, the guide's route
        Object[][] cases = {
                {10, 1, "", "", FingerprintGuideActivity.class, FingerprintHomepageActivity.class},
                {5, 1, "", "", ComplexHomepageActivity.class, FingerprintHomepageActivity.class},
                {8, 1, "1234", "", PdValidationActivity.class, ComplexHomepageActivity.class},
                {1, 1, "1234", "", PdValidationActivity.class, PdValidationActivity.class},
                {5, 2, "1234", "", ComplexHomepageActivity.class, ComplexHomepageActivity.class},
        };
        for (Object[] c : cases) {
            standIn.set("standin.ftype", c[0]).set("standin.maxlun", c[1]).set("standin.password", c[2]).set("standin.users", c[3]);
            SearchAndRegistHandlerInstance.getInstance().registDevice(DeviceInfoBean.storage(DeviceInfoBean.STORAGE_TYPE_VIRTUAL, null));
            host.settle();
            assertEquals("homepage, vendor " + c[0], c[4], host.current().getClass());
            host.start(new Intent(app, ComplexHomepageActivity.class));
            MainFrameHandleInstance.getInstance().showGuidePermissionActivity(host.current());
            host.settle();
            assertEquals("guide, vendor " + c[0], c[5], host.current().getClass());
            host.start(new Intent(app, ComplexHomepageActivity.class));
        }
    }
}
