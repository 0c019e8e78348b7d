/*
 * Builds storage paths for the app's cached and saved files, mostly under a folder named after the
 * logged-in user id taken from UserCache, and offers small helpers to read, write and copy files.
 * Path getters return strings that end in the separator, so callers can append a file name
 * directly, and several of them create the folder first. Remote or arbitrary names are mapped to
 * local files by appending the MD5 hex of the name from Md5Helper. The byte, bitmap and copy
 * helpers catch exceptions and print them, and they show failure by returning null or false or by
 * leaving the file unwritten.
 */
package com.mirirel.party.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import cn.droidlover.xdroidmvp.log.XLog;

import com.mirirel.party.cache.UserCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IO常用工具
 */
public class FileUtil {

    static final int BUFFER_SIZE = 8192;

    /**
     * 用于SD卡
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * 图片
     */
    public static final String IMAGE = "head";

    /**
     * Subfolder under the per-user pic folder, used by getBigImageFilePath.
     */
    public static final String BIG_IMAGE = "big";

    /**
     * 声音
     */
    public static final String PTT = "ptt";
    /**
     * 缩略图目录
     */
    public static final String ICON = "icon";

    /**
     * 图片目录
     */
    public static final String PIC = "pic";

    public static final String CHANNEL = "channel";

    public static final String GIFT = "gift";

    public static final String TWEET = "tweet";

    /**
     * The same relative folder that getPicSaveFilePathString appends to SDCARD_ROOT.
     */
    public static final String SAVEPICTRUE = "mayou/image/";


    /**
     * 得到标签到MD5码
     */
    public static String getTagMd5(String tag) {
        // Returns the 32-character lowercase hex MD5 of tag, or null when tag is null, giving a
        // stable file name for a URL or other source name.
        return Md5Helper.encode(tag);
    }


    public static String getPicFilePath(Context context) {
        // Unlike getBigImageFilePath, this does not create the folder and has no internal-storage
        // fallback: it reads the external files dir for the user id directly.
        return context.getExternalFilesDir(String.valueOf(UserCache.getInstance().getLoginUserId())).getAbsolutePath() + File.separator + PIC + File.separator;
    }

    public static String getBigImageFilePath(Context context) {
        // Resolves to <user files dir>/pic/big/; for user id 42 on external storage, that is the
        // app's external files dir plus "/42/pic/big/". The folder is created on demand.
        String path = getUserFilesDir(context) + File.separator + PIC + File.separator + BIG_IMAGE + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getTweetImageFilePath(Context context) {
        // Tweet images are kept under "tweet/" in the app cache folder rather than in the per-user
        // files folder.
        String path = getCachePath(context) + File.separator + TWEET + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取内置SD卡路径(没有SD卡则用android系统中用于应用缓存的路径)
     *
     * @param context 上下文
     * @return SD卡路径
     */
    public static String getCachePath(Context context) {
        File appCacheDir;
        // The external cache is used when storage is mounted, or when primary storage is built in
        // (not removable) even if it is not reported as mounted; otherwise the internal cache dir
        // is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            appCacheDir = context.getExternalCacheDir();
        } else {
            String appCachePath = context.getCacheDir().getAbsolutePath() + File.separator;
            appCacheDir = new File(appCachePath);
        }

        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache dir is the fallback in that case too.
        if (appCacheDir == null) {
            String appCachePath = context.getCacheDir().getAbsolutePath() + File.separator;
            appCacheDir = new File(appCachePath);
        }
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        // Returned without a trailing separator, so callers add File.separator themselves, as
        // getTweetImageFilePath does.
        return appCacheDir.getAbsolutePath();
    }

    /**
     * 获取用户文件夹地址
     *
     * @param context 上下文
     * @return 用户文件夹路径
     */
    private static String getUserFilesDir(Context context) {
        File appFilesDir;
        // Makes the same storage choice as getCachePath, but uses a subfolder named after the
        // logged-in user id, so each user gets a separate folder in either the external or the
        // internal files dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            appFilesDir =  context.getExternalFilesDir(String.valueOf(UserCache.getInstance().getLoginUserId()));
        } else {
            String appFilesPath = context.getFilesDir().getAbsolutePath() + File.separator + String.valueOf(UserCache.getInstance().getLoginUserId());
            appFilesDir = new File(appFilesPath);
        }

        if (appFilesDir == null) {
            String appFilesPath = context.getFilesDir().getAbsolutePath() + File.separator + String.valueOf(UserCache.getInstance().getLoginUserId());
            appFilesDir = new File(appFilesPath);
        }

        if (!appFilesDir.exists()) {
            appFilesDir.mkdirs();
        }
        return appFilesDir.getAbsolutePath();
    }

    /**
     * 获得声音文件本地路径
     *
     * @return 返回声音文件本地路径
     */
    public static String getVoiceFilePath(Context context, String filename) {
        // A name starting with "http" is treated as remote and mapped to the ptt folder plus the
        // MD5 hex of the whole string; any other name is taken as a local path and returned
        // unchanged.
        if (filename.startsWith("http")) {
            return getPttFilePath(context) + getTagMd5(filename);
        }
        return filename;
    }

    /**
     * 获取音频文件本地路径
     */
    public static String getPttFilePath(Context context) {
        // Does not create the folder; getAudioSavePath creates it when it builds a recording path.
        return context.getExternalFilesDir(String.valueOf(UserCache.getInstance().getLoginUserId())).getAbsolutePath() + File.separator + "ptt" + File.separator;
    }

