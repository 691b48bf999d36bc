/*
 * Mutable result of a VIP join request: an error string, a coin amount, a VIP type and an expiry
 * value held as a long.
 */
package com.fennerel.baozhi.model;

public class JoinVipEntity {

    private String error;
    /**
     * Boxed Integer, so it can be null, unlike the primitive fields, which default to 0.
     */
    private Integer coin;
    private int vipType;
    private long vipExpiredAt;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public long getVipExpiredAt() {
        return vipExpiredAt;
    }

    public void setVipExpiredAt(long vipExpiredAt) {
        this.vipExpiredAt = vipExpiredAt;
    }
}
