// Stand-in for the disk maker's SDK: the mounted virtual disk. Each LUN is a folder named by a
// setting; a LUN whose file system was stopped (vsStopFileSystem) answers as absent until restarted.
package com.jni;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public final class StandInDisk {

    private static File[] roots = new File[0];
    private static boolean[] stopped = new boolean[0];

    private StandInDisk() {
    }

    /** Mounts standin.disk (+ standin.disk1 when maxlun > 1); false when LUN 0's folder is missing. */
    static synchronized boolean mount() {
        File d0 = dir(StandInSettings.disk());
        if (d0 == null) {
            unmount();
            return false;
        }
        File d1 = StandInSettings.maxLun() > 1 ? dir(StandInSettings.disk1()) : null;
        roots = d1 == null ? new File[]{d0} : new File[]{d0, d1};
        stopped = new boolean[roots.length];
        return true;
    }

    static synchronized void unmount() {
        roots = new File[0];
        stopped = new boolean[0];
    }

    public static synchronized boolean isMounted() {
        return roots.length > 0;
    }

    /** Number of mounted LUNs. */
    public static synchronized int lunCount() {
        return roots.length;
    }

    /** Folder of a mounted LUN whose file system runs, else null. */
    public static synchronized File root(int lun) {
        return lun >= 0 && lun < roots.length && !stopped[lun] ? roots[lun] : null;
    }

    /** Folder of a mounted LUN, running or stopped, else null. */
    static synchronized File rawRoot(int lun) {
        return lun >= 0 && lun < roots.length ? roots[lun] : null;
    }

    static synchronized boolean setStopped(int lun, boolean stop) {
        if (lun < 0 || lun >= roots.length) {
            return false;
        }
        stopped[lun] = stop;
        return true;
    }

    /** The folder a path names, or null when it is not a folder. */
    public static File dir(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            File f = new File(path).getCanonicalFile();
            return f.isDirectory() ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** A folder's entries, folders first, then by name; null when it can't be listed. */
    public static File[] sortedChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    int c = a.getName().compareToIgnoreCase(b.getName());
                    return c != 0 ? c : a.getName().compareTo(b.getName());
                }
            });
        }
        return children;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteTree(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return f.delete();
    }

    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
