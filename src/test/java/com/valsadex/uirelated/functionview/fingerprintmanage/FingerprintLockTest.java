/*
 * Drives the fingerprint and password lock screens end to end under Robolectric. Each test first
 * writes vendor type, stored password and enrolled prints into the StandIn rule, then launches the
 * app through AppHost and attaches the virtual disk. After that it acts only on whatever activity
 * is current: it clicks views, types text and puts fingers on the device's sensor. The private
 * helpers share the host field, so attach must run before any of them. Each click or finger is
 * followed by settle, so screen changes finish before the next check. Results are read on screen
 * (current activity class, visible texts, latest toast) and also straight from FingerprintIdentify
 * and the device status.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jni.StorageCommandHandle;
import com.jni.UStorageDeviceModule;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.jnibean.fpstatus;
import com.filemanagersdk.utils.Constants;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.EncryptionManageActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintDetailsActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintEntryActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintManageActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintValidationActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerprintGuideActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.ModifyPdActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.PdValidationActivity;
import com.valsadex.uirelated.functionview.guide.GuideActivity;
import com.valsadex.uirelated.functionview.guide.PartitionActivity;
import com.valsadex.uirelated.functionview.guide.SettingAdminPwActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.bean.WSBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FingerprintLockTest {
    /**
     * Tests write standin.* settings to this rule, and vendor5PartitionAndFormatAfterUnlock uses
     * its disk directory. attach writes them before AppHost.launch, so the launched app starts
     * with them.
     */
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Set only by attach. Every helper below calls host.current(), so calling a helper first fails
     * with a NullPointerException.
     */
    private AppHost host;
    /**
     * Taken from the UStorageDeviceModule singleton when the test instance is built. Tests use it
     * to press and lift fingers and to read fpstatus without going through any screen.
     */
    private final StorageCommandHandle device = UStorageDeviceModule.getInstance().gStorageCommandHandle;

    /**
     * havefinger is derived from vendor, so vendor 0 gives a disk with no sensor and any positive
     * vendor gives one with a sensor. users is a comma list of number:name entries, one per
     * enrolled print; an empty string means no prints.
     */
    private void attach(int vendor, String password, String users) throws Exception {
        // supportpasswd is always true here, so every test in this class uses a disk that supports
        // a password.
        standIn.set("standin.supportpasswd", true).set("standin.havefinger", vendor > 0).set("standin.ftype", vendor)
                .set("standin.password", password).set("standin.users", users);
        host = AppHost.launch();
        // The disk is attached after launch, so the running app reacts to a newly connected disk,
        // and that chooses the first screen each test asserts.
        standIn.attachVirtualDisk(host);
    }

    private void tap(int id) throws Exception {
        // The view is looked up on whichever activity is current. If the click starts another
        // activity, the 1000 ms settle lets host.current() point at the new one before the next
        // call.
        host.current().findViewById(id).performClick();
        host.settle(1000);
    }

    /**
     * Neither clicks nor settles; the text is read only when a later tap hits a confirm button.
     * Input filters on the field still apply, and the length checks rely on that.
     */
    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    /** A finger on the sensor until the screen changes (at most 5 s), then lifted. */
    private void finger(int id) throws Exception {
        // The screen before the finger goes down is kept, so the loop can tell when the app has
        // moved on.
        Activity screen = host.current();
        device.putFingerOnSensor(id);
        // 20 rounds of 250 ms make the cap. A refused finger leaves the screen unchanged, so that
        // case always waits all 20 rounds.
        for (int i = 0; i < 20 && host.current() == screen; i++) {
            host.settle(250);
        }
        // The finger is lifted only after the loop, so the app sees it held for the whole wait.
        device.liftFinger();
    }

    /** Settings tab, row "Fingerprint management". */
    private void openManageRow() throws Exception {
        openSettingsRow(7);
    }

    /** Settings tab, the row of the given click type. */
    private void openSettingsRow(int clickType) throws Exception {
        // Switches to the settings tab first, because the list read next must belong to the
        // current activity.
        tap(R.id.app_homepage_setting);
        ListView list = host.current().findViewById(R.id.setting_listview);
        // Goes through the adapter's items and clicks every item whose WSBean click type matches.
        // If nothing matches, nothing is clicked, and the caller's next screen assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((WSBean) list.getAdapter().getItem(i)).getClickType() == clickType) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // A 2000 ms wait, twice tap's, before the caller checks where the row led.
        host.settle(2000);
    }

    private void tapRow(String name) throws Exception {
        // Only rows the RecyclerView has laid out as children are searched.
        RecyclerView list = host.current().findViewById(R.id.fingerprint_manage_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.fingerprint_item_name);
            // The match is exact text of fingerprint_item_name. A name that is not found clicks
            // nothing, but the wait still runs.
            if (row.getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        host.settle(1000);
    }

    private void assertScreen(Class<?> screen) {
        // Compares the exact class, so a subclass of the expected activity fails.
        assertEquals(screen, host.current().getClass());
    }

    private void assertToast(String text) {
        // Reads the latest toast shown so far in the test. If the action under test shows none, an
        // earlier toast is what gets compared.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private int length(int id) {
        // Counts the characters the field holds after its input filters, which is how the tests
        // check each field's maximum length.
        return ((TextView) host.current().findViewById(id)).getText().length();
    }

    /** A wrong finger and a wrong password are refused, the right password unlocks. */
    @Test
    public void unlockWithFingerOrPassword() throws Exception {
        // Vendor 8, password 1234, one print under number 0. Finger 3 is not enrolled, so the
        // validation screen stays, and finger waits its full 5 s before the retry text is checked.
        attach(8, "1234", "0:admin");
        assertScreen(FingerPrintValidationActivity.class);
        finger(3);
        assertTrue(host.texts().contains("Fingerprint not recognised. Try again."));
        host.settle(500);
        tap(R.id.fingerprint_change_validation_tv);
        assertScreen(PdValidationActivity.class);
        type(R.id.fingerprint_pd_validation_edit, "0000");
        tap(R.id.fingerprint_pd_validation_confirm);
        assertToast("Wrong password");
        // A wrong password must leave the login flag unset. This is checked before the right
        // password is tried.
        assertFalse(FingerprintIdentify.isLogin());
        type(R.id.fingerprint_pd_validation_edit, "1234");
        tap(R.id.fingerprint_pd_validation_confirm);
        assertScreen(ComplexHomepageActivity.class);
        assertTrue(FingerprintIdentify.isLogin());
    }

    /** A password-less fingerprint disk: guide, admin password, partition, name, first finger. */
    @Test
    public void firstLockSetup() throws Exception {
        // No password and no enrolled prints on a vendor-8 disk lead to the fingerprint guide, not
        // to a validation screen.
        attach(8, "", "");
        assertScreen(FingerprintGuideActivity.class);
        tap(R.id.fingerprint_guide_confirm);
        assertScreen(SettingAdminPwActivity.class);
        type(R.id.setting_admin_pd_edit, "abc123");
        type(R.id.setting_admin_pd_again_edit, "abc123");
        tap(R.id.setting_admin_pd_confirm);
        // Checked after the password step and before the name step: the disk already reads 0 from
        // singleDiskIsPartition while the same screen moves on to ask for the name.
        assertEquals(0, FingerprintIdentify.singleDiskIsPartition());
        assertTrue(host.texts().contains("Admin fingerprint name"));
        type(R.id.setting_admin_pd_edit, "admin");
        tap(R.id.setting_admin_pd_confirm);
        assertScreen(FingerPrintEntryActivity.class);
        // Checked again after 500 ms, so the entry screen must stay open waiting for a finger and
        // not move on by itself.
        host.settle(500);
        assertScreen(FingerPrintEntryActivity.class);
        finger(4);
        assertScreen(ComplexHomepageActivity.class);
        openManageRow();
        assertScreen(FingerPrintManageActivity.class);
        assertTrue(host.texts().contains("admin"));
        // the disk holds the password and the print of finger 4 (in slot 0), not of finger 0
        assertEquals(0, FingerprintIdentify.verifyPassword("abc123"));
        // isLoginSuss is called with the finger still held. It must give -1 for finger 0, never
        // enrolled, and 0 for finger 4.
        device.putFingerOnSensor(0);
        assertEquals(-1, FingerprintIdentify.isLoginSuss());
        device.putFingerOnSensor(4);
        assertEquals(0, FingerprintIdentify.isLoginSuss());
    }

    /** Dual disk: the settings row "Partition" opens the multi-disk guide, which ends in the private disk. */
    @Test
    public void multiDiskGuideCreatesPrivateDisk() throws Exception {
        // Two LUNs, the second backed by a fresh temporary directory. Both are set before attach
        // so the app sees a dual disk from the start.
        standIn.set("standin.maxlun", 2).set("standin.disk1", Files.createTempDirectory("standin-disk1").toString());
        attach(8, "", "");
        openSettingsRow(8);
        assertScreen(GuideActivity.class);
        // The same guide, password, name and finger steps as a single disk. After the finger,
        // though, the flow stops at PartitionActivity, and only its confirm leads to the homepage.
        tap(R.id.fingerprint_guide_confirm);
        type(R.id.setting_admin_pd_edit, "abc123");
        type(R.id.setting_admin_pd_again_edit, "abc123");
        tap(R.id.setting_admin_pd_confirm);
        type(R.id.setting_admin_pd_edit, "admin");
        tap(R.id.setting_admin_pd_confirm);
        finger(0);
        assertScreen(PartitionActivity.class);
        tap(R.id.fingerprint_guide_confirm);
        assertScreen(ComplexHomepageActivity.class);
        assertEquals(0, FingerprintIdentify.singleDiskIsPartition());
        // The static CARD1_IS_ONLINE flag must be true once the flow ends, as well as the disk
        // reading as partitioned.
        assertTrue(Constants.CARD1_IS_ONLINE);
    }

    /** Dual disk with a password: the settings row "Partition" goes through the unlock page. */
    @Test
    public void multiDiskWithPasswordUnlocksToPartition() throws Exception {
        standIn.set("standin.maxlun", 2).set("standin.disk1", Files.createTempDirectory("standin-disk1").toString());
        attach(8, "1234", "0:admin");
        openSettingsRow(8);
        assertScreen(FingerPrintValidationActivity.class);
        // Finger 0 is enrolled, so a recognised finger here leads from validation to
        // PartitionActivity rather than to the homepage.
        finger(0);
        assertScreen(PartitionActivity.class);
    }

    /** Vendor 5: unlocking an unpartitioned disk from the settings row partitions and formats it. */
    @Test
    public void vendor5PartitionAndFormatAfterUnlock() throws Exception {
        // A file created on the disk directory before launch; its removal later shows the unlock
        // formatted the disk.
        File old = new File(standIn.disk, "old.txt");
        assertTrue(old.createNewFile());
        attach(5, "1234", "");
        openManageRow();
        assertScreen(PdValidationActivity.class);
        // Nine digits typed, eight kept: on this vendor-5 field the input stops at 8 characters.
        type(R.id.fingerprint_pd_validation_edit, "123456789");
        assertEquals(8, length(R.id.fingerprint_pd_validation_edit));
        type(R.id.fingerprint_pd_validation_edit, "1234");
        tap(R.id.fingerprint_pd_validation_confirm);
        // After the right password the app goes to admin-password setup. By then the disk reads as
        // partitioned and the old file is gone.
        assertScreen(SettingAdminPwActivity.class);
        assertEquals(0, FingerprintIdentify.singleDiskIsPartition());
        assertFalse(old.exists());
        // then a new admin password, the name and the first finger
        type(R.id.setting_admin_pd_edit, "5678");
        type(R.id.setting_admin_pd_again_edit, "5678");
        tap(R.id.setting_admin_pd_confirm);
        type(R.id.setting_admin_pd_edit, "admin");
        tap(R.id.setting_admin_pd_confirm);
        assertScreen(FingerPrintEntryActivity.class);
        finger(1);
        assertScreen(ComplexHomepageActivity.class);
        // The disk now verifies the new password set during setup, not the 1234 it started with.
        assertEquals(0, FingerprintIdentify.verifyPassword("5678"));
    }

    /**
     * Vendor 5 without a password: the settings row offers to set one; back from the name step
     * the field takes a password again.
     */
    @Test
    public void vendor5WithoutPasswordOffersPassword() throws Exception {
        attach(5, "", "");
        openManageRow();
        assertTrue(host.texts().contains("This disk has no password yet. Set one now?"));
        // The dialog has its own window, so its OK button is found through host.dialog() and not
        // the current activity. This click bypasses tap, so the settle is done by hand.
        host.dialog().findViewById(R.id.base_dialog_ok_btn).performClick();
        host.settle(1000);
        assertScreen(SettingAdminPwActivity.class);
        type(R.id.setting_admin_pd_edit, "abcd");
        type(R.id.setting_admin_pd_again_edit, "abcd");
        tap(R.id.setting_admin_pd_confirm);
        assertTrue(host.texts().contains("Admin fingerprint name"));
        // top_bar_left_img goes back from the name step. The same setting_admin_pd_edit field
        // holds both the name and the password, so after going back its input type must be the
        // text-password pair again.
        tap(R.id.top_bar_left_img);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) host.current().findViewById(R.id.setting_admin_pd_edit)).getInputType());
    }

    /** After a finger unlock: the vendor-10 switch, add, rename, delete, change password. */
    @Test
    public void manageFingerprints() throws Exception {
        // Vendor 10 with two enrolled prints. Unlike vendor10PasswordRulesAndForgotPassword,
        // standin.fpswitch is not set here, and the app opens on fingerprint validation.
        attach(10, "1234", "0:admin,1:bob");
        assertScreen(FingerPrintValidationActivity.class);
        finger(0);
        assertScreen(ComplexHomepageActivity.class);
        openManageRow();
        assertScreen(FingerPrintManageActivity.class);
        assertTrue(host.texts().containsAll(Arrays.asList("admin", "bob", "Fingerprint lock")));
        tap(R.id.fingerprint_switch);
        // The switch is checked on the device itself: fpstatus read after the tap must hold
        // fpswitch 0.
        fpstatus status = new fpstatus();
        device.fpStatusGet(status);
        assertEquals(0, status.fpswitch);
        // Adding asks for a name first; the entry screen then enrolls finger 2.
        tap(R.id.fingerprint_manage_add_tv);
        type(R.id.fingerprint_name_edit, "carol");
        tap(R.id.fingerprint_name_confirm);
        assertScreen(FingerPrintEntryActivity.class);
        finger(2);
        // Tapping a row opens a form with the same name edit and confirm IDs as adding, and
        // confirming renames that print.
        tapRow("bob");
        type(R.id.fingerprint_name_edit, "bobby");
        tap(R.id.fingerprint_name_confirm);
        assertTrue(host.texts().containsAll(Arrays.asList("admin", "bobby", "carol")));
        tapRow("bobby");
        // Delete is on that same details form; afterwards the renamed entry must be gone from the
        // list.
        tap(R.id.fingerprint_name_delete);
        assertFalse(host.texts().contains("bobby"));
        // After a finger unlock, changing the password takes only the new one twice.
        // modify_oldpd_edit is not filled, unlike in manageEncryptionDisk.
        tap(R.id.fingerprint_manage_changepd_tv);
        type(R.id.modify_pd_edit, "5678");
        type(R.id.modify_pd_again_edit, "5678");
        tap(R.id.modify_pd_confirm);
        assertScreen(FingerPrintManageActivity.class);
        assertEquals(0, FingerprintIdentify.verifyPassword("5678"));
        // Finger 2, enrolled earlier in this test, must still match after the rename, delete and
        // password change.
        device.putFingerOnSensor(2);
        assertEquals(0, FingerprintIdentify.isLoginSuss());
    }

    /** Encryption disk: change the password (a wrong old one is refused), then turn it off. */
    @Test
    public void manageEncryptionDisk() throws Exception {
        // Vendor 0 means no sensor, so the app asks for the password at once.
        attach(0, "1234", "");
        assertScreen(PdValidationActivity.class);
        // 13 digits become 12, the cap on this field.
        type(R.id.fingerprint_pd_validation_edit, "1234567890123");
        assertEquals(12, length(R.id.fingerprint_pd_validation_edit));
        type(R.id.fingerprint_pd_validation_edit, "1234");
        tap(R.id.fingerprint_pd_validation_confirm);
        openManageRow();
        assertScreen(EncryptionManageActivity.class);
        // The change runs twice. The first pass uses the wrong old password 0000 and must leave
        // 1234 in place, so the second pass with 1234 can succeed. Only the last toast is checked.
        for (String oldPd : new String[]{"0000", "1234"}) {
            tap(R.id.encryption_change_pd_tv);
            assertScreen(ModifyPdActivity.class);
            type(R.id.modify_oldpd_edit, oldPd);
            type(R.id.modify_pd_edit, "abcd");
            type(R.id.modify_pd_again_edit, "abcd");
            tap(R.id.modify_pd_confirm);
        }
        assertToast("Password changed");
        assertEquals(0, FingerprintIdentify.verifyPassword("abcd"));
        // Turning the password off makes checkHasPd give 0, and the page then offers to set one
        // again.
        tap(R.id.encryption_close_pd_tv);
        assertEquals(0, FingerprintIdentify.checkHasPd());
        assertTrue(host.texts().contains("Set password"));
    }

    /** Vendor 10 password rules (4 to 16 characters, empty, mismatch) and forgot password through the admin finger, also after leaving the app and coming back. */
    @Test
    public void vendor10PasswordRulesAndForgotPassword() throws Exception {
        // With fpswitch 0, the app opens on password validation even though a print is enrolled.
        standIn.set("standin.fpswitch", 0);
        attach(10, "1234", "0:admin");
        assertScreen(PdValidationActivity.class);
        // 20 digits become 16, the upper bound of the 4-to-16 rule.
        type(R.id.fingerprint_pd_validation_edit, "12345678901234567890");
        assertEquals(16, length(R.id.fingerprint_pd_validation_edit));
        // Empty and three-character input are each refused with their own toast.
        type(R.id.fingerprint_pd_validation_edit, "");
        tap(R.id.fingerprint_pd_validation_confirm);
        assertToast("Please enter a password");
        type(R.id.fingerprint_pd_validation_edit, "123");
        tap(R.id.fingerprint_pd_validation_confirm);
        assertToast("The password must have at least 4 characters");
        tap(R.id.fingerprint_pd_forgot_password);
        assertScreen(ModifyPdActivity.class);
        // Forgot password opens ModifyPdActivity with its confirm button disabled while it waits
        // for the admin finger.
        assertFalse(host.current().findViewById(R.id.modify_pd_confirm).isEnabled());
        // 切到别的应用再回来, 仍在等手指
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Robolectric's instrumentation runs the pause and resume callbacks on the same activity
        // instance.
        instrumentation.callActivityOnPause(host.current());
        instrumentation.callActivityOnResume(host.current());
        // Finger 0 is the enrolled admin print. Only after it does the test start entering new
        // passwords.
        finger(0);
        // Each row is new password, repeat, expected toast: too short, different, and repeat left
        // empty. The last row leaves 12345 in the first field, so only the repeat needs retyping
        // below.
        String[][] cases = {{"123", "123", "The password must have at least 4 characters"},
                {"12345", "54321", "The passwords do not match"}, {"12345", "", "Enter the password again"}};
        for (String[] c : cases) {
            type(R.id.modify_pd_edit, c[0]);
            type(R.id.modify_pd_again_edit, c[1]);
            tap(R.id.modify_pd_confirm);
            assertToast(c[2]);
        }
        type(R.id.modify_pd_again_edit, "12345");
        tap(R.id.modify_pd_confirm);
        assertScreen(ComplexHomepageActivity.class);
        assertEquals(0, FingerprintIdentify.verifyPassword("12345"));
    }

    /**
     * Fingerprint names (BaseActivity.validation) and the limit of 6 fingerprints; back on the list,
     * its rows still open while the device is read again.
     */
    @Test
    public void fingerprintNameRulesAndLimit() throws Exception {
        // Six prints are already enrolled, which is the limit the add button must refuse at.
        attach(8, "1234", "0:a,1:b,2:c,3:d,4:e,5:f");
        finger(0);
        openManageRow();
        tap(R.id.fingerprint_manage_add_tv);
        assertToast("You can add up to 6 fingerprints");
        assertScreen(FingerPrintManageActivity.class);
        // While this thread holds the device handle's monitor, any other thread that synchronizes
        // on it waits. So finishing the details screen and tapping the row again both happen while
        // such work is held back.
        synchronized (device) {
            tapRow("b");
            // Finishing the details screen returns to the list, whose row must open again.
            host.current().finish();
            host.settle(500);
            tapRow("b");
        }
        // Each row is a name and its expected toast: empty, 11 characters against a maximum of 10,
        // an underscore, and a name that is already enrolled.
        String[][] cases = {{"", "Please enter a fingerprint name"}, {"abcdefghijk", "The name can have at most 10 characters"},
                {"a_b", "Use letters, digits or Chinese characters only"}, {"c", "This name is already in use"}};
        for (String[] c : cases) {
            type(R.id.fingerprint_name_edit, c[0]);
            tap(R.id.fingerprint_name_confirm);
            assertToast(c[1]);
        }
        // Every name was refused, so the details screen is still open.
        assertScreen(FingerPrintDetailsActivity.class);
    }
}
