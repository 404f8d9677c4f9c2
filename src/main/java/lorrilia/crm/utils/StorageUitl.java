/*
 * Keeps the app's files on external storage under a hidden root folder, with one subfolder per
 * cache type and an APP folder for the downloaded package. Path helpers create missing folders
 * before returning a path, and saveBitmap2Storage writes JPEG images into a type folder after
 * checking free space. When free space is below the threshold the save is skipped and removeCache
 * trims the oldest image files instead; removeExpiredCache and removeExpiredCacheForce clear
 * images by age or entirely. File ages come from last-modified times, which updateFileTime
 * refreshes.
 */
package lorrilia.crm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class StorageUitl {
    private static final String APPROOTONSTORAGE = ".LorriliaCRM";
    public static final String TAG = "StroageUitl";

    public static final String TYPE_MAIN_CONTENT_USERRECOMM = ".Cache_Allofml";
    /**
     * Bytes per megabyte, 1,048,576, used to turn byte counts into MB.
     */
    public static final int MB = 1024 * 1024;
    /**
     * 720 minutes in milliseconds: 720 × 60 × 1000 = 43,200,000 ms, which is 12 hours.
     */
    public static final int CACHE_EXPIRED_TIME = 720 * 60 * 1000;
    /**
     * Cache folder limit in MB; removeCache compares it, times MB, against the summed .png sizes.
     */
    public static final int CACHE_SIZE = 40;
    /**
     * Share of the folder's entries removeCache examines for deletion, oldest first.
     */
    public static final float REMOVE_PERCENT = 0.4f;
    /**
     * Minimum free space in MB below which saveBitmap2Storage refuses to write.
     */
    public static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 50;
    public static final String APK_STRING = "APP";

    public static String getAPKPath() {
        // mkdir creates only the APP folder itself, so the hidden root must already exist for it
        // to succeed.
        String root = Environment.getExternalStorageDirectory().getPath() + "/" + APPROOTONSTORAGE + "/" + APK_STRING + "/";
        File rootF = new File(root);
        if (!rootF.isDirectory()) {
            rootF.mkdir();
        }
        return Environment.getExternalStorageDirectory().getPath() + "/" + APPROOTONSTORAGE + "/" + APK_STRING + "/LorriliaCRM.apk";
    }

    public static boolean checkFileExist(final String filePath) {
        File file = new File(filePath);
        // A zero-length file counts as absent.
        return file.exists() && file.length() > 0;
    }

    public static int getSpaceOnExternalStorage() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free bytes are available blocks times block size, computed in double so the product
        // cannot overflow an int, then truncated to whole MB; 25,600 blocks of 4,096 bytes give
        // 104,857,600 bytes, which is 100 MB.
        double sdFreeMB = ((double) sf.getAvailableBlocks() * (double) sf.getBlockSize()) / MB;
        return (int) sdFreeMB;
    }


    public static void updateFileTime(String dir, String fileName) {
        File file = new File(dir, fileName);
        long newModifiedTime = System.currentTimeMillis();
        // A fresh timestamp keeps the file out of removeExpiredCache for another 12 hours and
        // moves it to the end of removeCache's oldest-first order; the boolean result is ignored.
        file.setLastModified(newModifiedTime);
    }

    public static String getBitmapPathOnStorage(String type, String fileName) {
        createAppStorageDirectory(type);
        return Environment.getExternalStorageDirectory().getPath() + "/" + APPROOTONSTORAGE + "/" + type + "/" + fileName;
    }

    private static void createAppStorageDirectory(String type) {
        // The root is made first because mkdir does not create parent folders.
        createRoot();
        String root = Environment.getExternalStorageDirectory()
                .getPath() + "/" + APPROOTONSTORAGE + "/" + type;
        File rootF = new File(root);
        if (!rootF.isDirectory()) {
            rootF.mkdir();
        }
    }

    private static void createRoot() {
        String rootPath = Environment.getExternalStorageDirectory()
                .getPath() + "/" + APPROOTONSTORAGE;
        File rootDir = new File(rootPath);
        if (!rootDir.isDirectory()) {
            rootDir.mkdir();
        }
    }


    private static String getBitmapPath(String type) {
        createAppStorageDirectory(type);
        return Environment.getExternalStorageDirectory().getPath() + "/" + APPROOTONSTORAGE + "/"
                + type;
    }

    public static void saveBitmap2Storage(Bitmap bmp, String type, String fileName) {
        if (bmp == null) {
            Log.w(TAG, "can't save null bmp to storage");
            return;
        } else if (FREE_SD_SPACE_NEEDED_TO_CACHE > getSpaceOnExternalStorage()) {
            Log.w(TAG, "no more space to save bitmap , it need " + FREE_SD_SPACE_NEEDED_TO_CACHE + "M.");
            removeCache(type);
            return;
        }
        String filepath = getBitmapPathOnStorage(type, fileName);
        File file = new File(filepath);
        try (OutputStream os = new FileOutputStream(file)) {
            // Always written as JPEG at quality 80, whatever extension fileName has.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.flush();
            Log.i(TAG, "Image saved to storage");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            // On any error the partial file is deleted so no truncated image is left behind.
            file.delete();
        }
    }

    public static Bitmap getBitmapFromStorage(String type, String fileName) {
        String pathName = getBitmapPathOnStorage(type, fileName);
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(pathName);
    }

    private static void removeCache(String type) {
        String dirPath = getBitmapPath(type);
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        int dirSize = 0;
        // listFiles gives null when the folder cannot be listed.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(".png")) {
                // Only .png names count toward the size total, while both .png and .jpg files are
                // deleted below.
                dirSize += files[i].length();
            }
        }

        if (dirSize > CACHE_SIZE * MB || FREE_SD_SPACE_NEEDED_TO_CACHE < getSpaceOnExternalStorage()) {
            // Number of oldest entries to examine is 0.4 × count + 1, truncated: 10 files give 5,
            // 7 files give (int) 3.8 = 3; non-image entries in that range are skipped, so fewer
            // files may go.
            int removeFactor = (int) (REMOVE_PERCENT * (files.length) + 1);
            // Sorts oldest first using FileLastModifySort.
            Arrays.sort(files, new FileLastModifySort());
            Log.i(TAG, "remove some expiredcache files");
            for (int i = 0; i < removeFactor; i++) {
                if (files[i].getName().contains(".png") || files[i].getName().contains(".jpg")) {
                    files[i].delete();
                }
            }

        }

    }

    public static void removeExpiredCache(String type) {
        String dirPath = getBitmapPath(type);
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Log.i(TAG, "remove all expiredcache files");
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(".png") || files[i].getName().contains(".jpg")) {
                // Deletes an image only when its last change is more than 12 hours ago.
                if ((System.currentTimeMillis() - files[i].lastModified()) > CACHE_EXPIRED_TIME) {
                    files[i].delete();
                }
            }
        }

    }

    public static void removeExpiredCacheForce(String type) {
        String dirPath = getBitmapPath(type);
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Log.i(TAG, "remove all expiredcache files");
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(".png") || files[i].getName().contains(".jpg")) {
                // Deletes every name containing .png or .jpg regardless of age; other files stay.
                files[i].delete();
            }
        }

    }

    public static void removeCacheFile(String type, String filename) {
        String dirPath = getBitmapPath(type);
        // getBitmapPath also creates the type folder if it is missing.
        String file = dirPath + "/" + filename;
        removeFile(file);
    }

    public static void removeFile(String path) {
        File f = new File(path);
        // A missing path is ignored, and a failed delete is not reported.
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Orders files by last-modified time ascending, so the oldest sorts first; equal times compare
     * as 0.
     */
    static class FileLastModifySort implements Comparator<File> {
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}
