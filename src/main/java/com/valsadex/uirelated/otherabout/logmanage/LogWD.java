/*
 * Filters each message by a bit mask, then writes it to logcat and appends a timestamped line to a
 * per-day file. The Exception overload writes the stack trace whenever any bit is on.
 */
package com.valsadex.uirelated.otherabout.logmanage;

import android.util.Log;

import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Category logger: writes to logcat and to the log folder while the level's bit is switched on.
 */
public class LogWD {

    public static void writeMsg(Object tag, int level, String msg) {
        // Example: LOG_SWITCH 5 (bits 1 and 4) lets level 4 through (5 & 4 = 4) but drops level 2
        // (5 & 2 = 0).
        if ((LogManagerWD.LOG_SWITCH & level) == 0) {
            return;
        }
        // The tag is an object, not a string: passing this gives the caller's class name, while a
        // String tag yields "String".
        String name = tag == null ? "LogWD" : tag.getClass().getSimpleName();
        Log.d(name, msg);
        appendToFile(name + ": " + msg);
    }

    public static void writeMsg(Exception e) {
        if (LogManagerWD.LOG_SWITCH == 0) {
            return;
        }
        Log.e("LogWD", "exception", e);
        appendToFile(Log.getStackTraceString(e));
    }

    /**
     * Synchronized so that lines from different threads don't interleave. Day and time come from
     * one Date, so a line written at midnight lands in the file of its own date.
     */
    private static synchronized void appendToFile(String line) {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(AppPathInfo.getLogPath() + "/log_" + day + ".txt", true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException ignored) {
            // 日志目录不可写时只输出到 logcat
        }
    }
}
