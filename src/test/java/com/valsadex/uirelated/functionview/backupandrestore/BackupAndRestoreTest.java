/*
 * Exercises phone backup and restore against the USB disk that StandIn provides as a temporary
 * folder: backup settings, auto backup when a card appears, the album view, restore, the backed-up
 * contacts browser, and the rules that pick types and count backed-up photos. Phone files are
 * written under Robolectric's external storage directory and phone contacts are answered by a
 * RoboCursor on the shadow content resolver; backups sit in the disk folder under PhoneBackup and
 * this phone's name. tap finds the shown text in the open dialog or screen and clicks the row or
 * clickable view holding it, then settles.
 */
package com.valsadex.uirelated.functionview.backupandrestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Switch;
import android.widget.TextView;

import com.valsadex.logicrelated.database.BackupRecordDataBaseManager;
import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.backupandrestore.backup.AutoBackupActivity;
import com.valsadex.uirelated.functionview.backupandrestore.dialog.AutoBackupDialog;
import com.valsadex.uirelated.functionview.backupandrestore.restore.ResoreDetailProgressActivity;
import com.valsadex.uirelated.functionview.contactsbackup.BackupContactBrowseActivity;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupAndRestoreTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application mApp = RuntimeEnvironment.getApplication();

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static File phoneFile(String path, String text) throws Exception {
        return write(new File(Environment.getExternalStorageDirectory(), path), text);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** This phone's folder in the disk's default backup folder. */
    private File phoneBackup() {
        // getPhoneName gives the folder the app uses for this phone; the restore test adds another
        // phone's folder beside it.
        return new File(standIn.disk, "PhoneBackup/" + PhoneBackupDataInstance.getPhoneName(mApp));
    }

    /** The phone's contacts as the system's contacts store answers them. */
    private void phoneContacts(Object[]... rows) {
        // Each row is an Object[] of name then number, matching the two columns set here, and the
        // cursor answers queries on Phone.CONTENT_URI.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(rows);
        shadowOf(mApp.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
    }

    private AppHost launchWithDisk() throws Exception {
        // attachVirtualDisk needs the running host, so the disk is attached after launch; files
        // written into the disk folder beforehand are already in place when it attaches.
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        return host;
    }

    private static View find(View view, String text) {
        // Only shown TextViews whose whole text equals the given text match; the search is depth
        // first and returns the first hit.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user's tap on the text shown: a list row holding it, or the clickable view it is in. */
    private static void tap(AppHost host, String text) throws Exception {
        // When host.dialog() is not null only the dialog's window is searched, so an open dialog
        // hides the screen behind it.
        View root = (host.dialog() != null ? host.dialog().getWindow() : host.current().getWindow()).getDecorView();
        // Climbs from the matched text through its parents until one sits directly in an
        // AdapterView or is clickable; a text that is not found leaves child null and throws
        // NullPointerException.
        for (View child = find(root, text); ; child = (View) child.getParent()) {
            // A list row is clicked through performItemClick with its position and id, so the
            // list's item-click listener receives it as a row click.
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                break;
            } else if (child.isClickable()) {
                child.performClick();
                break;
            }
        }
        host.settle(1000);
    }

    /** The backup settings from the settings tab: switches kept, backup folder, records, disk backup. */
    @Test
    public void backupSettingsKeepSwitchesAndManageBackups() throws Exception {
        write(new File(phoneBackup(), "Photo/Camera/old.jpg"), "old");
        AppHost host = launchWithDisk();
        // Saved through the same manager the app uses, with the current device serial and 3 as
        // last argument, so hasBackupRecord with the same key can check the clear.
        BackupRecordDataBaseManager records = DataBaseManager.getInstance().getmBackupRecordDataBaseManager();
        records.saveBackupRecord("/sdcard/DCIM/Camera/old.jpg", "/lun0/old.jpg", FunctionSwitch.CURRENT_DEVICE_SN, 3);
        host.current().findViewById(R.id.app_homepage_setting).performClick();
        host.settle(1000);
        tap(host, "Backup settings");
        Switch video = host.current().findViewById(R.id.backup_type_video_switch);
        // Video backup starts off; tapping the switch, leaving and reopening the screen proves the
        // choice is stored, not only shown.
        assertFalse(video.isChecked());
        video.performClick();
        host.current().findViewById(R.id.app_topbar_left_image).performClick();
        host.settle(1000);
        tap(host, "Backup settings");
        assertTrue(((Switch) host.current().findViewById(R.id.backup_type_video_switch)).isChecked());

        tap(host, "Change backup location");
        tap(host, "Card 1");
        tap(host, "OK");
        // The expected value shows Card 1 stored as the lun0 root with PhoneBackup as the folder.
        assertEquals("/lun0/PhoneBackup", new SpUtils(mApp).getString(Constant.DEFAULT_BACKUP_PATH, ""));

        tap(host, "Clear backup records");
        tap(host, "OK");
        // Clearing records leaves the files on the disk, which is why phoneBackup still exists
        // until the delete step.
        assertFalse(records.hasBackupRecord("/sdcard/DCIM/Camera/old.jpg", FunctionSwitch.CURRENT_DEVICE_SN, 3));
        assertTrue(phoneBackup().exists());
        tap(host, "Delete backups on the device");
        tap(host, "OK");
        assertFalse(phoneBackup().exists());
    }

    /** With auto backup on, a card coming in shows the countdown, then the new data is copied. */
    @Test
    public void autoBackupCopiesNewPhotosAndContacts() throws Exception {
        new SpUtils(mApp).putBoolean(Constant.AUTO_BACKUP, true);
        phoneFile("DCIM/Camera/p1.jpg", "photo1");
        phoneFile("Movies/v1.mp4", "video1");
        phoneContacts(new Object[]{"Alice", "123"}, new Object[]{"Bob", "456"});
        AppHost host = launchWithDisk();
        // The dialog is up without any tap because auto backup was stored as on before launch and
        // the disk was then attached.
        assertTrue(host.dialog() instanceof AutoBackupDialog);
        assertTrue(host.texts().contains("Auto backup is about to start"));
        tap(host, "Back up now");
        host.settle();
        assertEquals(AutoBackupActivity.class, host.current().getClass());
        // Video backup is off by default, as backupRules shows, so only the photo and the two
        // contacts are counted and no Video folder is made.
        assertTrue(host.texts().containsAll(Arrays.asList("Photos  1/1", "Contacts  2/2", "OK")));
        assertEquals("photo1", read(new File(phoneBackup(), "Photo/Camera/p1.jpg")));
        assertFalse(new File(phoneBackup(), "Video").exists());
        String vcf = read(new File(phoneBackup(), "Contacts/contacts.vcf"));
        // Contacts are exported as a vCard, each with an FN line for the name and a TEL line for
        // the number.
        assertTrue(vcf.contains("FN:Alice") && vcf.contains("TEL:456"));
    }

    /** The album view counts the backed-up photos and backs up the albums switched on. */
    @Test
    public void albumViewCountsBackedUpPhotosAndBacksUpChosenAlbums() throws Exception {
        phoneFile("DCIM/Camera/a.jpg", "aaa");
        phoneFile("DCIM/Camera/b.jpg", "bbb");
        phoneFile("Pictures/Shots/c.png", "ccc");
        // a.jpg is already on the disk with the same name and size, so 1 of the 3 photos counts as
        // backed up and the badge shows the other 2.
        write(new File(phoneBackup(), "Photo/Camera/a.jpg"), "aaa");
        AppHost host = launchWithDisk();
        Activity homepage = host.current();
        MainFrameHandleInstance.getInstance().showAlbumBackupActivity(homepage);
        host.settle(5000);
        assertTrue(host.texts().containsAll(Arrays.asList("Backed up: 1 / 3 photos", "Camera", "Shots")));
        TextView badge = homepage.findViewById(R.id.app_homepage_camera_album_num);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        ((View) find(host.current().getWindow().getDecorView(), "Shots").getParent()).findViewById(R.id.album_select).performClick();
        tap(host, "Back up now");
        host.settle();
        assertEquals(AutoBackupActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("Photos  1/1"));
        assertEquals("ccc", read(new File(phoneBackup(), "Photo/Shots/c.png")));
        assertFalse(new File(phoneBackup(), "Photo/Camera/b.jpg").exists());
        tap(host, "OK");
        // After returning, c.png is on the disk, so the count becomes 2 / 3 and the badge drops
        // from 2 to 1.
        host.settle(5000);
        assertTrue(host.texts().contains("Backed up: 2 / 3 photos"));
        assertEquals("1", badge.getText().toString());
    }

    /** Restore lists the phones backed up with their types and copies the chosen one back, its row below the screen's edge. */
    @Test
    public void restoreCopiesChosenTypesBack() throws Exception {
        write(new File(phoneBackup(), "Photo/Camera/r1.jpg"), "r1");
        write(new File(phoneBackup(), "Audio/Music/s1.mp3"), "s1");
        write(new File(phoneBackup(), "Contacts/contacts.vcf"), "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carol\r\nTEL:789\r\nEND:VCARD\r\n");
        // A second phone's folder makes the list show two phones; its Document type is not offered
        // once the current phone goes on.
        write(new File(standIn.disk, "PhoneBackup/Other(001122334455)/Document/Docs/d.txt"), "d");
        AppHost host = launchWithDisk();
        MainFrameHandleInstance.getInstance().showRestoreActivity(host.current());
        host.settle();
        String phone = PhoneBackupDataInstance.getPhoneName(mApp);
        assertTrue(host.texts().containsAll(Arrays.asList("Current phone: " + phone, phone, "Other(001122334455)")));
        tap(host, "Next");
        assertTrue(host.texts().containsAll(Arrays.asList("Album", "Audio")));
        assertFalse(host.texts().contains("Documents") || host.texts().contains("Contacts"));
        // The results show these taps leave Album and Audio out: only Contacts is restored and no
        // photo or music file appears on the phone.
        tap(host, "Album");
        tap(host, "Audio");
        tap(host, "Start restore");
        host.settle();
        assertEquals(ResoreDetailProgressActivity.class, host.current().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(Arrays.asList("Contacts  1/1", "OK")));
        assertFalse(texts.contains("Photos  1/1") || texts.contains("Audio  1/1"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/r1.jpg").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/Music/s1.mp3").exists());
        boolean carol = false;
        // Restored contacts reach the phone as inserts on the shadow content resolver, so the test
        // looks for one with Carol as StructuredName.DISPLAY_NAME.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(mApp.getContentResolver()).getInsertStatements()) {
            carol |= "Carol".equals(insert.getContentValues().getAsString(StructuredName.DISPLAY_NAME));
        }
        assertTrue(carol);
    }

    /** The album view's contacts button shows the contacts of this phone's backup. */
    @Test
    public void contactsBrowserShowsBackedUpContacts() throws Exception {
        write(new File(phoneBackup(), "Contacts/contacts.vcf"), "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Dave\r\nTEL;TYPE=CELL:555\r\nEND:VCARD\r\n");
        AppHost host = launchWithDisk();
        MainFrameHandleInstance.getInstance().showAlbumBackupActivity(host.current());
        host.settle();
        host.current().findViewById(R.id.app_topbar_right_image).performClick();
        host.settle();
        assertEquals(BackupContactBrowseActivity.class, host.current().getClass());
        // Each contact shows as name and number on two lines; the TYPE=CELL parameter is not part
        // of the shown text.
        assertTrue(host.texts().contains("Dave\n555"));
    }

    /** Rules: the types a switch set selects, and what counts as already backed up. */
    @Test
    public void backupRules() throws Exception {
        SpUtils sp = new SpUtils(mApp);
        // With no stored switches the first of the five flags is off and the rest on; turning
        // video on and contacts off flips the first and last, which shows those two positions.
        assertArrayEquals(new boolean[]{false, true, true, true, true}, PhoneBackupDataInstance.getBackupTypes(mApp, true));
        sp.putBoolean(Constant.BACKUP_VIDEO, true);
        sp.putBoolean(Constant.BACKUP_CONTACTS, false);
        assertArrayEquals(new boolean[]{true, true, true, true, false}, PhoneBackupDataInstance.getBackupTypes(mApp, true));
        // 相册备份只取图片
        assertArrayEquals(new boolean[]{false, false, false, true, false}, PhoneBackupDataInstance.getBackupTypes(mApp, false));

        // 同名同大小在盘上、或有备份记录的算已备份；大小不同或都没有的不算
        phoneFile("DCIM/Camera/a.jpg", "aaa");
        phoneFile("DCIM/Camera/b.jpg", "bbb");
        File c = phoneFile("DCIM/Camera/c.jpg", "ccc");
        phoneFile("DCIM/Camera/d.jpg", "ddd");
        phoneFile("DCIM/.thumbnails/e.jpg", "eee");
        write(new File(phoneBackup(), "Photo/Camera/a.jpg"), "aaa");
        write(new File(phoneBackup(), "Photo/Camera/b.jpg"), "bbbb");
        launchWithDisk();
        DataBaseManager.getInstance().getmBackupRecordDataBaseManager().saveBackupRecord(c.getPath(), "", FunctionSwitch.CURRENT_DEVICE_SN, 3);
        PhoneBackupDataInstance data = PhoneBackupDataInstance.getInstance();
        data.getAllPicData(mApp);
        data.distinguishBetweenIsBackup(null, "");
        // e.jpg under .thumbnails is left out, so four photos are listed; a matches by name and
        // size and c by record, while b differs in size and d has neither, leaving 2 not backed
        // up.
        assertEquals(4, data.getmAllBackupData().size());
        assertEquals(2, data.getmNoBackupNumber());
    }
}
