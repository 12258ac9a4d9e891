/*
 * Checks the font download flow: a tapped row, or a FontFileDownloadListener called directly,
 * should leave files, FontEvents, a notification and a toast, and on a 404 none of these.
 * FontEvents posted on EventBus's default bus are gathered into events between follow and
 * stopFollowing, which JUnit runs around each test. Notifications are read back through
 * Robolectric's shadow of NotificationManager.
 */
package com.calroro.easyfont.module;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calroro.easyfont.AppHost;
import com.calroro.easyfont.AppTestBase;
import com.calroro.easyfont.activitys.MainActivity;
import com.calroro.easyfont.adapter.FontListAdapter;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.event.FontEvent;
import com.calroro.easyfont.utils.MD5Util;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

    /**
     * Synchronized because events may be added on a posting thread while the test thread reads
     * them.
     */
    private final List<FontEvent> events = Collections.synchronizedList(new ArrayList<FontEvent>());

    @Subscribe
    public void onFontEvent(FontEvent event) {
        events.add(event);
    }

    @Before
    public void follow() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopFollowing() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the notification with id 0, which the checks below expect the download to have posted.
     */
    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void tappingAFontDownloadsAndUnpacksIt() throws Exception {
        RecyclerView list = openFontList();
        // Row 1 is Font02; its toast appears only once download and unpacking are done.
        list.getChildAt(1).performClick();
        Font font = ((FontListAdapter) list.getAdapter()).getList().get(1);
        AppHost.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Font02 finished", ShadowToast.getTextOfLatestToast());

        // Every file is named by the MD5 of the download URL: the .zip, the unpacked .ttf beside
        // it, and the .meta JSON of the Font in the data folder.
        String md5 = MD5Util.getMD5Pass(font.getFontDownloadUrl());
        File ttf = new File(ApiConstant.SDK_FONT_DONWLOAD_APK + md5 + ".ttf");
        assertTrue(new File(ApiConstant.SDK_FONT_DONWLOAD_APK + md5 + ".zip").exists());
        assertArrayEquals(Files.readAllBytes(new File(fontFolder, "Font02.ttf").toPath()), Files.readAllBytes(ttf.toPath()));
        String meta = new String(Files.readAllBytes(new File(ApiConstant.SDK_FONT_DATA + md5 + ".meta").toPath()));
        Font saved = new Gson().fromJson(meta, Font.class);
        assertEquals(font, saved);
        assertTrue(saved.isLocalFont());
        assertEquals(ttf.getPath(), saved.getFontLocalPath());

        // State 0 comes first and state 1 exactly once and last, so progress events may sit
        // between but nothing follows completion.
        assertEquals(0, events.get(0).getState());
        assertEquals(1, events.get(events.size() - 1).getState());
        assertEquals(1, events.stream().filter(event -> event.getState() == 1).count());

        Notification done = notification();
        assertEquals("Font02", done.extras.getCharSequence(Notification.EXTRA_TITLE));
        // A max of 0 means the finished notification carries no progress bar.
        assertEquals(0, done.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(MainActivity.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aRunningDownloadShowsTheFontNameAndProgress() {
        // Calls progress with 30 of 100 bytes and a null task, so only what it derives from the
        // byte counts is checked: 30/100 in the notification and 30 percent in the event.
        new FontFileDownloadListener(font("Font04"), RuntimeEnvironment.getApplication()).progress(null, 30, 100);
        Notification running = notification();
        assertEquals("Font04", running.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(30, running.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, running.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(30, events.get(0).getPercent());
    }

    @Test
    public void aDownloadTheServerAnswersWith404EndsInTheErrorPath() throws Exception {
        RecyclerView list = openFontList();
        Font font = ((FontListAdapter) list.getAdapter()).getList().get(2);
        // Changed before the click so the download asks for a file the server lacks and gets 404;
        // the zip path below is derived from this changed URL.
        font.setFontDownloadUrl(font.getFontDownloadUrl().replace("Font03", "Missing"));
        list.getChildAt(2).performClick();
        String zip = ApiConstant.SDK_FONT_DONWLOAD_APK + MD5Util.getMD5Pass(font.getFontDownloadUrl()) + ".zip";
        AppHost.pumpUntil(() -> FileDownloader.getImpl().getStatus(font.getFontDownloadUrl(), zip) == FileDownloadStatus.error);
        pumpFor(300); // lets the error reach the listener; a message left queued stalls FileDownloader
        assertEquals(FileDownloadStatus.error, FileDownloader.getImpl().getStatus(font.getFontDownloadUrl(), zip));
        // The data folder must hold no file, no event may be posted and no toast shown, so nothing
        // of a finished download appears.
        assertFalse(new File(ApiConstant.SDK_FONT_DATA).list().length > 0);
        assertTrue(events.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
