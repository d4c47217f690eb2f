package com.hl.wallet.ui.fragment;

import com.hl.HlChat.bean.NoticeBean;
import com.hl.easeui.utils.NetConstant;
import com.hl.easeui.utils.OkHttpHelper;

/**
 * System notices. Only marking a notice read is used (a pushed notice is opened by Road4MyActivity);
 * the notice list screen is opened by nothing and not rebuilt.
 */
public class NoticeFragment {
    /** NoticeRead with the notice id; back (may be null) gets the result. */
    public static void readNotice(NoticeBean bean, OkHttpHelper.HttpCallBack<String> back) {
        OkHttpHelper.getInstance().postJson(NetConstant.SYS_NOTICE_READ, bean.id, back);
    }
}
