/*
 * Drives the main screen through each tab and writes a PNG of the whole window for each one, so a
 * run leaves one image per tab on disk. start clicks a tab, waits, then hands the activity to
 * save, which draws the decor view into a bitmap and writes it out.
 */
package clc.lovingcar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import clc.lovingcar.views.MainActivity;

/**
 * The start: boots CarApplication and MainActivity under Robolectric against the API stand-in,
 * taps the four tabs and saves each screen as target/screens/NAME.png. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        MainActivity main = startMain();
        String[] tabs = {"home", "search", "complain", "mine"};
        int[] ids = {R.id.tab_btn_home, R.id.tab_btn_search, R.id.tab_btn_complain, R.id.tab_btn_mine};
        // The loop runs from the last index down, so mine is captured first and home last. tabs
        // and ids must keep the same length and order, because index i pairs a file name with its
        // button.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main, ids[i]);
            idle(2000);
            save(main, tabs[i]);
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The boolean from mkdirs is ignored, and FileOutputStream truncates an existing file, so
        // a repeat run overwrites the same images.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png"));
    }
}
