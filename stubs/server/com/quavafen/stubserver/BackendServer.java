// Stands in for the app's backend (which can't be had): a loopback HTTP server on a free port,
// on the JDK's com.sun.net.httpserver. It answers the paths the app posts to with
// {"code": 200, "msg", "data"} (another code for a refused request), from the JSON files in
// stubs/server/data and from the request ({"header": {token, deviceId, ...}, "data": {...}}).
// "{host}" in a data file becomes this server's address. It keeps the users, tokens, switches,
// likes, withdrawals and steps it is sent until it stops. GET media/NAME serves data/media/NAME, and
// scenead_frontend_service/common the protocol page data/protocol.html.
package com.quavafen.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quavafen.weather.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    private static final int OK = 200;

    private final File dataDir;
    private final Gson gson = new Gson();
    private final Map<String, BiFunction<JsonObject, JsonObject, JsonElement>> routes = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final Map<String, Integer> useCounts = new HashMap<>();
    private HttpServer server;

    /** A failure the server answers with its own code and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public BackendServer() {
        this(new File("stubs/server/data"));
    }

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
        addUserRoutes();
        addWeatherRoutes();
        addWallpaperRoutes();
        addRewardRoutes();
        addStepRoutes();
        addMainRoutes();
    }

    public synchronized BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** How many uses of the action (1 like, 2 call show, 3 lock screen, 4 desktop) the app reported. */
    public int getUseCount(String templateId, int actionType) {
        synchronized (useCounts) {
            return useCounts.getOrDefault(templateId + "/" + actionType, 0);
        }
    }

    /** "http://127.0.0.1:PORT/", what the app's server host is set to. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("media/")) {
                File file = new File(dataDir, path);
                send(exchange, 200, file.isFile() ? Files.readAllBytes(file.toPath()) : null, "application/octet-stream");
            } else if (path.equals("scenead_frontend_service/common")) {
                send(exchange, 200, Files.readAllBytes(new File(dataDir, "protocol.html").toPath()), "text/html; charset=utf-8");
            } else if (routes.containsKey(path)) {
                send(exchange, 200, answer(path, readBody(exchange)).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else {
                send(exchange, 404, null, "text/plain");
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String answer(String path, String body) {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject header = request.has("header") ? request.getAsJsonObject("header") : new JsonObject();
        JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
        JsonObject answer = new JsonObject();
        try {
            JsonElement result = routes.get(path).apply(header, data);
            answer.addProperty("code", OK);
            answer.addProperty("success", true);
            answer.addProperty("msg", "成功");
            answer.add("data", result);
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        }
        return gson.toJson(answer).replace("{host}", getBaseUrl());
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement readData(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ApiError(500, "缺少数据文件 " + name);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    // ---- users ----

    /**
     * The user of the request's token; without a token, the device's guest user (made on first use).
     */
    private JsonObject user(JsonObject header) {
        String token = str(header, "token");
        if (!token.isEmpty()) {
            JsonObject user = usersByToken.get(token);
            if (user == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return user;
        }
        return guest(str(header, "deviceId"));
    }

    private JsonObject guest(String deviceId) {
        for (JsonObject user : users) {
            if (deviceId.equals(str(user, "deviceId")) && str(user, "wxOpenid").isEmpty()) {
                return user;
            }
        }
        return newUser(deviceId);
    }

    private JsonObject newUser(String deviceId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", users.size() + 1);
        user.addProperty("deviceId", deviceId);
        user.addProperty("mobileName", "Android " + deviceId);
        user.addProperty("coin", 0);
        user.addProperty("remain", 0.0);
        user.addProperty("couponMoney", 0.0);
        user.addProperty("warnStatu", 1);
        user.addProperty("informStatu", 1);
        user.add("withdraws", new JsonArray());
        users.add(user);
        return user;
    }

    private String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        user.addProperty("token", token);
        return token;
    }

    private List<JsonObject> usersOf(String openid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : users) {
            if (!openid.isEmpty() && openid.equals(str(user, "wxOpenid"))) {
                found.add(user);
            }
        }
        return found;
    }

    private void addUserRoutes() {
        routes.put("tool-step-service/api/user/checkManyUser", (header, data) -> {
            List<JsonObject> found = usersOf(str(data, "wxOpenid"));
            JsonObject result = new JsonObject();
            result.addProperty("isManyUser", found.size() > 1 ? 1 : 0);
            JsonArray list = new JsonArray();
            for (JsonObject user : found) {
                JsonObject dto = new JsonObject();
                for (String key : new String[]{"mobileName", "remain", "coin", "couponMoney", "token"}) {
                    dto.add(key, user.get(key));
                }
                list.add(dto);
            }
            result.add("userMessageDtos", list);
            return result;
        });
        routes.put("tool-step-service/api/user/login", (header, data) -> {
            String openid = str(data, "wxOpenid");
            if (openid.isEmpty()) {
                throw new ApiError(400, "缺少微信账号");
            }
            JsonObject user = null;
            for (JsonObject known : usersOf(openid)) {
                if (str(header, "deviceId").equals(str(known, "deviceId"))) {
                    user = known;
                }
            }
            int userType = 0;
            if (user == null) {
                user = guest(str(header, "deviceId"));
                userType = 1;
            }
            user.addProperty("wxOpenid", openid);
            user.addProperty("wxNickName", str(data, "wxNickName"));
            user.addProperty("wxAvatarUrl", str(data, "wxAvatarUrl"));
            JsonObject result = new JsonObject();
            result.addProperty("userType", userType);
            result.addProperty("token", issueToken(user));
            JsonObject invite = new JsonObject();
            invite.addProperty("code", 1);
            result.add("checkInviteResponse", invite);
            return result;
        });
        routes.put("tool-step-service/api/user/selectUser", (header, data) -> {
            JsonObject user = usersByToken.get(str(data, "changeToken"));
            if (user == null || !str(user, "wxOpenid").equals(str(data, "wxOpenid"))) {
                throw new ApiError(400, "账号不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("token", str(data, "changeToken"));
            return result;
        });
        routes.put("tool-step-service/api/my/info", (header, data) -> {
            JsonObject user = user(header);
            JsonObject result = new JsonObject();
            for (String key : new String[]{"userId", "coin", "remain", "couponMoney", "wxNickName", "wxAvatarUrl"}) {
                result.add(key, user.get(key));
            }
            return result;
        });
        routes.put("tool-step-service/api/userCreateWithdraw/CreateWithdraw", (header, data) -> {
            JsonObject user = user(header);
            double amount = data.has("amount") ? data.get("amount").getAsDouble() : 0;
            double remain = user.get("remain").getAsDouble();
            if (amount <= 0 || amount > remain) {
                throw new ApiError(400, "余额不足");
            }
            user.addProperty("remain", remain - amount);
            JsonObject withdraw = new JsonObject();
            withdraw.addProperty("id", user.getAsJsonArray("withdraws").size() + 1);
            withdraw.addProperty("amount", amount);
            withdraw.addProperty("status", 1);
            withdraw.addProperty("createTime", System.currentTimeMillis());
            user.getAsJsonArray("withdraws").add(withdraw);
            return withdraw;
        });
        routes.put("tool-step-service/api/userBalance/getUserWithdrawPage", (header, data) ->
                page(user(header).getAsJsonArray("withdraws"), num(data, "page", 1), num(data, "size", 20)));
        routes.put("tool-step-service/api/logOut", (header, data) -> {
            usersByToken.remove(str(header, "token"));
            return null;
        });
        routes.put("currency-service-api/api/weatheruser/queryWeatherUser", (header, data) -> {
            JsonObject user = user(header);
            JsonObject result = new JsonObject();
            result.add("warnStatu", user.get("warnStatu"));
            result.add("informStatu", user.get("informStatu"));
            return result;
        });
        routes.put("currency-service-api/api/weatheruser/updateUserStatus", (header, data) -> {
            // type 1: weather warnings, 0: the notification bar
            user(header).addProperty(num(data, "type", 0) == 1 ? "warnStatu" : "informStatu", num(data, "status", 0));
            return null;
        });
        routes.put("currency-service-api/api/weatheruser/reportWeatherUserInfo", (header, data) -> {
            user(header).add("place", data);
            return null;
        });
    }

    // ---- weather ----

    private void addWeatherRoutes() {
        routes.put("currency-service-api/api/weather/getInfo", (header, data) -> {
            for (JsonElement element : readData("weather.json").getAsJsonArray()) {
                JsonObject place = element.getAsJsonObject();
                if (str(place, "city").equals(str(data, "city"))
                        && (str(data, "area").isEmpty() || str(place, "area").equals(str(data, "area")))) {
                    return place.get("weather");
                }
            }
            throw new ApiError(-1, "暂不支持该地区");
        });
        routes.put("currency-service-api/api/weather/getRealTimeBoxInfo", (header, data) -> readData("real_time_box.json"));
    }

    // ---- wallpapers ----

    private void addWallpaperRoutes() {
        routes.put("currency-service-api/api/wallpaper/tab/list", (header, data) -> {
            JsonObject tabs = readData("tabs.json").getAsJsonObject();
            String tabType = String.valueOf(num(data, "tabType", 1));
            if (!tabs.has(tabType)) {
                throw new ApiError(400, "没有该类型的标签");
            }
            JsonObject result = new JsonObject();
            result.add("tabList", tabs.get(tabType));
            return result;
        });
        routes.put("currency-service-api/api/wallpaper/template/list", (header, data) -> {
            Set<String> liked = likes(user(header));
            JsonArray themes = new JsonArray();
            for (JsonElement element : readData("themes.json").getAsJsonArray()) {
                JsonObject theme = element.getAsJsonObject();
                if (str(theme, "classifyId").equals(str(data, "classifyId"))) {
                    String id = str(theme, "id");
                    theme.addProperty("isLike", liked.contains(id));
                    theme.addProperty("likeCount", num(theme, "likeCount", 0) + useCounts.getOrDefault(id + "/1", 0));
                    themes.add(theme);
                }
            }
            return page(themes, num(data, "page", 1), num(data, "size", 20));
        });
        routes.put("currency-service-api/api/wallpaper/template/use", (header, data) -> {
            // actionType 1: like (a second one takes it back), 2 call show, 3 lock screen, 4 desktop
            String id = str(data, "templateId");
            int actionType = num(data, "actionType", 0);
            JsonObject user = user(header);
            Set<String> liked = likes(user);
            int change = 1;
            if (actionType == 1 && !liked.add(id)) {
                liked.remove(id);
                change = -1;
            }
            synchronized (useCounts) {
                useCounts.merge(id + "/" + actionType, change, Integer::sum);
            }
            saveLikes(user, liked);
            return null;
        });
        routes.put("currency-service-api/api/wallpaper/ad/simple/rule", (header, data) -> readData("ad_rule.json"));
        routes.put("currency-service-api/api/app/permission/script", (header, data) -> readData("permission_script.json"));
    }

    private Set<String> likes(JsonObject user) {
        Set<String> liked = new HashSet<>();
        if (user.has("likes")) {
            user.getAsJsonArray("likes").forEach(e -> liked.add(e.getAsString()));
        }
        return liked;
    }

    private void saveLikes(JsonObject user, Set<String> liked) {
        JsonArray array = new JsonArray();
        liked.forEach(array::add);
        user.add("likes", array);
    }

    /** Page N (from 1) of size items: {"list", "hasNext", "total"}. */
    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        int from = Math.max(page - 1, 0) * size;
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("hasNext", from + size < all.size());
        result.addProperty("total", all.size());
        return result;
    }

    // ---- rewards ----

    private void addRewardRoutes() {
        routes.put("tool-step-service/api/reward/videoReward", (header, data) -> {
            JsonObject user = user(header);
            int low = num(data, "coin_bt", 0);
            int high = Math.max(num(data, "coin_et", low), low);
            int coin = low + (int) (Math.random() * (high - low + 1));
            user.addProperty("coin", user.get("coin").getAsInt() + coin);
            JsonObject result = new JsonObject();
            result.addProperty("coin", coin);
            result.add("totalCoin", user.get("coin"));
            return result;
        });
        routes.put("tool-step-service/api/reward/guideReward", (header, data) -> {
            JsonObject user = user(header);
            if (user.has("guideRewardClaimed")) {
                throw new ApiError(400, "新人奖励已领取");
            }
            double reward = readData("guide_reward.json").getAsJsonObject().get("newUserReward").getAsDouble();
            user.addProperty("guideRewardClaimed", true);
            user.addProperty("remain", user.get("remain").getAsDouble() + reward);
            JsonObject result = new JsonObject();
            result.addProperty("reward", reward);
            return result;
        });
    }

    // ---- steps ----

    /**
     * The upload carries "steps_token", AES/ECB-encrypted with the MD5 of the app's API secret
     * (as its CipherUtils does), Base64; the token is the one-off token uploadToken gave this user.
     */
    private void addStepRoutes() {
        routes.put("tool-step-service/api/step/uploadToken", (header, data) -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            user(header).addProperty("stepUploadToken", token);
            return new JsonPrimitive(token);
        });
        routes.put("tool-step-service/api/step/upload", (header, data) -> {
            JsonObject user = user(header);
            String plain = decrypt(str(data, "step"));
            int split = plain.indexOf('_');
            if (split < 0 || !plain.substring(split + 1).equals(str(user, "stepUploadToken"))) {
                throw new ApiError(400, "上传令牌无效");
            }
            user.remove("stepUploadToken");
            user.addProperty("steps", Integer.parseInt(plain.substring(0, split)));
            return null;
        });
        routes.put("tool-step-service/api/step/count", (header, data) -> user(header).get("steps"));
    }

    private static String decrypt(String encrypted) {
        try {
            byte[] key = MessageDigest.getInstance("MD5")
                    .digest(AppConstants.API_SECRET.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, "步数数据无效");
        }
    }

    // ---- main page ----

    /**
     * The main page's tabs, upgrade (a newer version than the request's versionCode, unless the user
     * put that version off), protocol (the app keeps the agreement), new-user reward info, activity channel,
     * money config, analytics id and calendar reminders (marked per user).
     */
    private void addMainRoutes() {
        routes.put("tool-step-service/api/main/tabs", (header, data) -> readData("main_tabs.json"));
        routes.put("tool-step-service/api/main/activityChannel", (header, data) -> {
            JsonObject result = new JsonObject();
            result.addProperty("activityChannel", "");
            result.addProperty("", false);
            return result;
        });
        routes.put("tool-step-service/api/main/moneyConfig", (header, data) -> new JsonPrimitive(0));
        routes.put("tool-step-service/api/main/upgrade", (header, data) -> {
            JsonObject upgrade = readData("main_upgrade.json").getAsJsonObject();
            int latest = num(upgrade, "appVersionCode", 0);
            upgrade.addProperty("flag", latest > num(header, "versionCode", 0)
                    && latest != num(user(header), "putOffVersion", -1));
            return upgrade;
        });
        routes.put("tool-step-service/api/main/upgradeReport", (header, data) -> {
            user(header).addProperty("putOffVersion", num(data, "versionCode", 0));
            return null;
        });
        routes.put("tool-step-service/api/main/protocol", (header, data) -> {
            JsonObject result = new JsonObject();
            result.addProperty("policyFlag", false);
            try {
                result.addProperty("protocolContent", new String(Files.readAllBytes(new File(dataDir, "protocol.html").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new ApiError(500, "缺少数据文件 protocol.html");
            }
            return result;
        });
        routes.put("tool-step-service/api/reward/guideRewardInfo", (header, data) -> {
            JsonObject result = new JsonObject();
            result.addProperty("checkWatchAd", user(header).has("guideRewardClaimed"));
            result.addProperty("newUserReward", readData("guide_reward.json").getAsJsonObject().get("newUserReward").getAsString());
            return result;
        });
        routes.put("tool-step-service/api/main/sensorsDistinctId", (header, data) -> {
            JsonObject result = new JsonObject();
            result.addProperty("distinctId", "user_" + str(user(header), "userId"));
            return result;
        });
        BiFunction<JsonObject, Boolean, JsonElement> calendar = (header, mark) -> {
            JsonObject user = user(header);
            if (mark) {
                user.addProperty("calendarMarked", true);
            }
            JsonObject result = readData("main_calendar.json").getAsJsonObject();
            result.addProperty("markCalendar", user.has("calendarMarked"));
            return result;
        };
        routes.put("tool-step-service/api/main/calendar", (header, data) -> calendar.apply(header, false));
        routes.put("tool-step-service/api/main/markCalendar", (header, data) -> calendar.apply(header, true));
    }
}
