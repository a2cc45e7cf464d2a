package clc.lovingcar.views;

import android.app.Activity;

/**
 * 所有页面容器的基类.
 */
public class LovingCarActivity extends Activity {
}
