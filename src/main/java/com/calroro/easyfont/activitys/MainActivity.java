/*
 * Shows the server's fonts page by page and starts a download on a tap. loadPage records the page
 * it asks for, and the answer sets mCurrPage and mTotalCount. The scroll listener asks for the
 * next page only when three things hold: no request is pending, fewer than mTotalCount fonts have
 * been paged in, and the last row is visible. Page 1 replaces the rows and later pages append. A
 * download is written to a file named after the MD5 of its URL and watched by
 * FontFileDownloadListener.
 */
package com.calroro.easyfont.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calroro.easyfont.R;
import com.calroro.easyfont.adapter.FontListAdapter;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.base.BaseActivity;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.entitys.HttpResult;
import com.calroro.easyfont.module.FontFileDownloadListener;
import com.calroro.easyfont.utils.FacebookAdUtils;
import com.calroro.easyfont.utils.MD5Util;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

/**
 * The online font list: page 1 at start, the next page each time the last row shows, until
 * totalCount fonts are loaded. Tapping a font downloads it.
 */
public class MainActivity extends BaseActivity {

    /**
     * Fonts asked for per request; multiplied by mCurrPage, it gives how many fonts have been
     * paged in.
     */
    private static final int PAGE_SIZE = 20;

    private FontListAdapter mAdapter;
    /**
     * Last page whose answer arrived; 0 until page 1 comes back.
     */
    private int mCurrPage;
    /**
     * Last page asked for; it differs from mCurrPage while a request is in flight.
     */
    private int mRequestedPage;
    /**
     * The total the server reports for the whole list, refreshed with each answer.
     */
    private int mTotalCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTAG() {
        return "MainActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two native ads are prepared with different keys; onDestroy releases them.
        FacebookAdUtils.initNativeAd(this, getString(R.string.face_book_appkey_list_one));
        FacebookAdUtils.initNativeAd(this, getString(R.string.face_book_appkey_list_two));
        findViewById(R.id.btn_downloaded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, DownLoadListActivity.class));
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new FontListAdapter(recyclerView);
        mAdapter.setOnItemClickListener(new FontListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Font font) {
                // an ad row's tap belongs to the ad
                if (font.getFontFromType() != 3) {
                    download(font);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example with 45 fonts: after page 2 arrives, 2*20=40 is below 45, so reaching
                // the last row loads page 3. After page 3, 60 is not below 45 and scrolling stops
                // asking. The first test keeps a pending page from being requested twice.
                if (mRequestedPage == mCurrPage && mCurrPage * PAGE_SIZE < mTotalCount
                        && layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    loadPage(mCurrPage + 1);
                }
            }
        });
        // Page 1 is asked for once at start; mTotalCount is 0 until it answers, so scrolling can't
        // ask earlier.
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Set before the call so the scroll check sees the pending request at once.
        mRequestedPage = page;
        getFontsService().getAllFontList(getString(R.string.app_key), page, PAGE_SIZE, null)
                .enqueue(new HttpCallback<List<Font>>() {
                    @Override
                    protected void onResult(HttpResult<List<Font>> result) {
                        // Only an answer moves mCurrPage, so a request that never answers is not
                        // counted as loaded.
                        mCurrPage = page;
                        mTotalCount = result.getTotalCount();
                        if (page == 1) {
                            // Page 1 replaces the rows, so loading it again starts a fresh list.
                            mAdapter.setListNotify(result.getDatas());
                        } else {
                            mAdapter.addListNotify(result.getDatas());
                        }
                    }
                });
    }

    private void download(Font font) {
        // The MD5 of the URL gives each font one fixed file name in the download folder, so the
        // same font always lands on the same path.
        String path = ApiConstant.SDK_FONT_DONWLOAD_APK + MD5Util.getMD5Pass(font.getFontDownloadUrl())
                + ApiConstant.LOCAL_FONT_CONFIG_FILE_ZIP;
        FileDownloader.getImpl().create(font.getFontDownloadUrl()).setPath(path)
                .setListener(new FontFileDownloadListener(font, mContext)).start();
    }

    @Override
    protected void onDestroy() {
        // Releases the ads prepared in onCreate.
        FacebookAdUtils.releaseAll();
        super.onDestroy();
    }
}
