/*
 * Part of the backend stand-in (see BackendServer): the account: balance, details, recharge, withdraw, bank cards, rebates and postage claims.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An agent's coins are the row of the shared table balances; the part of them that came from
 * rebates (the sum of the rebate log, at most the coins held) may be withdrawn, the rest is the
 * recharge account. Times are kept in seconds and shown in the form each caller reads.
 */
class AccountEndpoints {

    private static final String MONEY = "\\d+(\\.\\d{1,2})?";
    private static final String[] CARD_FIELDS = {"id", "bank_type", "bank_name", "bank_code", "pca_name",
            "bank_addr", "bank_phone", "owner_name"};
    private static final String[] LOG_FIELDS = {"origin_coin", "change_coin", "change_reason", "add_time",
            "type_name", "sign"};
    private static final String[] CLAIM_FIELDS = {"id", "express_numbers", "express_img", "addtime", "remarks",
            "postage_money", "check_time", "can_upd", "remarks_admin", "status"};
    /** A postage claim may be amended this many times. */
    private static final int CLAIM_EDITS = 3;

    static void register(final BackendServer server) {
        registerBalance(server);
        registerBankCards(server);
        registerRecharge(server);
        registerWithdraw(server);
        registerPostage(server);
    }

    private static void registerBalance(final BackendServer server) {
        server.on("/appinlet/user/account/index", p -> {
            int coin = balance(server, p.get("uid")).getInt("coin");
            int rebate = rebate(server, p.get("uid"));
            JSONArray cards = new JSONArray();
            JSONArray own = server.rows("account_banks", "uid", p.get("uid"));
            for (int i = 0; i < own.length(); i++) {
                cards.put(pick(own.getJSONObject(i), CARD_FIELDS));
            }
            return BackendServer.status(1).put("info", new JSONObject()
                    .put("account", new JSONObject().put("total_account", coin)
                            .put("recharge_account", coin - rebate).put("rebate_account", rebate))
                    .put("bank_lists", cards));
        });
        server.on("/appinlet/user/account/rechargelog", p -> log(server, "account_rechargelog", p));
        server.on("/appinlet/user/account/rebatelog", p -> log(server, "account_rebatelog", p));
        server.on("/appinlet/UserRebate/rebateList", p -> {
            String month = p.containsKey("date") ? p.get("date") : "";
            JSONArray own = server.rows("account_rebates", "uid", p.get("uid"));
            JSONArray found = new JSONArray();
            for (int i = 0; i < own.length(); i++) {
                JSONObject rebate = own.getJSONObject(i);
                if (month.isEmpty() || new SimpleDateFormat("yyyy-MM").format(
                        new Date(rebate.getLong("add_rebate_time") * 1000)).equals(month)) {
                    found.put(rebate);
                }
            }
            return BackendServer.status(1).put("info", page(found, p));
        });
    }

    private static void registerBankCards(final BackendServer server) {
        server.on("/appinlet/Common_banklist", p -> BackendServer.status(1).put("info", server.table("account_banklist")));
        server.on("/appinlet/userbank_add", p -> {
            JSONObject user = server.user(p);
            if (!user.getString("real_name").equals(p.get("owner_name"))) {
                return BackendServer.fail(2, "持卡人必须是注册时填入的真实姓名");
            }
            String wrong = wrongCard(server, p, p);
            if (wrong != null) {
                return BackendServer.fail(2, wrong);
            }
            JSONArray banks = server.table("account_banks");
            JSONObject card = new JSONObject().put("id", String.valueOf(nextId(banks))).put("uid", p.get("uid"));
            for (String field : new String[]{"bank_type", "bank_name", "bank_code", "province_code", "city_code",
                    "area_code", "pca_name", "bank_addr", "bank_phone", "owner_name", "weixin", "certificate"}) {
                card.put(field, p.get(field));
            }
            banks.put(card);
            return BackendServer.status(1);
        });
        server.on("/appinlet/userbank_modify", p -> {
            JSONObject card = ownRow(server, "account_banks", "id", p);
            if (card == null) {
                return BackendServer.fail(2, "银行卡不存在");
            }
            JSONObject changed = new JSONObject(card.toString());
            for (String field : new String[]{"bank_type", "bank_name", "bank_code", "pca_name", "bank_addr", "bank_phone"}) {
                if (p.containsKey(field)) {
                    changed.put(field, p.get(field));
                }
            }
            String wrong = wrongCard(server, p, map(changed));
            if (wrong != null) {
                return BackendServer.fail(2, wrong);
            }
            for (String field : CARD_FIELDS) {
                card.put(field, changed.getString(field));
            }
            return BackendServer.status(1);
        });
        server.on("/appinlet/userbank_del", p -> {
            JSONObject card = ownRow(server, "account_banks", "id", p);
            if (card == null) {
                return BackendServer.fail(2, "银行卡不存在");
            }
            remove(server.table("account_banks"), card);
            return BackendServer.status(1);
        });
    }

