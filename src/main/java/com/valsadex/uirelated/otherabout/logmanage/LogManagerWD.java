package com.valsadex.uirelated.otherabout.logmanage;

/**
 * App log mask: a message is written when its level bit is set here.
 */
public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
