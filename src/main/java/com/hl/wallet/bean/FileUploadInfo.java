/*
 * Holds one file URL and a list of image names.
 */
package com.hl.wallet.bean;

import java.util.List;

public class FileUploadInfo {
    public String fileUrl;

    public List<String> imgNames;
}
