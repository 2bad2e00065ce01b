package com.quavafen.stepaward.business.net.bean.account;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Whether a WeChat account already has several users (devices) on the server, and those users.
 */
public class CheckManyUserDto {

    /**
     * 0: none or one, so the login goes on; otherwise the user picks one of userMessageDtos.
     */
    private int isManyUser;
    private ArrayList<UserMessageDtos> userMessageDtos;

    public int getIsManyUser() {
        return isManyUser;
    }

    public ArrayList<UserMessageDtos> getUserMessageDtos() {
        return userMessageDtos;
    }

    public static class UserMessageDtos implements Serializable {

        private String mobileName;
        private double remain;
        private int coin;
        private double couponMoney;
        private String token;

        public String getMobileName() {
            return mobileName;
        }

        public double getRemain() {
            return remain;
        }

        public int getCoin() {
            return coin;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public String getToken() {
            return token;
        }
    }
}
