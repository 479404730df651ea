package com.telnovel.tudcsdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeLibraryLoader {

    /**
     * Copies the asset fileName into the app's private "libs" directory only when the file is
     * absent, then loads it from there. An existing file is reused as it is. Returns false if the
     * copy or the load fails.
     */
    public static boolean loadLibrary(Context context, String cpu_no, String fileName) {
        File dir = context.getDir("libs", Context.MODE_PRIVATE);
        AssetManager am = context.getAssets();
        String libsPath = dir.getPath()+"/"+fileName;
        InputStream inputStream = null;
        try {
            File file = new File(libsPath);
            if (!file.exists()) {
                inputStream = am.open(fileName);
                if(!copyLibrary(file,inputStream)){
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try{
            System.load(libsPath);
            return true;
        }catch (Exception | UnsatisfiedLinkError e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies in 2048-byte chunks. Closes both streams, including the caller's input, whether the
     * copy succeeds or fails; a failed copy leaves no file behind.
     */
    private static boolean copyLibrary(File file, InputStream inputStream) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buff = new byte[2048];
            int n;
            while ((n = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, n);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
