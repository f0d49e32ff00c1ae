package com.calvero.sdk.model.response.pay;

/**
 * The JSON in a paid result: alipay_trade_app_pay_response.out_trade_no is the trade to check.
 */
public class PayOrderResult {
    private TradeResponse alipay_trade_app_pay_response;

    public TradeResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class TradeResponse {
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
