/*
 * Part of the backend stand-in (see BackendServer): queries (registration, certificate, anti-forgery) and meetings.
 * Registered agents are the users; other registration applications are in query_registrations. The products'
 * security codes are in query_codes. Meetings are in meetings, and the paid enrolments, each with its attendees,
 * in meeting_orders; enrolling pays in coins from the payer's row of balances, with a row of his statement.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class QueryMeetingEndpoints {

    private static final int PAGE = 10;

    static void register(final BackendServer server) {
        server.on("/appinlet/select_register", p -> {
            String field = "1".equals(p.get("register_type")) ? "wei_xin" : "id_card";
            for (JSONObject user : list(server.rows("users", field, p.get("select_param")))) {
                if (user.getString("register_phone").equals(p.get("register_phone"))) {
                    JSONObject record = server.find("query_registrations", "uid", user.getString("uid"));
                    return BackendServer.status(2).put("info", new JSONObject()
                            .put("add_time", record == null ? "" : record.getString("add_time"))
                            .put("check_time", record == null ? "" : record.getString("check_time")));
                }
            }
            for (JSONObject record : list(server.rows("query_registrations", field, p.get("select_param")))) {
                if (record.getString("register_phone").equals(p.get("register_phone"))) {
                    return BackendServer.status(record.getInt("status")).put("info", new JSONObject()
                            .put("add_time", record.getString("add_time")).put("reason", record.getString("reason")));
                }
            }
            return BackendServer.status(4);
        });
        server.on("/appinlet/select_authoritypic", p -> {
            String field = "".equals(p.get("id_card")) ? "wei_xin" : "id_card";
            JSONObject user = server.find("users", field, p.get(field));
            if (user == null || !user.getString("certificate").equalsIgnoreCase(p.get("certificate"))) {
                return BackendServer.fail(0, "该账号未获得授权");
            }
            return BackendServer.status(1).put("info", server.url() + "/certificate?uid=" + user.getInt("uid"));
        });
        server.on("/appinlet/LeadingOut/isNotRight", p -> {
            JSONObject code = server.find("query_codes", "url", p.get("url"));
            JSONObject product = code == null ? null : product(server, code.getString("product_id"));
            if (product == null) {
                return BackendServer.fail(2, "该产品不是正品");
            }
            return BackendServer.status(1).put("data", new JSONObject().put("name", product.getString("name"))
                    .put("pro_specification", product.getString("pro_specification"))
                    .put("product_img", product.getString("product_img")).put("web_id", code.getString("web_id")));
        });
        server.on("/appinlet/LeadingOut/check", p -> {
            JSONObject code = server.find("query_codes", "web_id", p.get("url"));
            if (code == null || !code.getString("code").equals(p.get("code"))) {
                return BackendServer.fail(2, "防伪验证码不正确，请核对后重新输入");
            }
            int queries = code.getInt("queries");
            code.put("queries", queries + 1);
            if (queries == 0) {
                code.put("first_time", time(now()));
                return BackendServer.status(1);
            }
            return BackendServer.fail(2, "该防伪码已被查询" + queries + "次，首次查询时间：" + code.getString("first_time")
                    + "，谨防假冒");
        });

        server.on("/appinlet/Meeting/entrance", p -> {
            JSONObject meeting = server.find("meetings", "id", p.get("meetingId"));
            if (meeting == null) {
                return BackendServer.fail(2, "该活动不存在");
            }
            JSONObject info = new JSONObject();
            int enrolled = attendees(server, meeting.getString("id")).size();
            if (meeting.getLong("enroll_start") > now()) {
                info.put("meeting_status", 0).put("tip", "活动尚未开始");
            } else if (enrolled >= meeting.getInt("full_numbers") || meeting.getLong("activity_start_time") <= now()) {
                info.put("meeting_status", 2).put("tip", enrolled >= meeting.getInt("full_numbers")
                        ? "报名名额已满" : "报名已截止");
            } else {
                info.put("meeting_status", 1).put("now_numbers", enrolled).put("myself_sex", server.user(p).getString("sex"));
                for (String field : new String[]{"full_numbers", "activity_code", "activity_name", "levels",
                        "activity_class_id", "oneperson_price", "tip", "is_back_phone"}) {
                    info.put(field, meeting.get(field));
                }
                info.put("full_number_once", meeting.getInt("full_number_once"));
            }
            return BackendServer.status(1).put("info", info);
        });
        server.on("/appinlet/Meeting/meeting_dealers", p -> {
            JSONArray dealers = new JSONArray();
            for (JSONObject agent : downline(server, p.get("uid"))) {
                if (agent.getString("grade_id").equals(p.get("level"))
                        && agent.getString("real_name").contains(p.getOrDefault("realName", ""))) {
                    dealers.put(new JSONObject().put("mUid", agent.getString("uid"))
                            .put("mRealName", agent.getString("real_name")).put("mCertificate", agent.getString("certificate"))
                            .put("mSex", "2".equals(agent.optString("sex")) ? "女" : "男")
                            .put("mPhone", agent.getString("register_phone")).put("mWeixin", agent.getString("wei_xin")));
                }
            }
            return BackendServer.status(1).put("info", page(list(dealers), p.get("page")));
        });
        server.on("/appinlet/Meeting/pay_order", p -> payOrder(server, p));
        server.on("/appinlet/Meeting/enroll_history", p -> {
            JSONArray history = new JSONArray();
            List<JSONObject> orders = list(server.rows("meeting_orders", "uid", p.get("uid")));
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = orders.get(i);
                JSONObject meeting = server.find("meetings", "id", order.getString("meeting_id"));
                JSONObject item = new JSONObject().put("activity_code", meeting.getString("activity_code"))
                        .put("activity_name", meeting.getString("activity_name"))
                        .put("activity_start_time", meeting.getString("activity_start_time"))
                        .put("activity_end_time", meeting.getString("activity_end_time"))
                        .put("enroll_owner_type", ownerType(order));
                for (String field : new String[]{"enroll_id", "ma_order_code", "source", "link_real_name",
                        "link_certificate", "link_weixin", "link_phone", "link_back_phone", "numbers", "total_prices",
                        "total_icons", "apply_time"}) {
                    item.put(field, order.getString(field));
                }
                history.put(item);
            }
            return BackendServer.status(1).put("info", page(list(history), p.get("page")));
        });
        server.on("/appinlet/Meeting/enroll_history_agency", p -> {
            JSONObject order = server.find("meeting_orders", "enroll_id", p.get("enroll_id"));
            return BackendServer.status(1).put("info", order == null || !order.getString("uid").equals(p.get("uid"))
                    ? new JSONArray() : byGrade(order.getJSONArray("attendees")));
        });
        server.on("/appinlet/Meeting/store_history_agency", p -> {
            JSONObject order = server.find("meeting_orders", "ma_order_code", p.get("ma_order_code"));
            return BackendServer.status(1).put("info", order == null || !order.getString("uid").equals(p.get("uid"))
                    ? new JSONArray() : byGrade(order.getJSONArray("attendees")));
        });
        server.on("/appinlet/Meeting/my_home", p -> BackendServer.status(1).put("info", new JSONObject()
                .put("undoneMeetings", new JSONArray(myMeetings(server, p.get("uid"), false)))
                .put("doneMeetings", new JSONArray(myMeetings(server, p.get("uid"), true)))));
        server.on("/appinlet/Meeting/done_history", p -> BackendServer.status(1)
                .put("info", page(myMeetings(server, p.get("uid"), true), p.get("page"))));
    }

    /** Records the registration of a new agent, added and checked now, as the registration query shows it. */
    static void registered(BackendServer server, int uid) throws JSONException {
        String now = time(now());
        server.table("query_registrations").put(new JSONObject().put("uid", uid).put("add_time", now).put("check_time", now));
    }

    /**
     * Enrols the agents of applyLists in the meeting and takes the fee in coins from the payer: 2 when the totals
     * were reckoned at another rate than the payer's, 3 for agents whose account is gone, 4 for agents already
     * enrolled, 5 for agents no longer under the payer; 0 with a message when it can't be paid.
     */
    private static JSONObject payOrder(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject payer = server.find("users", "uid", p.get("linkUid"));
        JSONObject meeting = server.find("meetings", "id", p.get("meetingId"));
        if (payer == null || !payer.optString("pay_passwd").equals(p.get("payPwd"))) {
            return BackendServer.fail(0, "支付密码不正确");
        }
        if (meeting == null) {
            return BackendServer.fail(0, "该活动不存在");
        }
        JSONArray agents = new JSONArray(p.get("applyLists"));
        int rate = payer.getInt("coin_money");
        double prices = Double.parseDouble(meeting.getString("oneperson_price")) * agents.length();
        if (Math.abs(Double.parseDouble(p.get("totalIcons").trim()) - prices * rate) > 0.005) {
            return BackendServer.status(2).put("info", new JSONObject().put("cm_rate", rate));
        }
        List<String> under = new ArrayList<>();
        for (JSONObject agent : downline(server, payer.getString("uid"))) {
            under.add(agent.getString("uid"));
        }
        List<String> enrolled = new ArrayList<>();
        for (JSONObject attendee : attendees(server, meeting.getString("id"))) {
            enrolled.add(attendee.getString("uid"));
        }
        JSONArray gone = new JSONArray();
        JSONArray done = new JSONArray();
        JSONArray notUnder = new JSONArray();
        JSONArray attendees = new JSONArray();
        for (int i = 0; i < agents.length(); i++) {
            JSONObject agent = agents.getJSONObject(i);
            String uid = agent.getString("agentUid");
            JSONObject user = server.find("users", "uid", uid);
            if (user == null) {
                gone.put(uid);
            } else if (enrolled.contains(uid)) {
                done.put(uid);
            } else if (!uid.equals(payer.getString("uid")) && !under.contains(uid)) {
                notUnder.put(uid);
            }
            attendees.put(new JSONObject().put("uid", Integer.parseInt(uid))
                    .put("attend_real_name", agent.getString("agentRealName"))
                    .put("attend_certificate", agent.getString("agentCertificate"))
                    .put("attend_sex", agent.getString("agentSex")).put("attend_phone", agent.getString("agentPhone"))
                    .put("attend_weixin", agent.getString("agentWeixin"))
                    .put("attend_grade", Integer.parseInt(agent.getString("agentGrade")))
                    .put("attend_idcard", user == null ? "" : user.getString("id_card")).put("attend_status", "未签到"));
        }
        if (gone.length() > 0) {
            return BackendServer.status(3).put("info", gone.toString());
        }
        if (done.length() > 0) {
            return BackendServer.status(4).put("info", new JSONObject().put("done_uids", done));
        }
        if (notUnder.length() > 0) {
            return BackendServer.status(5).put("info", notUnder.toString());
        }
        if (enrolled.size() + agents.length() > meeting.getInt("full_numbers")) {
            return BackendServer.fail(0, "报名名额不足");
        }
        JSONObject balance = server.find("balances", "uid", payer.getString("uid"));
        int coins = (int) Math.round(prices * rate);
        if (balance == null || balance.getInt("coin") < coins) {
            return BackendServer.fail(0, "聚米币余额不足");
        }
        JSONArray orders = server.table("meeting_orders");
        int id = orders.length() == 0 ? 1 : orders.getJSONObject(orders.length() - 1).getInt("enroll_id") + 1;
        String backPhone = p.get("linkBackPhone");
        String code = String.format("MA%s%03d", meeting.getString("activity_code"), id);
        AccountEndpoints.change(server, "account_rechargelog", payer.getString("uid"), -coins, "报名支付",
                "支付见面会报名单" + code);
        orders.put(new JSONObject().put("enroll_id", id).put("meeting_id", meeting.getString("id"))
                .put("ma_order_code", code)
                .put("uid", payer.getInt("uid")).put("source", "APP").put("link_real_name", p.get("linkRealName"))
                .put("link_certificate", p.get("linkCertificate")).put("link_weixin", p.get("linkWeixin"))
                .put("link_phone", p.get("linkPhone")).put("link_back_phone", backPhone == null ? "" : backPhone)
                .put("numbers", agents.length()).put("total_prices", String.format("%.2f", prices))
                .put("total_icons", String.format("%.2f", (double) coins)).put("apply_time", now())
                .put("attendees", attendees));
        return BackendServer.status(1);
    }

    /**
     * The meetings of the user, finished or not: the ones he paid for (is_self_agency "1", with his orders) and
     * the ones he attends on another's order (with his attendance in singles).
     */
    private static List<JSONObject> myMeetings(BackendServer server, String uid, boolean done) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject meeting : list(server.table("meetings"))) {
            if (done != meeting.getLong("activity_end_time") < now()) {
                continue;
            }
            JSONArray links = new JSONArray();
            JSONObject link = null;
            JSONObject single = null;
            for (JSONObject order : list(server.rows("meeting_orders", "meeting_id", meeting.getString("id")))) {
                if (order.getString("uid").equals(uid)) {
                    links.put(new JSONObject().put("should_numbers", order.getString("numbers"))
                            .put("ma_order_code", order.getString("ma_order_code")));
                    link = order;
                }
                for (JSONObject attendee : list(order.getJSONArray("attendees"))) {
                    if (attendee.getString("uid").equals(uid)) {
                        single = attendee;
                        link = link == null ? order : link;
                    }
                }
            }
            if (link == null) {
                continue;
            }
            JSONObject singles = new JSONObject();
            for (String field : new String[]{"attend_real_name", "attend_certificate", "attend_weixin", "attend_phone",
                    "attend_idcard", "attend_status"}) {
                singles.put(field, single == null ? "" : single.getString(field));
            }
            JSONObject item = new JSONObject().put("is_self_agency", links.length() > 0 ? "1" : "0")
                    .put("link_orders", links).put("singles", singles).put("link_bak_phone", link.getString("link_back_phone"));
            for (String field : new String[]{"link_real_name", "link_certificate", "link_weixin", "link_phone"}) {
                item.put(field, link.getString(field));
            }
            for (String field : new String[]{"activity_name", "activity_start_time", "activity_end_time",
                    "activity_code", "app_url"}) {
                item.put(field, meeting.getString(field));
            }
            items.add(done ? 0 : items.size(), item);
        }
        return items;
    }

    /** The agents under the user, at any depth. */
    private static List<JSONObject> downline(BackendServer server, String uid) throws JSONException {
        List<JSONObject> agents = list(server.rows("users", "refer_uid", uid));
        for (int i = 0; i < agents.size(); i++) {
            agents.addAll(list(server.rows("users", "refer_uid", agents.get(i).getString("uid"))));
        }
        return agents;
    }

    private static List<JSONObject> attendees(BackendServer server, String meetingId) throws JSONException {
        List<JSONObject> attendees = new ArrayList<>();
        for (JSONObject order : list(server.rows("meeting_orders", "meeting_id", meetingId))) {
            attendees.addAll(list(order.getJSONArray("attendees")));
        }
        return attendees;
    }

    /** Who an order enrols: the payer himself, his agents, or both. */
    private static String ownerType(JSONObject order) throws JSONException {
        boolean self = false;
        for (JSONObject attendee : list(order.getJSONArray("attendees"))) {
            self |= attendee.getString("uid").equals(order.getString("uid"));
        }
        return !self ? "下级经销商" : order.getInt("numbers") > 1 ? "本人及下级经销商" : "本人";
    }

    /** The attendees, highest grade first. */
    private static JSONArray byGrade(JSONArray attendees) throws JSONException {
        List<JSONObject> sorted = list(attendees);
        sorted.sort((a, b) -> b.optInt("attend_grade") - a.optInt("attend_grade"));
        return new JSONArray(sorted);
    }

    private static JSONObject product(BackendServer server, String id) throws JSONException {
        for (JSONObject brand : list(server.table("brands"))) {
            for (JSONObject product : list(brand.getJSONArray("products"))) {
                if (product.getString("product_id").equals(id)) {
                    return product;
                }
            }
        }
        return null;
    }

    /** The page (from 1, 10 a page) of the items; past the end, none. */
    private static JSONArray page(List<JSONObject> items, String page) {
        int from = (Math.max(1, page == null || page.isEmpty() ? 1 : Integer.parseInt(page.trim())) - 1) * PAGE;
        return new JSONArray(items.subList(Math.min(from, items.size()), Math.min(from + PAGE, items.size())));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
