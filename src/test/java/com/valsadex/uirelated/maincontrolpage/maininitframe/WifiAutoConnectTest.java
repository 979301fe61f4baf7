/*
 * Checks that starting the app turns Wi-Fi on and joins the disk's hotspot. The test turns Wi-Fi
 * off, gives Robolectric's WifiManager shadow a scan of two WPA2 networks, and launches. It then
 * expects exactly one configured network, with the hotspot's quoted SSID and key, and expects that
 * network to be enabled.
 */
package com.valsadex.uirelated.maincontrolpage.maininitframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiAutoConnectTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** At the start the Wi-Fi is switched on and the phone joins the disk's hotspot from the scan. */
    @Test
    public void startJoinsTheDiskHotspot() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off before launch, so a true result below shows the app turned it on.
        wifi.setWifiEnabled(false);
        List<ScanResult> scan = new ArrayList<>();
        // Two networks with the same security; only the second must be joined, so the app has to
        // pick it out of the scan by name.
        for (String ssid : new String[]{"HomeNet", "POWER7-WD03"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            result.capabilities = "[WPA2-PSK-CCMP][ESS]";
            scan.add(result);
        }
        shadowOf(wifi).setScanResults(scan);
        AppHost.launch();
        assertTrue(wifi.isWifiEnabled());
        List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
        // Exactly one configuration: the other scanned network must not be added.
        assertEquals(1, configs.size());
        // SSID and key are wrapped in double quotes, the form WifiConfiguration uses for text
        // values.
        assertEquals("\"POWER7-WD03\"", configs.get(0).SSID);
        assertEquals("\"11111111\"", configs.get(0).preSharedKey);
        // Configuring is not enough: the shadow must also record the network as enabled.
        assertTrue(shadowOf(wifi).isNetworkEnabled(configs.get(0).networkId));
    }
}
