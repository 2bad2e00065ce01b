package com.quavafen.stepaward.business.net.bean.account;

/**
 * The logged-in user's account ("my info").
 */
public class UserInfo {

    private int coin;

    public int getCoin() {
        return coin;
    }
}
