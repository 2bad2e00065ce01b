package com.quavafen.wallpaper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stubserver.BackendRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperApiTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void templateListReturnsTheRequestedPage() throws Exception {
        Object[] answer = new Object[1];
        JSONObject page = new JSONObject().put("classifyId", "2").put("page", 2).put("size", 2);
        new WallpaperApi(RuntimeEnvironment.getApplication()).requestTemplateList(new JSONObject().put("data", page),
                new NetworkResultHelper<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        answer[0] = error;
                    }
                });
        backend.await(() -> answer[0] != null);

        JSONObject result = (JSONObject) answer[0];
        JSONArray themes = result.getJSONArray("list");
        assertEquals(2, themes.length());
        assertEquals("t3", themes.getJSONObject(0).getString("id"));
        assertEquals("t4", themes.getJSONObject(1).getString("id"));
        assertTrue(result.getBoolean("hasNext"));
        assertTrue(themes.getJSONObject(0).getString("coverUrl").startsWith(backend.getServer().getBaseUrl()));
    }
}
