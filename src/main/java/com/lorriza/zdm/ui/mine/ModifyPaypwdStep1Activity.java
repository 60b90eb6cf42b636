package com.lorriza.zdm.ui.mine;

/**
 * 修改支付密码: as ModifyPasswordStep1Activity, for the pay password (SMS code to the bound
 * mobile, extra "mobile"; steps 2-4 of op modify_paypwd_step).
 */
public class ModifyPaypwdStep1Activity extends ModifyPasswordStep1Activity {

    /**
     * Set in the constructor so they are in place before the inherited onCreate reads them.
     */
    public ModifyPaypwdStep1Activity() {
        kind = "支付";
        op = "modify_paypwd_step";
        done = "支付密码设置成功";
    }
}
