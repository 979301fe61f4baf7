/*
 * Checks of the file rules behind the file tab, run without the app UI: how a name maps to a type,
 * how a new name is vetted, how root paths and Wi-Fi URLs are built, and what the copy dialog
 * reports. pathBuildingAndUrlCoding sets static flags on FunctionSwitch and Constants and does not
 * reset them. copyToDialogChoice drives the dialog directly and collects the messages it posts to
 * a main-looper Handler.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow;

import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.find;
import static com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.conversionutil.DiskConversionUtil;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.functionview.filemanager.fileshow.dialog.CopyToDialog;
import com.valsadex.uirelated.otherabout.dialog.BaseButtonDialog;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Type filter: a file's type comes from its extension, in any case; folders and unknown kinds are not filtered in. */
    @Test
    public void typeOfNames() {
        // The uppercase JPG still maps to a picture, so the extension match ignores case.
        assertEquals(FileNode.FILE_TYPE_PICTURE, FileNode.typeOfName("IMG_1.JPG"));
        assertEquals(FileNode.FILE_TYPE_VIDEO, FileNode.typeOfName("clip.mkv"));
        assertEquals(FileNode.FILE_TYPE_AUDIO, FileNode.typeOfName("song.flac"));
        // Only the text after the last dot counts, so a.b.pdf is a document.
        assertEquals(FileNode.FILE_TYPE_DOCUMENT, FileNode.typeOfName("a.b.pdf"));
        // A name without an extension, and a known but unlisted kind such as zip, both fall to
        // other.
        assertEquals(FileNode.FILE_TYPE_OTHER, FileNode.typeOfName("README"));
        assertEquals(FileNode.FILE_TYPE_OTHER, FileNode.typeOfName("archive.zip"));
    }

    /** Name checks of a new folder or a rename: empty, forbidden characters, a name already in the folder (any case). */
    @Test
    public void nameChecks() {
        // The folder holds a single node named Photos, which the duplicate check below compares
        // against.
        FileNode photos = DiskConversionUtil.diskFileNode("/lun0/Photos", "Photos", true, 0, 0);
        List<FileNode> folder = Arrays.asList(photos);
        // A name of only spaces counts as empty, not as illegal.
        assertEquals(R.string.File_Name_Empty, FileManagerView.checkFileName("  ", folder));
        assertEquals(R.string.File_Name_Illegal, FileManagerView.checkFileName("a/b", folder));
        assertEquals(R.string.File_Name_Illegal, FileManagerView.checkFileName("why?", folder));
        // "photos" clashes with the existing "Photos", so the duplicate check ignores case.
        assertEquals(R.string.File_Name_Exists, FileManagerView.checkFileName("photos", folder));
        // 0 means the name is accepted; spaces and digits are allowed.
        assertEquals(0, FileManagerView.checkFileName("Trip 2019", folder));
    }

    /** Paths: the roots by disk and cards; Wi-Fi nodes are URL-coded http addresses of the registered device, listed back decoded; a missing folder answers null. */
    @Test
    public void pathBuildingAndUrlCoding() throws Exception {
        FunctionSwitch.CURRENT_DEVICE_TYPE = DeviceInfoBean.DEVICE_TYPE_STORAGE;
        // With the storage device type set, the root depends on the card flags: neither online
        // gives /lun0, card 1 gives /lun1, and both give "/".
        assertEquals("/lun0", DiskConversionUtil.rootPath());
        Constants.CARD1_IS_ONLINE = true;
        assertEquals("/lun1", DiskConversionUtil.rootPath());
        Constants.CARD0_IS_ONLINE = true;
        assertEquals("/", DiskConversionUtil.rootPath());
        // accessPath returns this path unchanged, spaces included.
        assertEquals("/lun0/a b.jpg", DiskConversionUtil.accessPath("/lun0/a b.jpg"));

        // The folder name has a space, and the file name has a non-ASCII letter, a plus and a
        // percent, to test both encoding and decoding.
        write(standIn.wifiDisk, "My Docs/é+1%.jpg", "x");
        standIn.set("standin.wifidisk.port", 8080).attachWifiDisk();
        SearchAndRegistHandlerInstance.getInstance().registDevice(DeviceInfoBean.wifi("127.0.0.1", 8080, "WD", "SN1", "1"));
        // No AppHost runs here, so plain sleeps of 50 ms wait, up to 100 times, for the device to
        // come online.
        for (int i = 0; i < 100 && !SearchAndRegistHandlerInstance.getInstance().ismIsOnline(); i++) {
            Thread.sleep(50);
        }
        assertEquals("/data", DiskConversionUtil.rootPath());
        FileNode folder = DiskConversionUtil.acceptFileList("/data").get(0);
        assertEquals("/data/My Docs", folder.getmFileDevPath());
        FileNode file = DiskConversionUtil.acceptFileList(folder.getmFileDevPath()).get(0);
        assertEquals("/data/My Docs/é+1%.jpg", file.getmFileDevPath());
        // Each segment is percent-encoded in UTF-8 with the slashes kept: the space becomes %20, é
        // its two bytes %C3%A9, + becomes %2B and % becomes %25, while getmFileDevPath keeps the
        // decoded form.
        assertEquals("http://127.0.0.1:8080/data/My%20Docs/%C3%A9%2B1%25.jpg", file.getmFilePath());
        // A folder that does not exist gives null, not an empty list.
        assertNull(DiskConversionUtil.acceptFileList("/data/missing"));
    }

    /** The copy dialog's choice: the phone (checked at first) asks for a download, the device for a copy. */
    @Test
    public void copyToDialogChoice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Object> answers = new ArrayList<>();
        // Each message's obj is recorded in order of handling, so the list shows both choices in
        // sequence.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.obj);
            }
        };
        CopyToDialog dialog = new CopyToDialog(activity, R.style.wdDialog, handler);
        dialog.show();
        BaseButtonDialog buttons = find(dialog.getWindow().getDecorView(), BaseButtonDialog.class);
        // With the default choice left as is, OK reports a download to the phone.
        buttons.findViewById(R.id.base_dialog_ok_btn).performClick();
        dialog.show();
        // Clicking this view switches the choice to the device, so the second OK reports a copy.
        dialog.findViewById(R.id.remove_music_delete).performClick();
        buttons.findViewById(R.id.base_dialog_ok_btn).performClick();
        // Idling the main looper handles the posted messages before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(CopyToDialog.BUTTON_ACTION_DOWNLOAD, CopyToDialog.BUTTON_ACTION_COPY), answers);
        assertTrue(!dialog.isShowing());
    }
}
