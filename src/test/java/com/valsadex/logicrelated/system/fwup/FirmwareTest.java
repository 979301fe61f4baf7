package com.valsadex.logicrelated.system.fwup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.UStorageDeviceModule;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.appsystem.SettingsTest;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Records what the firmware check and upgrade report: the version check, the failed step, or 0 for success. */
    private static class Recorder implements IFiramwareUpgradeDelegate {
        final List<Object> results = new CopyOnWriteArrayList<>();

        @Override
        public void checkFwVersion(boolean isUpgrade, String currentVs, String newVs) {
            results.add(isUpgrade + " " + currentVs);
        }

        @Override
        public void checkOrUpError(int whichStep, int code) {
            results.add(whichStep);
        }

        @Override
        public void fwUpgradeFinish() {
            results.add(0);
        }
    }

    /** Runs the app until the recorder holds count results. */
    private static void await(AppHost host, Recorder recorder, int count) throws Exception {
        for (int i = 0; i < 100 && recorder.results.size() < count; i++) {
            host.settle(100);
        }
    }

    private static String deviceVersion() {
        AOADeviceFirmInfo info = new AOADeviceFirmInfo();
        UStorageDeviceModule.getInstance().gStorageCommandHandle.aoaGetFirmInfo(info);
        return info.getFwVersion();
    }

    /** An older disk is offered the bundled firmware once its card is in; OK sends the image and reports success. */
    @Test
    public void homepageOffersAndUpgrades() throws Exception {
        standIn.set("standin.fw.version", "4.000.020");
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        assertTrue(host.texts().containsAll(Arrays.asList("Firmware upgrade",
                "Current version: 4.000.020\nNew version: 4.000.022\nUpgrade the firmware now?")));
        host.dialog().findViewById(R.id.base_dialog_ok_btn).performClick();
        host.settle(2000);
        assertTrue(host.texts().contains("Firmware upgraded"));
        assertEquals("4.000.022", deviceVersion());

        // 版本一致时不再提示
        Recorder recorder = new Recorder();
        FiramwareUpgradeInstance.getInstance().checkFwUpBegin(recorder);
        await(host, recorder, 1);
        assertEquals(Arrays.<Object>asList("false 4.000.022"), recorder.results);
    }

    /** A step the disk refuses shows the failure; each step reports its own code (-11 image, -12 start, -13 data, -14 end). */
    @Test
    public void refusedStepsFail() throws Exception {
        standIn.set("standin.fw.version", "4.000.020").set("standin.fw.refuse", "end");
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        host.dialog().findViewById(R.id.base_dialog_ok_btn).performClick();
        host.settle(2000);
        assertTrue(host.texts().contains("Firmware upgrade failed"));
        assertEquals("4.000.020", deviceVersion());

        Recorder recorder = new Recorder();
        // 固件无法写出: 目标位置被同名目录占用
        File image = new File(AppPathInfo.getTempTransferDownloadPath() + FiramwareUpgradeInstance.firewareName);
        image.delete();
        image.mkdirs();
        FiramwareUpgradeInstance.getInstance().fwUpgradeBegin(recorder, host.current());
        await(host, recorder, 1);
        image.delete();
        for (String refuse : new String[]{"start", "data", "end"}) {
            standIn.set("standin.fw.refuse", refuse);
            FiramwareUpgradeInstance.getInstance().fwUpgradeBegin(recorder, host.current());
            await(host, recorder, recorder.results.size() + 1);
        }
        assertEquals(Arrays.<Object>asList(-11, -12, -13, -14), recorder.results);
    }

    /**
     * A Wi-Fi disk is not offered the USB disk's upgrade on the homepage; its firmware row shows
     * its version and the bundled one; Upgrade copies the bundled image out and hands it to the
     * device's firmware API, whose answer the screen shows: a refused last step stays a failure.
     */
    @Test
    public void firmwareScreen() throws Exception {
        standIn.set("standin.fw.version", "4.000.020");
        standIn.attachWifiDisk();
        AppHost host = AppHost.launch();
        assertFalse(host.texts().contains("Firmware upgrade"));
        SettingsTest.openSettings(host);
        SettingsTest.tapRow(host, "Firmware");
        assertTrue(host.texts().containsAll(Arrays.asList("Current version: 4.000.020", "New version: 4.000.022", "Upgrade")));
        standIn.set("standin.fw.refuse", "end");
        host.current().findViewById(R.id.setting_page_button).performClick();
        host.settle(2000);
        assertTrue(host.texts().contains("Firmware upgrade failed"));
        System.clearProperty("standin.fw.refuse");
        host.current().findViewById(R.id.setting_page_button).performClick();
        host.settle(2000);
        File image = new File(new SpUtils(host.current()).getString("DeviceRootDir", ""));
        assertEquals(FiramwareUpgradeInstance.firewareName, image.getName());
        assertEquals(host.current().getAssets().openFd(image.getName()).getLength(), image.length());
        assertTrue(host.texts().contains("Firmware upgraded"));
    }
}
