package com.hl.wallet.bean;

/**
 * 提现请求
 */
public class WithdrawRequestInfo {
    /**
     * 编号 用于更新
     */
    public String id;

    /**
     * 账户号码
     */
    public String accountNo;

    /**
     * 账户名称
     */
    public String accountName;

    /**
     * 账户类型
     */
    public int accountType;

    /**
     * 实际金额
     */
    public double amount;

    /**
     * 申请支付密码
     */
    public String payPwd;

    /**
     * 收款码
     */
    public String imgName;

    /**
     * 备注
     */
    public String remark;

}
