package com.fennerel.baozhi.model;

/**
 * A signed-in account, stored in the User table (one row per user who signed in here). coin is
 * boxed: a row without a coin value reads back as null.
 */
public class User {

    private int id;
    private String username;
    private int userType;
    private int vipType;
    private long vipExpiredAt;
    private String name;
    private Integer coin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }
}
