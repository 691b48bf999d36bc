package com.fennerel.baozhi.api.response;

/**
 * The prepay order for the WeChat SDK; every value is handed to PayReq unchanged.
 */
public class WechatPayResponse {
    private String error;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getError() {
        return error;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
