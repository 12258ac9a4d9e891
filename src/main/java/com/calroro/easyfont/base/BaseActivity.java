/*
 * Base activity for the app's screens: onCreate inflates the subclass layout, binds ButterKnife
 * views and keeps the activity as mContext. getFontsService builds the API proxy from a base URL.
 * HttpCallback sorts each Retrofit answer into onResult, or through checkException into
 * NetworkUtils error handling against the content root view. The toolbar home and title items act
 * as back.
 */
package com.calroro.easyfont.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.api.FontsService;
import com.calroro.easyfont.entitys.HttpResult;
import com.calroro.easyfont.module.FontListClient;
import com.calroro.easyfont.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity  {
    protected Context mContext;
    /**
     * getTAG runs while this base class is being constructed, so a subclass's own instance fields
     * are not yet assigned when it is called.
     */
    protected String TAG = getTAG();


    protected abstract int getLayoutId();

    @Override
    public String toString() {
        // Gives, for example, "MainActivity @1b6d3586": the simple class name plus the hash code
        // in hex.
        return getClass().getSimpleName() + " @" + Integer.toHexString(hashCode());
    }

    protected abstract String getTAG();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // annotated views in it.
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

    protected FontsService getFontsService() {
        // The property is read on every call, but FontListClient.getInstance keeps the first
        // instance it built. A property set after the first call therefore has no effect.
        String baseUrl = System.getProperty(ApiConstant.BASE_URL_PROPERTY, ApiConstant.BASE_HOST_URL);
        return FontListClient.getInstance(baseUrl).createService(FontsService.class);
    }

    /**
     * Hands an answer with errorCode 0 to onResult; a failed request, an HTTP error or a non-zero
     * errorCode goes to checkException.
     */
    protected abstract class HttpCallback<T> implements Callback<HttpResult<T>> {

        protected abstract void onResult(HttpResult<T> result);

        @Override
        public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
            // android.R.id.content is the activity's content root; it is passed on so the error
            // handling has a view to work with.
            View rootView = findViewById(android.R.id.content);
            // A status outside 200–299, such as 404, makes isSuccessful false. The response is
            // then wrapped in an HttpException.
            if (!response.isSuccessful()) {
                checkException(new HttpException(response), rootView);
            } else if (response.body().getErrorCode() != 0) {
                checkException(new Exception(response.body().getErrorMsg()), rootView);
            } else {
                onResult(response.body());
            }
        }

        @Override
        public void onFailure(Call<HttpResult<T>> call, Throwable t) {
            checkException(t, findViewById(android.R.id.content));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int i = item.getItemId();
        // The up arrow (home) and the title both trigger onBackPressed and report the item as
        // handled.
        if (i == android.R.id.home || i == android.R.id.title) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
