package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

// Stand-in for the Hyphenate chat SDK (no network): the SDK's folders under the app's files dir.
public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() { return INSTANCE; }

    public File getImagePath() { return dir("image"); }

    public File getFilePath() { return dir("file"); }

    private File dir(String name) {
        Context c = EMClient.getInstance().getContext();
        File d = new File(c != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "hyphenate/" + name);
        d.mkdirs();
        return d;
    }
}
