/*
 * Checks that the Wi-Fi disk rows of the settings tab act on the disk: the hotspot screen reads
 * and writes the SSID and password, the remote switch turns remote access on, and format empties
 * the disk's folder. openRow finds a row by a string resource and returns whichever activity is
 * current afterwards, and diskWifi asks the disk through WiFiTaskJni so each assertion reads the
 * state the screen just set.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.otherabout.bean.WSBean;
import com.wd.jni.WiFiTaskJni;
import com.wd.jnibean.sendstruct.sendsysstruct.GetWifiInfo;
import com.wd.jnibean.taskreceive.WifiInfo;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WifiDiskSettingTest {
    @Rule
    public StandIn standIn = new StandIn();

    private AppHost host;

    /** Taps the settings row with the title and answers the screen it opens. */
    private Activity openRow(int titleId) throws Exception {
        // The title comes from the application's resources, so the match follows the loaded
        // strings; when no row matches nothing is clicked and the current screen is returned as it
        // was.
        ListView list = (ListView) host.current().findViewById(R.id.setting_listview);
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((WSBean) list.getItemAtPosition(i)).getWSTitle())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        host.settle();
        return host.current();
    }

    private static WifiInfo diskWifi() {
        return WiFiTaskJni.executeTask(new TaskSend(0, 0, new GetWifiInfo("127.0.0.1", 80))).getWifiInfo();
    }

    /** The Wi-Fi disk's hotspot, remote access and format, from the settings tab. */
    @Test
    public void wifiDiskSettingsActOnTheDisk() throws Exception {
        // attachWifiDisk only sets a property, so unlike attachVirtualDisk it can run before the
        // app is launched.
        standIn.attachWifiDisk();
        host = AppHost.launch();
        host.current().findViewById(R.id.app_homepage_setting).performClick();
        host.settle();

        Activity screen = openRow(R.string.Settings_Label_WiFi);
        EditText ssid = (EditText) screen.findViewById(R.id.wifi_setting_ssid);
        assertEquals("POWER7-WD03", ssid.getText().toString());
        ssid.setText("MyDisk");
        ((EditText) screen.findViewById(R.id.wifi_setting_password)).setText("12345678");
        screen.findViewById(R.id.wifi_setting_ok).performClick();
        host.settle();
        assertEquals("MyDisk", diskWifi().getSsid());
        assertEquals("12345678", diskWifi().getPassword());
        // Each screen is left through its top-bar back image so the next openRow runs against the
        // settings list again.
        screen.findViewById(R.id.top_bar_left_img).performClick();
        host.settle();

        screen = openRow(R.string.Setting_Label_RemoteManager);
        screen.findViewById(R.id.wifi_setting_remote).performClick();
        host.settle();
        assertTrue(diskWifi().isRemoteOn());
        screen.findViewById(R.id.top_bar_left_img).performClick();
        host.settle();

        // The file gives format something to remove; the last check expects the folder to be
        // empty.
        assertTrue(new File(standIn.wifiDisk, "old.txt").createNewFile());
        screen = openRow(R.string.Settings_Label_Format);
        screen.findViewById(R.id.wifi_setting_ok).performClick();
        host.settle();
        assertEquals(0, standIn.wifiDisk.list().length);
    }
}
