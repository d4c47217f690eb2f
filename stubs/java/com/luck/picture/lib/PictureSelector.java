// Stand-in for the PictureSelector photo picker library. The gallery and camera are the device's,
// so forResult starts PictureSelectorActivity (a plain stand-in), and obtainMultipleResult reads
// the chosen files from the result Intent's String[] extra PictureConfig.EXTRA_RESULT_SELECTION.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * mimeType is ignored, where the library limits the picker to that kind of media; the camera
     * starts in single and the gallery in multiple selection.
     */
    public Model openGallery(int mimeType) {
        return new Model(false);
    }

    public Model openCamera(int mimeType) {
        return new Model(true);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        String[] paths = data == null ? null : data.getStringArrayExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (paths != null) for (String path : paths) result.add(new LocalMedia(path));
        return result;
    }

    public final class Model {
        private final Intent intent;

        private Model(boolean camera) {
            intent = new Intent(mActivity, PictureSelectorActivity.class).putExtra(PictureConfig.EXTRA_SELECTION_MODE, camera ? PictureConfig.SINGLE : PictureConfig.MULTIPLE);
        }

        public Model selectionMode(int mode) {
            intent.putExtra(PictureConfig.EXTRA_SELECTION_MODE, mode);
            return this;
        }

        public void forResult(int requestCode) {
            if (mFragment != null) mFragment.startActivityForResult(intent, requestCode);
            else mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
