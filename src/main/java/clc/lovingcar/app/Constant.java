/*
 * Compile-time flags and the server address, fixed at build time; DEBUG and TRACE go to LogUtil at
 * startup.
 */
package clc.lovingcar.app;

/**
 * application的一些全局常量.
 */

public class Constant {

	public final static boolean USE_REAL_SEVER = true;

	public final static String REAL_SERVER = "http://www.carservice.example/new/api.php";
	
	public final static boolean DEBUG = true;
	
	public final static boolean TRACE = true;

	public final static boolean useTestData = false;
}
