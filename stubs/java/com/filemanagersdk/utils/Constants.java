// Stand-in for the disk maker's SDK: card counters shared by registration and homepage, and the
// DLNA sort types handed to setDefaultParameters.
package com.filemanagersdk.utils;

public class Constants {
    public static volatile int CARD = 0;
    public static volatile boolean CARD0_IS_ONLINE = false;
    public static volatile boolean CARD1_IS_ONLINE = false;

    public static int DLNA_PHOTO_SORTTYPE = 0;
    public static int DLNA_MUSIC_SORTTYPE = 0;
    public static int DLNA_VIDEO_SORTTYPE = 0;
    public static int DLNA_EXPLOR_SORTTYPE = 0;
}
