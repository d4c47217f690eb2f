// Stand-in for the lib_zxing QR library's camera scan screen. There is no camera: the text the
// camera would read is given in the Intent extra CodeUtils.RESULT_STRING. It finishes at once with
// RESULT_OK and extras CodeUtils.RESULT_TYPE (RESULT_SUCCESS, or RESULT_FAILED when no text was
// given) and CodeUtils.RESULT_STRING, as the library's callers read them.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(CodeUtils.RESULT_STRING);
        Intent result = new Intent();
        if (TextUtils.isEmpty(text)) {
            result.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED).putExtra(CodeUtils.RESULT_STRING, "");
        } else {
            result.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, text);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
