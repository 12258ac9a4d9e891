package com.calroro.easyfont.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.calroro.easyfont.utils.NetworkUtils;

public abstract class BaseActivity extends AppCompatActivity  {
    protected Context mContext;
    protected String TAG = getTAG();


    protected abstract int getLayoutId();

    @Override
    public String toString() {
        return getClass().getSimpleName() + " @" + Integer.toHexString(hashCode());
    }

    protected abstract String getTAG();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
    }


    /**
     * 是否启用透明状态栏
     **/
    protected boolean isTranslucentStatusBar() {
        return true;
    }


    protected void checkException(Throwable e,View mRootView) {
        NetworkUtils.checkHttpException(mContext, e,mRootView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int i = item.getItemId();
        if (i == android.R.id.home || i == android.R.id.title) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
