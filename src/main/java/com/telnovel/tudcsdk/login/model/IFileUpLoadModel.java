package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Uploads a file, unless the server already has one with the same MD5.
 */
public interface IFileUpLoadModel {
    public void upLoadFile(String file_name, String path, int upload_type, int is_picture, Object user_data, int thumb_width, int thumb_height, TudcInnerListener.OnFileUpLoadListener onFileUpLoadListener);
}
