/*
 * Holder for one entry of a user's coin history, with a getter and setter per field and no logic
 * of its own.
 */
package com.fennerel.baozhi.model;

/**
 * One coin movement of the user userId. coin is signed, in fen.
 */
public class CoinLog {

    private int id;
    private int userId;
    /**
     * Boxed, so an entry without an amount reads back as null rather than 0; callers that unbox it
     * must check for null first.
     */
    private Integer coin;
    private String name;
    private String detail;
    private long createdAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
