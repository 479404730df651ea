package com.transsion.tudc.core.request.data.response;

/**
 * Answer of a file check or upload: the file's URL when the server has the file.
 */
public final class UploadAvatarResponse extends BaseResponse {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
