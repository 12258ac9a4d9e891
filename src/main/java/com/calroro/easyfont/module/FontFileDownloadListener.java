/*
 * Listens to one font download in the FileDownloader library. Each progress callback turns bytes
 * into a percent, posts it as a FontEvent on EventBus and updates a notification. On completion,
 * the listener hides the progress bar, unzips the archive through FontHelper on a background
 * thread and shows a toast with the outcome. mFont, mContext and a single NotificationBuilder are
 * shared across all callbacks of that download.
 */
package com.calroro.easyfont.module;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.event.FontEvent;
import com.calroro.easyfont.utils.FontHelper;
import com.calroro.easyfont.utils.NotificationBuilder;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class FontFileDownloadListener extends FileDownloadListener {

    private Font mFont;
    private Context mContext;
    private NotificationBuilder notificationBuilder;

    public FontFileDownloadListener(Font font , Context context) {
        this.mFont = font;
        mContext = context;
        // One builder per listener, titled with the font name, so every update of this download
        // reuses the same notification setup.
        notificationBuilder = new NotificationBuilder();
        notificationBuilder.setTitle(font.getFontName());
    }

    @Override
    protected void pending(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
        System.out.println("pendin" + soFarBytes + " %");
    }

    @Override
    protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // For example, 512 of 2048 bytes gives 0.25. When the total is unknown (0 or less),
        // percent stays 0 instead of becoming NaN or Infinity.
        float percent = totalBytes > 0 ? soFarBytes/(float)totalBytes : 0;
        System.out.println(percent + " %");
        // The int cast truncates, so 0.999 becomes 99; 100 is only posted when soFarBytes equals
        // totalBytes.
        EventBus.getDefault().post(new FontEvent((int) (percent *100),totalBytes,0,mFont));
        notificationBuilder.setIsShowProgress(true);
        notificationBuilder.setProgress((int) (percent *100));
        notificationBuilder.show();
    }

    @Override
    protected void completed(final BaseDownloadTask task) {
        Logger.d("completed: path: " + task.getPath()+" url: "+task.getUrl());
        // Turns the progress bar off before the final show, so the completed notification no
        // longer shows a bar.
        notificationBuilder.setIsShowProgress(false);
        notificationBuilder.show();

        // Unzipping is file I/O and runs in doInBackground. onPostExecute runs on the main thread,
        // where the Toast may be shown.
        new AsyncTask<Void,Void,Boolean>(){

            @Override
            protected Boolean doInBackground(Void... params) {

                try {

                    // task.getPath is where the downloaded archive was written. Any exception
                    // while unzipping makes the task return false, and the toast then reads
                    // "failed".
                    FontHelper.unzip(mFont,task.getPath());
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                Toast.makeText(mContext,mFont.getFontName()+(aBoolean ? " finished" : " failed"),Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    @Override
    protected void paused(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.d("paused: path: " + task.getPath()+"url: "+ task.toString());
    }

    @Override
    protected void error(final BaseDownloadTask task, Throwable e) {
        // Only logs; no FontEvent is posted and the notification is not updated here.
        Logger.e(e.getMessage());
    }

    @Override
    protected void warn(final BaseDownloadTask task) {
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) throws Throwable {
        super.blockComplete(task);
    }

    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        super.retry(task, ex, retryingTimes, soFarBytes);
    }
}
