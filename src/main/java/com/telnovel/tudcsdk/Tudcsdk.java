/*
 * Holds the SDK's process-wide settings in static fields and runs start-up. sdkInitialize stores
 * the context and callback, fills any still-empty credentials and third-party ids from manifest
 * meta-data, and configures the middle layer through MidCoreWrapper. It then reports either
 * success or the missing permissions to the callback. The app id, key and secret getters retry the
 * meta-data load while their value is empty, using CoreUtil's context. Environment, debug and
 * signature settings are forwarded to BuildApkConfig rather than kept here.
 */
package com.telnovel.tudcsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telnovel.tudcsdk.constant.BuildApkConfig;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.utils.AuthUtil;
import com.transsion.core.CoreUtil;
import com.transsion.core.log.LogUtils;

public final class Tudcsdk {

	/**
	 * Set to true as soon as sdkInitialize runs, before the permission check, so it also reads
	 * true when initialization ended in onPermissionError.
	 */
	private static Boolean sdkInitialized = false;

	/**
	 * 初始化结果回调
	 * 
	 */
	public static interface InitializeCallback {
		/**
		 * 初始化成功
		 */
		public void onInitialized();

		/**
		 * Called instead of onInitialized, with the non-empty array returned by
		 * AuthUtil.missingPermissions().
		 */
		public void onPermissionError(String[] missingPermissions);
	}

	/**
	 * Application Context
	 */
	private static android.content.Context applicationContext;

	/**
	 * Returned unchanged by getCallbackRequestCodeOffset; nothing in this class reassigns it.
	 */
	private static int callbackRequestCodeOffset = 0xafB0;

	/**
	 * 应用程序提供的Id
	 */
	private static String mUserApp_Id = "";
	/**
	 * 应用程序提供的Key
	 */
	private static String mUserApp_Key = "";
	/**
	 * 应用程序提供的secret
	 */
	private static String mUserApp_Secret = "";

	/**
	 * These four are filled only by loadDefaultsFromMetadata and have no setters, so an empty
	 * string means the meta-data key was absent or was not a string.
	 */
	private static String mGoogleServerClientId = "";
	private static String mFaceBookAppId = "";

	private static String mTwitterKey = "";
	private static String mTwitterSecret = "";

	/**
	 * Kept so other code can fetch it through getInitializeCallback; null when sdkInitialize was
	 * given no callback.
	 */
	private static InitializeCallback mInitializeCallback;
	
	/**
	 * MidCoreWrapper copies this into has_auth_ui while it builds the middle-layer config, so it
	 * must be set before sdkInitialize to reach that config.
	 */
	private static boolean toShareTgtByAuthorize = false;
	
	/**
	 * Defaults to true; it is only stored and returned through setAllowToLoginBySharedTgt and
	 * getAllowToLoginBySharedTgtStatus.
	 */
	private static boolean allowToLoginByShareTgt = true;
	
	/**
	 * Read as the channel when the middle layer is configured, so setChannelId must run before
	 * sdkInitialize to reach that config.
	 */
	private static String mChannelId = "";


	private static int appFrontCount = 0;


	/**
	 * 初始化接口
	 * @param context
	 * @param callback
	 */
	public static synchronized void sdkInitialize(
			Context context ,InitializeCallback callback) {
		// CoreUtil gets the context first, because getApplicationContext and the credential
		// getters fall back to CoreUtil.getContext().
		CoreUtil.init(context);
		mInitializeCallback = callback;
		applicationContext = context;
		sdkInitialized = true;
		AuthUtil.notNull(context, "applicationContext");

        // Must run before initMidCore, which reads the app id through getUserApp_Id; fields that
        // already hold a value are kept.
        loadDefaultsFromMetadata(context);

		// 权限不足时仍初始化中间层，但不回调成功
		String[] missingPermissions = AuthUtil.missingPermissions();
		boolean hasMissingPermissions = missingPermissions.length > 0;
		// A true result is the failing case: onPermissionError, not onInitialized, tells the caller.
		if (hasMissingPermissions) {
			LogUtils.i("-sdkInitialize------NOT OK--Leak Permission");
			MidCoreWrapper.initMidCore(context);
			LogUtils.i("-MidCoreInitialize------NOT OK--");
			if (callback != null) {
				callback.onPermissionError(missingPermissions);
			}
			// On this path onInitialized is never called, even though isInitialized already
			// returns true.
			return;
		}

        // Reached only when no permission is missing; this is the only path that calls
        // onInitialized.
        MidCoreWrapper.initMidCore(context);
		LogUtils.i("-sdkInitialize------OK-");
		LogUtils.i("-MidCoreInitialize------OK");

		if (callback != null) {
			callback.onInitialized();
		}

	}

