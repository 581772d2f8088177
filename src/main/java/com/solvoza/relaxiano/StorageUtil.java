/*
 * Chooses the app's storage directory: a relax folder on external storage when it is mounted
 * read-write, otherwise the internal files directory. Either way the path ends with a slash and
 * gets a .nomedia marker inside. hasValidFile builds file paths on that directory and checks a
 * file's existence and size.
 */
package com.solvoza.relaxiano;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    /**
     * Refreshed by updateStorageState on every isExternalStorageWritable call, before they are
     * read.
     */
    private static boolean storageWritable = false;
    private static boolean storageReadable = false;

    /**
     * Returns true if app is able to read and write external storage, false otherwise
     */
    public static boolean isExternalStorageWritable() {
        updateStorageState();

        if (!storageReadable) return false;
        if (!storageWritable) return false;
        return true;
    }


    public static boolean hasValidFile(String fName, Context context) {
        // The concatenation relies on the trailing slash from getAppDirectory. A file counts only
        // when it is larger than 10 bytes, so a 10-byte file gives false.
        File file = new File(getAppDirectory(context) + fName);
        return file.exists() && file.length() > 10;
    }
    /**
     * Updates the readable/writable flags from the current state of external storage:
     * MEDIA_MOUNTED readable and writable
     * MEDIA_MOUNTED_READ_ONLY readable only
     * Any other state neither readable nor writable
     */
    private static void updateStorageState() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            storageWritable = true;
            storageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            storageReadable = true;
            storageWritable = false;
        } else {
            storageWritable = false;
            storageReadable = false;
        }
    }



    public static String getAppDirectory(Context context) {
        String DIR_NAME = "relax";
        String targetDir;
        File nomedia;
        if (isExternalStorageWritable()) {
            targetDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(targetDir, DIR_NAME);
            // The mkdirs result is ignored; it is also false when the folder already exists.
            dir.mkdirs();
            targetDir += "/" + DIR_NAME + "/";

            nomedia = new File(targetDir);
            nomedia = new File(nomedia, ".nomedia");
        } else {
            targetDir = context.getFilesDir().getAbsolutePath() + "/";
            nomedia = new File(targetDir);
            nomedia = new File(nomedia, ".nomedia");
        }
        try {
            // Returns false if the marker already exists; any exception is swallowed, so the
            // directory path is still returned.
            nomedia.createNewFile();
        } catch (Exception ex) {
        }
        return targetDir;
    }
}
