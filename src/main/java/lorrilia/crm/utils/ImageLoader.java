/*
 * Shows an image from a URL in an ImageView: a background thread looks for a cached bitmap under
 * the given cache type, otherwise downloads and stores one, and then posts the bitmap to the main
 * thread.
 */
package lorrilia.crm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片，先取 StorageUitl 中的缓存
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageLoader() {
    }

    /**
     * @param url       图片地址
     * @param imageView 显示图片的控件
     * @param type      缓存类型（StorageUitl 中的缓存目录）
     */
    public void loadImage(final String url, final ImageView imageView, final String type) {
        new Thread() {
            @Override
            public void run() {
                // The same URL always maps to the same file within a type; a negative hash gives a
                // name with a leading minus sign.
                String fileName = url.hashCode() + ".jpg";
                Bitmap bmp = StorageUitl.getBitmapFromStorage(type, fileName);
                if (bmp == null) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        InputStream in = conn.getInputStream();
                        bmp = BitmapFactory.decodeStream(in);
                        in.close();
                        conn.disconnect();
                    } catch (IOException e) {
                        Log.w(TAG, "load " + url + " failed", e);
                        // On an I/O error nothing is saved or posted, so the view keeps whatever
                        // it showed before.
                        return;
                    }
                    StorageUitl.saveBitmap2Storage(bmp, type, fileName);
                }
                final Bitmap result = bmp;
                // Views may only be changed on the main thread, hence the post through the
                // main-looper handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(result);
                    }
                });
            }
        }.start();
    }
}
