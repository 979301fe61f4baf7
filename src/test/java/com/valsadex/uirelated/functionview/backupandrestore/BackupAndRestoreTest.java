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
        return new File(standIn.disk, "PhoneBackup/" + PhoneBackupDataInstance.getPhoneName(mApp));
    }

    /** The phone's contacts as the system's contacts store answers them. */
    private void phoneContacts(Object[]... rows) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(rows);
        shadowOf(mApp.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
    }

    private AppHost launchWithDisk() throws Exception {
        AppHost host = AppHost.launch();
        standIn.attachVirtualDisk(host);
        return host;
    }

    private static View find(View view, String text) {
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
        View root = (host.dialog() != null ? host.dialog().getWindow() : host.current().getWindow()).getDecorView();
        for (View child = find(root, text); ; child = (View) child.getParent()) {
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

    /** J18: the backup settings from the settings tab: switches kept, backup folder, records, disk backup. */
    @Test
    public void backupSettingsKeepSwitchesAndManageBackups() throws Exception {
        write(new File(phoneBackup(), "Photo/Camera/old.jpg"), "old");
        AppHost host = launchWithDisk();
        BackupRecordDataBaseManager records = DataBaseManager.getInstance().getmBackupRecordDataBaseManager();
        records.saveBackupRecord("/sdcard/DCIM/Camera/old.jpg", "/lun0/old.jpg", FunctionSwitch.CURRENT_DEVICE_SN, 3);
        host.current().findViewById(R.id.app_homepage_setting).performClick();
        host.settle(1000);
        tap(host, "Backup settings");
        Switch video = host.current().findViewById(R.id.backup_type_video_switch);
        assertFalse(video.isChecked());
        video.performClick();
        host.current().findViewById(R.id.app_topbar_left_image).performClick();
        host.settle(1000);
        tap(host, "Backup settings");
        assertTrue(((Switch) host.current().findViewById(R.id.backup_type_video_switch)).isChecked());

        tap(host, "Change backup location");
        tap(host, "Card 1");
        tap(host, "OK");
        assertEquals("/lun0/PhoneBackup", new SpUtils(mApp).getString(Constant.DEFAULT_BACKUP_PATH, ""));

        tap(host, "Clear backup records");
        tap(host, "OK");
        assertFalse(records.hasBackupRecord("/sdcard/DCIM/Camera/old.jpg", FunctionSwitch.CURRENT_DEVICE_SN, 3));
        assertTrue(phoneBackup().exists());
        tap(host, "Delete backups on the device");
        tap(host, "OK");
        assertFalse(phoneBackup().exists());
    }

    /** J19: with auto backup on, a card coming in shows the countdown, then the new data is copied. */
    @Test
    public void autoBackupCopiesNewPhotosAndContacts() throws Exception {
        new SpUtils(mApp).putBoolean(Constant.AUTO_BACKUP, true);
        phoneFile("DCIM/Camera/p1.jpg", "photo1");
        phoneFile("Movies/v1.mp4", "video1");
        phoneContacts(new Object[]{"Alice", "123"}, new Object[]{"Bob", "456"});
        AppHost host = launchWithDisk();
        assertTrue(host.dialog() instanceof AutoBackupDialog);
        assertTrue(host.texts().contains("Auto backup is about to start"));
        tap(host, "Back up now");
        host.settle();
        assertEquals(AutoBackupActivity.class, host.current().getClass());
        assertTrue(host.texts().containsAll(Arrays.asList("Photos  1/1", "Contacts  2/2", "OK")));
        assertEquals("photo1", read(new File(phoneBackup(), "Photo/Camera/p1.jpg")));
        assertFalse(new File(phoneBackup(), "Video").exists());
        String vcf = read(new File(phoneBackup(), "Contacts/contacts.vcf"));
        assertTrue(vcf.contains("FN:Alice") && vcf.contains("TEL:456"));
    }
}
