/*
 * Static helpers that ask the PackageManager and the input method settings about other apps, and
 * that start their activities. The checks return false or 0 when a package is not found, rather
 * than throwing. jumpToApp and gotoGooglePlay start activities from whatever context is passed in.
 */
package com.calroro.easyfont.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;

public class AppUtils {

    /**
     * The result is true once getPackageInfo resolves the name, and NameNotFoundException means
     * not installed. GET_ACTIVITIES also asks for activity info, which is thrown away here.
     */
    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * 启动一个应用
     *
     * @param ct
     * @param packName
     */
    public static void jumpToApp(Context ct, String packName) throws Exception {
        // A package with no launcher activity gives a null intent; the resulting exception reaches
        // the caller.
        PackageManager pm = ct.getPackageManager();
        Intent it = pm.getLaunchIntentForPackage(packName);
        ct.startActivity(it);
    }


    /**
     * 获取应用的version code.
     *
     * @param context
     * @param packageName
     * @return 未安装应用则返回 0; 已安装则返回 版本号.
     */
    public static int getPackageVersion(Context context, String packageName) {
        int code = 0;
        try {

            // Both createPackageContext and getPackageInfo throw NameNotFoundException for an
            // unknown package, and the catch turns either one into 0.
            Context c = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY
                    | Context.CONTEXT_INCLUDE_CODE);
            code = c.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            code = 0;
        }
        return code;
    }


    public static boolean isImeActivated(@NonNull Context context, @NonNull String packageName) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // DEFAULT_INPUT_METHOD holds the id of the input method that is currently selected, and it
        // is compared against each installed method's id below.
        final String curImeId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        final List<InputMethodInfo> list = imm.getInputMethodList();
        boolean selected = false;
        for (InputMethodInfo imi : list) {
            final String appId = imi.getPackageName();
            final String imiId = imi.getId();
            // A match needs both the package and the id of the selected method. A package whose
            // input method is installed but not the current one gives false.
            if (appId.equals(packageName) && imiId.equals(curImeId)) {
                selected = true;
                break;
            }
        }
        return selected;
    }


    /**
     * @param context
     * @param packageName 包名
     * @return 是否存在
     */
    public static boolean checkApkExist(Context context, String packageName) {
        boolean result = false;
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also resolves packages that were removed with their data
            // kept. So this can return true where isPackageInstalled returns false.
            PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (pInfo != null) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * 打开Google play 商店
     * @param context
     * @param packageName 包名
     */
    public static void gotoGooglePlay(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null){
            return;
        }
        // The data URI opens the store on the app's page.
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
            // Activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception anfe) {
            // If the store app can't take the intent, for example when it is not installed, the
            // package restriction is cleared so any app that handles market URIs can open it. If
            // none can, a toast is shown instead.
            try {
                intent.setPackage(null);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "No Market", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
