/*
 * Uploads one file in two steps through the shared TUDCCenter. First it looks up the file's
 * checksum, and it sends the actual upload only if the server reports no stored URL for that
 * checksum. upLoadFile fills the media and onFileUpLoadListener fields and starts the check. The
 * flag-39 reply in TUDCOnResult reads those same fields to either finish at once with the known
 * URL or start the upload. Upload progress and the flag-40 upload result are then routed through
 * mListenerMap by the media UUID. media and the listener are single fields, so a second upLoadFile
 * before the first check reply replaces the state that reply will use.
 */
package com.telnovel.tudcsdk.login.model;

import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpProgressListener;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCMediaInfo;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.json.Tson;
import com.transsion.tudc.core.R;
import com.transsion.tudc.core.request.util.DigestUtil;
import com.transsion.tudc.core.request.data.response.UploadAvatarResponse;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class FileUpLoadModel implements IFileUpLoadModel, TUDCHttpProgressListener, TUDCHttpResultListener {

    private final String TAG = FindPwModel.class.getSimpleName();

    private TUDCCenter tudcCenter;
    private HashMap mListenerMap;
    /**
     * Descriptor built by the most recent upLoadFile call. The flag-39 handler reads it again to
     * start the upload.
     */
    private TUDCMediaInfo media;
    private TudcInnerListener.OnFileUpLoadListener onFileUpLoadListener;

    public FileUpLoadModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mListenerMap = new HashMap();
    }

    @Override
    public void upLoadFile(String file_name, String path, int upload_type, int is_picture, Object user_data, int thumb_width, int thumb_height, TudcInnerListener.OnFileUpLoadListener onFileUpLoadListener) {

        media = new TUDCMediaInfo();
        // This name is kept only when no file exists at path. Otherwise it is replaced below by
        // file_name or by the file's own name.
        media.file_name = "2.jpg";
        media.path = path;
        media.upload_type = 1;
        media.file_type = 0;

        // Random UUID that becomes the upload's user data and its key in mListenerMap.
        media.UUID = UUID.randomUUID().toString();
        // MD5 of the file contents. It serves as the lookup key for the check below and is also
        // carried in the upload descriptor.
        media.file_md5 = DigestUtil.md5File(media.path);
        media.thumb_width = thumb_width;
        media.thumb_height = thumb_height;
        media.not_checksum = 1;
        File file = new File(path);
        if (file.exists()) {
            // Example: for path /sdcard/a/photo.png with an empty file_name, the name becomes
            // photo.png. A non-empty file_name always wins.
            if (TextUtils.isEmpty(file_name)) {
                media.file_name = file.getName();
            } else {
                media.file_name = file_name;
            }
        }

        this.onFileUpLoadListener = onFileUpLoadListener;
        // The check carries no UUID, so its flag-39 reply works from the media and
        // onFileUpLoadListener fields rather than from the map.
        tudcCenter.TUDCFileCheck(media.file_md5, 0, this);


    }

    @Override
    public void TUDCOnProgress(int httpHandle, int resultFlag, int progress, Object user_data) {
        // Progress is forwarded only when user_data is a non-empty String. The listener stored
        // under it receives the raw user_data and the progress value.
        String uuid = null;
        if (user_data != null && user_data instanceof String) {
            uuid = (String) user_data;
        }
        if (!TextUtils.isEmpty(uuid)) {
            ((TudcInnerListener.OnFileUpLoadListener) mListenerMap.get(uuid)).onProgress(user_data, progress);
        }
    }

    @Override
    public void TUDCOnResult(int httpHandle, int resultFlag, int errorId, String errorDescription, int httpCode, Object result, Object user_data) {

        LogUtils.i(TAG, "FileUpLoadModel: TUDCOnResult httpHandle =" + httpHandle +
                " flag=" + resultFlag +
                " code=" + errorId +
                " msg=" + errorDescription +
                " result:" + result +
                " user_data:" + user_data);
        String uuid = null;
        if (user_data != null && user_data instanceof String) {
            uuid = (String) user_data;
        }

        switch (resultFlag) {
            // file check: upload only when no file url is returned
            case 39:
                // The check reply is parsed whatever errorId says. A null entity or an empty file
                // URL sends the file for upload.
                UploadAvatarResponse uploadEntity = Tson.fromJson((String) result, UploadAvatarResponse.class);
                if (uploadEntity == null || TextUtils.isEmpty(uploadEntity.getFileUrl())) {
                    tudcCenter.TUDCMediaUpload(media, media.UUID, this, this);
                    // Registered under media.UUID, the same value given to the upload as user
                    // data, so the progress and flag-40 callbacks can find this listener.
                    mListenerMap.put(media.UUID, onFileUpLoadListener);
                } else {
                    if (onFileUpLoadListener != null) {
                        // The server already holds a file with this checksum. Its URL is returned
                        // without uploading, and nothing enters the map.
                        onFileUpLoadListener.onFileUpLoadCompleled(uploadEntity.getFileUrl());
                    }
                }
                break;
            // upload result
            case 40:
                UploadAvatarResponse entity = Tson.fromJson((String) result, UploadAvatarResponse.class);
                if (entity == null || TextUtils.isEmpty(entity.getFileUrl())) {
                    if (!TextUtils.isEmpty(uuid)) {
                        // Error 4098 is shown as the localized request_error text when an
                        // application context exists.
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.OnFileUpLoadListener) mListenerMap.get(uuid)).onFileUpLoadError(errorId, errorDescription);
                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    System.out.println("ok gp: TUDCOnResult httpHandle =" + httpHandle +
                            " flag=" + resultFlag +
                            " code=" + errorId);

                    // A returned URL is not enough on its own. A non-zero errorId still reports an
                    // error, and there the server's description is passed through without
                    // localizing.
                    if (errorId == 0) {
                        if (!TextUtils.isEmpty(uuid)) {
                            ((TudcInnerListener.OnFileUpLoadListener) mListenerMap.get(uuid))
                                    .onFileUpLoadCompleled(entity.getFileUrl());
                            // clear current session
                            mListenerMap.remove(uuid);
                        }
                    } else {
                        if (!TextUtils.isEmpty(uuid)) {
                            ((TudcInnerListener.OnFileUpLoadListener) mListenerMap.get(uuid)).onFileUpLoadError(errorId, errorDescription);
                            // clear current session
                            mListenerMap.remove(uuid);
                        }

                    }
                }

                break;
            default:
                break;
        }
    }

}
