package com.quavafen.stepaward.business.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stubserver.BackendRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Object[] answer = new Object[1];

    @Test
    public void loginReturnsTheTokenTheServerIssued() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserApi api = new UserApi(context);
        JSONObject wechat = new JSONObject().put("loginType", 1).put("wxOpenid", "openid-1").put("wxNickName", "小明");
        api.login(new JSONObject().put("data", wechat), new NetworkResultHelper<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean data) {
                answer[0] = data;
            }

            @Override
            public void onFail(CommonServerError error) {
                answer[0] = error;
            }
        });
        backend.await(() -> answer[0] != null);
        String token = ((LoginResultBean) answer[0]).getToken();
        assertFalse(token.isEmpty());
        assertEquals(1, ((LoginResultBean) answer[0]).getCheckInviteResponse().getCode());

        // The server lists the account of that WeChat id under the token it issued.
        answer[0] = null;
        AccountManager.saveToken(context, token);
        api.checkManyUser(new JSONObject().put("data", new JSONObject().put("wxOpenid", "openid-1")),
                new NetworkResultHelper<CheckManyUserDto>() {
                    @Override
                    public void onSuccess(CheckManyUserDto data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        answer[0] = error;
                    }
                });
        backend.await(() -> answer[0] != null);
        CheckManyUserDto accounts = (CheckManyUserDto) answer[0];
        assertEquals(0, accounts.getIsManyUser());
        assertEquals(token, accounts.getUserMessageDtos().get(0).getToken());
    }
}
