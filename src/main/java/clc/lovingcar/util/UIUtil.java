/*
 * Shortcuts to ImageLoaderUtil.setImage. The two-argument form passes placeholder 0, keeping the
 * view's current image until the download lands.
 */
package clc.lovingcar.util;

import android.widget.ImageView;

public class UIUtil {

    public static void setImage(String url, ImageView imageView) {
        ImageLoaderUtil.setImage(url, imageView, 0);
    }

    public static void setImage(String url, ImageView imageView, int placeholder) {
        ImageLoaderUtil.setImage(url, imageView, placeholder);
    }
}
