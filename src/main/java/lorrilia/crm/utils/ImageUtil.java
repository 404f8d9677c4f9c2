/*
 * Static helpers for getting local image file paths. GetSinglePic starts a gallery pick or a
 * camera capture for a result; when the activity forwards onActivityResult, it turns the returned
 * Uris or the camera file into paths for a listener. The maximum count and the camera file path
 * are kept in static fields between those two calls.
 */
package lorrilia.crm.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 从相册选图或拍照，在 onActivityResult 中用 onGetPicByResult 取得图片的本地路径
     */
    public static class GetSinglePic {
        public static final int REQUEST_PICK = 0x3101;
        public static final int REQUEST_CAMERA = 0x3102;
        /**
         * Set by each gallery launch and read when results come back; a later launch with a
         * different count replaces it.
         */
        private static int mMaxCount = 1;
        private static String mCameraPath;

        /**
         * 从相册选图，最多 maxCount 张
         */
        public static void action(Activity activity, int maxCount) {
            mMaxCount = maxCount;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            activity.startActivityForResult(intent, REQUEST_PICK);
        }

        /**
         * camera 为 true 时拍照，否则从相册选一张；crop（裁剪）不支持
         */
        public static void action(Activity activity, boolean camera, boolean crop) {
            if (!camera) {
                action(activity, 1);
                return;
            }
            // The photo goes to a millisecond-named file in the external cache dir, and its path
            // is remembered because the result is taken from this path, not from the returned
            // Intent.
            File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            mCameraPath = file.getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        }

        /**
         * 把选图/拍照的结果转成本地路径交给 listener；其它请求或未成功时不处理
         */
        public static void onGetPicByResult(Activity activity, int requestCode, int resultCode, Intent data, OnImageGetListener listener) {
            if (resultCode != Activity.RESULT_OK)
                return;
            List<String> paths = new ArrayList<String>();
            if (requestCode == REQUEST_CAMERA) {
                paths.add(mCameraPath);
            } else if (requestCode == REQUEST_PICK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // Stops once mMaxCount paths are collected, and items whose path cannot be
                    // resolved are skipped; with five items and a maximum of 3, the first three
                    // resolvable ones are kept.
                    for (int i = 0; i < clip.getItemCount() && paths.size() < mMaxCount; i++)
                        addPath(activity, clip.getItemAt(i).getUri(), paths);
                } else if (data.getData() != null) {
                    addPath(activity, data.getData(), paths);
                }
            } else {
                return;
            }
            // The list can be empty, for example when a single content Uri has no value in the
            // DATA column.
            listener.onImageGetListener(paths);
        }

        private static void addPath(Activity activity, Uri uri, List<String> paths) {
            // Content Uris are looked up in the MediaStore DATA column; any other scheme, such as
            // file, uses the Uri path directly.
            if ("content".equals(uri.getScheme())) {
                Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getString(0) != null)
                        paths.add(cursor.getString(0));
                    cursor.close();
                }
            } else {
                paths.add(uri.getPath());
            }
        }

        public interface OnImageGetListener {
            void onImageGetListener(List<String> paths);
        }
    }
}
