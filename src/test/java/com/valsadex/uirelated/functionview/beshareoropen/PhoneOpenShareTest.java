package com.valsadex.uirelated.functionview.beshareoropen;

import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.find;
import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.names;
import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.openFiles;
import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.tap;
import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.waitFor;
import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.uirelated.WDApplication;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.filenodeopen.photoplay.PhotoPreviewActivity;
import com.valsadex.uirelated.functionview.beshareoropen.activity.ShareToDiskActivity;
import com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest;
import com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerView;
import com.valsadex.uirelated.functionview.localmanager.LocalFileManagerView;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The Robolectric runner lets Environment, FileProvider and the views run on the JVM, and supplies
 * the application shadow used to read started intents.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneOpenShareTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own StandIn
     * with its own disk folders.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** The local tab lists the phone's files of a type, browses its folders, opens a file, and goes back. */
    @Test
    public void phoneStorageTab() throws Exception {
        // One file per type goes into its own folder, so the audio listing proves the filter: it
        // must show x.mp3 and neither d.txt nor p.jpg.
        File storage = Environment.getExternalStorageDirectory();
        write(storage, "Music/x.mp3", "x");
        write(storage, "Documents/d.txt", "d");
        write(storage, "Pictures/p.jpg", "p");
        AppHost host = AppHost.launch();
        // attachVirtualDisk takes the host, so it can only run after launch.
        standIn.attachVirtualDisk(host);
        View home = host.current().getWindow().getDecorView();
        home.findViewById(R.id.app_homepage_camera_album).performClick();
        home.findViewById(R.id.localmanager_audio_ll).performClick();
        final LocalFileManagerView local = find(home, LocalFileManagerView.class);
        // The list must equal a one-element list, so any extra entry, such as a folder or another
        // file, fails the wait.
        waitFor(host, () -> names(local).equals(Collections.singletonList("x.mp3")));

        // The top bar is not a child of the list, so the loop climbs parent by parent until an
        // ancestor holds the back image.
        View page = (View) local.getParent();
        while (page.findViewById(R.id.app_topbar_left_image) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.app_topbar_left_image).performClick();
        host.settle(300);
        // The settle lets the back step finish before the check that the local-manager page is
        // shown again.
        assertTrue(home.findViewById(R.id.localmanager_rl).isShown());

        Thread.sleep(350);
        home.findViewById(R.id.localmanager_file_ll).performClick();
        final LocalFileManagerView folders = find(home, LocalFileManagerView.class);
        // containsAll rather than equals, because the storage root can hold other entries besides
        // the three seeded folders.
        waitFor(host, () -> names(folders).containsAll(Arrays.asList("Documents", "Music", "Pictures")));
        tap(folders, "Documents");
        waitFor(host, () -> names(folders).equals(Collections.singletonList("d.txt")));
        tap(folders, "d.txt");
        // The shadow hands out the next recorded started intent; the checks require a text/plain
        // VIEW with a content: URI, so the app must expose the file through a provider rather than
        // as a file: path.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    /** A picture on the disk opens in the viewer, which fetches the originals of it and its neighbour; a swipe shows the next one. */
    @Test
    public void openPhotoInViewer() throws Exception {
        // Two pictures in one folder give the viewer a count of two, so opening the first shows
        // "1/2".
        write(standIn.disk, "DCIM/a.jpg", "picture bytes");
        write(standIn.disk, "DCIM/b.jpg", "other picture");
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        final FileManagerView files = openFiles(host);
        tap(files, "DCIM");
        waitFor(host, () -> names(files).contains("a.jpg"));
        tap(files, "a.jpg");
        host.settle(300);
        assertEquals(PhotoPreviewActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("1/2"));
        // The cache name is derived from the disk path under /lun0 through
        // cachePathMD5ValueForKey; the wait below needs both files, so the viewer must fetch the
        // neighbour's original as well as the shown one.
        File original = new File(AppPathInfo.getOriginalCachePath() + UtilTools.cachePathMD5ValueForKey("/lun0/DCIM/a.jpg"));
        File next = new File(AppPathInfo.getOriginalCachePath() + UtilTools.cachePathMD5ValueForKey("/lun0/DCIM/b.jpg"));
        waitFor(host, () -> original.isFile() && next.isFile());
        // 双击放大
        View photo = host.current().findViewById(R.id.photo_preview);
        // Four events alternate down and up at times 0, 50, 100 and 150 at point (10,10), giving
        // two taps 50 ms apart.
        for (int i = 0; i < 4; i++) {
            photo.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // A delta of 0 requires the scale to be exactly 2.
        assertEquals(2f, photo.getScaleX(), 0f);
        ((ViewPager) host.current().findViewById(R.id.photo_preview_pager)).setCurrentItem(1);
        // The page change and the counter text need the settle before "2/2" appears.
        host.settle(500);
        assertTrue(host.texts().contains("2/2"));
    }

    /** A file shared from another app as a content:// link lands in the folder chosen on the Wi-Fi disk, and the folder is recorded. */
    @Test
    public void shareIntoDisk() throws Exception {
        // A single subfolder makes the picker's single row (index 0) the Docs folder.
        new File(standIn.wifiDisk, "Docs").mkdir();
        File shared = write(Environment.getExternalStorageDirectory(), "share.txt", "shared");
        AppHost host = FileManagerTest.launchWithWifiDisk(standIn);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.valsadex.newqfingerprint.fileprovider", shared));
        // resolveActivity finds the app's handler for a text/plain ACTION_SEND, and setComponent
        // makes the intent explicit for host.start.
        host.start(share.setComponent(share.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager())));
        waitFor(host, () -> host.current() instanceof ShareToDiskActivity);
        assertTrue(host.texts().contains("share.txt"));

        host.current().findViewById(R.id.share_to_wifidisk_path_et).performClick();
        host.settle(300);
        ListView picker = find(host.current().getWindow().getDecorView(), ListView.class);
        waitFor(host, () -> picker.getAdapter().getCount() == 1);
        picker.performItemClick(null, 0, 0);
        host.settle(300);
        host.current().findViewById(R.id.select_path_ok).performClick();
        host.settle(300);
        // The Wi-Fi disk root is /data, so choosing Docs gives the path /data/Docs.
        assertEquals("/data/Docs", ((TextView) host.current().findViewById(R.id.share_to_wifidisk_path_et)).getText().toString());
        host.current().findViewById(R.id.share_to_wifidisk_save_btn).performClick();
        waitFor(host, () -> new File(standIn.wifiDisk, "Docs/share.txt").isFile());
        // try-with-resources closes the cursor; moveToFirst fails the test if no row exists for
        // the current device, and only the first row is checked.
        try (Cursor history = WDApplication.getInstance().getUniversalStorageSQLite().getReadableDatabase()
                .rawQuery("SELECT history_path FROM transfer_history WHERE dev_sn = ?", new String[]{FunctionSwitch.CURRENT_DEVICE_SN})) {
            assertTrue(history.moveToFirst());
            assertEquals("/data/Docs", history.getString(0));
        }
    }
}
