// Stand-in for the PictureSelector photo picker library: the picker screen. The device's gallery
// or camera is not here: it hands back, as chosen, the paths given to it in the String[] extra
// PictureConfig.EXTRA_RESULT_SELECTION (only the first in SINGLE mode); none given means cancelled.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;

import java.util.Arrays;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] paths = getIntent().getStringArrayExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (paths == null || paths.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            if (getIntent().getIntExtra(PictureConfig.EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE)
                paths = Arrays.copyOf(paths, 1);
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, paths));
        }
        finish();
    }
}
