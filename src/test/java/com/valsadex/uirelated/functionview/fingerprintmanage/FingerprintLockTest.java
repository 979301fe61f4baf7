package com.valsadex.uirelated.functionview.fingerprintmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.jni.StorageCommandHandle;
import com.jni.UStorageDeviceModule;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.AppClockSleep;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintEntryActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintManageActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerprintGuideActivity;
import com.valsadex.uirelated.functionview.guide.SettingAdminPwActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.bean.WSBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppClockSleep.class)
public class FingerprintLockTest {
    @Rule
    public StandIn standIn = new StandIn();
    private AppHost host;
    private final StorageCommandHandle device = UStorageDeviceModule.getInstance().gStorageCommandHandle;

    private void attach(int vendor, String password, String users) throws Exception {
        standIn.set("standin.supportpasswd", true).set("standin.havefinger", vendor > 0).set("standin.ftype", vendor)
                .set("standin.maxlun", 1).set("standin.password", password).set("standin.users", users);
        host = AppHost.launch();
        standIn.attachVirtualDisk(host);
    }

    private void tap(int id) throws Exception {
        host.current().findViewById(id).performClick();
        host.settle(1000);
    }

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    private void finger(int id) throws Exception {
        device.putFingerOnSensor(id);
        host.settle(1000);
        device.liftFinger();
    }

    /** Settings tab, row "Fingerprint management". */
    private void openManageRow() throws Exception {
        tap(R.id.app_homepage_setting);
        ListView list = host.current().findViewById(R.id.setting_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((WSBean) list.getAdapter().getItem(i)).getClickType() == 7) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        host.settle(2000);
    }

    private void assertScreen(Class<?> screen) {
        assertEquals(screen, host.current().getClass());
    }

    /** J16: a password-less fingerprint disk: guide, admin password, partition, name, first finger. */
    @Test
    public void firstLockSetup() throws Exception {
        attach(8, "", "");
        assertScreen(FingerprintGuideActivity.class);
        tap(R.id.fingerprint_guide_confirm);
        assertScreen(SettingAdminPwActivity.class);
        type(R.id.setting_admin_pd_edit, "abc123");
        type(R.id.setting_admin_pd_again_edit, "abc123");
        tap(R.id.setting_admin_pd_confirm);
        assertEquals(0, FingerprintIdentify.singleDiskIsPartition());
        assertTrue(host.texts().contains("Admin fingerprint name"));
        type(R.id.setting_admin_pd_edit, "admin");
        tap(R.id.setting_admin_pd_confirm);
        assertScreen(FingerPrintEntryActivity.class);
        finger(0);
        assertScreen(ComplexHomepageActivity.class);
        openManageRow();
        assertScreen(FingerPrintManageActivity.class);
        assertTrue(host.texts().contains("admin"));
        // the disk holds the password and the enrolled print of finger 0
        assertEquals(0, FingerprintIdentify.verifyPassword("abc123"));
        device.putFingerOnSensor(0);
        assertEquals(0, FingerprintIdentify.isLoginSuss());
    }
}
