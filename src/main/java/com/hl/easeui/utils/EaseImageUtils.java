/*
 * Maps a remote image URL to a local path in the SDK image directory by keeping only the part
 * after the last '/', with a "th" prefix for thumbnails, and logs the path.
 */
package com.hl.easeui.utils;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;

public class EaseImageUtils extends ImageUtils{
    /**
     * A URL without '/' is used whole, because lastIndexOf returns -1 and the substring then
     * starts at 0.
     */
    public static String getImagePath(String remoteUrl){
        //通常设置成在 storage 卡存储业务图片路径, 对不同类型的资源文件使用分类存放.
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
        EMLog.d("msg", "image path:" + path);
        return path;
    }
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
        // A thumbnail URL ending in "/b.png" maps to the image directory plus "/thb.png", so it
        // does not share a name with the full image "b.png".
        String path = PathUtil.getInstance().getImagePath() + "/"+ "th" + thumbImageName;
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }
}
