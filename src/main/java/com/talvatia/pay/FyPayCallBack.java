package com.talvatia.pay;

import android.os.Bundle;

/** 支付结果回调：rspCode 为 FyPay.RSP_CODE_SUCCESS 或 FyPay.RSP_CODE_CANCEL，extraData 为下单时传入的参数 */
public interface FyPayCallBack {
    void onPayComplete(String rspCode, String rspDesc, Bundle extraData);
}
