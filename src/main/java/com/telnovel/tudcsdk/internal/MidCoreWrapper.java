/*
 * Builds the middle-layer request config from device, locale, network, storage and SDK settings,
 * hands it to SignedRequest, and then keeps the TUDCCenter instance for getTUDCInstance. Callers
 * enter through initMidCore, which always passes the placeholder as the IMEI. Fields that need a
 * permission fall back to placeholders or Build values when that permission is missing. Settings
 * are read from Tudcsdk during the call, so the channel and the authorize flag must be set before
 * initialization.
 */
package com.telnovel.tudcsdk.internal;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.constant.BuildApkConfig;
import com.telnovel.tudcsdk.internal.bean.DeviceInfo;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpSysListener;
import com.telnovel.tudcsdk.midcore.param.TUDCConfigParam;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.telnovel.tudcsdk.utils.NetWorkUtil;
import com.telnovel.tudcsdk.utils.OsInfoUtil;
import com.telnovel.tudcsdk.utils.AuthUtil;
import com.transsion.tudc.core.request.client.SignedRequest;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class MidCoreWrapper implements TUDCHttpSysListener{
	/**
	 * Null until initMidCore has run, so getTUDCInstance returns null before that.
	 */
	private static TUDCCenter mTUDCInstance = null;
	private static final String TAG = MidCoreWrapper.class.getSimpleName();
    private static final String UNKOWN = "unKnow";

    public static void initMidCore(Context context) {
		initmidCore(context, UNKOWN);
	}

	
	private static void initmidCore(Context context, String imei) {
		TUDCConfigParam param = new TUDCConfigParam();
        // 设置请求参数
		boolean hasReadPhoneGranted = AuthUtil.hasReadPhoneStatePermissions(context);
		// Without the phone-state permission, mcc becomes the placeholder and the OS version is
		// built from Build: with RELEASE "9" it becomes "Android;9".
		if (hasReadPhoneGranted) {
			DeviceInfo deviceInfo = OsInfoUtil.buildOsInfo(context);// 获取设备信息
			param.imei = imei;
			param.mcc = deviceInfo.getMcc();
			param.os_version = deviceInfo.getOsVersion();
			param.language = Locale.getDefault().toString();// 如：zh_CN
			param.ua = deviceInfo.getUa();// 机型
		} else {
			param.imei = imei;
			param.mcc = UNKOWN;
			param.os_version = "Android;"+Build.VERSION.RELEASE;
			param.language = Locale.getDefault().toString();// 如：zh_CN
			param.ua = Build.MODEL;// 机型
		}

		// Triggers a meta-data reload inside Tudcsdk if the id is still empty.
		param.app_id = Tudcsdk.getUserApp_Id();// APP ID
		param.channel = Tudcsdk.getChannelId();// 渠道信息
        param.timezone = TimeZone.getDefault().getID();
        // Checked against Tudcsdk's stored context; when called from sdkInitialize that is the
        // same object as the context argument.
        boolean hasPermission = AuthUtil.hasAcceddNetworkStatePersission(Tudcsdk.getApplicationContext());
        if (hasPermission) {
            param.network = NetWorkUtil.getNetType(Tudcsdk.getApplicationContext());
        } else {
            param.network = "unknown";
        }

		param.work_dir = context.getFilesDir().getParent();// 程序自身私有的文件目录
        // Uses the inverse of the release-signature flag, not BuildApkConfig's debug mode.
        param.isdebug = !BuildApkConfig.isReleaseSignature();// 调试模式
        // The shared directory is on the external storage root and is passed to
        // LogUtils.mkdirectory before the config is sent.
        param.work_external_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".tudcdb" + File.separator;
        LogUtils.mkdirectory(param.work_external_dir);
        param.sdk_version = BuildApkConfig.SDK_VERSION; // SDK版本
		// Only the package with exactly this name always gets the authorize UI; every other app
		// takes that flag from Tudcsdk's authorize setting.
		if (Tudcsdk.getApplicationContext().getPackageName().equals("com.transsion.tudc")) {
			param.is_tudc = true;
			param.has_auth_ui = true;
		} else {
			param.is_tudc = false;
			param.has_auth_ui = Tudcsdk.getToShareTgtByAuthorizeState();
		}
        // getExternalFilesDir returns null when external storage is unavailable, and in that case
        // logs go to a hidden folder on the storage root.
        File filesDirectory = context.getExternalFilesDir(null);
        if (filesDirectory != null) {
            param.log_dir = filesDirectory.getAbsolutePath() + File.separator;
        } else {
            param.log_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".tudc" + File.separator;
        }

		// mTUDCInstance is assigned only after this call, so a non-null getTUDCInstance result
		// means SignedRequest has been configured at least once.
		SignedRequest.setConfig(param);
		// 初始化
		mTUDCInstance = TUDCCenter.getInstance();
	}
	

	@Override
	public boolean TUDCHttpSysMsgProc(int msg, Object wParam, int lParam) {
        LogUtils.i(TAG, "---msg==" + msg + "----wparam==" + (wParam == null? "null" : wParam.toString()) + "---lParam==" + lParam);
		return false;
	}

	public static TUDCCenter getTUDCInstance() {
		return mTUDCInstance;
	}

}
