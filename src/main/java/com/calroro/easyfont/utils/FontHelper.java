/*
 * Loads font files into Typeface objects and keeps them in a shared path-keyed cache of soft
 * references. It also fetches preview font files over HTTP into a cache directory on a background
 * thread and hands the result to a callback on the main thread through mHandler. Downloaded font
 * archives are finished by unzip, which extracts them and writes a one-line JSON .meta file
 * through saveFont2File. deleteFont removes that file set. getLocalFonts scans the .meta directory
 * and rebuilds Font objects from it, so a font only counts as local once its .meta file has been
 * written.
 */
package com.calroro.easyfont.utils;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.event.FontEvent;
import com.calroro.easyfont.interfaces.FontScanCallBack;
import com.calroro.easyfont.interfaces.FontTypefaceCallBack;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontHelper {
    /**
     * Public static cache keyed by font file path and shared by every caller. It is a plain
     * HashMap with no locking. Soft references let the garbage collector reclaim a Typeface under
     * memory pressure, and createTypeface then reloads it.
     */
    public static HashMap<String, SoftReference<Typeface>> typefaces = new HashMap<>();
    /**
     * Value of Message.what that mHandler treats as success, with a Typeface in the bundle;
     * LOAD_THUMBNAIL_FAILED marks an error string instead.
     */
    private static final int GET_THUMBNAIL = 0x00;
    private static final int LOAD_THUMBNAIL_FAILED = -0x01;
    /**
     * @param filepath 文字路径
     * @return 返回创建的Typeface
     */
    public static Typeface createTypeface(String filepath) {
        // Stays null for a null or empty path, or when loading throws, since the catch below
        // swallows every exception.
        Typeface typeface = null;
        try {
            if (filepath != null && !filepath.isEmpty()) {
                // Counts as a hit only when the entry exists and its referent has not been
                // cleared. A cleared reference falls through, reloads the file and replaces the
                // entry.
                if (typefaces.containsKey(filepath) && typefaces.get(filepath) != null&&typefaces.get(filepath).get()!=null) {
                    typeface = typefaces.get(filepath).get();
                } else {
                    typeface = Typeface.createFromFile(filepath);
                    typefaces.put(filepath, new SoftReference<>(typeface));
                }
            }
        } catch (Exception e) {
        }
        return typeface;
    }

    /**
     * The callback runs on the caller's thread on a cache-file hit and on the main thread after a
     * download. Only the branch with no preview URL checks the callback for null.
     */
    public static void getPreviewTypeface(final Font font, final FontTypefaceCallBack callback) {
        if (!TextUtils.isEmpty(font.getFontPreViewTextTtfUrl())) {
            // The cache file name comes from the preview URL through MD5Util.getMD5Pass. It is
            // stored on the font because downloadThumbnail and the worker thread below read the
            // path back from it.
            font.setThumbnailLocalPath(ApiConstant.SDK_FONT_THUMBNAIL_CACHE + MD5Util.getMD5Pass(font.getFontPreViewTextTtfUrl()) + ".dat");
            File thumbnailFile = new File(font.getThumbnailLocalPath());
            // Existence alone counts as a hit; a failed download removes its file. createTypeface
            // returns null instead of throwing, so onSuccess may receive null here.
            if (thumbnailFile.exists()) {
                try {
                    // Going through createTypeface checks the in-memory cache before reading the
                    // file again.
                    Typeface typeface = createTypeface(font.getThumbnailLocalPath());
                    callback.onSuccess(font.getFontIdNo(), typeface);
                } catch (final Exception exception) {
                    exception.printStackTrace();
                    callback.onFailure(null);
                }
            } else {
                //文件不存在，下载后获取
                new Thread() {
                    //下载在子线程运行
                    @Override
                    public void run() {
                        try {
                            //下载
                            FontHelper.downloadThumbnail(font);
                        } catch (final Exception exception) {
                            //下载出现异常
                            exception.printStackTrace();
                            // Removing a partial file stops the next call from taking its bare
                            // existence as a cache hit, so the download is retried.
                            new File(font.getThumbnailLocalPath()).delete();
                            Message msg = new Message();
                            Map<String, Object> bundle = new HashMap<>();
                            bundle.put("callback", callback);
                            bundle.put("fontIdNo", font.getFontIdNo());
                            bundle.put("errorMsg", exception.toString());
                            msg.obj = bundle;
                            msg.what = LOAD_THUMBNAIL_FAILED;
                            // mHandler is bound to the main looper, so the failure callback runs
                            // on the main thread rather than on this worker.
                            FontHelper.mHandler.sendMessage(msg);
                            return;
                        }

                        Typeface typeFace = null;
                        String thumbnail_path = font.getThumbnailLocalPath();
                        if (null != thumbnail_path && !"".equals(thumbnail_path)) {
                            File thumbnail_file = new File(thumbnail_path);
                            if (thumbnail_file.exists() && thumbnail_file.length() != 0) {
                                try {
                                    // The file is loaded directly rather than through
                                    // createTypeface, so this Typeface is not put into the
                                    // typefaces cache until a later call loads it from disk.
                                    typeFace = Typeface.createFromFile(thumbnail_path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    typeFace = Typeface.DEFAULT;
                                }
                            }
                        }
                        // Both a zero-length file and a parse failure end up as Typeface.DEFAULT,
                        // so onSuccess on this path never receives null.
                        if (typeFace == null) {
                            typeFace = Typeface.DEFAULT;
                        }
                        Message msg = new Message();
                        Map<String, Object> bundle = new HashMap<>();
                        bundle.put("callback", callback);
                        bundle.put("typeface", typeFace);
                        bundle.put("fontIdNo", font.getFontIdNo());
                        msg.obj = bundle;
                        msg.what = GET_THUMBNAIL;
                        FontHelper.mHandler.sendMessage(msg);
                    }
                }.start();
            }
        } else {
            if (callback != null) {
                callback.onFailure("this font " + font.getFontName() + " You haven't set the preview text in font management background.");
            }
        }

    }

    //回调
    static Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Unpacks the map built by the worker thread. A null callback drops the message, and a
        // what value other than the two codes does nothing.
        public void handleMessage(android.os.Message msg) {
            Map<String, Object> bundle = (Map<String, Object>) msg.obj;
            final FontTypefaceCallBack callback = (FontTypefaceCallBack) bundle.get("callback");
            final String fontIdNo = (String) bundle.get("fontIdNo");
            if (callback != null) {
                switch (msg.what) {
                    case GET_THUMBNAIL:
                        final Typeface typeface = (Typeface) bundle.get("typeface");
                        callback.onSuccess(fontIdNo, typeface);
                        break;
                    case LOAD_THUMBNAIL_FAILED:
                        final String errorMsg = (String) bundle.get("errorMsg");
                        callback.onFailure(errorMsg);
                        break;
                }
            }
        }
    };

    //下载预览图
    private static void downloadThumbnail(Font data) throws Exception {
        // getPreviewTypeface sets this path before starting the thread, so the check only fails
        // for other callers.
        if (TextUtils.isEmpty(data.getThumbnailLocalPath())) {
            throw new RuntimeException("You haven't set the preview text in font management background.");
        }
        File thumbnail = new File(data.getThumbnailLocalPath());
        // The cache directory may not exist on first use, and FileOutputStream would fail without
        // it.
        if (!thumbnail.getParentFile().exists()) {
            thumbnail.getParentFile().mkdirs();
        }
        // An existing file returns at once without a network request.
        if (!thumbnail.exists()) {
            FileOutputStream fos = null;
            InputStream is = null;

            HttpURLConnection conn = null;
            try {
                URL url = new URL(data.getFontPreViewTextTtfUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                // HttpURLConnection reports -1 here when the server sends no Content-Length.
                long total = conn.getContentLength();

                File thumbnailFile = new File(data.getThumbnailLocalPath());
                //检验文件的完整性
                if (thumbnailFile.exists() && thumbnailFile.length() == total) {
                    conn.disconnect();
                    return;
                }
                // The file is created before the stream opens, so a failure after this point
                // leaves a file that the caller's catch deletes.
                thumbnailFile.createNewFile();
                is = conn.getInputStream();
                fos = new FileOutputStream(thumbnailFile);
                // Copies in 2048-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } finally {
                // Runs on success and failure alike. Any exception still propagates to the caller.
                IOUtils.closeStream(fos);
                IOUtils.closeStream(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Paths are derived from the download URL: the zip and the extracted .ttf go in
     * SDK_FONT_DONWLOAD_APK, the .meta in SDK_FONT_DATA. Any exception in this first block is
     * replaced by one Exception carrying a fixed message.
     */
    public static void unzip(Font font, String filePath) throws Exception {
        String metaFilePath;
        try {

            String folder = ApiConstant.SDK_FONT_DONWLOAD_APK;
            String fontconfFolder = ApiConstant.SDK_FONT_DATA;
            String fileName = MD5Util.getMD5Pass(font.getFontDownloadUrl());

            String apkFile = folder + fileName + ".zip";//得到安装包的绝对路径;
            metaFilePath = fontconfFolder + fileName + ".meta";

            Logger.d("fileName: " + fileName + "\napkFile" + apkFile + "\nmetaFilePath: " + metaFilePath + "\nfilePath: " + filePath);

            File apkfile = new File(apkFile);
            long available = 0;
            InputStream inputSteam = null;
            try {
                inputSteam = new FileInputStream(apkfile);
                // A missing zip throws here. That exception is caught, available stays 0, and the
                // method returns below without extracting or posting an event.
                available = inputSteam.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputSteam != null) {
                    inputSteam.close();
                }
            }

            if (available == 0) {//判断安装包是否完整
                return;
            }

            // Set before extraction so that saveFont2File records this path. The existence check
            // after extraction confirms the .ttf really is there.
            font.setFontLocalPath(folder + fileName + ".ttf");//字体ttf文件下载路径

            FileUtil.unzipApk(apkFile, folder, fileName);

            saveFont2File(font, metaFilePath);
        } catch (Exception e) {
            throw new Exception("Unzip the font file failure");
        }
        try {
            // The completion event is posted only when both the .meta file and the .ttf exist.
            // Exceptions in this check are ignored.
            if (new File(metaFilePath).exists() && new File(font.getFontLocalPath()).exists()) {

                font.setLocalFont(true);
                //发出通知，字体下载完成
                EventBus.getDefault().post(new FontEvent(0, 0, 1, font));

            }
        } catch (Exception e1) {
        }

    }

    /**
     * @param font 要删除的字体
     * @return 是否删除成功
     */
    public static boolean deleteFont(Font font) {
        // The result reflects only the .meta deletion. Failures for the .ttf and .zip are ignored,
        // and removing the .meta is what drops the font from getLocalFonts scans.
        boolean deleteSuc = false;
        if (font != null) {
            String fontconfFolder = ApiConstant.SDK_FONT_DATA;
            String folder = ApiConstant.SDK_FONT_DONWLOAD_APK;
            String fileName = MD5Util.getMD5Pass(font.getFontDownloadUrl());
            String metaFilePath = fontconfFolder + fileName + ".meta";
            String ttfPath = folder + fileName + ".ttf";
            String apkPath = folder + fileName + ".zip";
            deleteFile(ttfPath);
            deleteFile(apkPath);
            deleteSuc = deleteFile(metaFilePath);
        }
        return deleteSuc;

    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String file) {
        if (null == file) {
            return false;
        }
        // Returns false for a null path, a file that does not exist, or a delete that fails.
        boolean deleted = false;
        File f = new File(file);
        if (f.exists()) {
            deleted = f.delete();
        }
        return deleted;
    }

    /**
     * 将字体信息以JSON写入文件
     */
    public static void saveFont2File(Font font, String path) {

        // A null font or null path writes nothing. FileWriter without append replaces any earlier
        // .meta, and the JSON is written without newlines, matching the single readLine in
        // getLocalFonts.
        if (font != null) {
            BufferedWriter writer = null;
            try {
                if (null != path) {
                    writer = new BufferedWriter(new FileWriter(path));
                    writer.write(createJSONObjectByFont(font).toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeStream(writer);

            }
        }

    }

    /**
     * isLocalFont is written as true and fontFromType as 4 whatever the Font holds. The JSON keys
     * are the ones Gson maps back onto Font in getLocalFonts. A JSONException yields null.
     */
    public static JSONObject createJSONObjectByFont(Font font) {
        if (null == font) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("fontName", font.getFontName());
            json.put("fontIdNo", font.getFontIdNo());
            json.put("fontSize", font.getFontSize());
            json.put("fontDownloadUrl", font.getFontDownloadUrl());
            json.put("fontPreviewText", font.getFontPreviewText());
            json.put("fontImg", array2JsonArray(font.getFontImg()));
            json.put("fontTag", array2JsonArray(font.getFontTag()));
            json.put("fontLocalPath", font.getFontLocalPath());
            json.put("isLocalFont", true);//isLocalFont=true，localFontPath要不空

            json.put("fontFromType", 4);
            json.put("fontPreviewTextTtfUrl", font.getFontPreViewTextTtfUrl());//ttf预览图下载链接
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * 将数组转化为JSONArray
     */
    public static JSONArray array2JsonArray(String[] arrays) {
        // Builds JSON text and parses it back. For {"a","b"} the text becomes ["a","b"], with
        // JSONObject.quote escaping each element. An empty array gives "[]", an empty JSONArray,
        // and a null array gives null.
        if (null == arrays) return null;
        JSONArray jsonArray = null;
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < arrays.length; i++) {
            sb.append(JSONObject.quote(arrays[i]));
            if (i != arrays.length - 1) sb.append(",");
        }
        sb.append("]");
        try {
            jsonArray = new JSONArray(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }


    /**
     * <b/> 本地字体扫描, 搜索缓存文件, 通信配置文件 ￼
     */
    public static void getLocalFonts(final FontScanCallBack callBack) {
        // A null callback throws at once. Otherwise the scan runs in doInBackground off the main
        // thread and the list is delivered in onPostExecute on the main thread. An empty scan
        // reaches onSuccess as an empty list.
        if (callBack != null) {
            //开启线程

            new AsyncTask<Void, Void, ArrayList<Font>>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected ArrayList<Font> doInBackground(Void... params) {
                    ArrayList<Font> fonts = new ArrayList<>();
                    fonts.addAll(getLocalFonts());
                    return fonts;
                }

                @Override
                protected void onPostExecute(ArrayList<Font> fonts) {
                    super.onPostExecute(fonts);

                    if (fonts != null && fonts.size() >= 0) {
                        callBack.onSuccess(fonts);
                    } else {
                        callBack.onFailure("you have not install font apk or save cache file");
                    }
                }
            }.execute();
        } else {
            throw new RuntimeException("FontScanCallBack can not be null!");
        }
    }

    /**
     * 获取本地所有可用字体
     *
     * @return 字体数组
     */
    private static ArrayList<Font> getLocalFonts() {
        // Returns an empty list when external storage is unavailable, the folder is missing, or
        // listFiles returns null.
        ArrayList<Font> mFonts = new ArrayList<>();

        //获取API字体使用缓存的配置文件( 所有的字体文件 or 字体meta文件只存在一个目录下面 )
        //所有缓存文件(字体实体文件和字体配置文件)保存目录
        String path = ApiConstant.SDK_FONT_DATA;

        //是否挂了 sd 卡
        if (SDCardUtils.externalMemoryAvailable()) {
            File folder = new File(path);
            if (folder.exists()) {
                //过滤器
                File[] files = folder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String filename) {
                        return filename.endsWith(".meta");
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        BufferedReader br = null;
                        try {
                            br = new BufferedReader(new FileReader(file));
                            // saveFont2File writes the whole JSON object on one line, so only the
                            // first line is read.
                            String line = br.readLine();//只有一行数据
                            if (line != null) {
                                Gson gson = new Gson();
                                // Gson maps the keys written by createJSONObjectByFont onto Font
                                // fields. A file with malformed JSON is skipped.
                                Font font = gson.fromJson(line, Font.class);
                                if (font != null) {
                                    mFonts.add(font);
                                }
                            }
                        } catch (IOException | JsonParseException e) {
                            // A bad file is logged and skipped, and its reader is still closed in
                            // the finally block.
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeStream(br);
                        }
                    }
                }
            }
        }

        return mFonts;
    }
}
