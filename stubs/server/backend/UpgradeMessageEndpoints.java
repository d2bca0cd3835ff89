/*
 * Part of the backend stand-in (see BackendServer): grade upgrades, their review, and messages.
 * Applications for grades 2 to 4 are reviewed by the nearest co-founder (grade 5) above the
 * applicant; applications for grade 5 are reviewed by the back office (fields admin_check,
 * status, instruction), which only the seed stands in for. Messages are kept per uid; listing a
 * page of them marks it read. A notice message (type 3) links to its page, /notice/<id>.html, made
 * from the notices table.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class UpgradeMessageEndpoints {

    private static final String APPLICATIONS = "grade_applications";
    private static final String MESSAGES = "user_messages";
    /** The grades' names, by grade. */
    static final String[] GRADES = {"", "会员", "市代", "总代", "董事", "联合创始人"};
    private static final int PAGE = 10;

    static void register(final BackendServer server) {
        server.on("/appinlet/UserGradeLink/user_grade_check", p -> {
            JSONObject user = server.user(p);
            if (user.getInt("grade_id") == 5) {
                List<JSONObject> pending = new ArrayList<>();
                for (JSONObject application : newest(server.rows(APPLICATIONS, "reviewer", p.get("uid")))) {
                    if (application.getString("check_status").equals("0")) {
                        pending.add(shown(server, application).put("id", application.getString("id"))
                                .put("uid", application.getString("uid")));
                    }
                }
                return BackendServer.status(1).put("data", new JSONArray(page(pending, p)));
            }
            int grade = Integer.parseInt(p.get("prepare_grade").trim());
            JSONObject application = null;
            for (JSONObject own : newest(server.rows(APPLICATIONS, "uid", p.get("uid")))) {
                if (open(own)) {
                    application = own;
                    break;
                }
            }
            if (application != null && application.getInt("new_grade") != grade) {
                // The status screen shows the open one; the grade-5 screen's answer can't hold one below grade 5.
                JSONObject open = BackendServer.fail(2, "您已有一个升级申请在审核中");
                return grade == 5 ? open : open.put("data", progress(application));
            }
            if (application == null) {
                if (grade <= user.getInt("grade_id") || grade > 5) {
                    return BackendServer.fail(2, "只能申请高于当前的等级");
                }
                application = apply(server, user, grade);
            }
            return BackendServer.status(1).put("data", grade == 5 ? jumi(application) : progress(application));
        });
        server.on("/appinlet/UserGradeLink/upgrade_details", p -> {
            JSONObject application = "-1".equals(p.get("id")) ? latestJumi(server, p.get("uid"))
                    : server.find(APPLICATIONS, "id", p.get("id"));
            if (application == null || !application.getString("uid").equals(p.get("uid"))) {
                return BackendServer.fail(0, "申请不存在");
            }
            return BackendServer.status(1).put("data", "-1".equals(p.get("id")) ? jumi(application) : progress(application));
        });
        server.on("/appinlet/UserGradeLink/get_order_details", p -> {
            JSONObject application = server.find(APPLICATIONS, "id", p.get("id"));
            if (application == null || !application.getString("uid").equals(p.get("uid"))) {
                application = latestJumi(server, p.get("uid"));
            }
            if (application == null || application.optString("order_code").isEmpty()) {
                return BackendServer.fail(0, "暂无升级订单");
            }
            return BackendServer.status(1).put("rs", new JSONObject().put("order_code", application.getString("order_code")));
        });
        server.on("/appinlet/UserGradeLink/user_grade_list", p -> {
            JSONArray data = new JSONArray();
            JSONArray datas = new JSONArray();
            for (JSONObject application : page(newest(server.rows(APPLICATIONS, "uid", p.get("uid"))), p)) {
                JSONObject row = new JSONObject().put("id", application.getString("id"))
                        .put("application_time", application.getString("application_time"))
                        .put("old_grade", GRADES[application.getInt("old_grade")])
                        .put("new_grade", GRADES[application.getInt("new_grade")]);
                if (application.getInt("new_grade") == 5) {
                    datas.put(row.put("admin_check", application.getString("admin_check")));
                } else {
                    data.put(row.put("check_status", application.getString("check_status")));
                }
            }
            return BackendServer.status(1).put("data", data).put("datas", datas);
        });
        server.on("/appinlet/UserGradeLink/jm_check", p -> review(server, p));
        server.on("/appinlet/UserGradeLink/jm_check_list", p -> {
            List<JSONObject> agreed = new ArrayList<>();
            List<JSONObject> rejected = new ArrayList<>();
            for (JSONObject application : newest(server.rows(APPLICATIONS, "reviewer", p.get("uid")))) {
                if (application.getInt("check_type") == 1) {
                    JSONObject row = shown(server, application)
                            .put("total_grade_check", application.getString("check_status"))
                            .put("total_grade_time", application.getString("check_time"));
                    (row.getString("total_grade_check").equals("1") ? agreed : rejected).add(row);
                }
            }
            return BackendServer.status(1).put("data", new JSONArray(page(agreed, p)))
                    .put("datas", new JSONArray(page(rejected, p)));
        });
        server.on("/appinlet/UserMessage/index", p -> {
            JSONArray data = new JSONArray();
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject message : newest(server.rows(MESSAGES, "uid", p.get("uid")))) {
                if (message.getString("type").equals(p.get("type"))) {
                    own.add(message);
                }
            }
            for (JSONObject message : page(own, p)) {
                message.put("read", 1);
                JSONObject item = new JSONObject(message.toString());
                item.remove("read");
                data.put(item);
            }
            return BackendServer.status(1).put("data", data);
        });
        server.on("/appinlet/UserMessage/unread", p -> {
            int[] unread = new int[5];
            JSONArray own = server.rows(MESSAGES, "uid", p.get("uid"));
            for (int i = 0; i < own.length(); i++) {
                if (own.getJSONObject(i).getInt("read") == 0) {
                    unread[own.getJSONObject(i).getInt("type")]++;
                }
            }
            return BackendServer.status(1).put("info", new JSONObject().put("order", unread[1]).put("account", unread[2])
                    .put("system_message", unread[3]).put("complain", unread[4]));
        });
        server.on("/notice/", p -> {
            JSONObject notice = server.find("notices", "id", p.get("file").replace(".html", ""));
            return notice == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + notice.getString("title")
                    + "</title></head><body><h1>" + notice.getString("title") + "</h1><p>" + notice.getString("text")
                    + "</p></body></html>";
        });
    }

    /** Agrees (status 1) or rejects (status 2, with a reason) an application that the uid reviews. */
    private static JSONObject review(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject application = server.find(APPLICATIONS, "id", p.get("id"));
        if (application == null || !application.getString("uid").equals(p.get("nojumi_id"))) {
            return BackendServer.fail(3, "查无此人");
        }
        if (!application.optString("reviewer").equals(p.get("uid"))) {
            return BackendServer.fail(4, "您无权审核");
        }
        String reason = p.get("total_grade_reason") == null ? "" : p.get("total_grade_reason").trim();
        if (!application.getString("check_status").equals("0") || !("1".equals(p.get("status"))
                || "2".equals(p.get("status")) && !reason.isEmpty())) {
            return BackendServer.fail(5, "该申请已审核或参数有误");
        }
        application.put("check_status", p.get("status")).put("check_type", 1).put("check_reason", reason)
                .put("check_time", System.currentTimeMillis() / 1000);
        String grade = GRADES[application.getInt("new_grade")];
        if ("1".equals(p.get("status"))) {
            server.find("users", "uid", application.getString("uid"))
                    .put("grade_id", application.getInt("new_grade")).put("grade_name", grade);
        }
        message(server, application.getString("uid"), application.getString("id"), "5", "升级结果",
                "您申请升级为" + grade + ("1".equals(p.get("status")) ? "已通过审核" : "未通过审核：" + reason));
        return BackendServer.status(1);
    }

    /** A new application of the user for the grade; one below grade 5 goes to the nearest co-founder above. */
    private static JSONObject apply(BackendServer server, JSONObject user, int grade) throws JSONException {
        JSONArray applications = server.table(APPLICATIONS);
        JSONObject application = new JSONObject().put("id", applications.length() + 1).put("uid", user.getInt("uid"))
                .put("old_grade", user.getInt("grade_id")).put("new_grade", grade)
                .put("application_time", System.currentTimeMillis() / 1000);
        if (grade == 5) {
            application.put("admin_check", "0").put("status", "0").put("admin_check_time", 0)
                    .put("instruction", "").put("order_code", "");
        } else {
            JSONObject reviewer = server.find("users", "uid", user.getString("refer_uid"));
            while (reviewer != null && reviewer.getInt("grade_id") != 5) {
                reviewer = server.find("users", "uid", reviewer.getString("refer_uid"));
            }
            application.put("check_status", "0").put("check_time", 0).put("check_type", 0).put("check_reason", "")
                    .put("reviewer", reviewer == null ? 0 : reviewer.getInt("uid"));
            if (reviewer != null) {
                message(server, reviewer.getString("uid"), application.getString("id"), "6", "升级审核",
                        user.getString("real_name") + "申请从" + GRADES[user.getInt("grade_id")] + "升级为" + GRADES[grade] + "，请审核");
            }
        }
        applications.put(application);
        return application;
    }

    /** An unread message of type 1 (订单升级) for the uid. */
    private static void message(BackendServer server, String uid, String linkId, String linkType, String title,
                                String text) throws JSONException {
        JSONArray messages = server.table(MESSAGES);
        messages.put(new JSONObject().put("id", messages.length() + 1).put("uid", Integer.parseInt(uid)).put("type", "1")
                .put("link_id", linkId).put("link_type", linkType).put("title", title).put("messages", text)
                .put("add_time", System.currentTimeMillis() / 1000).put("read", 0));
    }

    /** Still under review: grades 2 to 4 until the co-founder decides, grade 5 until upgraded or refused. */
    private static boolean open(JSONObject application) throws JSONException {
        return application.getInt("new_grade") == 5
                ? !application.getString("admin_check").equals("2") && !application.getString("status").equals("1")
                : application.getString("check_status").equals("0");
    }

    /**
     * The progress of an application below grade 5, as a one-element list; an open one for grade 5, which the
     * back office reviews, shows as waiting.
     */
    private static JSONArray progress(JSONObject application) throws JSONException {
        return new JSONArray().put(new JSONObject().put("id", application.getString("id"))
                .put("application_time", application.getString("application_time"))
                .put("check_status", application.optString("check_status", "0"))
                .put("check_time", application.optString("check_time", "0"))
                .put("check_type", application.optInt("check_type"))
                .put("check_reason", application.optString("check_reason")));
    }

    /** The progress of an application for grade 5. */
    private static JSONObject jumi(JSONObject application) throws JSONException {
        return new JSONObject().put("admin_check", application.getString("admin_check"))
                .put("status", application.getString("status"))
                .put("admin_check_time", application.getString("admin_check_time"))
                .put("instruction", application.getString("instruction"));
    }

    private static JSONObject latestJumi(BackendServer server, String uid) throws JSONException {
        for (JSONObject application : newest(server.rows(APPLICATIONS, "uid", uid))) {
            if (application.getInt("new_grade") == 5) {
                return application;
            }
        }
        return null;
    }

    /** An application as its reviewer sees it: the grades' names and the applicant. */
    private static JSONObject shown(BackendServer server, JSONObject application) throws JSONException {
        JSONObject applicant = server.find("users", "uid", application.getString("uid"));
        return new JSONObject().put("application_time", application.getString("application_time"))
                .put("old_grade", GRADES[application.getInt("old_grade")])
                .put("new_grade", GRADES[application.getInt("new_grade")])
                .put("real_name", applicant.getString("real_name")).put("wei_xin", applicant.getString("wei_xin"))
                .put("app_head_url", applicant.optString("app_head_url"));
    }

    /** The rows, newest first. */
    private static List<JSONObject> newest(JSONArray rows) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        list.sort(Comparator.comparingLong((JSONObject row) -> row.optLong("application_time", row.optLong("add_time")))
                .thenComparingInt(row -> row.optInt("id")).reversed());
        return list;
    }

    /** The page (1-based; 0 or none is the first) of ten that the request asks for. */
    private static List<JSONObject> page(List<JSONObject> rows, Map<String, String> p) {
        int page = Math.max(1, p.get("page") == null ? 1 : Integer.parseInt(p.get("page").trim()));
        return rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
    }
}
