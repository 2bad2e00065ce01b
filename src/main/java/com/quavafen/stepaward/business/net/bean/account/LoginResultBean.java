package com.quavafen.stepaward.business.net.bean.account;

/**
 * Answer of the login: the token the server issued, and the result of the invite check.
 */
public class LoginResultBean {

    private int userType;
    private String token;
    private CheckInviteResponse checkInviteResponse;

    public LoginResultBean(int userType, String token) {
        this.userType = userType;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public CheckInviteResponse getCheckInviteResponse() {
        return checkInviteResponse;
    }

    public static class CheckInviteResponse {

        /**
         * 1 means the invite check passed.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }
}
