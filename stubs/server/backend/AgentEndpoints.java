/*
 * Part of the backend stand-in (see BackendServer): the agent's profile, settings, passwords, invitations and agency network.
 * Its own tables (seed-agent.json): agent_version, agent_complain_types and agent_old_accounts (the
 * information completed by old accounts, by uid; check_reason says why a review refused it). A
 * complaint is kept with the agent's messages (user_messages, type 4), unanswered: reply_content
 * null and reply_time 0.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Registers the agent endpoints on the server. Each handler finds the caller through server.user,
 * which throws and so gives a 500 when uid names no user, then changes the in-memory records in
 * place and answers with status 1 or a fail code and message. The network list follows refer_uid
 * down for the posted number of levels, putting grade 5 agents in rebates_msg and the rest in
 * unrebates_msg, so a number of 0 gives two empty lists. Below grade 5, the superior lookup climbs
 * refer_uid to the first grade 5 agent and copies its details under total_ keys, which stay empty
 * if the chain runs out. Completing an old account replaces the uid's earlier entry and sets
 * is_old_checked to 0, which refuses another submission while that flag stays 0.
 */
class AgentEndpoints {

    /** The grades' names by grade_id. */
    private static final String[] GRADES = {"", "会员", "市代", "总代", "董事", "联合创始人"};

    private static final String[] OLD_FIELDS = {"raddress_detail", "longitude", "latitude", "province_name",
            "province_code", "city_name", "city_code", "area_name", "area_code", "addr_detail",
            "hand_card_url", "front_card_url", "back_card_url", "weixin_url"};

    static void register(final BackendServer server) {
        server.on("/appinlet/set_head_portrait", p -> {
            JSONObject user = server.user(p);
            int left = user.getInt("app_img_upload_numbers");
            if (left <= 0) {
                return BackendServer.fail(0, "在账号授权期内，头像修改次数已达到上限");
            }
            user.put("app_head_url", p.get("url")).put("app_img_upload_numbers", left - 1);
            return BackendServer.status(1).put("url", p.get("url"));
        });
        server.on("/appinlet/UserBase/modify_user_qqEmail", p -> {
            server.user(p).put("qq", p.get("qq")).put("email", p.get("email"));
            return BackendServer.status(1);
        });
        server.on("/appinlet/usermodifylogin_pwd", p -> {
            JSONObject user = server.user(p);
            if (!user.getString("passwd").equals(p.get("old_pwd"))) {
                return BackendServer.fail(2, "原密码不正确");
            }
            user.put("passwd", p.get("new_pwd"));
            return BackendServer.status(1);
        });
        server.on("/appinlet/UserGradeLink/index", p -> {
            JSONArray rebates = new JSONArray();
            JSONArray unrebates = new JSONArray();
            juniors(server, server.user(p).getString("uid"), Integer.parseInt(p.get("number")), rebates, unrebates);
            return BackendServer.status(1).put("rebates_msg", rebates).put("unrebates_msg", unrebates);
        });
        server.on("/appinlet/UserGradeLink/superior_dealers", p -> {
            JSONObject user = server.user(p);
            JSONObject superior = server.find("users", "uid", user.getString("refer_uid"));
            if (superior == null) {
                return BackendServer.status(1).put("data", "");
            }
            JSONObject data = agent(superior, "");
            if (user.getInt("grade_id") < 5) {
                JSONObject founder = superior;
                while (founder != null && founder.getInt("grade_id") < 5) {
                    founder = server.find("users", "uid", founder.getString("refer_uid"));
                }
                JSONObject total = founder == null ? new JSONObject() : agent(founder, "total_");
                for (String field : new String[]{"wei_xin", "grade", "real_name", "app_head_url", "certificate", "register_phone"}) {
                    data.put("total_" + field, total.optString("total_" + field));
                }
            }
            return BackendServer.status(1).put("data", data);
        });
        server.on("/appinlet/Common/upgrade_version", p -> BackendServer.status(1)
                .put("version", server.data.getJSONObject("agent_version").getDouble("version")));
        server.on("/appinlet/UserComplain/type", p -> BackendServer.status(1)
                .put("info", server.table("agent_complain_types")));
        server.on("/appinlet/UserComplain/submit", p -> {
            JSONObject type = server.find("agent_complain_types", "complain_type_id", p.get("complain_type_id"));
            String content = p.get("complain_content");
            if (type == null || !type.getString("complain_name").equals(p.get("complain_name"))
                    || content == null || content.trim().isEmpty()) {
                return BackendServer.fail(0, "投诉失败");
            }
            JSONArray messages = server.table("user_messages");
            messages.put(new JSONObject().put("id", messages.length() + 1).put("uid", server.user(p).getInt("uid"))
                    .put("type", "4").put("title", "投诉建议").put("complain_type_name", type.getString("complain_name"))
                    .put("complain_content", content).put("reply_content", JSONObject.NULL).put("reply_time", 0)
                    .put("add_time", System.currentTimeMillis() / 1000).put("read", 1));
            return BackendServer.status(1);
        });
        server.on("/appinlet/OldUser/detail", p -> {
            JSONObject old = server.find("agent_old_accounts", "uid", server.user(p).getString("uid"));
            return old == null ? BackendServer.fail(0, "没有补全信息") : BackendServer.status(1).put("data", old);
        });
        server.on("/appinlet/OldUser/index", p -> completeOldAccount(server, p));
    }

