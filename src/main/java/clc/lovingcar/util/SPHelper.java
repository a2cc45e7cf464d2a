/*
 * Keeps per-comment "good" flags in the app's private preferences file, with one boolean key per
 * comment id.
 */
package clc.lovingcar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 里的本地状态.
 */
public class SPHelper {

    private static SharedPreferences preferences(Context context) {
        // The file is looked up on every call, so any Context of the app reaches the same data.
        return context.getSharedPreferences("lovingcar", Context.MODE_PRIVATE);
    }

    public static boolean isCommentGood(Context context, String commentId) {
        // Ids never stored read as false.
        return preferences(context).getBoolean("comment_good_" + commentId, false);
    }

    public static void setCommentGood(Context context, String commentId, boolean good) {
        // apply updates the in-memory values at once and writes to disk asynchronously.
        preferences(context).edit().putBoolean("comment_good_" + commentId, good).apply();
    }
}
