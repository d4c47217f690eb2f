// Stand-in for the PictureSelector photo picker library: request code, selection modes, and the
// result extra: a String[] of the chosen files' paths.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** String[] extra of file paths, in the picker's Intent (the files on offer) and in its result. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_SELECTION_MODE = "extra_selection_mode";

    private PictureConfig() {
    }
}
