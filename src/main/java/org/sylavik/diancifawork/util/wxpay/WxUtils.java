package org.sylavik.diancifawork.util.wxpay;

import org.sylavik.diancifawork.util.ToastUtil;

import wxpay.stub.WxPayStandIn;

/**
 * WeChat pay: hands the order to the pay SDK and tells the user its answer.
 */
public class WxUtils {

    /**
     * @param fen   amount in fen (1/100 yuan)
     * @param order order number
     */
    public static void pay(int fen, String order) {
        WxPayStandIn.pay(fen, order, (code, message) -> ToastUtil.mackToastSHORT(message));
    }
}