    /** Stores an old account's completed information for review, with its new pay password. */
    private static JSONObject completeOldAccount(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject user = server.user(p);
        if (user.getInt("is_old") == 0) {
            return BackendServer.fail(2, "您的账号无需补全信息");
        }
        if (user.getInt("is_old_checked") == 0) {
            return BackendServer.fail(3, "您的补全信息正在审核中，请勿重复提交");
        }
        String payPassword = p.get("pay_passwd");
        if (payPassword == null || !payPassword.matches("\\d{6}")) {
            return BackendServer.fail(2, "支付密码为6位数字");
        }
        // A resubmission keeps what was stored for the pictures that it leaves out (those not taken
        // again, sent as "null"); every other field is stored as sent.
        JSONObject stored = server.find("agent_old_accounts", "uid", user.getString("uid"));
        JSONObject old = new JSONObject(stored == null ? "{}" : stored.toString())
                .put("uid", user.getString("uid")).put("check_reason", "");
        for (String field : OLD_FIELDS) {
            String value = p.get(field);
            if (value != null && !value.isEmpty() && !(value.equals("null") && field.endsWith("_url"))) {
                old.put(field, value);
            } else if (!old.has(field)) {
                old.put(field, "");
            }
        }
        for (String image : new String[]{"hand_card_url", "front_card_url", "back_card_url", "weixin_url"}) {
            if (old.getString(image).isEmpty()) {
                return BackendServer.fail(2, "请上传全部照片");
            }
        }
        JSONArray olds = server.table("agent_old_accounts");
        for (int i = olds.length() - 1; i >= 0; i--) {
            if (olds.getJSONObject(i).getString("uid").equals(user.getString("uid"))) {
                olds.remove(i);
            }
        }
        olds.put(old);
        user.put("is_old_checked", 0).put("pay_passwd", payPassword).put("is_pay_pwd", 1);
        return BackendServer.status(1);
    }

    /** Adds the agents referred by uid, down to the given number of levels: co-founders to rebates. */
    private static void juniors(BackendServer server, String uid, int levels, JSONArray rebates, JSONArray unrebates)
            throws JSONException {
        JSONArray referred = server.rows("users", "refer_uid", uid);
        for (int i = 0; i < referred.length() && levels > 0; i++) {
            JSONObject junior = referred.getJSONObject(i);
            (junior.getInt("grade_id") == 5 ? rebates : unrebates).put(agent(junior, ""));
            juniors(server, junior.getString("uid"), levels - 1, rebates, unrebates);
        }
    }

    /** What the network pages show of an agent, its keys prefixed. */
    private static JSONObject agent(JSONObject user, String prefix) throws JSONException {
        return new JSONObject().put(prefix + "wei_xin", user.getString("wei_xin"))
                .put(prefix + "grade", GRADES[user.getInt("grade_id")])
                .put(prefix + "real_name", user.getString("real_name"))
                .put(prefix + "app_head_url", user.optString("app_head_url"))
                .put(prefix + "register_phone", user.getString("register_phone"))
                .put(prefix + "certificate", user.getString("certificate"));
    }
}
