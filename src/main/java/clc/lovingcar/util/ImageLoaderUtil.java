/*
 * Shows an optional placeholder, then downloads the image on a new background thread and sets it
 * on the UI thread. The view's tag holds the latest requested address, so a finished download is
 * shown only if the view still wants that address.
 */
package clc.lovingcar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程下载图片并显示; 地址为空或下载失败时显示占位图.
 */
public class ImageLoaderUtil {

    public static void setImage(String url, ImageView imageView, int placeholder) {
        // A placeholder of 0 leaves the view's current image in place.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // The tag is written even for an empty address, so an older download still in flight will
        // not overwrite this view.
        imageView.setTag(url);
        if (Strings.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread. Nothing is cached, so the same address is downloaded
        // again on every call.
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap image = bitmap;
            // 视图可能已被复用来显示别的图片, 只在地址未变时显示
            imageView.post(() -> {
                if (image != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(image);
                }
            });
        }).start();
    }

    /**
     * Behaves exactly like setImage.
     */
    public static void setImagePart(String url, ImageView imageView, int placeholder) {
        setImage(url, imageView, placeholder);
    }
}