    private static void registerRecharge(final BackendServer server) {
        server.on("/appinlet/recharge_pay", p -> BackendServer.status(1).put("data", server.table("account_recharge_methods")));
        server.on("/appinlet/UserRecharge/recharge_wall", p -> pendingRecharge(server, p.get("uid"))
                ? BackendServer.fail(2, "您有一笔线下充值正在审核中") : BackendServer.status(1));
        server.on("/appinlet/recharge_oline", p -> {
            JSONObject user = server.user(p);
            String type = p.get("type");
            if (!offered(server, type) || !("1".equals(type) || "2".equals(type))) {
                return BackendServer.fail(2, "暂不支持该充值方式");
            }
            double money = amount(p.get("total_money"));
            if (money < 1 || money > Double.parseDouble(user.getString("recharge_sconfine"))) {
                return BackendServer.fail(2, "每次充值金额为1至" + user.getString("recharge_sconfine") + "元");
            }
            JSONArray online = server.table("account_online_recharges");
            String code = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", online.length() + 1);
            String total = String.format("%.2f", money);
            online.put(new JSONObject().put("recharge_code", code).put("uid", p.get("uid")).put("type", type)
                    .put("total_money", total).put("recharge_way_name", "1".equals(type) ? "支付宝" : "微信")
                    .put("name", "聚米科技有限公司").put("apply_time", now()).put("status", "未支付"));
            if ("1".equals(type)) {
                // This order string carries no app id and no signature. Alipay's app payment takes
                // a signed order string.
                return BackendServer.status(1).put("data", "out_trade_no=" + code + "&total_amount=" + total
                        + "&subject=聚米币充值");
            }
            // The sign is just the order code, and the merchant id is fixed. In WeChat Pay's app
            // payment, sign is a digest of the other fields made with the merchant's key.
            return BackendServer.status(1).put("data", new JSONObject().put("mch_id", "1000000001").put("prepay_id", code)
                    .put("nonce_str", Long.toString(now(), 36)).put("timestamp", String.valueOf(now())).put("sign", code));
        });
        // What the payment service calls once an order is paid: the coins go to the agent.
        server.on("/appinlet/recharge_notify", p -> {
            // The notice is accepted without checking any signature. Alipay's asynchronous notices
            // carry one in their sign field.
            JSONObject order = server.find("account_online_recharges", "recharge_code", p.get("out_trade_no"));
            if (order == null || !"TRADE_SUCCESS".equals(p.get("trade_status")) || !"未支付".equals(order.getString("status"))) {
                return BackendServer.fail(0, "订单不存在或已处理");
            }
            order.put("status", "已支付");
            JSONObject user = server.find("users", "uid", order.getString("uid"));
            int coins = (int) Math.round(order.getDouble("total_money") * user.getInt("coin_money"));
            String way = order.getString("recharge_way_name") + "充值";
            change(server, "account_rechargelog", order.getString("uid"), coins, way,
                    way + order.getString("total_money") + "元");
            return BackendServer.status(1);
        });
        server.on("/appinlet/UserRecharge/recharge_offline", p -> {
            if (pendingRecharge(server, p.get("uid"))) {
                return BackendServer.fail(2, "您有一笔线下充值正在审核中");
            }
            JSONArray transfers = new JSONArray(p.get("lists"));
            double total = 0;
            for (int i = 0; i < transfers.length(); i++) {
                JSONObject transfer = transfers.getJSONObject(i);
                String money = transfer.getString("account_money");
                if (!money.matches(MONEY) || amount(money) <= 0 || transfer.getString("user_name").trim().isEmpty()
                        || !pastDay(transfer.getString("recharge_time")) || transfer.getJSONArray("img").length() == 0) {
                    return BackendServer.fail(0, "第" + (i + 1) + "笔转账信息不完整");
                }
                total += amount(money);
                transfer.put("account_money", String.format("%.2f", amount(money)));
            }
            if (transfers.length() == 0 || Math.abs(total - amount(p.get("total_money"))) > 0.001) {
                return BackendServer.fail(0, "充值金额有误");
            }
            JSONArray recharges = server.table("account_recharges");
            int id = nextId(recharges);
            recharges.put(new JSONObject().put("id", String.valueOf(id)).put("uid", p.get("uid"))
                    .put("recharge_code", "XX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id))
                    .put("total_money", String.format("%.2f", total)).put("check_status", "0").put("apply_time", now())
                    .put("check_time", 0).put("submit_remark", p.containsKey("submit_remark") ? p.get("submit_remark") : "")
                    .put("check_remark", "").put("details", transfers));
            return BackendServer.status(1);
        });
        server.on("/appinlet/recharge_list", p -> {
            JSONArray own = server.rows("account_recharges", "uid", p.get("uid"));
            JSONArray shown = new JSONArray();
            for (int i = 0; i < own.length(); i++) {
                JSONObject recharge = own.getJSONObject(i);
                shown.put(pick(recharge, "id", "total_money", "check_status")
                        .put("apply_time", text(recharge.getLong("apply_time")))
                        .put("check_time", text(recharge.getLong("check_time"))));
            }
            return BackendServer.status(1).put("data", page(shown, p));
        });
        server.on("/appinlet/recharge_details", p -> {
            JSONObject recharge = ownRow(server, "account_recharges", "recharge_id", p);
            if (recharge == null) {
                return BackendServer.fail(0, "记录不存在");
            }
            return BackendServer.status(1).put("data", new JSONObject().put("details", recharge.getJSONArray("details"))
                    .put("total", pick(recharge, "total_money", "submit_remark", "check_remark", "recharge_code")
                            .put("apply_time", text(recharge.getLong("apply_time")))
                            .put("check_time", text(recharge.getLong("check_time")))));
        });
        server.on("/appinlet/recharge_list_oline", p -> {
            JSONArray own = server.rows("account_online_recharges", "uid", p.get("uid"));
            JSONArray shown = new JSONArray();
            for (int i = 0; i < own.length(); i++) {
                shown.put(pick(own.getJSONObject(i), "recharge_code", "total_money", "recharge_way_name", "name",
                        "apply_time", "status"));
            }
            return BackendServer.status(1).put("data", page(shown, p));
        });
    }

    private static void registerWithdraw(final BackendServer server) {
        server.on("/appinlet/user_withdraw", p -> {
            JSONObject user = server.user(p);
            if (user.getInt("grade_id") != 5) {
                return BackendServer.fail(6, "当前等级不能提现");
            }
            if (!user.optString("pay_passwd").equals(p.get("pay_passwd"))) {
                return BackendServer.fail(2, "支付密码错误");
            }
            JSONObject card = ownRow(server, "account_banks", "user_bank_id", p);
            if (card == null) {
                return BackendServer.fail(5, "请选择要提现到的银行卡");
            }
            String asked = p.containsKey("coin") ? p.get("coin").trim() : "";
            if (!asked.matches(MONEY) || amount(asked) < 100) {
                return BackendServer.fail(3, "单次提现不得少于100枚");
            }
            if (amount(asked) != Math.floor(amount(asked))) {
                return BackendServer.fail(3, "提现数量须为整数");
            }
            int coins = (int) amount(asked);
            if (coins > rebate(server, p.get("uid"))) {
                return BackendServer.fail(4, "可提现余额不足");
            }
            String code = card.getString("bank_code");
            change(server, "account_rebatelog", p.get("uid"), -coins, "奖金提现",
                    "提现至尾号" + code.substring(code.length() - 4) + "的银行卡");
            JSONArray withdrawals = server.table("account_withdrawals");
            withdrawals.put(new JSONObject().put("id", String.valueOf(nextId(withdrawals))).put("uid", p.get("uid"))
                    .put("user_bank_id", card.getString("id")).put("bank_code", code).put("coin", String.valueOf(coins))
                    .put("money", String.format("%.2f", (double) coins / user.getInt("coin_money")))
                    .put("check_status", "0").put("apply_time", now()).put("check_time", 0).put("check_remark", ""));
            return BackendServer.status(1).put("msg", "提现申请已提交");
        });
        server.on("/appinlet/getList", p -> {
            JSONArray own = server.rows("account_withdrawals", "uid", p.get("uid"));
            JSONArray shown = new JSONArray();
            for (int i = 0; i < own.length(); i++) {
                JSONObject withdrawal = own.getJSONObject(i);
                shown.put(pick(withdrawal, "id", "money", "check_status", "bank_code", "check_remark")
                        .put("apply_time", text(withdrawal.getLong("apply_time")))
                        .put("check_time", text(withdrawal.getLong("check_time"))));
            }
            return BackendServer.status(1).put("data", page(shown, p));
        });
        server.on("/appinlet/getDetail", p -> {
            JSONObject withdrawal = ownRow(server, "account_withdrawals", "id", p);
            if (withdrawal == null) {
                return BackendServer.fail(0, "记录不存在");
            }
            return BackendServer.status(1).put("data", pick(withdrawal, "money", "bank_code", "apply_time", "check_time",
                    "check_remark").put("check_status", withdrawal.getInt("check_status")));
        });
    }

    private static void registerPostage(final BackendServer server) {
        server.on("/appinlet/express_lists", p -> {
            JSONObject shipment = shipment(server, p.get("uid"), p.get("express_number"));
            if (shipment == null) {
                return BackendServer.fail(0, "未查询到该快递单号");
            }
            if (claimOf(server, p.get("uid"), shipment.getJSONArray("numbers")) != null) {
                return BackendServer.fail(2, "该快递单号已申领过邮费");
            }
            return BackendServer.status(1).put("data", shipment.getJSONArray("numbers"));
        });
        server.on("/appinlet/express_insert", p -> {
            List<String> numbers = split(p.get("express_numbers"), ",");
            JSONObject shipment = numbers.isEmpty() ? null : shipment(server, p.get("uid"), numbers.get(0));
            if (shipment == null || !sameSet(numbers, shipment.getJSONArray("numbers"))
                    || !sameSet(split(p.get("express_numbers_original"), ","), shipment.getJSONArray("numbers"))) {
                return BackendServer.fail(0, "快递单号有误");
            }
            if (claimOf(server, p.get("uid"), shipment.getJSONArray("numbers")) != null) {
                return BackendServer.fail(0, "该快递单号已申领过邮费");
            }
            String wrong = wrongClaim(server, p.get("postage_money"), split(p.get("img"), "\\|"), numbers.size(), "");
            if (wrong != null) {
                return BackendServer.fail(0, wrong);
            }
            JSONArray claims = server.table("account_postage_claims");
            claims.put(new JSONObject().put("id", String.valueOf(nextId(claims))).put("uid", p.get("uid"))
                    .put("user_name", p.get("user_name")).put("express_numbers", p.get("express_numbers"))
                    .put("express_img", p.get("img")).put("addtime", String.valueOf(now()))
                    .put("remarks", p.containsKey("remarks") ? p.get("remarks") : "").put("postage_money", p.get("postage_money"))
                    .put("status", "0").put("check_time", "0").put("can_upd", "1").put("remarks_admin", "").put("edits", 0));
            return BackendServer.status(1);
        });
        server.on("/appinlet/express_update", p -> {
            JSONObject claim = ownRow(server, "account_postage_claims", "id", p);
            if (claim == null || !"2".equals(claim.getString("status")) || !"1".equals(claim.getString("can_upd"))) {
                return BackendServer.fail(0, "该申请不能修改");
            }
            if (!claim.getString("express_numbers").equals(p.get("express_numbers"))) {
                return BackendServer.fail(0, "快递单号有误");
            }
            // With no picture removed the app sends no pictures: they stay as they are.
            List<String> images = new ArrayList<>();
            for (String path : split(p.get("img"), "\\|")) {
                images.add(server.url() + path);
            }
            if (images.isEmpty() && split(p.get("img_original"), "\\|").isEmpty()) {
                images = split(claim.getString("express_img"), "\\|");
            }
            String wrong = wrongClaim(server, p.get("postage_money"), images, split(claim.getString("express_numbers"), ",").size(),
                    claim.getString("express_img"));
            for (String removed : split(p.get("img_original"), "\\|")) {
                if (wrong == null && !split(claim.getString("express_img"), "\\|").contains(server.url() + removed)) {
                    wrong = "图片有误";
                }
            }
            if (wrong != null) {
                return BackendServer.fail(0, wrong);
            }
            int edits = claim.getInt("edits") + 1;
            claim.put("express_img", String.join("|", images)).put("postage_money", p.get("postage_money"))
                    .put("remarks", p.containsKey("remarks") ? p.get("remarks") : "").put("status", "0").put("edits", edits)
                    .put("can_upd", edits >= CLAIM_EDITS ? "2" : "1");
            return BackendServer.status(1);
        });
        server.on("/appinlet/express_apply", p -> {
            String status = p.get("status");
            JSONArray own = server.rows("account_postage_claims", "uid", p.get("uid"));
            JSONArray found = new JSONArray();
            for (int i = 0; i < own.length(); i++) {
                JSONObject claim = own.getJSONObject(i);
                if ("-1".equals(status) ? split(claim.getString("express_numbers"), ",").contains(p.get("express_number"))
                        : claim.getString("status").equals(status)) {
                    found.put(pick(claim, CLAIM_FIELDS));
                }
            }
            return BackendServer.status(1).put("data", page(found, p));
        });
    }

    /** The agent's row of the shared balances, made with no coins if there is none yet. */
    private static JSONObject balance(BackendServer server, String uid) throws JSONException {
        JSONObject balance = server.find("balances", "uid", uid);
        if (balance == null) {
            balance = new JSONObject().put("uid", Integer.parseInt(uid)).put("coin", 0);
            server.table("balances").put(balance);
        }
        return balance;
    }

    /** The coins that came from rebates and have not been withdrawn, as far as the agent still holds them. */
    private static int rebate(BackendServer server, String uid) throws JSONException {
        JSONArray log = server.rows("account_rebatelog", "uid", uid);
        int rebate = 0;
        for (int i = 0; i < log.length(); i++) {
            int change = log.getJSONObject(i).getInt("change_coin");
            rebate += "-".equals(log.getJSONObject(i).getString("sign")) ? -change : change;
        }
        return Math.max(0, Math.min(rebate, balance(server, uid).getInt("coin")));
    }

    /**
     * Changes the agent's coins and writes the change into the log (the recharge or the rebate log): each
     * recharge, withdrawal and payment in coins.
     */
    static void change(BackendServer server, String log, String uid, int coins, String type, String reason)
            throws JSONException {
        JSONObject balance = balance(server, uid);
        int rebate = rebate(server, uid);
        int origin = "account_rebatelog".equals(log) ? rebate : balance.getInt("coin") - rebate;
        balance.put("coin", balance.getInt("coin") + coins);
        server.table(log).put(new JSONObject().put("uid", uid).put("origin_coin", String.valueOf(origin))
                .put("change_coin", String.valueOf(Math.abs(coins))).put("change_reason", reason)
                .put("add_time", String.valueOf(now())).put("type_name", type).put("sign", coins < 0 ? "-" : "+"));
    }

    private static JSONObject log(BackendServer server, String table, Map<String, String> p) throws JSONException {
        JSONArray own = server.rows(table, "uid", p.get("uid"));
        JSONArray shown = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            shown.put(pick(own.getJSONObject(i), LOG_FIELDS));
        }
        return BackendServer.status(1).put("info", page(shown, p));
    }