    /**
     * @param path 文件路径
     * @return 读取文件中二进制数据, 错误返回null
     */
    public static byte[] getFileContent(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read call, so the array
            // length equals what the stream reported as readable when it opened.
            byte[] data = new byte[in.available()];
            in.read(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file, gives null instead of an exception; the
            // stream is still closed in finally.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param file 文件
     * @return 读取文件中二进制数据, 错误返回null
     */
    public static byte[] getFileContent(File file) {
        // Works the same as the String overload, but opens the stream from a File.
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[in.available()];
            in.read(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 得到语音文件的保存路径(文件后缀是.amr）
     *
     * @return 语音文件的保存路径
     */
    public static String getAudioSavePath(Context context) {
        // The file name is <user id>_<current millis>.amr inside the ptt folder; for user 42 at
        // millis 1700, that is "42_1700.amr". The timestamp keeps later recordings from reusing an
        // earlier name.
        String path = getPttFilePath(context)
                + UserCache.getInstance().getLoginUserId()
                + "_" + System.currentTimeMillis()
                + ".amr";
        // The parent is the ptt folder, which is created here because getPttFilePath does not
        // create it.
        File dir = new File(path).getParentFile();
        //如果有数据文件夹
        if (dir != null) {
            if (!dir.exists()) {
                //没有就创建
                dir.mkdirs();
            }
        }
        return path;
    }


    public static String getPicSaveFilePathString() {
        // mkdirs runs on every call; when the folder already exists it returns false, and that
        // result is ignored.
        String filePathString = SDCARD_ROOT + "mayou/image/";
        File file = new File(filePathString);
        file.mkdirs();
        return filePathString;
    }

    /**
     * 检查SD剩余空间硬件，可用空间大于5m时，为可用
     */
    public static boolean isSdCardAvailuable() {
        // Requires both a mounted state and at least 5 MB free as reported by getSDFreeSize, which
        // counts whole megabytes rounded down.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && getSDFreeSize() >= 5) {
            return true;
        }
        return false;
    }

    /**
     * 获取SD卡空间剩余量
     *
     * @return 剩余空间(MB)
     */
    public static long getSDFreeSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // Block size and count are held as longs, so their product does not overflow on large
        // volumes; for example, 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes, and
        // dividing by 1024 twice gives 3906 MB after integer division.
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
    }


    /**
     * 保存bitmap到本地
     *
     * @param filePath 保存路径
     * @param mBitmap  图片
     * @return 图片为空或写入失败时返回false
     */
    public static Boolean saveBitmap(String filePath, Bitmap mBitmap) {
        if (mBitmap == null) {
            return false;
        }
        File jpegFile = new File(filePath);
        //如果本地已经有文件了
        if (jpegFile.exists()) {
            // An existing file counts as success and is not overwritten, so saving a different
            // bitmap to the same path keeps the old content.
            return true;
        }
        BufferedOutputStream bos = null;
        try {
            //将图片保存在本地
            bos = new BufferedOutputStream(new FileOutputStream(jpegFile));
            // Quality 100 is the highest JPEG setting, and the output is JPEG whatever extension
            // filePath has.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed here before false is returned.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 将byte[]保存成文件
     *
     * @param path    文件保存路径
     * @param data    文件数据
     * @param context 上下文
     */
    public static void saveByteToFile(String path, byte[] data, Context context) {
        try {
            StatFs sf = new StatFs(getCachePath(context));
            // 获取单个数据块的大小(Byte)
            long blockSize = sf.getBlockSize();
            // 空闲的数据块的数量
            long freeBlocks = sf.getAvailableBlocks();
            // 返回SD卡空闲大小, 如果剩余空间小于data长度则返回, 不下载
            if (freeBlocks * blockSize < data.length) {
                // Returning here writes nothing and tells the caller nothing; for example, 100
                // free blocks of 4096 bytes give 409,600 bytes, so a 500,000-byte array is
                // skipped.
                return;
            }
            File file = new File(path);
            // Missing parent folders are created first so that createNewFile can succeed; an
            // existing file is truncated by the FileOutputStream and rewritten from the start.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 拷贝文件
     *
     * @param formFile 源文件
     * @param toFile   目标文件
     */
    public static void fileChannelCopy(File formFile, File toFile) {
        try {
            FileInputStream fi = new FileInputStream(formFile);
            FileOutputStream fo = new FileOutputStream(toFile);

            // Copies in 4 KB chunks until read returns -1 at the end of the stream, writing only
            // byteCount bytes of each chunk so that the last partial chunk is not padded; an
            // existing target is truncated.
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                int byteCount = fi.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                fo.write(buffer, 0, byteCount);
            }
            fo.flush();
            fo.close();
            fi.close();

        } catch (Exception ex) {
            // Errors, including a missing source, are logged through XLog and printed, and the
            // caller gets no result to check.
            XLog.e("copy file error:" + ex.toString());
            ex.printStackTrace();
        }
    }

    public static String getImagePath(Context context, String filename) {
        // A name already under the pic folder is returned unchanged, so passing this method's own
        // output back in gives the same path; any other name becomes the pic folder plus the MD5
        // hex of the name.
        if (filename.startsWith(getPicFilePath(context))) {
            return filename;
        }
        return FileUtil.getPicFilePath(context) + FileUtil.getTagMd5(filename);
    }

    public static String getRealUrl(String path) {
        if (path.startsWith("http")) {
            return path;
        } else {
            return path;
        }
    }
}
