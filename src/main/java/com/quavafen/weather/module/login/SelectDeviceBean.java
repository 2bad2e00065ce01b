/*
 * Serializable carrier for the device account list and the WeChat nickname and openid.
 * SelectDeviceActivity.start places it in an Intent extra, and the injector reads it back. Java
 * serialization requires the list entries to be serializable too. Fields are set only by the
 * constructor.
 */
package com.quavafen.weather.module.login;

import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectDeviceBean implements Serializable {
    private ArrayList<CheckManyUserDto.UserMessageDtos> list;
    private String wxNickName;
    private String wxOpenid;

    public SelectDeviceBean(ArrayList<CheckManyUserDto.UserMessageDtos> list, String wxNickName, String wxOpenid) {
        this.list = list;
        this.wxNickName = wxNickName;
        this.wxOpenid = wxOpenid;
    }

    public ArrayList<CheckManyUserDto.UserMessageDtos> getList() {
        return list;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }
}
