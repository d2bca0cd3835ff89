/*
 * Part of the backend stand-in (see BackendServer): agents' accounts, log in, text-message
 * codes, password recovery, invitations and registration, and the regions of addresses.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class UserEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final BackendServer server) {
        server.on("/appinlet/register_login", p -> {
            JSONObject user = server.find("users", "wei_xin", p.get("weixin"));
            if (user == null || !user.getString("passwd").equals(p.get("passwd"))) {
                return BackendServer.fail(2, "账号或密码错误");
            }
            return BackendServer.status(1).put("info", shown(user));
        });
        server.on("/appinlet/login_backcode", p -> {
            JSONObject user = server.find("users", "register_phone", p.get("register_phone"));
            if (user == null) {
                return BackendServer.fail(0, "该手机号未注册");
            }
            return BackendServer.status(1).put("code", newCode(server, p.get("register_phone")))
                    .put("uid", user.getInt("uid"));
        });
        server.on("/appinlet/login_againpasswd", p -> {
            JSONObject user = server.find("users", "uid", p.get("uid"));
            if (user == null || !user.getString("register_phone").equals(p.get("register_phone"))
                    || !codeMatches(server, p.get("register_phone"), p.get("code"))) {
                return BackendServer.fail(0, "验证码不正确");
            }
            user.put("passwd", p.get("passwd"));
            return BackendServer.status(1).put("info", shown(user));
        });
        server.on("/appinlet/register_code", p ->
                BackendServer.status(1).put("code", newCode(server, p.get("register_phone"))));
        server.on("/appinlet/Common_only_weiorid", p -> {
            if (p.containsKey("id_card") && server.find("users", "id_card", p.get("id_card")) != null) {
                return BackendServer.fail(0, "该身份证号已注册");
            }
            if (p.containsKey("wei_xin") && server.find("users", "wei_xin", p.get("wei_xin")) != null) {
                return BackendServer.fail(0, "该微信号已注册");
            }
            return BackendServer.status(1);
        });
        server.on("/appinlet/invitation_codeV3", p -> {
            String code = "daili" + Long.toString(Math.abs(RANDOM.nextLong()), 36);
            server.table("invitations").put(new JSONObject().put("uid_code", code)
                    .put("uid", Integer.parseInt(p.get("uid"))).put("grade", p.get("grade")));
            return BackendServer.status(1).put("data", new JSONObject().put("uid_code", code)
                    .put("uid_code_model", "复制整段文字，打开聚米代理注册：" + code + "去注册"));
        });
        server.on("/appinlet/get_codeV3", p -> {
            JSONObject invitation = server.find("invitations", "uid_code", p.get("uid_code_model"));
            if (invitation == null) {
                return BackendServer.fail(0, "邀请码无效，请重新复制邀请码");
            }
            JSONObject referrer = server.find("users", "uid", invitation.getString("uid"));
            return BackendServer.status(1).put("info", new JSONObject().put("id", referrer.getString("uid"))
                    .put("real_name", referrer.getString("real_name"))
                    .put("certificate", referrer.getString("certificate"))
                    .put("grade", invitation.getString("grade")));
        });
        server.on("/appinlet/register_add", p -> addAgent(server, p));
        server.on("/appinletu/serhas_paypwd", p ->
                BackendServer.status(server.user(p).optString("pay_passwd").isEmpty() ? 2 : 1));
        server.on("/appinlet/usercheckpay_pwd", p -> server.user(p).optString("pay_passwd").equals(p.get("pay_passwd"))
                ? BackendServer.status(1) : BackendServer.fail(2, "密码不正确"));
        server.on("/appinlet/userset_paypwd", p -> {
            server.user(p).put("pay_passwd", p.get("pay_passwd")).put("is_pay_pwd", 1);
            return BackendServer.status(1);
        });
        server.on("/appinlet/usersend_code", p -> {
            newCode(server, server.user(p).getString("register_phone"));
            return BackendServer.status(1);
        });
        server.on("/appinlet/Common_checkcode", p -> server.user(p).getString("register_phone").equals(p.get("register_phone"))
                && codeMatches(server, p.get("register_phone"), p.get("code"))
                ? BackendServer.status(1) : BackendServer.fail(0, "验证码不正确"));
        server.on("/appinlet/address_consignee_list", p -> BackendServer.status(1)
                .put("info", server.rows("addresses", "uid", p.get("uid"))));
        server.on("/appinlet/add_address_consignee", p -> {
            if (server.rows("addresses", "uid", p.get("uid")).length() >= 5) {
                return BackendServer.fail(2, "最多添加5个收货地址");
            }
            addAddress(server, p.get("uid"), p);
            return BackendServer.status(1);
        });
        server.on("/appinlet/edit_address_consignee", p -> {
            JSONObject address = server.find("addresses", "id", p.get("id"));
            if (address == null || !address.getString("uid").equals(p.get("uid"))) {
                return BackendServer.fail(2, "地址不存在");
            }
            for (String field : ADDRESS_FIELDS) {
                if (p.containsKey(field)) {
                    address.put(field, p.get(field));
                }
            }
            if ("1".equals(p.get("default"))) {
                makeDefault(server, address);
            }
            return BackendServer.status(1);
        });
        server.on("/appinlet/Common/getProvince", p -> regions(server.table("regions")));
        server.on("/appinlet/Common/getCity", p -> regions(children(server.table("regions"), p.get("code"), "cities")));
        server.on("/appinlet/Common/getArea", p -> {
            JSONArray provinces = server.table("regions");
            for (int i = 0; i < provinces.length(); i++) {
                JSONArray areas = children(provinces.getJSONObject(i).getJSONArray("cities"), p.get("code"), "areas");
                if (areas.length() > 0) {
                    return regions(areas);
                }
            }
            return regions(new JSONArray());
        });
    }

    private static final String[] ADDRESS_FIELDS = {"take_name", "take_phone", "province_name", "province_code",
            "city_name", "city_code", "area_name", "area_code", "addr_detail", "default"};

    /** Adds an address of the user with the fields' values; it becomes the default one if it says so. */
    private static void addAddress(BackendServer server, String uid, Map<String, String> fields) throws JSONException {
        JSONArray addresses = server.table("addresses");
        JSONObject address = new JSONObject().put("id", String.valueOf(addresses.length() + 1)).put("uid", uid);
        for (String field : ADDRESS_FIELDS) {
            address.put(field, fields.get(field));
        }
        addresses.put(address);
        if ("1".equals(fields.get("default"))) {
            makeDefault(server, address);
        }
    }

    /** The address becomes the user's only default one. */
    private static void makeDefault(BackendServer server, JSONObject address) throws JSONException {
        JSONArray own = server.rows("addresses", "uid", address.getString("uid"));
        for (int i = 0; i < own.length(); i++) {
            own.getJSONObject(i).put("default", "0");
        }
        address.put("default", "1");
    }

    private static JSONObject addAgent(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject invitation = server.find("invitations", "uid_code", p.get("uid_code_model"));
        if (invitation == null) {
            return BackendServer.fail(0, "邀请码无效");
        }
        if (!codeMatches(server, p.get("register_phone"), p.get("code_number"))) {
            return BackendServer.fail(0, "验证码不正确");
        }
        if (server.find("users", "wei_xin", p.get("weixin")) != null) {
            return BackendServer.fail(0, "该微信号已注册");
        }
        if (server.find("users", "id_card", p.get("id_card")) != null) {
            return BackendServer.fail(0, "该身份证号已注册");
        }
        JSONArray users = server.table("users");
        int uid = users.getJSONObject(users.length() - 1).getInt("uid") + 1;
        int grade = Integer.parseInt(invitation.getString("grade"));
        JSONObject user = new JSONObject(server.data.getJSONObject("user_defaults").toString())
                .put("uid", uid).put("wei_xin", p.get("weixin")).put("passwd", p.get("rpasswd"))
                .put("real_name", p.get("user_name")).put("register_phone", p.get("register_phone"))
                .put("id_card", p.get("id_card")).put("sex", p.get("sex")).put("birth", p.get("birth")).put("qq", p.get("qq"))
                .put("email", p.get("email")).put("raddress_detail", p.get("raddress_detail"))
                .put("longitude", p.get("longitude")).put("latitude", p.get("latitude"))
                .put("grade_id", grade).put("grade_name", UpgradeMessageEndpoints.GRADES[grade])
                .put("refer_uid", invitation.getInt("uid")).put("certificate", String.format("JM%06d", uid))
                .put("app_head_url", "");
        users.put(user);
        QueryMeetingEndpoints.registered(server, uid);
        Map<String, String> address = new HashMap<>();
        address.put("take_name", p.get("user_name"));
        address.put("take_phone", p.get("register_phone"));
        for (String field : new String[]{"province_name", "province_code", "city_name", "city_code", "area_name", "area_code"}) {
            address.put(field, p.get("d" + field));
        }
        address.put("addr_detail", p.get("daddress_detail"));
        address.put("default", "1");
        addAddress(server, String.valueOf(uid), address);
        return BackendServer.status(1);
    }

    /** The user object that the app stores: the record without the password. */
    private static JSONObject shown(JSONObject user) throws JSONException {
        JSONObject shown = new JSONObject(user.toString());
        shown.remove("passwd");
        return shown;
    }

    private static String newCode(BackendServer server, String phone) throws JSONException {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        server.data.getJSONObject("codes").put(phone, code);
        return code;
    }

    private static boolean codeMatches(BackendServer server, String phone, String code) throws JSONException {
        return code != null && code.equals(server.data.getJSONObject("codes").optString(phone, null));
    }

    private static JSONArray children(JSONArray parents, String code, String key) throws JSONException {
        for (int i = 0; i < parents.length(); i++) {
            if (parents.getJSONObject(i).getString("code").equals(code)) {
                return parents.getJSONObject(i).getJSONArray(key);
            }
        }
        return new JSONArray();
    }

    /** Regions as {code, name}; status 2 when there are none. */
    private static JSONObject regions(JSONArray regions) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            data.put(new JSONObject().put("code", region.getInt("code")).put("name", region.getString("name")));
        }
        return BackendServer.status(data.length() > 0 ? 1 : 2).put("data", data);
    }
}
