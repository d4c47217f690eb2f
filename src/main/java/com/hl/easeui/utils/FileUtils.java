/*
 * Null-tolerant file checks and deletion.
 */
package com.hl.easeui.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean isFile(File file) {
        return file != null && file.isFile();
    }

    /** Deletes the file; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // True when the file does not exist or was a plain file deleted now; a directory gives
        // false, and so does an empty path above.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }
}
