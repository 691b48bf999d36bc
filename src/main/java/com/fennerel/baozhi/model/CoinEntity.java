package com.fennerel.baozhi.model;

/**
 * The user's coin balance (in 1/100 coin) after a payment or a paid send, or an error.
 */
public class CoinEntity {
    private String error;
    private int coin;

    public String getError() {
        return error;
    }

    public int getCoin() {
        return coin;
    }
}
