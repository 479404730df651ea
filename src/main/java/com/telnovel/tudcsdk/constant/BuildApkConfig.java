/*
 * Keeps build switches as mutable static fields with plain getters and setters: runtime
 * environment (default 2), debug mode, release signature and a new-server flag. Tudcsdk forwards
 * its settings here, and MidCoreWrapper reads the signature flag and SDK version when building the
 * middle-layer config.
 */
package com.telnovel.tudcsdk.constant;

public class BuildApkConfig {


	/**
	 *  0 测试环境  2线上环境
	 */
	private static int mCurRuntimeEnviromment = 2;

	/**
	 * 是否以调式模式打包
	 */
	private static boolean isDebug = true;

	private static boolean isReleaseSignature = true;

	public static boolean isDebugModel() {
		return isDebug;
	}

	public static void setDebugMode(boolean mode) {
        isDebug = mode;
	}

	public static boolean isReleaseSignature() {
		return isReleaseSignature;
	}

	public static void setIsReleaseSignature(boolean mode) {
        isReleaseSignature = mode;
	}

	public static int getServerType() {
		return mCurRuntimeEnviromment;
	}

	public static void setRuntimeEnvironment(int environment) {
		mCurRuntimeEnviromment = environment;
	}

	/**
	 * SDK版本号
	 */
	public static final String SDK_VERSION = "1.0.9_cusv_20171110_10_56";

	/**
	 * Defaults to true and changes only through setNewServer.
	 */
	private static boolean newServer = true;

	public static void setNewServer(boolean server) {
		newServer = server;
	}

	public static boolean isNewServer() {
		return newServer;
	}
}
