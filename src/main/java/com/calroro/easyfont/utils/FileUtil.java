/*
 * File helpers for pulling fonts out of archives, keeping serialized objects and caching short
 * strings. unzipApk scans a zip archive and writes its font entries to a .ttf path. saveObject,
 * getObject and removeObjcect share the app-private directory saved_objects, reached through
 * BaseConfig's context, and use Java serialization. The string cache pair reads and writes files
 * in the given context's private files area. Most methods swallow I/O errors and then return null
 * or do nothing, while unzipApk passes its errors to the caller.
 */
package com.calroro.easyfont.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calroro.easyfont.base.frame.BaseConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    private static final String sObjectsDir = "saved_objects";

    /**
     * saveNamePre and fileName are joined with no separator, so saveNamePre must end in one:
     * "/data/fonts/" with "abc" gives "/data/fonts/abc.ttf". Failures to open or read the archive
     * are thrown. Otherwise the result is true, even when no entry matched.
     */
    public static boolean unzipApk(String apkFile, String saveNamePre, String fileName) throws Exception {

        FileInputStream in = null;
        ZipInputStream zin = null;
        FileOutputStream fos = null;
        BufferedOutputStream dest = null;
        try {
            in = new FileInputStream(apkFile);
            zin = new ZipInputStream(new BufferedInputStream(in));

            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                System.out.println("path: " + entry.getName());
                // Any entry whose name contains "font" counts, unless it contains "font-en". Every
                // match is written to the same output file, so the last one read is what remains.
                if (entry.getName().contains("font")) {

                    // the English font entry is skipped
                    if (entry.getName().contains("font-en")) {
                        continue;
                    }

                    File file = new File(saveNamePre + fileName + ".ttf");
                    // Missing parent directories are created first, because FileOutputStream fails
                    // when the parent is absent.
                    File dir = new File(file.getParent());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    try {
                        byte data[] = new byte[BUFFER];
                        fos = new FileOutputStream(file);
                        dest = new BufferedOutputStream(fos, BUFFER);
                        int count;
                        // zin.read returns -1 at the end of the current entry, not the end of the
                        // archive. So this loop copies only this entry, and getNextEntry then
                        // moves to the next one.
                        while ((count = zin.read(data, 0, BUFFER)) != -1) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                    } finally {
                        // Only the output streams are closed for each entry, so the zip stream
                        // stays open for the rest of the scan.
                        IOUtils.closeStream(dest);
                        IOUtils.closeStream(fos);
                    }
                }
            }
        } finally {
            IOUtils.closeStream(zin);
            IOUtils.closeStream(in);
        }
        return true;
    }

    /**
     * Used both as the read chunk size and as the size of the output buffer.
     */
    private static final int BUFFER = 4096;


    /**
     * 删除一个对象
     *
     * @param fileName
     */
    public static void removeObjcect(String fileName) {
        if (fileName != null) {
            String path = BaseConfig
                    .getContext()
                    .getDir(sObjectsDir, Context.MODE_PRIVATE)
                    .getAbsolutePath();
            File file = new File(path + File.separatorChar + fileName);

            if (file.exists()) {//存在文件就删
                file.delete();
            }
        }
    }

    /**
     * 保存一个对象
     *
     * @param fileName
     * @param object
     */
    public static void saveObject(String fileName, Object object) {
        // A null name or object writes nothing and leaves any earlier file in place.
        if (object == null || fileName == null) return;
        String path = BaseConfig
                .getContext()
                .getDir(sObjectsDir, Context.MODE_PRIVATE)
                .getAbsolutePath();
        File file = new File(path + File.separatorChar + fileName);
        if (file.exists()) {//存在文件就删
            file.delete();
            file = new File(path + File.separatorChar + fileName);
        }

        ObjectOutputStream out;
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(file);
            out = new ObjectOutputStream(fileOut);
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws, and the exception is only printed.
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing out already closes fileOut. This close covers the case where construction or
            // writing threw before out.close ran.
            IOUtils.closeStream(fileOut);
        }


    }

    /**
     * 获取一个对象
     *
     * @param fileName
     * @param claz
     */
    public static Object getObject(String fileName, Class<?> claz) {
        String path = BaseConfig
                .getContext()
                .getDir(sObjectsDir, Context.MODE_PRIVATE)
                .getAbsolutePath();
        File file = new File(path + File.separatorChar + fileName);
        // A missing file, or a path that is a directory, gives null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            ObjectInputStream in = new ObjectInputStream(fileIn);
            Object o = in.readObject();
            in.close();
            if (o != null) {
                // An object that isn't an instance of claz gives null, the same as a read or
                // class-lookup failure caught by the empty catch.
                if (claz.isInstance(o)) {
                    return o;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
        } finally {
            IOUtils.closeStream(fileIn);
        }

        return null;
    }


    /**
     * 创建文件
     *
     * @param fliePaths
     */
    public static void checkFileIsExits(String... fliePaths) {
        // mkdirs also creates every missing parent. A path that already exists, even as a plain
        // file, is left as it is.
        for (String fliePath : fliePaths) {
            File folder = new File(fliePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
    }

    /**
     * 删除文件夹
     *
     * @param dir
     */
    private static boolean deleteFolder(@Nullable File dir) {
        // A null dir gives false, and a plain file gives the result of File.delete.
        boolean done = false;
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                // only the first child is visited
                if (children.length > 0) {
                    done = deleteFolder(new File(dir, children[0]));
                } else {
                    done = true;
                }
            } else {
                done = dir.delete();
            }
        }
        return done;
    }


    /**
     * 以nickName内部文件到缓存
     *
     * @param context
     * @param nickName
     */
    public static void writeStringToFileCache(Context context, String nickName, String content) {
        // A null or empty name or content writes nothing, so an earlier value cached under that
        // name stays. MODE_PRIVATE replaces an existing file's contents, and getBytes uses the
        // platform default charset.
        if (content != null && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(content)) {
            FileOutputStream fileOutPutStream = null;
            try {
                fileOutPutStream = context.openFileOutput(nickName, Context.MODE_PRIVATE);
                fileOutPutStream.write(content.getBytes());
            } catch (IOException ioException) {
            } finally {
                if (fileOutPutStream != null) {
                    try {
                        fileOutPutStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }


    /**
     * 从缓存域读取内容
     *
     * @param context
     * @param nickName
     * @return
     */
    public static String readStringFromFileCache(Context context, String nickName) {
        // The result is null when the context or name is null, the file doesn't exist, or reading
        // fails.
        String content = null;
        if (context != null && nickName != null) {
            FileInputStream fileInput = null;
            try {
                fileInput = context.openFileInput(nickName);
                byte[] buff = new byte[1024];
                int hasRead;

                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                // The bytes are decoded once at the end, so no character is split between chunks.
                while ((hasRead = fileInput.read(buff)) > 0) {
                    sb.write(buff, 0, hasRead);
                }
                fileInput.close();
                // toString decodes with the platform default charset, the same one getBytes used
                // when the file was written.
                content = sb.toString();
            } catch (Exception e) {
                ;
            } finally {
                if (fileInput != null) {
                    try {
                        fileInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }


}
