package com.hl.wallet.utils;

import com.hl.easeui.utils.NetConstant;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.bean.SysParam;

/** Reads system parameters (SysMgr/ParamList.ashx, a list of {param, value}) from the server. */
public class SysParamUtils {

    public interface ParamCallBack {
        void onParam(String paramName, String paramValue);
    }

    private static SysParamUtils instance;

    public static synchronized SysParamUtils getInstance() {
        if (instance == null) {
            instance = new SysParamUtils();
        }
        return instance;
    }

    /** Calls back on the main thread with the value of the named parameter, if the server has it. */
    public void loadParam(final String name, final ParamCallBack callBack) {
        OkHttpHelper.getInstance().get(NetConstant.SYS_PARAM_LIST, SysParam.class, result -> {
            if (!result.isSuccess() || result.getListObj() == null) return;
            for (SysParam param : result.getListObj()) {
                if (name.equals(param.param)) {
                    callBack.onParam(param.param, param.value);
                    return;
                }
            }
        });
    }
}
