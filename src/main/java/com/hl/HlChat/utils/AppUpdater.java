/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the APK into the app's
 * external Downloads directory behind a progress dialog, and hands the file to the system package
 * installer. checkUpdate fetches version JSON and compares its versionStore with the running
 * version name. On a mismatch, the dialog's positive button calls downloadApk. downloadApk records
 * the target file in apkPath, which intallApp later reads, so installing depends on a download
 * having set that path first. On Android O and above, installing waits for the unknown-sources
 * permission and otherwise opens its settings screen.
 */
package com.hl.HlChat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hl.HlChat.R;
import com.hl.HlChat.bean.VersionBean;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.utils.MessageDialog;
import com.hl.wallet.utils.Utils;

import java.io.File;

public class AppUpdater {
    private Activity mActivity;
    private String apkPath;

    /**
     * Static, so it is shared by every AppUpdater in the process: after one successful request,
     * later silent checks are skipped, while non-silent checks still run.
     */
    private static boolean checked = false;
    public AppUpdater(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Defaults to the silent mode used for automatic checks.
     */
    public void checkUpdate() {
        checkUpdate(true);
    }

    /**
     * silent hides the "already latest" toast and lets the static checked flag short-circuit
     * repeat checks.
     */
    public void checkUpdate(final boolean silent) {
        if(checked && silent) return;

        String url = "http://203.0.113.10:8090/App/SysMgr/VersionLoad.ashx";
        OkHttpHelper.getInstance().get(url, new OkHttpHelper.ResultCallback() {
            @Override
            public void onResult(final OperateResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                // Set as soon as the request succeeds, before parsing, so even a response that
                // parses to null counts as checked.
                checked = true;
                final VersionBean bean = JSON.parseObject(result.getItem(), VersionBean.class);
                if (bean == null) {
                    return;
                }

                String curVer = MyAppUtils.getAppVersionName();
                // Any difference in the string triggers the prompt, not only a higher version:
                // current "1.3" against server "1.2" prompts just as "1.2" against "1.3" does.
                if (curVer.equals(bean.versionStore)) {
                    if(!silent){
                        Toast.makeText(mActivity, mActivity.getString(R.string.setting_version_last), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // The response arrives asynchronously, so the activity may already be finishing or
                // destroyed, and a dialog must not be built on it then.
                if (Utils.isDestroy(mActivity)) {
                    return;
                }

                // Produces the version label, a space, the new version, then the release remark on
                // its own line.
                String format = String.format("%s %s\n%s",
                        mActivity.getString(R.string.version_code),
                        bean.versionStore,
                        bean.versionStoreRemark);


                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.version_new)
                        .setMessage(format)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            // The same fixed name is used for the server path and the local file
                            // name.
                            downloadApk("androidStore.apk");
                        })
                        .show().setCanceledOnTouchOutside(false);
            }
        });
    }

    private void downloadApk(String fileName) {
        // Progress is shown as a percentage, so the max is 100 to match the values onProgress
        // receives.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平风格进度条
        progressDialog.setTitle(R.string.download_loading);
        progressDialog.setMax(100);
        progressDialog.show();

        // App-specific external storage needs no storage permission, and the path is kept in the
        // field for intallApp.
        apkPath =  mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;

        OkHttpHelper.getInstance().downloadFile("http://203.0.113.10:8090/"+ fileName, apkPath, new OkHttpHelper.FileCallBack() {
            @Override
            public void onProgress(int p) {
                // Re-shows the dialog if it was closed, for example with the back key, since only
                // outside touches are blocked.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                progressDialog.setProgress(p);
                // Closes at 100 percent, before onResult reports the final outcome.
                if (p >= 100) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResult(OperateResult result) {
                // Dismissed on every outcome; a failed download just ends without a message.
                progressDialog.dismiss();
                if (!result.isSuccess()) {
                    return;
                }

                // From Android O the app needs the per-app unknown-sources permission to launch
                // the installer; without it the user is sent to the settings page, and apkPath
                // still holds the file for a later intallApp call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if(mActivity.getPackageManager().canRequestPackageInstalls()){
                        intallApp();
                    }else{
                        MessageDialog.showAlert(mActivity, "安装权限", "需要打开允许来自此来源，请去设置中开启此权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This repeated version check keeps the call to the O-only method
                                // within the bound that its RequiresApi annotation declares.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    toInstallPermissionSettingIntent();
                                }
                            }
                        });
                    }
                } else {
                    intallApp();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // The package: URI opens the unknown-sources screen for this app only; 9000 is the request
        // code the activity gets back in onActivityResult.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
        mActivity.startActivityForResult(intent,9000);
    }

    /**
     * Public so it can be called again once the permission is granted; it relies on apkPath having
     * been set by downloadApk.
     */
    public void intallApp(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mActivity,"com.hl.HlChat.fileProvider", new File(apkPath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before N a plain file URI is accepted by the installer.
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(intent);
    }
}
