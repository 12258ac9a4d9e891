/*
 * Tests the downloaded-fonts screen. It must list only what the scan finds while the card is
 * mounted, and skip an unreadable meta file. A long press must remove a font's files and row
 * without opening the font. A download finished from the main screen must show up while this
 * screen is open. Fonts are laid on disk with AppTestBase.downloaded, and rows are told apart by
 * their font-name text.
 */
package com.calroro.easyfont;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.calroro.easyfont.activitys.DownLoadListActivity;
import com.calroro.easyfont.activitys.MainActivity;
import com.calroro.easyfont.adapter.DownLoadListAdapter;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownLoadListActivityTest extends AppTestBase {

    /**
     * Reads the font name shown in the given row.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_fontname)).getText().toString();
    }

    @Test
    public void listsTheDownloadedFontsWhenTheCardIsMounted() throws Exception {
        downloaded("Font05");
        downloaded("Font06");
        // With the card removed the scan should give no rows; since there is nothing to wait for,
        // this is checked after half a second.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RecyclerView noCard = list(open(DownLoadListActivity.class, null));
        pumpFor(500);
        assertEquals(0, noCard.getAdapter().getItemCount());

        // a cut-off meta file is passed over
        Files.write(new File(ApiConstant.SDK_FONT_DATA + "cut.meta").toPath(), "{\"fontName\":\"Fo".getBytes());
        // Once the card is mounted again, a new screen should find Font05 and Font06.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView list = list(open(DownLoadListActivity.class, null));
        AppHost.pumpUntil(() -> list.getChildCount() == 2);
        // Compared as sets, since the tests don't fix the scan order.
        assertEquals(new HashSet<>(Arrays.asList("Font05", "Font06")), new HashSet<>(Arrays.asList(name(list, 0), name(list, 1))));
    }

    @Test
    public void longPressDeletesTheFontAndItsRow() throws Exception {
        downloaded("Font05");
        downloaded("Font06");
        RecyclerView list = list(open(DownLoadListActivity.class, null));
        AppHost.pumpUntil(() -> list.getChildCount() == 2);
        // Read from the adapter's list so that the deleted font's download URL, and with it its
        // file names, is known.
        Font gone = ((DownLoadListAdapter) list.getAdapter()).getList().get(0);
        String kept = name(list, 1);
        // a press held past the long-press time, then let go: the row goes and nothing opens
        View row = list.getChildAt(0);
        // The press is held past the long-press timeout while the looper runs, so the long press
        // fires before the release.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pumpFor(ViewConfiguration.getLongPressTimeout() + 200);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.pumpUntil(() -> list.getChildCount() == 1);
        pumpFor(200);
        // No screen was started: the release after the long press did not also count as a tap.
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
        assertEquals(kept, name(list, 0));
        String md5 = MD5Util.getMD5Pass(gone.getFontDownloadUrl());
        for (String file : new String[]{ApiConstant.SDK_FONT_DATA + md5 + ".meta",
                ApiConstant.SDK_FONT_DONWLOAD_APK + md5 + ".ttf", ApiConstant.SDK_FONT_DONWLOAD_APK + md5 + ".zip"}) {
            assertFalse(file, new File(file).exists());
        }
        // Only the kept font's meta file is left in the data folder.
        assertEquals(1, new File(ApiConstant.SDK_FONT_DATA).list().length);
    }

    @Test
    public void aDownloadFinishedWhileTheScreenIsOpenAddsItsRow() throws Exception {
        RecyclerView fonts = openFontList();
        MainActivity main = (MainActivity) fonts.getContext();
        // The main screen's button must start this screen; its intent is then used to open it
        // here.
        main.findViewById(R.id.btn_downloaded).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownLoadListActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView list = list(open(DownLoadListActivity.class, next));
        pumpFor(300);
        // Nothing has been downloaded yet, so the list starts empty.
        assertTrue(list.getAdapter().getItemCount() == 0);

        // Tapping the fourth row downloads Font04; when the download finishes, the open screen
        // must show it without reopening.
        fonts.getChildAt(3).performClick();
        AppHost.pumpUntil(() -> list.getChildCount() == 1);
        assertEquals("Font04", name(list, 0));
    }
}
