/*
 * Tests the grant screen and the provider that other apps read grants from. grants asks
 * EasyFontProvider for the row keyed MD5(fontId + package), as another app would. authorizeIntent
 * lays down a downloaded font and captures the intent the downloaded-fonts screen sends for it.
 * The grant screen is expected to show two app rows, each with a checkbox and an icon.
 */
package com.calroro.easyfont;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.calroro.easyfont.activitys.AuthorizeActivity;
import com.calroro.easyfont.activitys.DownLoadListActivity;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.module.db.DBProxy;
import com.calroro.easyfont.module.provider.EasyFontProvider;
import com.calroro.easyfont.utils.MD5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthorizeActivityTest extends AppTestBase {

    /**
     * The asserts below rely on VIEWER being row 0 on the grant screen and NOTE_PAD row 1.
     */
    private static final String VIEWER = "com.example.fontviewer";
    private static final String NOTE_PAD = "com.example.notepad";

    /** Rows another app finds for its grant, or all rows for a null key. */
    private static int grants(String fontId, String packageName) {
        // For a null fontId, both the selection and its arguments are null, so every row in the
        // table is counted.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(EasyFontProvider.AUTH_CONTENT_URI,
                null, fontId == null ? null : "_key=?", fontId == null ? null : new String[]{MD5Util.getMD5Pass(fontId + packageName)}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Opens the screen as the downloaded-fonts screen does, for a tap on the font's row. */
    private Intent authorizeIntent(String name) throws Exception {
        Font font = downloaded(name);
        DownLoadListActivity downloadedFonts = open(DownLoadListActivity.class, null);
        RecyclerView list = list(downloadedFonts);
        // Only the one downloaded font should show, so row 0 is that font.
        AppHost.pumpUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of opening the screen, so the test can
        // inspect it.
        Intent intent = shadowOf(downloadedFonts).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), intent.getComponent().getClassName());
        // Checks that the intent carries the tapped font under FONT_KEY.
        assertEquals(font, intent.getSerializableExtra(ApiConstant.FONT_KEY));
        return intent;
    }

    private RecyclerView apps(Intent intent) throws Exception {
        RecyclerView apps = list(open(AuthorizeActivity.class, intent));
        // Waits until both apps' rows are bound.
        AppHost.pumpUntil(() -> apps.getChildCount() == 2);
        return apps;
    }

    private static CheckBox box(RecyclerView apps, int row) {
        return (CheckBox) apps.getChildAt(row).findViewById(R.id.cb_select);
    }

    @Test
    public void theProviderAnswersAnotherAppsLookUp() {
        // Adding the same pair twice leaves one row, and an empty font id or package name adds
        // none. So the lookup finds 1 row, and the whole table holds 1.
        DBProxy.addAuthFonts("Font01", VIEWER);
        DBProxy.addAuthFonts("Font01", VIEWER);
        DBProxy.addAuthFonts("", VIEWER);
        DBProxy.addAuthFonts("Font01", "");
        assertEquals(1, grants("Font01", VIEWER));
        assertEquals(1, grants(null, null));
    }

    @Test
    public void tickingGrantsUntickingRevokesAndTheScreenRemembers() throws Exception {
        Intent intent = authorizeIntent("Font08");
        RecyclerView apps = apps(intent);
        // Tick both, then untick NOTE_PAD: VIEWER keeps its grant and NOTE_PAD's row is deleted.
        box(apps, 0).performClick();
        box(apps, 1).performClick();
        assertEquals(1, grants("Font08", NOTE_PAD));
        box(apps, 1).performClick();
        assertEquals(1, grants("Font08", VIEWER));
        assertEquals(0, grants("Font08", NOTE_PAD));

        // A second screen opened with the same intent must show the first screen's ticks, restored
        // from what it saved.
        RecyclerView again = apps(intent);
        assertTrue(box(again, 0).isChecked());
        assertFalse(box(again, 1).isChecked());
    }

    @Test
    public void theIconOpensTheInstalledAppOrElseItsStorePage() throws Exception {
        ComponentName viewer = new ComponentName(VIEWER, VIEWER + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity makes VIEWER count as installed, while NOTE_PAD stays
        // uninstalled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, launcher);

        RecyclerView apps = apps(authorizeIntent("Font09"));
        apps.getChildAt(0).findViewById(R.id.iv_appicon).performClick();
        // Installed: the icon launches VIEWER's main activity.
        assertEquals(viewer, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        apps.getChildAt(1).findViewById(R.id.iv_appicon).performClick();
        // Not installed: the icon opens the Play Store page for the package.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + NOTE_PAD, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }
}
