/*
 * Shared helpers for the app's UI tests, and three tests of the disk file tab. The helpers find
 * views by class or shown text depth-first, read the file names of the deepest open level, tap or
 * long-press rows by name, and poll the host until a condition holds. openFiles needs the homepage
 * as the current activity and returns only after the top level is non-empty, which the other
 * helpers rely on before reading `top`. The tests seed files in the StandIn folders, run the file
 * tab through taps and dialogs, and check both the listed names and the files on disk.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.filemanager.fileshow.adapter.FileNodeAdapter;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The name may hold slashes; the missing parent folders are made first, and an existing file
     * is overwritten with the UTF-8 bytes of the text.
     */
    public static File write(File folder, String name, String text) throws Exception {
        File file = new File(folder, name);
        // mkdirs returns false when the folder already exists; that is ignored, so several files
        // can go into one folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /**
     * The cast is unchecked, but it only runs after isInstance has matched.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        // Search is depth-first pre-order: the view itself, then each child in index order, so the
        // first match in tree order wins; null means none was found.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The last element of the list is the deepest open level. An empty list makes the index -1 and
     * throws, which is why openFiles waits for a non-empty list.
     */
    public static ListView top(FileShowBaseView view) {
        List<View> levels = view.getmShowContentViewList();
        return (ListView) levels.get(levels.size() - 1);
    }

    /**
     * Names come in adapter order, so tests can assert the shown sort, with folders before files.
     */
    public static List<String> names(FileShowBaseView view) {
        List<String> names = new ArrayList<>();
        FileNodeAdapter adapter = (FileNodeAdapter) top(view).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getmFileName());
        }
        return names;
    }

    public static void tap(FileShowBaseView view, String name) {
        // A name that is absent gives -1, which is passed on as both position and id.
        int position = names(view).indexOf(name);
        top(view).performItemClick(null, position, position);
    }

    public static void longTap(FileShowBaseView view, String name) {
        int position = names(view).indexOf(name);
        // The listener is called directly with a null view, with no touch sent; a list with no
        // long-click listener throws here.
        top(view).getOnItemLongClickListener().onItemLongClick(top(view), null, position, position);
    }

    /** Taps the shown text (a tool, a sheet row, a dialog button). */
    public static void tapText(AppHost host, String text) throws Exception {
        // An open dialog takes priority over the activity, so its buttons and sheet rows are
        // searched first.
        View root = host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.current().getWindow().getDecorView();
        // Text that is not found gives null, and the click then fails with a NullPointerException.
        findText(root, text).performClick();
        host.settle(300);
    }

    public static View findText(View view, String text) {
        // Only visible TextViews with exactly equal text match; Buttons are TextViews, so dialog
        // buttons match too.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Back pops a level; the level below is read again. */
    public static void back(AppHost host, FileShowBaseView view) throws Exception {
        host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        final FileNodeAdapter adapter = (FileNodeAdapter) top(view).getAdapter();
        final FileNode first = adapter.getItem(0);
        // The check compares identity, so the wait ends only when the list is refilled with new
        // FileNode objects or left empty, not when the same nodes stay.
        waitFor(host, () -> adapter.getCount() == 0 || adapter.getItem(0) != first);
    }

    /** Types a name into the name dialog and confirms. */
    public static void typeName(AppHost host, String name) throws Exception {
        AlertDialog dialog = (AlertDialog) host.dialog();
        // The first EditText in the dialog's window takes the name before the positive button
        // confirms it.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(500);
    }

    /** Runs the app until the condition holds (workers and the disk answer in real time). */
    public static void waitFor(AppHost host, Callable<Boolean> done) throws Exception {
        // The condition is checked before each of up to 100 settles of 100 ms. If it is true after
        // three settles, the loop stops there; if it never becomes true, the final assert fails
        // the test.
        for (int i = 0; i < 100 && !done.call(); i++) {
            host.settle(100);
        }
        assertTrue(done.call());
    }

    public static AppHost launchWithWifiDisk(StandIn standIn) throws Exception {
        // The Wi-Fi disk is attached before launch, unlike attachVirtualDisk, which needs the
        // host. The wait of up to 50 × 200 ms makes no assert, so the host is returned even if the
        // device never comes online.
        standIn.attachWifiDisk();
        AppHost host = AppHost.launch();
        for (int i = 0; i < 50 && !SearchAndRegistHandlerInstance.getInstance().ismIsOnline(); i++) {
            host.settle(200);
        }
        return host;
    }

    public static FileManagerView openFiles(AppHost host) throws Exception {
        Activity home = host.current();
        home.findViewById(R.id.app_homepage_file).performClick();
        FileManagerView files = find(home.getWindow().getDecorView(), FileManagerView.class);
        // Both the level list and the top adapter must be non-empty, so an empty disk root makes
        // this wait fail.
        waitFor(host, () -> !files.getmShowContentViewList().isEmpty() && top(files).getAdapter().getCount() > 0);
        return files;
    }

    /** The file tab lists the disk's folder, opens a folder, Back pops it, filters and card-in reload. */
    @Test
    public void browseDisk() throws Exception {
        write(standIn.disk, "DCIM/a.jpg", "a");
        write(standIn.disk, "DCIM/sub/b.png", "b");
        write(standIn.disk, "Music/s.mp3", "s");
        write(standIn.disk, "notes.txt", "n");
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        final FileManagerView files = openFiles(host);
        // The root lists folders first, then files, each in name order.
        assertEquals(Arrays.asList("DCIM", "Music", "notes.txt"), names(files));
        assertTrue(host.texts().contains("notes.txt"));

        tap(files, "DCIM");
        waitFor(host, () -> names(files).equals(Arrays.asList("sub", "a.jpg")));
        back(host, files);
        assertEquals(1, files.getmShowContentViewList().size());
        assertEquals(Arrays.asList("DCIM", "Music", "notes.txt"), names(files));

        ((ComplexHomepageActivity) host.current()).gotoSecondFragment(0);
        // gotoSecondFragment(0) lists pictures from every depth, including sub/b.png, so the view
        // is no longer in all mode; gotoSecondFragment(4) then leaves the filter before the reload
        // check.
        waitFor(host, () -> names(files).equals(Arrays.asList("b.png", "a.jpg")));
        assertFalse(files.viewIsAllMode());
        ((ComplexHomepageActivity) host.current()).gotoSecondFragment(4);

        write(standIn.disk, "new.doc", "d");
        // The new file appears only after the card-insert notice makes the view read the disk
        // again.
        MainFrameHandleInstance.getInstance().sendCardInseatBoradcastNotify();
        waitFor(host, () -> names(files).contains("new.doc"));
    }

    /** On the Wi-Fi disk: new folder, rename (through the more-sheet), copy to the phone, cut and paste, delete. */
    @Test
    public void fileOperationsOnWifiDisk() throws Exception {
        write(standIn.wifiDisk, "docs/r.txt", "r");
        write(standIn.wifiDisk, "photo.jpg", "jpg");
        AppHost host = launchWithWifiDisk(standIn);
        final FileManagerView files = openFiles(host);
        assertEquals(Arrays.asList("docs", "photo.jpg"), names(files));

        tapText(host, "New folder");
        typeName(host, "Album");
        waitFor(host, () -> names(files).contains("Album"));
        assertTrue(new File(standIn.wifiDisk, "Album").isDirectory());

        longTap(files, "photo.jpg");
        tapText(host, "More");
        tapText(host, "Rename");
        typeName(host, "pic.jpg");
        waitFor(host, () -> names(files).contains("pic.jpg"));
        assertTrue(new File(standIn.wifiDisk, "pic.jpg").isFile());
        assertFalse(files.isEditMode());
        FileNode renamed = ((FileNodeAdapter) top(files).getAdapter()).getItem(names(files).indexOf("pic.jpg"));
        assertEquals("http://127.0.0.1:80/data/pic.jpg", renamed.getmFilePath());

        longTap(files, "pic.jpg");
        tapText(host, "Copy to");
        tapText(host, "OK");
        File copied = new File(AppPathInfo.getTransferDownloadPath(), "pic.jpg");
        // The copy runs in the background, so the wait for edit mode to end comes before the bytes
        // are read.
        waitFor(host, () -> !files.isEditMode());
        assertEquals("jpg", new String(Files.readAllBytes(copied.toPath()), "UTF-8"));

        longTap(files, "pic.jpg");
        tapText(host, "More");
        tapText(host, "Cut");
        // With a cut pending, opening Album makes it the paste target.
        tap(files, "Album");
        tapText(host, "Paste");
        waitFor(host, () -> names(files).contains("pic.jpg"));
        assertTrue(new File(standIn.wifiDisk, "Album/pic.jpg").isFile());
        back(host, files);

        longTap(files, "docs");
        tapText(host, "Delete");
        tapText(host, "OK");
        // Only Album remains, since pic.jpg moved into it and docs was deleted.
        waitFor(host, () -> names(files).equals(Collections.singletonList("Album")));
        assertFalse(new File(standIn.wifiDisk, "docs").exists());
    }

    /** On the USB disk: copy and cut then paste, and "copy to" the device through the path picker. */
    @Test
    public void copyCutPasteOnUsbDisk() throws Exception {
        write(standIn.disk, "a.txt", "a");
        new File(standIn.disk, "Box").mkdir();
        new File(standIn.disk, "Dst").mkdir();
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        final FileManagerView files = openFiles(host);

        longTap(files, "a.txt");
        tapText(host, "More");
        tapText(host, "Copy");
        tap(files, "Box");
        tapText(host, "Paste");
        waitFor(host, () -> names(files).contains("a.txt"));
        // A copy leaves the source in place, unlike the cut that follows.
        assertTrue(new File(standIn.disk, "a.txt").isFile());
        back(host, files);

        longTap(files, "a.txt");
        tapText(host, "More");
        tapText(host, "Cut");
        tap(files, "Dst");
        tapText(host, "Paste");
        waitFor(host, () -> new File(standIn.disk, "Dst/a.txt").isFile() && !new File(standIn.disk, "a.txt").exists());

        back(host, files);
        longTap(files, "Box");
        tapText(host, "Copy to");
        tapText(host, "Device");
        tapText(host, "OK");
        assertEquals(SelectPathActivity.class, host.current().getClass());
        ListView picker = find(host.current().getWindow().getDecorView(), ListView.class);
        // The root now holds only Box and Dst, so the picker must list two rows; row 1 is the
        // target the next assertion checks as Dst.
        waitFor(host, () -> picker.getAdapter().getCount() == 2);
        picker.performItemClick(null, 1, 1);
        host.settle(300);
        tapText(host, "OK");
        waitFor(host, () -> new File(standIn.disk, "Dst/Box/a.txt").isFile());
        // Confirming the picker returns to the homepage.
        assertEquals(ComplexHomepageActivity.class, host.current().getClass());
    }
}
