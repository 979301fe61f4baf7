/*
 * Static helpers that hold no state beyond the notification channel id. Toasts are routed to the
 * main thread, notifications carry a PendingIntent to a given activity, and the remaining helpers
 * read system services, format sizes and times, code and decode URLs, and hash paths into cache
 * names.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: toasts, notifications, coding, sizes, times and system checks.
 */
public class UtilTools {
    private static final String CHANNEL_ID = "valsadex_notice";

    /** Shows a short toast; callable from any thread. */
    public static void showToast(final Context context, final String msg) {
        // Toast has to be created on a thread with a Looper, so the show step is wrapped in a
        // Runnable to run or post as needed.
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            // Called off the main thread, the toast is posted to the main looper and appears after
            // this method returns.
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showResultToast(Context context, boolean success) {
        // Picks the success or failure string from resources through Strings.getString, which is
        // handed the context.
        showToast(context, Strings.getString(success ? R.string.App_Operate_Success : R.string.App_Operate_Failed, context));
    }

    public static void sendNotification(Context context, Class<?> target, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23. Newer platform versions require a mutability flag
            // on PendingIntents.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel. Creating it again with the same id does
            // not add a second channel, and the channel's name is whatever title is passed here.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_device_insert)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id comes from the target class name, so a new notification for the same target
        // replaces the previous one.
        manager.notify(target.getName().hashCode(), builder.build());
    }

    /** Current Wi-Fi SSID without quotes, "" when not connected. */
    public static String acceptCurrentWifiId(Context context) {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Android reports "<unknown ssid>" when no network is connected or the SSID cannot be
        // read, and that case also returns "".
        if (info == null || info.getSSID() == null || info.getSSID().contains("unknown ssid")) {
            return "";
        }
        // SSIDs come quoted when they are UTF-8 text, so "\"Home\"" becomes Home.
        return info.getSSID().replace("\"", "");
    }

    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network location provider counts as open.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Asks the user to switch location on in the system settings. */
    public static void openGPS(boolean open, Activity activity) {
        if (open) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /** True when this app's process is the foreground one. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package, the main process, is checked; the first
            // match decides the result.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** True when the named activity is on top of this app's task. */
    public static boolean activityIsForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top task. When the system returns no task info, the fallback below checks the
        // calling activity itself.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return className.equals(tasks.get(0).topActivity.getClassName());
        }
        // 无任务信息时以调用界面自身的状态判断
        return context instanceof Activity && !((Activity) context).isFinishing()
                && className.equals(context.getClass().getName());
    }

    public static boolean createFolderInSdcard(String path) {
        File folder = new File(path);
        // An existing folder returns true without touching the disk. mkdirs also creates missing
        // parents and returns false when a file of that name is in the way or creation fails.
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Byte count as text with one decimal, e.g. "0.0B", "2.0KB", "1.5MB". */
    public static String FormetFileSize(String bytes) {
        long size;
        try {
            size = Long.parseLong(bytes.trim());
        } catch (NumberFormatException e) {
            // Text that is not a number counts as 0 bytes, so "abc" gives "0.0B".
            size = 0;
        }
        DecimalFormat df = new DecimalFormat("0.0");
        // Example: "1536" is not below 1024, but it is below 1048576, so 1536 / 1024.0 gives
        // "1.5KB". "1048576" gives "1.0MB".
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // GB is the largest unit, so 2 TB shows as "2048.0GB".
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** a / b rounded half up to scale decimals; 0 when b is 0. */
    public static double getRoundDecimal(long a, long b, int scale) {
        // Guards against the ArithmeticException that BigDecimal.divide throws for a zero divisor.
        if (b == 0) {
            return 0;
        }
        // Example: a=2, b=3, scale=2 gives 0.666… rounded half up to 0.67.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getTimeFromLong(long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. It uses the
        // device's locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** URL-encodes a path; "/" stays, spaces become %20. */
    public static String getURLCodeInfoFromUTF8(String path) {
        try {
            // Example: "/a b+c" encodes to "%2Fa+b%2Bc", then becomes "%2Fa%20b%2Bc", then
            // "/a%20b%2Bc". The literal "+" was already %2B, so replacing "+" only touches the
            // spaces.
            return URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            return path;
        }
    }

    /** Decodes a URL-encoded path; a literal "+" stays. */
    public static String getUTF8CodeInfoFromURL(String url) {
        try {
            // URLDecoder would turn "+" into a space, so it is escaped first: "a+b" becomes
            // "a%2Bb", which decodes back to "a+b". A malformed "%" escape throws
            // IllegalArgumentException, and the input is returned unchanged.
            return URLDecoder.decode(url.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /** MD5 hex of a device path, the cache file name of its picture. */
    public static String cachePathMD5ValueForKey(String key) {
        try {
            // MD5 gives 16 bytes, which become 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Formatter treats a negative byte as unsigned, so -1 becomes "ff", and the width
                // of two pads 0x0a to "0a".
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The fallback name is a decimal hash, still stable for the same key.
            return String.valueOf(key.hashCode());
        }
    }
}