    /**
     * Copies meta-data into each field that is still empty, so repeated calls never overwrite a
     * value. It returns silently when the context is null, the package is not found or there is no
     * meta-data. The app id, key and secret must arrive as Strings; an Integer raises
     * TudcsdkException.
     */
    static void loadDefaultsFromMetadata(Context context) {
        if (context == null) {
            return;
        }

        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        if (ai == null || ai.metaData == null) {
            return;
        }

        // For example, android:value="12345" on the APPID entry is parsed by Android into an
        // Integer and throws below, while a value taken from a string resource arrives as a String
        // and is stored.
        if (TextUtils.isEmpty(mUserApp_Id)) {
            Object appId = ai.metaData.get("com.telnovel.tudc.APPID");
            if (appId instanceof String) {
                mUserApp_Id = (String) appId;
            } else if (appId instanceof Integer) {
                throw new TudcsdkException(
                    "App Ids cannot be directly placed in the manifest."
                        + "They must be placed in the string resource file.");
            }
        }


        if (TextUtils.isEmpty(mUserApp_Key)) {
            Object appKey = ai.metaData.get("com.telnovel.tudc.APPKEY");
            if (appKey instanceof String) {
                mUserApp_Key = (String) appKey;
            } else if (appKey instanceof Integer) {
                throw new TudcsdkException(
                    "App Ids cannot be directly placed in the manifest."
                        + "They must be placed in the string resource file.");
            }
        }

        if (TextUtils.isEmpty(mUserApp_Secret)) {
            Object appSecret = ai.metaData.get("com.telnovel.tudc.APPSECRET");
            if (appSecret instanceof String) {
                mUserApp_Secret = (String) appSecret;
            } else if (appSecret instanceof Integer) {
                throw new TudcsdkException(
                    "App Ids cannot be directly placed in the manifest."
                        + "They must be placed in the string resource file.");
            }
        }

        // For these third-party ids any non-string value is ignored without an exception and the
        // field stays empty.
        if (TextUtils.isEmpty(mGoogleServerClientId)) {
            Object serverClientId = ai.metaData.get("com.google.server.clientId");
            if (serverClientId instanceof String) {
                mGoogleServerClientId = (String) serverClientId;
            }
        }

        if (TextUtils.isEmpty(mFaceBookAppId)) {
            Object facebookAppId = ai.metaData.get("com.facebook.sdk.ApplicationId");
            if (facebookAppId instanceof String) {
                mFaceBookAppId = (String) facebookAppId;
            }
        }

        if (TextUtils.isEmpty(mTwitterKey)) {
            Object twitterKey = ai.metaData.get("com.twitter.sdk.twitterKey");
            if (twitterKey instanceof String) {
                mTwitterKey = (String) twitterKey;
            }
        }

        if (TextUtils.isEmpty(mTwitterSecret)) {
            Object twitterSecret = ai.metaData.get("com.twitter.sdk.twitterSecret");
            if (twitterSecret instanceof String) {
                mTwitterSecret = (String) twitterSecret;
            }
        }
    }

    /**
	 * 查看SDK是否已经初始化
	 */
	public static synchronized boolean isInitialized() {
		if (!sdkInitialized) {
			LogUtils.e("sdkInitialized is false");
		}
		return sdkInitialized;
	}

	/**
	 * 设置sdk是否运行在调试模式
	 */
	public static synchronized void setDebugModel(boolean should) {
		BuildApkConfig.setDebugMode(should);

	}

