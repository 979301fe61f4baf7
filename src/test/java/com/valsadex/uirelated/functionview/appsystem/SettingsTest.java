/*
 * Drives the settings tab through AppHost under the StandIn rule, launching the app fresh in each
 * test. openSettings and tapRow are public static helpers that other test classes reuse to reach a
 * settings row. The tests cover the cache row and clearing, switching the UI language to Chinese
 * and back, the About and privacy screens, the update check at launch, and plain rules for size
 * text, language fallback and name validation.
 */
package com.valsadex.uirelated.functionview.appsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jni.finger.fingerFp;
import com.pgyersdk.update.PgyUpdateManager;
import com.valsadex.newqfingerprint.R;
import com.valsadex.start.AppHost;
import com.valsadex.testsupport.StandIn;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.AboutActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.PrivacyActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.bean.WSBean;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Opens the settings tab of the homepage. */
    public static ListView openSettings(AppHost host) throws Exception {
        // Expects the homepage to be the current activity; the list is looked up only after the
        // tap and settle, once the settings tab is showing.
        host.current().findViewById(R.id.app_homepage_setting).performClick();
        host.settle(500);
        return (ListView) host.current().findViewById(R.id.setting_listview);
    }

    /** Taps the settings row with this title. */
    public static void tapRow(AppHost host, String title) throws Exception {
        ListView list = (ListView) host.current().findViewById(R.id.setting_listview);
        // Titles are compared with equals against each row's WSBean, so the title must match the
        // shown language exactly; the first matching row is clicked and the search stops there.
        for (int i = 0; i < list.getCount(); i++) {
            if (((WSBean) list.getItemAtPosition(i)).getWSTitle().equals(title)) {
                list.performItemClick(null, i, i);
                host.settle(2000);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Writes size zero bytes, replacing any file of that name; Files.write does not create the
     * folder, so it must already exist.
     */
    private static File cacheFile(String folder, String name, int size) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The cache row and its screen show the size of the caches; clearing empties them. */
    @Test
    public void cacheSizeAndClear() throws Exception {
        AppHost host = AppHost.launch();
        File thumb = cacheFile(AppPathInfo.getThumbCachePath(), "a.jpg", 2048);
        File original = cacheFile(AppPathInfo.getOriginalCachePath(), "b.jpg", 1024);
        File temp = cacheFile(AppPathInfo.getTempTransferDownloadPath(), "c.tmp", 1024);
        openSettings(host);
        // The three files hold 2048 + 1024 + 1024 = 4096 bytes, which the cache row shows as
        // 4.0KB.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Clear cache", "4.0KB", "Backup settings", "Language", "About", "Privacy policy")));

        tapRow(host, "Clear cache");
        assertTrue(host.texts().contains("Cache: 4.0KB"));
        host.current().findViewById(R.id.setting_page_button).performClick();
        host.settle(2000);
        assertTrue(host.texts().contains("Cache: 0.0B"));
        assertTrue(!thumb.exists() && !original.exists() && !temp.exists());
        // Going back to the list checks that the row's size was refreshed to 0.0B rather than kept
        // from before clearing.
        host.current().findViewById(R.id.app_topbar_left_image).performClick();
        host.settle(2000);
        assertTrue(host.texts().contains("0.0B"));
    }

    /** Choosing Chinese relabels the language screen, the homepage tabs, the settings rows and the local tab; English puts them back. */
    @Test
    public void chooseChineseRelabels() throws Exception {
        AppHost host = AppHost.launch();
        openSettings(host);
        tapRow(host, "Language");
        ListView languages = (ListView) host.current().findViewById(R.id.language_listview);
        // Position 0 is checked at launch; the asserts that follow show position 2 switching to
        // Chinese and, later, position 1 back to English.
        assertEquals(0, languages.getCheckedItemPosition());
        languages.performItemClick(null, 2, 2);
        host.settle(500);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("语言", "跟随系统")));
        assertEquals(2, languages.getCheckedItemPosition());

        host.current().onBackPressed();
        host.settle(500);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("首页", "文件", "设置", "清除缓存", "关于", "隐私政策")));
        // The same TextView is read again after switching back, so the check proves the homepage
        // relabels views it already shows.
        TextView localFiles = (TextView) host.current().findViewById(R.id.localmanager_file_text);
        assertEquals("文件", localFiles.getText().toString());

        // tapRow matches titles as shown, so with Chinese active the language row has to be asked
        // for by its Chinese title.
        tapRow(host, "语言");
        ((ListView) host.current().findViewById(R.id.language_listview)).performItemClick(null, 1, 1);
        host.settle(500);
        host.current().onBackPressed();
        host.settle(500);
        assertEquals("Files", localFiles.getText().toString());
    }

    /** About shows the app's name and version; privacy loads the policy shipped in the assets. */
    @Test
    public void aboutAndPrivacy() throws Exception {
        AppHost host = AppHost.launch();
        openSettings(host);
        tapRow(host, "About");
        assertEquals(AboutActivity.class, host.current().getClass());
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("About", "NewQ Fingerprint", "Version 1.0")));
        host.current().onBackPressed();
        host.settle(500);

        tapRow(host, "Privacy policy");
        assertEquals(PrivacyActivity.class, host.current().getClass());
        // Robolectric's WebView shadow records the URL passed to loadUrl without loading it, so
        // the asset's text is checked separately below.
        String url = shadowOf((WebView) host.current().findViewById(R.id.privacy_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_en.html", url);
        try (InputStream in = host.current().getAssets().open("privacy_en.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("does not collect"));
        }
    }

    /** The homepage checks for an app update; the update service offers none. */
    @Test
    public void homepageChecksForUpdate() throws Exception {
        AppHost.launch();
        // PgyUpdateManager is one of StandIn's state classes, so its last check result starts from
        // its first value in each test.
        assertEquals("no update", PgyUpdateManager.getLastCheckResult());
    }

    /** Rules: sizes in units, the language "auto" falls back to the phone's, names are checked before use. */
    @Test
    public void sizeLanguageAndNameRules() {
        // Sizes are passed as decimal byte strings: 2048 is 2 × 1024, shown as 2.0KB, and 1572864
        // is 1.5 × 1048576, shown as 1.5MB; text that is not a number gives 0.0B.
        assertEquals("900.0B", UtilTools.FormetFileSize("900"));
        assertEquals("2.0KB", UtilTools.FormetFileSize("2048"));
        assertEquals("1.5MB", UtilTools.FormetFileSize("1572864"));
        assertEquals("0.0B", UtilTools.FormetFileSize("?"));

        Context ctx = RuntimeEnvironment.getApplication();
        Strings.setLanguage(ctx, Strings.CHINESE);
        assertEquals("设置", Strings.getString(R.string.Settings_Label, ctx));
        // AUTO follows Locale.getDefault, so the same call gives English under the test's default
        // locale and Chinese once the default is SIMPLIFIED_CHINESE.
        Strings.setLanguage(ctx, Strings.AUTO);
        assertEquals("Settings", Strings.getString(R.string.Settings_Label, ctx));
        Locale locale = Locale.getDefault();
        // The default locale is shared by the whole process, so finally restores it even when the
        // assert fails.
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            Strings.setLanguage(ctx, Strings.AUTO);
            assertEquals("设置", Strings.getString(R.string.Settings_Label, ctx));
        } finally {
            Locale.setDefault(locale);
        }

        BaseActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // FunctionSwitch.fList is a static that StandIn puts back after the test, so the
        // fingerprint named Tom added here does not reach other tests.
        FunctionSwitch.fList.add(new fingerFp());
        FunctionSwitch.fList.get(0).setname("Tom");
        assertTrue(page.validation("ab12中文"));
        // Rejected are the empty name, eleven letters, a name with a space, and a name already
        // used by a fingerprint in fList; the accepted name mixes letters, digits and Chinese in
        // six characters.
        for (String bad : new String[]{"", "abcdefghijk", "a b", "Tom"}) {
            assertFalse(bad, page.validation(bad));
        }
    }
}
