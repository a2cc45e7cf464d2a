/*
 * Stores two static switches, set through its two setters: whether logs are written and whether
 * they carry the calling location.
 */
package clc.lovingcar.util;

/**
 * 日志开关: 是否输出日志, 是否带上调用位置.
 */
public class LogUtil {

    private static boolean debuggable;
    private static boolean trace;

    public static void setDebuggable(boolean debuggable) {
        LogUtil.debuggable = debuggable;
    }

    public static void trace(boolean trace) {
        LogUtil.trace = trace;
    }
}