	// 是否以授权的模式获取ST
	public static synchronized void setToShareTgtByAuthorize(boolean should) {
		toShareTgtByAuthorize  = should;
	}

	/**
	 * 设置渠道Id
     */
	public static synchronized void setChannelId(String channelId) {
		mChannelId = channelId;
	}

	public static String getChannelId() {
		return mChannelId;
	}

	/**
	 * MidCoreWrapper sends the inverse of this flag as the debug setting, so passing false makes
	 * the middle-layer config report debug.
	 */
	public static synchronized void setIsReleaseSignature(boolean should) {
		BuildApkConfig.setIsReleaseSignature(should);
	}

	public static boolean isReleaseSignature() {
		return BuildApkConfig.isReleaseSignature();
	}

	public static synchronized boolean getToShareTgtByAuthorizeState() {
		return toShareTgtByAuthorize;
	}

	/**
	 * 设置是否允许2App间共享tgt状态
     */
	public static synchronized void setAllowToLoginBySharedTgt(boolean allow) {
		allowToLoginByShareTgt  = allow;
	}

	public static boolean getAllowToLoginBySharedTgtStatus() {
		return allowToLoginByShareTgt;
	}

	/**
	 * 获取请求码基数
     */
	public static int getCallbackRequestCodeOffset() {
		return callbackRequestCodeOffset;
	}
	/**
	 * Gets the Application Context which this SDK is using.
	 */
	public static android.content.Context getApplicationContext() {
		// Before sdkInitialize has stored a context, this returns whatever CoreUtil holds.
		if(applicationContext == null) {
			return CoreUtil.getContext();
		}
		return applicationContext;
	}

	/**
	 * 获取APP Id
	 */
	public static String getUserApp_Id() {

		// While the id stays empty, each call repeats the package-manager lookup; the key and
		// secret getters below do the same.
		if (TextUtils.isEmpty(mUserApp_Id)) {
			loadDefaultsFromMetadata(CoreUtil.getContext());
		}

		return mUserApp_Id;
	}

	/**
	 * 获取 Key
	 */
	public static String getUserApp_Key() {

		if (TextUtils.isEmpty(mUserApp_Key)) {
			loadDefaultsFromMetadata(CoreUtil.getContext());
		}

		return mUserApp_Key;
	}

	/**
	 * 获取secret
	 */
	public static String getmUserApp_Secret() {

		if (TextUtils.isEmpty(mUserApp_Secret)) {
			loadDefaultsFromMetadata(CoreUtil.getContext());
		}

		return mUserApp_Secret;
	}

	/**
	 * getGoogleServerClientId
     */
	public static String getGoogleServerClientId(){
		// Unlike the three getters above, these never reload meta-data and stay empty until
		// sdkInitialize or one of those getters has run the load.
		return mGoogleServerClientId;
	}

	public static String getFaceBookAppId() {
		return mFaceBookAppId;
	}

	public static String getTwitterKey() {
		return mTwitterKey;
	}

	public static String getTwitterSecret() {
		return mTwitterSecret;
	}

	public static InitializeCallback getInitializeCallback() {
		return mInitializeCallback;
	}

	/**
	 * The value is stored in BuildApkConfig as given, so it should be one of the RUN_ENVIRONMENT_*
	 * constants below.
	 */
	public static void setRuntimeEnvironment(int environment) {
		BuildApkConfig.setRuntimeEnvironment(environment);
	}

	public static int getRuntimeEnvironment() {
		return BuildApkConfig.getServerType();
	}

	// 0 测试环境  2线上环境
	public static int RUN_ENVIRONMENT_TEST = 0;
	/**
	 * Equals BuildApkConfig's default of 2, so production applies until setRuntimeEnvironment is
	 * called.
	 */
	public static int RUN_ENVIRONMENT_PROD = 2;

	public static int RUN_ENVIRONMENT_PRE_PROD = 3;
	public static int RUN_ENVIRONMENT_MUTIDATA = 4;

}
