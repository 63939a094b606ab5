/*
 * Static state that the shell keeps. init replaces all three objects with empty ones. initRoleInfo
 * and initPayInfo parse the page's JSON into a new object and swap it in only once it is filled,
 * so a reader never sees a half-filled object.
 */
package com.evtelix.demo;

import android.content.Context;

import org.json.JSONObject;

/**
 * What the shell keeps of the game: the logged-in user, the last role report and the last pay
 * request. The JSON that the page sends uses the field names of RoleInfoParams and PayInfoParams.
 */
public class AppData {
    /** The H5 game's page; its files are served from assets when they are there. */
    public static String gameUrl = "http://localhost/index.html";
    public static UserInfo userInfo = new UserInfo();
    public static RoleInfoParams roleInfo = new RoleInfoParams();
    public static PayInfoParams payInfo = new PayInfoParams();

    public static void init(Context context) {
        userInfo = new UserInfo();
        roleInfo = new RoleInfoParams();
        payInfo = new PayInfoParams();
    }

    public static void initRoleInfo(String json) {
        // Missing keys fall back to defaults: optString gives "" and optInt gives 0. optInt also
        // accepts a numeric string, so "12" becomes 12.
        JSONObject object = parse(json);
        RoleInfoParams info = new RoleInfoParams();
        info.setDataType(object.optInt("dataType"));
        info.setServerId(object.optString("serverId"));
        info.setServerName(object.optString("serverName"));
        info.setRoleId(object.optString("roleId"));
        info.setRoleName(object.optString("roleName"));
        info.setRoleLevel(object.optInt("roleLevel"));
        info.setRoleVip(object.optInt("roleVip"));
        info.setRolePartyId(object.optString("rolePartyId"));
        info.setRolePartyName(object.optString("rolePartyName"));
        // The balance is read as a double and narrowed to float; a missing key gives 0.
        info.setRoleBalance((float) object.optDouble("roleBalance", 0));
        roleInfo = info;
    }

    public static void initPayInfo(String json) {
        JSONObject object = parse(json);
        PayInfoParams info = new PayInfoParams();
        info.setProductId(object.optString("productId"));
        info.setProductName(object.optString("productName"));
        info.setProductDesc(object.optString("productDesc"));
        // The price stays in yuan as a double here; a missing key gives 0.
        info.setPrice(object.optDouble("price", 0));
        info.setOrderId(object.optString("orderId"));
        info.setcpSign(object.optString("cpSign"));
        payInfo = info;
    }

    /** Text that is not a JSON object gives an empty one, so every field keeps its default. */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
