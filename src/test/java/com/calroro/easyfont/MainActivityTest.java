/*
 * Drives the font list screen and FontHelper's preview loading under Robolectric against the HTTP
 * server AppHost runs. List tests open MainActivity and wait with AppHost.pumpUntil until rows,
 * typefaces or toasts appear; error tests stop that server or bind their own on its port. Preview
 * tests call FontHelper.getPreviewTypeface directly and read outcomes from results by arrival
 * order, finding the cache file with previewFile. openFontList, open, font, pumpFor and fontFolder
 * are inherited from AppTestBase.
 */
package com.calroro.easyfont;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calroro.easyfont.activitys.MainActivity;
import com.calroro.easyfont.adapter.BaseRecyclerAdapter;
import com.calroro.easyfont.adapter.DownLoadListAdapter;
import com.calroro.easyfont.adapter.FontListAdapter;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.interfaces.FontTypefaceCallBack;
import com.calroro.easyfont.utils.FontHelper;
import com.calroro.easyfont.utils.MD5Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * Each callback result in arrival order, a Typeface on success or the message String on
     * failure; tests read it by index, so each call waits for its entry before the next one is
     * made.
     */
    private final List<Object> results = new ArrayList<>();
    private final FontTypefaceCallBack callBack = new FontTypefaceCallBack() {
        @Override
        public void onSuccess(String fontIdNo, Typeface typeface) {
            results.add(typeface);
        }

        @Override
        public void onFailure(String errorMsg) {
            results.add(errorMsg);
        }
    };

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void showsPageOneInPreviewFacesWithTheAdRowAtTen() throws Exception {
        RecyclerView list = openFontList();
        FontListAdapter adapter = (FontListAdapter) list.getAdapter();
        // 21 = the 20 fonts of page one + the ad row at 10, which shifts the later fonts by one,
        // so Font20 sits at index 20.
        assertEquals(21, adapter.getItemCount());
        assertEquals("Font01", adapter.getList().get(0).getFontName());
        assertEquals("Font20", adapter.getList().get(20).getFontName());

        File preview = previewFile(adapter.getList().get(0));
        TextView name = text(list.getChildAt(0), R.id.tv_fontname);
        // The preview arrives in the background; waiting for a non-empty file alone could check
        // the row before its typeface is set, so the wait also needs the name to carry it.
        AppHost.pumpUntil(() -> preview.length() > 0 && Typeface.createFromFile(preview).equals(name.getTypeface()));
        assertEquals(Typeface.createFromFile(preview), name.getTypeface());
        assertEquals(Typeface.createFromFile(preview), text(list.getChildAt(0), R.id.tv_aa).getTypeface());
        assertEquals("Aa", text(list.getChildAt(0), R.id.tv_aa).getText());

        // Rows off screen have no view holder, so scroll and wait until position 10 is bound.
        list.scrollToPosition(10);
        AppHost.pumpUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        View adRow = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("AD", text(adRow, R.id.tv_aa).getText());
        assertEquals("Sponsored", text(adRow, R.id.tv_fontname).getText());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.native_ad_media).getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilTotalCount() throws Exception {
        RecyclerView list = openFontList();
        // Reaching the last of the 21 rows asks for page two.
        list.scrollToPosition(20);
        AppHost.pumpUntil(() -> list.getAdapter().getItemCount() > 21);
        FontListAdapter adapter = (FontListAdapter) list.getAdapter();
        // 26 = 21 + the 5 remaining fonts, ending at Font25, with no second ad row.
        assertEquals(26, adapter.getItemCount());
        assertEquals("Font25", adapter.getList().get(25).getFontName());

        // all 25 shown: a further request would fail on the stopped server and say so
        AppHost.stopServer();
        // Leaving the end and returning brings the last row into view again, which would ask for
        // more if loading did not stop at the total.
        list.scrollToPosition(0);
        AppHost.pumpUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(25);
        // With nothing expected there is no condition to wait on; a fixed pump gives a stray
        // request time to fail and show a toast.
        pumpFor(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestOrAnErrorCodeIsShownToTheUser() throws Exception {
        AppHost.stopServer();
        open(MainActivity.class, null);
        AppHost.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the text before the first colon is compared, so any detail after it does not
        // matter.
        assertEquals("Cannot reach the server", ShadowToast.getTextOfLatestToast().split(":")[0]);

        // a stand-in for the API that first fails with HTTP 500, then answers with an error code
        AtomicInteger requests = new AtomicInteger();
        // Takes the port AppHost.stopServer freed, so the activity's requests reach this handler.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", AppHost.port), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"errorCode\":2,\"errorMsg\":\"quota spent\"}".getBytes();
            // Only the first request gets 500; later ones get 200 with the error body, so the
            // loop's two opens see one case each.
            exchange.sendResponseHeaders(requests.getAndIncrement() == 0 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            for (int i = 0; i < 2; i++) {
                // So the wait stops on this open's toast, not the previous one.
                ShadowToast.reset();
                open(MainActivity.class, null);
                AppHost.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(i == 0 ? "The server answered with an error: HTTP 500 Internal Server Error"
                        : "The server answered with an error: quota spent", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPreviewIsDownloadedOnceThenReusedAndNeedsItsUrl() throws Exception {
        Font font = font("Font03");
        FontHelper.getPreviewTypeface(font, callBack);
        AppHost.pumpUntil(() -> !results.isEmpty());
        File cached = previewFile(font);
        assertArrayEquals(Files.readAllBytes(new File(fontFolder, "Font03.ttf").toPath()), Files.readAllBytes(cached.toPath()));
        assertEquals(Typeface.createFromFile(cached), results.get(0));

        // a failed download leaves no file that would pass for the preview later
        Font missing = font("Missing");
        FontHelper.getPreviewTypeface(missing, callBack);
        AppHost.pumpUntil(() -> results.size() == 2);
        assertTrue(results.get(1) instanceof String);
        assertFalse(previewFile(missing).exists());

        // the second bind answers at once from the cache, with the server gone
        AppHost.stopServer();
        // No pump before the check, so the result at index 2 must already be there when the call
        // returns.
        FontHelper.getPreviewTypeface(font, callBack);
        assertEquals(Typeface.createFromFile(cached), results.get(2));

        font.setFontPreViewTextTtfUrl(null);
        FontHelper.getPreviewTypeface(font, callBack);
        // indexOf serves as a contains check.
        assertNotEquals(-1, ((String) results.get(3)).indexOf("haven't set the preview text"));
    }

    @Test
    public void aLatePreviewLeavesARowRecycledForAnotherFontAlone() throws Exception {
        Font cached = font("Font01");
        FontHelper.getPreviewTypeface(cached, callBack);
        AppHost.pumpUntil(() -> !results.isEmpty());
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        BaseRecyclerAdapter<Font>[] adapters = new BaseRecyclerAdapter[]{new FontListAdapter(parent), new DownLoadListAdapter(parent)};
        // A different late font per adapter, so the second round downloads too instead of finding
        // the preview the first round cached.
        String[] late = {"Font02", "Font03"};
        for (int i = 0; i < adapters.length; i++) {
            Font lateFont = font(late[i]);
            adapters[i].setListNotify(Arrays.asList(lateFont, cached));
            RecyclerView.ViewHolder holder = adapters[i].onCreateViewHolder(parent, 0);
            // Binding 0 starts the late font's download; rebinding the same holder to 1 shows
            // cached Font01 at once, as a recycled row would.
            adapters[i].onBindViewHolder(holder, 0);
            adapters[i].onBindViewHolder(holder, 1);
            // Wait until the late preview file reaches the font's size, then pump 300 ms so its
            // callback can run; the row must keep Font01's typeface, results index 0.
            AppHost.pumpUntil(() -> previewFile(lateFont).length() == lateFont.getFontSize());
            pumpFor(300);
            assertEquals(results.get(0), text(holder.itemView, R.id.tv_fontname).getTypeface());
        }
    }

    /**
     * The tests expect the preview cache to be named by the MD5 of the preview URL alone, in the
     * thumbnail folder with .dat.
     */
    private static File previewFile(Font font) {
        return new File(ApiConstant.SDK_FONT_THUMBNAIL_CACHE + MD5Util.getMD5Pass(font.getFontPreViewTextTtfUrl()) + ".dat");
    }
}