    /** Why the card's fields can't be kept, or null. */
    private static String wrongCard(BackendServer server, Map<String, String> p, Map<String, String> card)
            throws JSONException {
        JSONObject bank = server.find("account_banklist", "bank_id", card.get("bank_type"));
        if (bank == null || !bank.getString("bank_name").equals(card.get("bank_name"))) {
            return "请选择开卡行";
        }
        if (card.get("bank_code") == null || !card.get("bank_code").matches("\\d{16,19}")) {
            return "银行卡号格式不正确";
        }
        if (card.get("bank_phone") == null || !card.get("bank_phone").matches("1[3-9]\\d{9}")) {
            return "手机号格式不正确";
        }
        JSONArray same = server.rows("account_banks", "bank_code", card.get("bank_code"));
        for (int i = 0; i < same.length(); i++) {
            if (!same.getJSONObject(i).getString("id").equals(p.get("id"))) {
                return "该银行卡已绑定";
            }
        }
        return null;
    }

    /** Why the claim's money and pictures can't be kept, or null: one picture for each number, each uploaded. */
    private static String wrongClaim(BackendServer server, String money, List<String> images, int numbers, String kept) {
        if (money == null || !money.matches(MONEY) || amount(money) <= 0) {
            return "输入金额格式不正确";
        }
        if (images.size() != numbers) {
            return "请为每个快递单号上传一张快递单图片";
        }
        for (String image : images) {
            String file = image.substring(image.lastIndexOf('/') + 1);
            if (!image.contains("/upload/") || !server.files.containsKey(file) && !split(kept, "\\|").contains(image)) {
                return "图片有误";
            }
        }
        return null;
    }

