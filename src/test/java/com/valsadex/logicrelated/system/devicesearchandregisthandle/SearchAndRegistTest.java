/*
 * Robolectric tests that run the whole app through AppHost with devices attached by the StandIn
 * rule and system properties. They tap dialog buttons by id, let the app run with settle, and
 * check the shown texts, Constants.CARD, the online flag and the stored registration. The last
 * test calls the storage registration's plug-event callback directly and checks the card counts
 * and broadcasts that follow.
 */
package com.valsadex.logicrelated.system.devicesearchandregisthandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.filemanagersdk.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registdevicehandle.StorageRegistInitHandler;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.otherabout.dialog.InputAdminPWDDialog;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAndRegistTest {
    /**
     * The rule supplies attachWifiDisk, attachVirtualDisk and set for the "standin." properties
     * the tests read.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks go straight to the button views, so they run even when the dialog's window is not
     * focused.
     */
    private static void tapOk(Dialog dialog) {
        dialog.findViewById(R.id.base_dialog_ok_btn).performClick();
    }

    private static void tapCancel(Dialog dialog) {
        dialog.findViewById(R.id.base_dialog_cancel_btn).performClick();
    }

    /**
     * After Cancel on a Wi-Fi disk's admin password that disk is not asked for again; a USB
     * device asks first and, confirmed, ends in the licence error; an accessory goes there at once.
     * Unplugging that USB device later leaves the disk registered since then online.
     */
    @Test
    public void usbDiskEndsInLicenceError() throws Exception {
        standIn.attachWifiDisk();
        standIn.set("standin.wifidisk.password", "secret");
        AppHost host = AppHost.launch();
        // The app first shows the Wi-Fi disk's admin password dialog; this step relies on that
        // dialog being shown.
        tapCancel(host.dialog());
        host.settle();
        assertEquals(null, host.dialog());
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "maker",
                "USB Disk", "1.0", new UsbConfiguration[0], "SN1", false, false, false, false, false).build(
                new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
        // The second argument grants permission for the device, so the app can use it without a
        // permission dialog.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        host.settle();
        assertTrue(host.texts().contains(app.getString(R.string.App_Otg_Device_Prompt)));
        // Confirming the OTG prompt leads to the licence error checked next.
        tapOk(host.dialog());
        host.settle();
        assertTrue(host.texts().contains(app.getString(R.string.Init_Frame_Device_Init_Error_License)));
        tapOk(host.dialog());

        // The device is removed from the manager only; the detach broadcast comes later, after the
        // virtual disk is attached.
        shadowOf(usb).removeUsbDevice(device);
        UsbAccessory accessory = new UsbAccessory("maker", "model", "disk", "1.0", "uri", "SN2");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        shadowOf(usb).grantPermission(accessory);
        host.settle();
        assertTrue(host.texts().contains(app.getString(R.string.Init_Frame_Device_Init_Error_License)));
        // The licence error leaves the app offline.
        assertFalse(SearchAndRegistHandlerInstance.getInstance().ismIsOnline());

        standIn.attachVirtualDisk(host);
        // The detach names the earlier device, and the disk attached before it must stay online
        // with one card.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        host.settle();
        assertTrue(SearchAndRegistHandlerInstance.getInstance().ismIsOnline());
        assertEquals(1, Constants.CARD);
    }

    /** The Wi-Fi disk asks for its admin password (again after a Cancel once it has left the LAN and come back), comes online, and goes offline when it stops answering. */
    @Test
    public void wifiDiskLoginAsksPasswordAndGoesOffline() throws Exception {
        standIn.attachWifiDisk();
        standIn.set("standin.wifidisk.password", "secret");
        AppHost host = AppHost.launch();
        tapCancel(host.dialog());
        // Clearing the property takes the disk off the LAN, and the 12000 ms settle gives the app
        // time to notice it has left before it reappears.
        System.clearProperty("standin.wifidisk");
        host.settle(12000);
        standIn.attachWifiDisk();
        host.settle();
        // After "wrong", the same dialog type must show again; only "secret" brings the disk
        // online.
        for (String password : new String[]{"wrong", "secret"}) {
            Dialog dialog = host.dialog();
            assertTrue(dialog instanceof InputAdminPWDDialog);
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.dialog_title).getParent()).getChildAt(2)).setText(password);
            tapOk(dialog);
            host.settle();
        }
        assertTrue(host.texts().contains(app.getString(R.string.Homepage_Device_Online)));
        assertEquals(1, Constants.CARD);
        assertEquals(DeviceInfoBean.DEVICE_TYPE_WIFI, FunctionSwitch.CURRENT_DEVICE_TYPE);
        // The accepted password is saved as the last registration's user password.
        assertEquals("secret", DataBaseManager.getInstance().getmRegistUserDataBaseManager()
                .acceptRegisterInfo2LastTime().getUserInfo().getmPassword());

        // Taking the disk away again must produce the no-device message and a card count of 0.
        System.clearProperty("standin.wifidisk");
        host.settle();
        assertTrue(host.texts().contains(app.getString(R.string.Init_Frame_NoDevice_Message)));
        assertEquals(0, Constants.CARD);
    }

    /** The card counting of the storage registration, fed the SDK's plug events of a dual-card USB disk. */
    @Test
    public void storageRegistrationCountsCards() throws Exception {
        StorageRegistInitHandler handler = new StorageRegistInitHandler(SearchAndRegistHandlerInstance.getInstance(),
                DeviceInfoBean.storage(DeviceInfoBean.STORAGE_TYPE_OTG, null));
        // The handler's private event callback is read by reflection so the plug events can be fed
        // to it directly.
        Field field = StorageRegistInitHandler.class.getDeclaredField("iFileSystemInitSucc");
        field.setAccessible(true);
        AOADevicePlugHandle.IFileSystemInitSucc events = (AOADevicePlugHandle.IFileSystemInitSucc) field.get(handler);
        // The count in this run reaches 2, the value set here.
        FunctionSwitch.MAX_DISK_NUMBER = 2;
        // Each pair gives the first two arguments of fileSystemInitType, with 0 as the third.
        // After step i, Constants.CARD must equal cards[i].
        int[][] steps = {{4, 0}, {5, 0}, {4, 1}, {5, 0}, {6, 0}, {6, 0}, {6, 1}, {1, 0}, {5, -2}};
        int[] cards = {0, 1, 1, 2, 1, 1, 0, 0, 0};
        for (int i = 0; i < steps.length; i++) {
            events.fileSystemInitType(steps[i][0], steps[i][1], 0);
            assertEquals("step " + i, cards[i], Constants.CARD);
        }
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // The four CARD notifications match the four changes of the count: 0→1, 1→2, 2→1 and 1→0.
        // The offline, none and registration-error notifications follow them.
        assertEquals(Arrays.asList("CARD_INSEART_NOTIFY", "CARD_INSEART_NOTIFY", "CARD_PULLOUT_NOTIFY", "CARD_PULLOUT_NOTIFY",
                "DISK_OFFLINE_NOTIFY", "DEVICE_OFFLINE_NOTIFY", "DISK_NONE_NOTIFY", "DEVICE_REGIST_ERROR_NOTIFY"), actions);
    }
}
