/*
 * Shows the fonts found on the device and keeps the list current. onCreate registers with EventBus
 * and starts FontHelper's scan, whose result comes back through onSuccess or onFailure. A
 * FontEvent with state 1 starts a new scan. A tap opens AuthorizeActivity for the font. A long
 * press deletes the font's files and, only if that worked, its row.
 */
package com.calroro.easyfont.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.calroro.easyfont.R;
import com.calroro.easyfont.adapter.DownLoadListAdapter;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.base.BaseActivity;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.event.FontEvent;
import com.calroro.easyfont.interfaces.FontScanCallBack;
import com.calroro.easyfont.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The downloaded fonts: tap one to authorise it for other apps, long press to delete it.
 */
public class DownLoadListActivity extends BaseActivity implements FontScanCallBack {

    /**
     * Set in onCreate before the scan starts, so onSuccess always has an adapter to fill.
     */
    private DownLoadListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected String getTAG() {
        return "DownLoadListActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DownLoadListAdapter(recyclerView);
        mAdapter.setOnItemClickListener(new DownLoadListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Font font, int position) {
                startActivity(new Intent(mContext, AuthorizeActivity.class).putExtra(ApiConstant.FONT_KEY, font));
            }

            @Override
            public void onLongItemClick(View view, Font font, int position) {
                // The row goes only when FontHelper reports that the delete worked; on false the
                // list is left as it is.
                if (FontHelper.deleteFont(font)) {
                    // position indexes the adapter's live list, so removing that entry removes
                    // this font's row.
                    mAdapter.getList().remove(position);
                    // rebinds every row, so the positions the rows hand on stay right
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Registered before the first scan, so a download that ends while the scan runs still
        // triggers a later rescan.
        EventBus.getDefault().register(this);
        FontHelper.getLocalFonts(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontEvent(FontEvent event) {
        // Events with any other state are ignored; a rescan replaces the whole list rather than
        // adding one row.
        if (event.getState() == 1) {
            FontHelper.getLocalFonts(this);
        }
    }

    @Override
    public void onSuccess(List<Font> fonts) {
        // Replaces the rows with a copy of the scan result.
        mAdapter.setListNotify(fonts);
    }

    @Override
    public void onFailure(String errorMsg) {
        // A failed scan is only logged; the rows already shown stay.
        Log.e(TAG, errorMsg);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown keeps the bus from calling a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
