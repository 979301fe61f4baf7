package com.valsadex.logicrelated.function.contactsbackup.a_vcard.android.text;

/**
 * Text helpers of the vCard code, usable off Android.
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
