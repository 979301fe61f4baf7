/*
 * Copies a bundled asset to a path on storage and reads a file fully into memory. Both stream in 8
 * KiB chunks and report an IOException through their return value instead of throwing it.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the firmware upgrade: copy the bundled image out of the assets, read a file.
 */
public class FileUtil {

    public static boolean writeFirewareToSDCard(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            // The mkdirs result is ignored; if the folder can't be made, opening the
            // FileOutputStream fails and the method returns false.
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only len bytes are written, because the last read usually fills the buffer only
                // partly.
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] getByteForFile(String path) {
        try (InputStream in = new FileInputStream(path);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An empty file gives an empty array, not null; the whole file is held in memory.
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
