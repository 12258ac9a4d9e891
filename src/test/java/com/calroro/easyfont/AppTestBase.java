/*
 * Base for the app's Robolectric tests. Once per run, before each test, it fills a temporary
 * folder with 25 fonts copied from DejaVu files. It then starts AppHost's host on that folder and
 * empties the app's thumbnail, data and download folders, so no test sees another's files. Screens
 * opened through open are recorded and closed after each test. The helpers build Font objects
 * matching what FontApiServer lists, or what a finished download leaves on disk.
 */
package com.calroro.easyfont;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calroro.easyfont.activitys.MainActivity;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.utils.FontHelper;
import com.calroro.easyfont.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts the host's part before each test over 25 generated fonts, and closes the screens after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so the folder and its files are made only once per run and shared by all tests.
     */
    protected static File fontFolder;
    /**
     * One controller per screen opened through open in the current test; closeScreens closes them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() throws IOException {
        if (fontFolder == null) {
            fontFolder = Files.createTempDirectory("fonts").toFile();
            String[] dejavu = {"DejaVuSans", "DejaVuSans-Bold", "DejaVuSerif", "DejaVuSansMono"};
            // Names run Font01 to Font25, and i % 4 picks the source file, so Font04 is a copy of
            // DejaVuSans and Font01 of DejaVuSans-Bold.
            for (int i = 1; i <= 25; i++) {
                Files.copy(new File("/usr/share/fonts/truetype/dejavu/" + dejavu[i % 4] + ".ttf").toPath(),
                        new File(fontFolder, String.format("Font%02d.ttf", i)).toPath());
            }
        }
        // Only the first call starts the server; later calls mount the card again, which a test
        // may have unmounted.
        AppHost.startHost(fontFolder);
        // ApiConstant's folders stay those of the first test: empty them
        for (String folder : new String[]{ApiConstant.SDK_FONT_THUMBNAIL_CACHE, ApiConstant.SDK_FONT_DATA, ApiConstant.SDK_FONT_DONWLOAD_APK}) {
            for (File file : new File(folder).listFiles()) {
                file.delete();
            }
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Taking each screen through destroy runs its onDestroy, so EventBus registrations and
            // ads are released between tests.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, so its onCreate work has
        // already begun when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** A font as the stand-in lists it. */
    protected static Font font(String name) {
        // Set by AppHost.startHost, so this only works after the @Before step has run.
        String base = System.getProperty(ApiConstant.BASE_URL_PROPERTY);
        Font font = new Font();
        font.setFontIdNo(name);
        font.setFontName(name);
        // Taken from the copied .ttf file in the font folder.
        font.setFontSize(new File(fontFolder, name + ".ttf").length());
        font.setFontDownloadUrl(base + "font/download/" + name + ".zip");
        font.setFontPreViewTextTtfUrl(base + "font/preview/" + name + ".ttf");
        return font;
    }

    /** A downloaded font, as FontHelper.unzip leaves it. */
    protected static Font downloaded(String name) throws IOException {
        Font font = font(name);
        // The MD5 of the download URL names all three files, just as MainActivity.download names
        // the zip.
        String md5 = MD5Util.getMD5Pass(font.getFontDownloadUrl());
        font.setFontLocalPath(ApiConstant.SDK_FONT_DONWLOAD_APK + md5 + ".ttf");
        new File(font.getFontLocalPath()).createNewFile();
        new File(ApiConstant.SDK_FONT_DONWLOAD_APK + md5 + ".zip").createNewFile();
        // The downloaded-fonts scan reads the .meta file in the data folder; the .ttf and .zip are
        // empty but present, so a delete has files to remove.
        FontHelper.saveFont2File(font, ApiConstant.SDK_FONT_DATA + md5 + ".meta");
        return font;
    }

    /** Lets the clock run for a while, for what should not happen. */
    protected static void pumpFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // pumpUntil gives up after 20 s, so a longer wait ends early.
        AppHost.pumpUntil(() -> System.currentTimeMillis() > end);
    }

    /** Opens the main screen and waits for its first rows. */
    protected RecyclerView openFontList() throws InterruptedException {
        RecyclerView list = list(open(MainActivity.class, null));
        // Waits for the first page's rows, for at most 20 s.
        AppHost.pumpUntil(() -> list.getChildCount() > 0);
        return list;
    }

    protected static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }
}
