// Stand-in for Umeng's share/sign-in platforms (com.umeng.socialize).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
