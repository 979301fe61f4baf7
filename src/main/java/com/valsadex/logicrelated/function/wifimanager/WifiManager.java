/*
 * Wraps Android's WifiManager behind IWifiManager. setOnWifiChangeListener registers a
 * scan-results receiver and starts a scan, and each results broadcast is turned into IWifi views
 * that are passed to the listener. Connecting either enables a saved configuration found by its
 * quoted SSID, or adds a new open or pre-shared-key configuration and enables it.
 */
package com.valsadex.logicrelated.function.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the app's Wi-Fi control over Android's WifiManager: scan results go to the listener,
 * connecting adds the network (open or WPA) and enables it.
 */
public class WifiManager implements IWifiManager {
    private final Context mContext;
    private final android.net.wifi.WifiManager mWifiManager;
    private OnWifiChangeListener mListener;

    /**
     * Keeps the application context, so the receiver registered on it is not bound to the activity
     * that created this object.
     */
    public static IWifiManager create(Context context) {
        return new WifiManager(context.getApplicationContext());
    }

    private WifiManager(Context context) {
        mContext = context;
        mWifiManager = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean isOpened() {
        return mWifiManager.isWifiEnabled();
    }

    @Override
    public void openWifi() {
        mWifiManager.setWifiEnabled(true);
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        // The receiver is registered only while no listener is set. While mListener is non-null,
        // later calls just replace the listener and start a new scan.
        if (mListener == null) {
            mContext.registerReceiver(mScanReceiver, new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        mListener = listener;
        mWifiManager.startScan();
    }

    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<IWifi> wifis = new ArrayList<>();
            // Each IWifi reads its ScanResult when asked, and isSaved searches the configured
            // networks again on every call.
            for (final ScanResult result : mWifiManager.getScanResults()) {
                wifis.add(new IWifi() {
                    @Override
                    public String name() {
                        return result.SSID;
                    }

                    @Override
                    public boolean isEncrypt() {
                        // Any of WEP, PSK, EAP or SAE in the capabilities string counts as
                        // encrypted. For example, "[WPA2-PSK-CCMP][ESS]" is encrypted and "[ESS]"
                        // alone is open.
                        return result.capabilities.contains("WEP") || result.capabilities.contains("PSK")
                                || result.capabilities.contains("EAP") || result.capabilities.contains("SAE");
                    }

                    @Override
                    public boolean isSaved() {
                        return savedConfig(result.SSID) != null;
                    }
                });
            }
            mListener.onWifiChanged(wifis);
        }
    };

    private WifiConfiguration savedConfig(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Configured networks store the SSID wrapped in double quotes, so a scan name of
                // Home matches a config SSID of "Home" with quotes.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    @Override
    public boolean connectSavedWifi(IWifi wifi) {
        WifiConfiguration config = savedConfig(wifi.name());
        // Returns false both when no saved configuration matches and when enabling it fails.
        return config != null && mWifiManager.enableNetwork(config.networkId, true);
    }

    @Override
    public boolean connectOpenWifi(IWifi wifi) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + wifi.name() + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return connect(config);
    }

    @Override
    public boolean connectEncryptWifi(IWifi wifi, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + wifi.name() + "\"";
        // A quoted preSharedKey is taken as a passphrase. allowedKeyManagement is left unset here,
        // unlike the open case.
        config.preSharedKey = "\"" + password + "\"";
        return connect(config);
    }

    private boolean connect(WifiConfiguration config) {
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when the configuration is rejected. enableNetwork with true also
        // disables the other networks, so the device tries this one.
        return networkId != -1 && mWifiManager.enableNetwork(networkId, true);
    }
}
