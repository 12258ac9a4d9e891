/*
 * Exercises small utilities one at a time: FileUtil's object and string caches,
 * SharedPreferHelper, AppUtils' package lookups and the FontsService built by FontListClient. Each
 * test writes through a helper and reads back through the same one, with the Robolectric
 * application as context.
 */
package com.calroro.easyfont.utils;

import android.content.Context;

import com.calroro.easyfont.AppTestBase;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.api.FontsService;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.entitys.RecommandApp;
import com.calroro.easyfont.module.FontListClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HelpersTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedObjectsComeBackOnlyAsTheirOwnClass() {
        RecommandApp app = new RecommandApp();
        app.setPkgName("com.example.notepad");
        app.getFontId().add("Font01");
        FileUtil.saveObject("app", app);
        assertEquals(Collections.singletonList("Font01"), ((RecommandApp) FileUtil.getObject("app", RecommandApp.class)).getFontId());
        // An object read back as another class gives null instead of a wrong cast.
        assertNull(FileUtil.getObject("app", Font.class));
        FileUtil.removeObjcect("app");
        assertNull(FileUtil.getObject("app", RecommandApp.class));
    }

    @Test
    public void stringsRoundTripThroughTheFileCache() {
        FileUtil.writeStringToFileCache(context, "note", "字体 fonts");
        assertEquals("字体 fonts", FileUtil.readStringFromFileCache(context, "note"));
        // longer than one read, with a character across its end
        String longer = String.join("", Collections.nCopies(100, "字体 fonts"));
        FileUtil.writeStringToFileCache(context, "note", longer);
        assertEquals(longer, FileUtil.readStringFromFileCache(context, "note"));
        // A key never written reads as null rather than as an empty string.
        assertNull(FileUtil.readStringFromFileCache(context, "missing"));
    }

    @Test
    public void preferencesCanBeReadRemovedAndCleared() {
        SharedPreferHelper.setSharedPreferenceString(context, "font", "Font01");
        SharedPreferHelper.setSharedPreferenceString(context, "app", "com.example.notepad");
        assertTrue(SharedPreferHelper.contains(context, "font"));
        // PREF is the preferences file the setter writes to, as getAll and clear name it here.
        assertEquals("Font01", SharedPreferHelper.getAll(context, "PREF").get("font"));
        SharedPreferHelper.remove(context, "font");
        assertFalse(SharedPreferHelper.contains(context, "font"));
        assertTrue(SharedPreferHelper.contains(context, "app"));
        SharedPreferHelper.clear(context, "PREF");
        assertTrue(SharedPreferHelper.getAll(context, "PREF").isEmpty());
    }

    @Test
    public void packageHelpersTellTheAppsOwnPackageFromAMissingOne() {
        String own = context.getPackageName();
        assertTrue(AppUtils.isPackageInstalled(context, own));
        assertTrue(AppUtils.checkApkExist(context, own));
        // The app under test reports version code 1; a package that isn't installed gives 0 and
        // false from both checks.
        assertEquals(1, AppUtils.getPackageVersion(context, own));
        assertFalse(AppUtils.isPackageInstalled(context, "com.example.missing"));
        assertFalse(AppUtils.checkApkExist(context, "com.example.missing"));
        assertEquals(0, AppUtils.getPackageVersion(context, "com.example.missing"));
    }

    @Test
    public void theImageCallIsAnObservable() {
        FontsService service = FontListClient.getInstance(System.getProperty(ApiConstant.BASE_URL_PROPERTY)).createService(FontsService.class);
        // Nothing subscribes to the returned value; only that one is built is checked.
        assertNotNull(service.httpDownImage("pin"));
    }
}
