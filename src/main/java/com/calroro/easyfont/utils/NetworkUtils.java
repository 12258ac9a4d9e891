package com.calroro.easyfont.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calroro.easyfont.R;

import java.io.IOException;

public class NetworkUtils {

    /**
     * Tells the user that a request failed: an IOException means the server could not be reached,
     * anything else that it answered with an error.
     */
    public static void checkHttpException(Context context, Throwable e, View view) {
        int message = e instanceof IOException ? R.string.network_error : R.string.server_error;
        Toast.makeText(view.getContext(), context.getString(message, e.getMessage()), Toast.LENGTH_SHORT).show();
    }
}
