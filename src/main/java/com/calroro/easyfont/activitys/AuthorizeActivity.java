/*
 * Lists the apps that can be granted the font received in the intent, and lets the user open each
 * one. It builds a RecommandAdapter around the font, then fetches the supported apps for this
 * app's key. Before showing them, it copies onto each app a font id kept on disk for it, so a
 * reopened screen shows earlier choices. A tap opens the app if it is installed, and otherwise its
 * Play Store page.
 */
package com.calroro.easyfont.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calroro.easyfont.R;
import com.calroro.easyfont.adapter.RecommandAdapter;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.base.BaseActivity;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.entitys.HttpResult;
import com.calroro.easyfont.entitys.RecommandApp;
import com.calroro.easyfont.utils.AppUtils;
import com.calroro.easyfont.utils.FileUtil;

import java.util.List;

/**
 * The apps that may use the font passed as ApiConstant.FONT_KEY, a checkbox each to grant or
 * revoke it.
 */
public class AuthorizeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected String getTAG() {
        return "AuthorizeActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font arrives as a Serializable extra; DownLoadListActivity puts it there from the
        // tapped row.
        Font font = (Font) getIntent().getSerializableExtra(ApiConstant.FONT_KEY);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final RecommandAdapter adapter = new RecommandAdapter(recyclerView, font);
        adapter.setOnItemClickListener(new RecommandAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, RecommandApp recommandApp) {
                String packageName = recommandApp.getPkgName();
                // An app that is not installed can't be opened, so the tap goes to its Play Store
                // page instead and stops here.
                if (!AppUtils.checkApkExist(mContext, packageName)) {
                    AppUtils.gotoGooglePlay(mContext, packageName);
                    return;
                }
                try {
                    // Any exception from opening the app is only printed, so a failed jump leaves
                    // this screen as it is.
                    AppUtils.jumpToApp(mContext, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        getFontsService().getSupportAppInfo(getString(R.string.app_key))
                .enqueue(new HttpCallback<List<RecommandApp>>() {
                    @Override
                    protected void onResult(HttpResult<List<RecommandApp>> result) {
                        for (RecommandApp app : result.getDatas()) {
                            // The saved copy is keyed by the app's hashCode as a string. When one
                            // exists, its font id replaces the server's, which is how earlier
                            // grants come back on a reopened screen.
                            RecommandApp saved = (RecommandApp) FileUtil.getObject(String.valueOf(app.hashCode()), RecommandApp.class);
                            if (saved != null) {
                                app.setFontId(saved.getFontId());
                            }
                        }
                        adapter.addListNotify(result.getDatas());
                    }
                });
    }
}
