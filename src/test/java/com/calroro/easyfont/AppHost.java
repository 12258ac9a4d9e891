package com.calroro.easyfont;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calroro.easyfont.activitys.MainActivity;
import com.calroro.easyfont.api.ApiConstant;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import fontapi.FontApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric, doing only what a device and its host would: the card mounted,
 * FileDownloader's service started, the main looper pumped, and the font API stand-in started on a
 * free port of 127.0.0.1. Its main is the README's start command: it launches the app from its
 * launcher intent and prints what the main screen shows. The tests use its host's part; it is not
 * a test itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static HttpServer server;
    static int port;

    public static void main(String[] args) {
        System.setProperty("easyfont.fonts", args.length > 0 ? args[0] : "/usr/share/fonts/truetype/dejavu");
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showMainScreen() throws Exception {
        startHost(new File(System.getProperty("easyfont.fonts")));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        pumpUntil(() -> list.getChildCount() > 0);
        System.out.println("EasyFont on " + System.getProperty(ApiConstant.BASE_URL_PROPERTY));
        System.out.println("[" + ((TextView) activity.findViewById(R.id.btn_downloaded)).getText() + "]");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("(" + ((TextView) row.findViewById(R.id.tv_aa)).getText() + ") "
                    + ((TextView) row.findViewById(R.id.tv_fontname)).getText());
        }
    }

    /** Mounts the card, starts FileDownloader's service and serves fontFolder (once a run). */
    public static void startHost(File fontFolder) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (!FileDownloader.getImpl().isServiceConnected()) {
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        }
        if (server == null) {
            server = FontApiServer.start(port, fontFolder);
            port = server.getAddress().getPort();
            System.setProperty(ApiConstant.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        }
    }

    public static void stopServer() {
        server.stop(0);
        server = null;
    }

    /** Pumps the main looper while the clock moves, until done or 20 s have passed. */
    public static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