    /** The agent's shipment that has the express number, or null. */
    private static JSONObject shipment(BackendServer server, String uid, String number) throws JSONException {
        JSONArray own = server.rows("account_shipments", "uid", uid);
        for (int i = 0; i < own.length(); i++) {
            if (toList(own.getJSONObject(i).getJSONArray("numbers")).contains(number)) {
                return own.getJSONObject(i);
            }
        }
        return null;
    }

    /** The agent's claim, not voided, for any of the numbers, or null. */
    private static JSONObject claimOf(BackendServer server, String uid, JSONArray numbers) throws JSONException {
        JSONArray own = server.rows("account_postage_claims", "uid", uid);
        for (int i = 0; i < own.length(); i++) {
            JSONObject claim = own.getJSONObject(i);
            List<String> claimed = split(claim.getString("express_numbers"), ",");
            for (String number : toList(numbers)) {
                if (claimed.contains(number) && !"3".equals(claim.getString("can_upd"))) {
                    return claim;
                }
            }
        }
        return null;
    }

    private static boolean pendingRecharge(BackendServer server, String uid) throws JSONException {
        JSONArray own = server.rows("account_recharges", "uid", uid);
        for (int i = 0; i < own.length(); i++) {
            if ("0".equals(own.getJSONObject(i).getString("check_status"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean offered(BackendServer server, String type) throws JSONException {
        JSONArray methods = server.table("account_recharge_methods");
        for (int i = 0; i < methods.length(); i++) {
            if (methods.get(i).toString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** A day given as yyyyMMdd, not after today. */
    private static boolean pastDay(String day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return day.matches("\\d{8}") && !format.parse(day).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** The row of the table whose id is the parameter's, if it is the request's user's. */
    private static JSONObject ownRow(BackendServer server, String table, String param, Map<String, String> p)
            throws JSONException {
        JSONObject row = server.find(table, "id", String.valueOf(p.get(param)).trim());
        return row != null && row.getString("uid").equals(p.get("uid")) ? row : null;
    }

    /** One page of ten of the rows, newest first. */
    private static JSONArray page(JSONArray rows, Map<String, String> p) throws JSONException {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.get("page").trim()));
        } catch (RuntimeException e) {
            // no page: the first
        }
        JSONArray shown = new JSONArray();
        for (int i = rows.length() - 1 - (page - 1) * 10; i >= 0 && shown.length() < 10; i--) {
            shown.put(rows.get(i));
        }
        return shown;
    }

    private static JSONObject pick(JSONObject row, String... fields) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String field : fields) {
            picked.put(field, row.getString(field));
        }
        return picked;
    }

    private static Map<String, String> map(JSONObject row) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, row.getString(key));
        }
        return map;
    }

    private static int nextId(JSONArray rows) throws JSONException {
        int id = 0;
        for (int i = 0; i < rows.length(); i++) {
            id = Math.max(id, rows.getJSONObject(i).getInt("id"));
        }
        return id + 1;
    }

    private static void remove(JSONArray rows, JSONObject row) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    private static boolean sameSet(List<String> numbers, JSONArray expected) throws JSONException {
        return numbers.size() == expected.length() && new HashSet<>(numbers).equals(new HashSet<>(toList(expected)));
    }

    private static List<String> toList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        for (String part : text == null ? new String[0] : text.split(separator)) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds as "yyyy-MM-dd HH:mm:ss", or "" for none. */
    private static String text(long seconds) {
        return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
