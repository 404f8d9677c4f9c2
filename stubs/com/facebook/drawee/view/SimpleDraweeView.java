// Stand-in for Facebook Fresco's SimpleDraweeView: an ImageView whose setImageURI(Uri) shows the picture
// of a local file (file:// or a plain path), a content:// Uri, or an http(s) URL (fetched off the main thread).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private static final String TAG = "SimpleDraweeView";

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(final Uri uri) {
        // A null uri throws here, whereas Fresco's setImageURI accepts null and clears the image.
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                        InputStream in = conn.getInputStream();
                        final Bitmap bmp = BitmapFactory.decodeStream(in);
                        in.close();
                        conn.disconnect();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bmp);
                            }
                        });
                    } catch (IOException e) {
                        Log.w(TAG, "load " + uri + " failed", e);
                    }
                }
            }.start();
        } else if ("content".equals(scheme)) {
            try {
                InputStream in = getContext().getContentResolver().openInputStream(uri);
                setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                Log.w(TAG, "load " + uri + " failed", e);
            }
        } else {
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }
}
