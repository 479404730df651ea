/*
 * Uploads an image file as a raw JPEG body under request type 40. The constructor derives upload
 * headers from the file and the stored UID, opens the file, and hands send a streaming
 * RequestBody. OkHttp pulls the bytes through writeTo once execute enqueues the call.
 */
package com.transsion.tudc.core.request;

import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.tudc.core.request.net.AppLogger;
import com.transsion.tudc.core.request.util.DigestUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 上传用户头像
 */
public final class UploadAvatarRequest extends ApiRequest {
    /**
     * Opened in the constructor and closed by writeTo after the copy; null when the file could not
     * be opened.
     */
    private FileInputStream fileStream;

    public UploadAvatarRequest(String picPath, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("UploadAvatarRequest");
        Map<String, String> headers = new HashMap<String, String>();
        // 请求ID与会话ID使用同一个UUID
        String uuid = UUID.randomUUID().toString();
        headers.put("X-Telnovel-RequestId", uuid);
        headers.put("Content-Disposition", "attachment; filename=\"pic.jpg\"");
        headers.put("X-Session-ID", uuid);
        // Reads the UID that login requests saved; appending the empty string turns it into a
        // header value.
        headers.put("X-Telnovel-Uid", SharedPreferencesUtil.getInstance("TUDC").getInt("UID") + "");
        headers.put("X-Telnovel-Md5", DigestUtil.md5File(picPath));

        File file = new File(picPath);
        // The range covers the whole file: a 2048-byte file gives bytes 0-2047/2048, and a missing
        // file, whose length() is 0, gives bytes 0--1/0.
        headers.put("X-Content-Range", String.format(Locale.getDefault(), "bytes 0-%d/%d", file.length() - 1, file.length()));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels. If the file cannot be
        // decoded, outWidth is -1 and that value is sent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        headers.put("X-Telnovel-Thumb-Width", options.outWidth + "");

        MediaType mediaType = MediaType.parse("image/jpg");

        try {
            fileStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        send("POST", "/service/media/file/v1/upload?", "", new RequestBody() {
            @Nullable
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                // A file that could not be opened fails here during the upload; OkHttp then calls
                // onFailure, which reports a -1 result.
                if (fileStream == null) {
                    throw new FileNotFoundException(picPath);
                }
                OutputStream out = bufferedSink.outputStream();
                // Copies in 1024-byte chunks; contentLength is not overridden, so OkHttp has no
                // size up front.
                byte[] buf = new byte[1024];
                int len;
                try {
                    while ((len = fileStream.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    fileStream.close();
                }
            }
        }, null, headers);
    }

    public void execute() {
        enqueue(40, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
