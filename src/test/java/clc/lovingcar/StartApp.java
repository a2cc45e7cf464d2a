package clc.lovingcar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import clc.lovingcar.views.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots CarApplication and MainActivity under Robolectric, taps the four tabs and saves
 * each screen as target/screens/NAME.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] tabs = {"home", "search", "complain", "mine"};
        int[] ids = {R.id.tab_btn_home, R.id.tab_btn_search, R.id.tab_btn_complain, R.id.tab_btn_mine};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(ids[i]).performClick();
            idle(3000);
            save(main, tabs[i]);
        }
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
