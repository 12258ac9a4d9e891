/*
 * Builds and posts a status-bar notification from settings changed through setters, with defaults
 * taken at construction: the app name as title, a message built from it, MainActivity as target
 * and a fixed timestamp. create() picks the tap intent with this precedence: an explicit Intent
 * first, then an action, then the target activity class. It then wraps that intent in a
 * PendingIntent and applies icon, progress and flag settings. show() clears the app's
 * notifications before posting under id 0, while show(int) posts under a caller-chosen id.
 */
package com.calroro.easyfont.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.calroro.easyfont.R;
import com.calroro.easyfont.activitys.MainActivity;
import com.calroro.easyfont.base.frame.BaseConfig;

public class NotificationBuilder {
    public static final String MESSAGE_ID = "notification_message_id";//传递spf信息的唯一id
    public static final String PUSH = "notification_sys_push";//传递推送的channel
    public static final String CHANNELTAG = "notification_channel";//传递channel信息的标志
    private String title;//标题
    private Class<? extends Activity> targetActivity;
    private String mAction = null;//跳转动作
    private String content;//内容
    private Intent mIntent;
    private boolean isShowProgress = false;//是否显示进度
    private int progress;//进度
    private final Context mContext;
    private String id;
    private String channel;
    /**
     * Taken once in the constructor, so every create() from the same builder shows the same time.
     */
    private final long TIMESTAMP;

    public void setId(String id) {

        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetActivity(Class<? extends Activity> targetActivity) {
        this.targetActivity = targetActivity;
    }

    public void setTargetAction(String action) {
        this.mAction = action;
    }

    public void setTargetIntent(Intent intent) {
        mIntent = intent;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setIsShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    public NotificationBuilder() {
        // BaseConfig must already hold a context, since the constructor reads resources from it
        // right away.
        mContext = BaseConfig.getContext();
        this.title = mContext.getString(R.string.app_name);
        // Built from the default title at construction, so a later setTitle does not change the
        // content text.
        this.content = "来自" + title + "的消息";
        targetActivity = MainActivity.class;
        TIMESTAMP = System.currentTimeMillis();
    }

    public Notification create() {
        Intent intent;

        // A supplied Intent is used as is: channel, id and NEW_TASK are added only to an intent
        // built here.
        if (mIntent != null) {
            intent = mIntent;
        } else {
            intent = new Intent();
            // When an action is set, the target activity class is ignored.
            if (null == mAction) {
                intent.setClass(mContext, targetActivity);
            } else {
                intent.setAction(mAction);
            }
            intent.putExtra(CHANNELTAG, channel);
            if (null != id) {
                intent.putExtra(MESSAGE_ID, id);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        // The request code follows the message id, so notifications for other messages keep their
        // own PendingIntent; one for the same message replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                null == id ? 0 : id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(bm)
                .setContentTitle(title).setContentText(content).setTicker(title)
                .setWhen(TIMESTAMP);

        if (isShowProgress) {

            // The bar's maximum is 100, so progress acts as a percentage. A value of 0 or below
            // shows no bar even when isShowProgress is set.
            if (progress > 0) {
                mBuilder.setProgress(100, progress, false);
            }
        }


        Notification notification = mBuilder.build();
        // Assigning rather than OR-ing replaces the flags set by build(). ONGOING_EVENT is then
        // added on top.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.BLUE;
        // The LED stays on for 5000 ms per blink.
        notification.ledOnMS = 5000;
        notification.contentIntent = pendingIntent;

        return notification;
    }

    /**
     * A system download icon marks progress notifications; otherwise the app launcher icon is
     * used.
     */
    private int getNotificationIcon() {
        if (isShowProgress) {
            return android.R.drawable.stat_sys_download;
        } else {
            return R.mipmap.ic_launcher;
        }
    }

    /**
     * 发送显示通知
     */
    public void show() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll also removes notifications posted through show(int) under other ids.
        nm.cancelAll();
        nm.notify(0, create());
    }

    public void show(int notifyId) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notifyId, create());
    }


}
