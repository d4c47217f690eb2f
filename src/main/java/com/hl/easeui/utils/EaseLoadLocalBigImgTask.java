/*
 * Loads a local image into a photo view off the UI thread. onPreExecute chooses whether the
 * progress bar or the photo view is visible, doInBackground decodes the file scaled to the given
 * width and height, and onPostExecute shows the result. A decoded bitmap is stored in
 * EaseImageCache under its path. A failed decode shows the default image resource instead, which
 * is not cached.
 */
package com.hl.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.hl.easeui.model.EaseImageCache;
import com.hl.easeui.widget.photoview.EasePhotoView;
import com.hyphenate.easeui.R;
import com.hyphenate.util.ImageUtils;

/**
 * 读取大图任务
 */
public class EaseLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private String path;
    private EasePhotoView photoView;
    private ProgressBar pb;
    private int width;
    private int height;

    public EaseLoadLocalBigImgTask(Context context, String path, EasePhotoView photoView, ProgressBar pb,
                                   int width, int height) {
        super();
        this.context = context;
        this.path = path;
        this.photoView = photoView;
        this.pb = pb;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only an image with a non-zero stored rotation degree shows the progress bar and hides
        // the view during loading; otherwise the view stays visible.
        if (ImageUtils.readPictureDegree(path) != 0) {
            pb.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {
            pb.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Both outcomes end with the progress bar hidden and the photo view shown.
        pb.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);

        if (result != null) {
            EaseImageCache.getInstance().put(path, result);
        } else {
            result = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ease_default_image);
        }
        photoView.setImageBitmap(result);
    }
}
