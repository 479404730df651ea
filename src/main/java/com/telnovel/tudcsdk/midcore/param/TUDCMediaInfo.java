package com.telnovel.tudcsdk.midcore.param;

/**
 * A file to upload. UUID routes the upload's callbacks; file_md5 lets the server skip a file it
 * already has.
 */
public class TUDCMediaInfo {
    public String file_name;
    public String path;
    public int upload_type;
    public int file_type;
    public String UUID;
    public String file_md5;
    public int thumb_width;
    public int thumb_height;
    public int not_checksum;
}
