/*
 * Part of the backend stand-in (see BackendServer): the agent's store, orders out, gifts, couriers and shipping addresses.
 * Its tables (seed-stockout.json): store_goods (the stock of each agent's cloud store), store_history,
 * out_orders, gifts, couriers (fees, the provinces served, "multiple": quantities a courier takes in),
 * postage_new_products (products whose postage is deducted at review) and traces (by express number).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class StockOutEndpoints {

    /** Provinces of Taiwan, Hong Kong and Macao: their postage is deducted at review. */
    private static final List<String> GAT = Arrays.asList("710000", "810000", "820000");

    private static final String[] STORE_FIELDS = {"product_name", "attributes_desc", "out_unit",
            "specification_desc", "list_img", "is_postage", "weight", "is_can_out"};

    static void register(final BackendServer server) {
        server.on("/appinlet/UserStore/productlist", p -> {
            JSONArray own = new JSONArray();
            for (JSONObject row : list(server.rows("store_goods", "uid", p.get("uid")))) {
                if (row.getString("base_type").equals(p.get("baseType"))) {
                    own.put(storeRow(row));
                }
            }
            return BackendServer.status(1).put("info", page(own, p.get("page"), 10));
        });
        server.on("/appinlet/UserStore/seek", p -> {
            JSONArray found = new JSONArray();
            for (JSONObject row : list(server.rows("store_goods", "uid", p.get("uid")))) {
                if (row.getString("base_type").equals(p.get("baseType"))
                        && row.getString("product_name").contains(p.get("product_name").trim())) {
                    found.put(storeRow(row));
                }
            }
            return BackendServer.status(1).put("info", found);
        });
        server.on("/appinlet/UserStore/storeDetail", p -> {
            JSONArray own = new JSONArray();
            for (JSONObject row : list(server.rows("store_goods", "uid", p.get("uid")))) {
                own.put(new JSONObject().put("id", row.getInt("id")).put("product_name", row.getString("product_name"))
                        .put("snumbers", row.getInt("snumbers")).put("out_unit", row.getString("out_unit")));
            }
            return BackendServer.status(1).put("info", page(own, p.get("page"), 15));
        });
        server.on("/appinlet/UserStore/history", p -> {
            JSONObject row = server.find("store_goods", "id", p.get("id"));
            JSONArray changes = new JSONArray();
            if (row != null && row.getString("uid").equals(p.get("uid"))) {
                List<JSONObject> all = list(server.rows("store_history", "store_id", p.get("id")));
                for (int i = all.size() - 1; i >= 0; i--) {
                    changes.put(all.get(i));
                }
            }
            return BackendServer.status(1).put("info", page(changes, p.get("page"), 10));
        });
        server.on("/appinlet/user/account/get_coin", p -> BackendServer.status(1)
                .put("info", new JSONObject().put("total_coins", balance(server, p.get("uid")).getInt("coin"))));
        server.on("/appinlet/Postage/expressList", p -> {
            JSONArray couriers = new JSONArray();
            for (JSONObject courier : list(server.table("couriers"))) {
                if (serves(courier, p.get("province_id"))) {
                    couriers.put(new JSONObject().put("id", courier.getString("id")).put("name", courier.getString("name"))
                            .put("is_gat", GAT.contains(p.get("province_id")) ? "1" : "0"));
                }
            }
            return BackendServer.status(1).put("info", couriers);
        });
        server.on("/appinlet/Postage/postage", p -> quote(server, p.get("express_id"), p.get("province_id"),
                p.get("product_id"), p.get("amount"), p.get("weight")));
        server.on("/appinlet/OrderOut/create", p -> "5".equals(p.get("base_type")) ? claimGift(server, p) : sell(server, p));
        server.on("/appinlet/OrderOut/lists", p -> {
            String type = p.get("listType");
            JSONArray shown = new JSONArray();
            List<JSONObject> own = list(server.rows("out_orders", "uid", p.get("uid")));
            for (int i = own.size() - 1; i >= 0; i--) {
                int status = own.get(i).getInt("status");
                if ("0".equals(type) || "1".equals(type) && status == 0 || "2".equals(type) && (status == 1 || status == 2)
                        || "3".equals(type) && status >= 3) {
                    shown.put(own.get(i));
                }
            }
            return BackendServer.status(1).put("info", page(shown, p.get("page"), 5));
        });
        server.on("/appinlet/OrderOut/detail", p -> {
            JSONObject order = server.find("out_orders", "order_code", p.get("orderCode"));
            if (order == null || !order.getString("uid").equals(p.get("uid"))) {
                return BackendServer.status(1).put("info", "");
            }
            return BackendServer.status(1).put("info", order);
        });
        server.on("/appinlet/traces", p -> {
            for (JSONObject order : list(server.rows("out_orders", "uid", p.get("uid")))) {
                if (order.optJSONArray("express_numbers") != null && has(order.getJSONArray("express_numbers"), p.get("express_number"))
                        && order.getString("postage_express_name").equals(p.get("postage_express_name"))) {
                    JSONObject trace = server.find("traces", "express_number", p.get("express_number"));
                    return BackendServer.status(1).put("data", trace == null ? new JSONArray() : trace.getJSONArray("data"));
                }
            }
            return BackendServer.status(0);
        });
        server.on("/appinlet/UserGift/lists", p -> {
            JSONArray shown = new JSONArray();
            for (JSONObject gift : list(server.rows("gifts", "uid", p.get("uid")))) {
                int status = gift.getInt("status");
                if ("1".equals(p.get("listType")) == status < 2) {
                    shown.put(gift);
                }
            }
            return BackendServer.status(1).put("info", page(shown, p.get("page"), 10));
        });
    }

    private static JSONObject storeRow(JSONObject row) throws JSONException {
        JSONObject shown = new JSONObject().put("id", row.getInt("id"))
                .put("virtual_product_id", row.getInt("virtual_product_id")).put("snumbers", row.getInt("snumbers"))
                .put("uncheck_numbers", row.getInt("uncheck_numbers"));
        for (String field : STORE_FIELDS) {
            shown.put(field, row.getString(field));
        }
        return shown;
    }

    /** The freight quote: 1 with the charge in yuan ("-1" when it is deducted at review), else 0, 2 or 3 and why. */
    private static JSONObject quote(BackendServer server, String expressId, String province, String productId,
                                    String amount, String weight) throws JSONException {
        JSONObject courier = server.find("couriers", "id", expressId);
        if (courier == null || !serves(courier, province)) {
            return BackendServer.fail(0, "该快递不能送达此地区，请重新选择快递方式");
        }
        int numbers = Integer.parseInt(amount.trim());
        if (numbers < 1) {
            return BackendServer.fail(2, "出库数量有误");
        }
        if (numbers % courier.getInt("multiple") != 0) {
            return BackendServer.fail(3, courier.getString("name") + "出库数量须为" + courier.getInt("multiple") + "的倍数");
        }
        if (server.find("postage_new_products", "product_id", productId) != null) {
            return BackendServer.status(1).put("charge", "-1");
        }
        double kilos = Math.ceil(numbers * Double.parseDouble(weight.trim()));
        double charge = courier.getDouble("first_fee") + courier.getDouble("more_fee") * Math.max(0, kilos - 1);
        return BackendServer.status(1).put("charge", String.format("%.2f", charge));
    }

    /**
     * An order out of the store: checks the stock, the address and the postage, takes the postage in coins, with a
     * row of the statement.
     */
    private static JSONObject sell(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject good = server.find("store_goods", "id", p.get("user_good_id"));
        if (good == null || !good.getString("uid").equals(p.get("uid")) || !good.getString("base_type").equals(p.get("base_type"))
                || !"1".equals(good.getString("is_can_out"))) {
            return BackendServer.fail(0, "该产品不能出库");
        }
        int numbers = Integer.parseInt(p.get("out_numbers").trim());
        if (numbers < 1 || numbers > good.getInt("snumbers") - good.getInt("uncheck_numbers")) {
            return BackendServer.fail(0, "可出库库存不足");
        }
        JSONObject address = address(server, p);
        if (address == null || server.find("couriers", "id", p.get("postage_type_id")) == null) {
            return BackendServer.fail(0, "请选择收货人和快递方式");
        }
        String charge = "0.00";
        if (GAT.contains(address.getString("province_code"))) {
            charge = "-1";
        } else if ("0".equals(good.getString("is_postage"))) {
            JSONObject quote = quote(server, p.get("postage_type_id"), address.getString("province_code"),
                    good.getString("virtual_product_id"), p.get("out_numbers"), good.getString("weight"));
            if (quote.getInt("status") != 1) {
                return BackendServer.fail(0, quote.getString("msg"));
            }
            charge = quote.getString("charge");
        }
        if (Double.parseDouble(charge) != Double.parseDouble(p.get("postage_money").trim())) {
            return BackendServer.fail(0, "邮费有变化，请重新选择快递方式");
        }
        JSONObject user = server.user(p);
        long coins = Math.round(Double.parseDouble(charge) * user.getInt("coin_money"));
        if (coins > 0) {
            if (!user.optString("pay_passwd").equals(p.get("pay_passwd"))) {
                return BackendServer.fail(0, "支付密码错误");
            }
            if (coins != Math.round(Double.parseDouble(p.get("postage_icon").trim()))) {
                return BackendServer.status(2).put("info", new JSONObject().put("cm_rate", user.getInt("coin_money")));
            }
            JSONObject balance = balance(server, p.get("uid"));
            if (balance.getInt("coin") < coins) {
                return BackendServer.fail(0, "聚米币余额不足");
            }
        }
        good.put("uncheck_numbers", good.getInt("uncheck_numbers") + numbers);
        JSONObject order = order(server, p, address, "-1".equals(charge) ? "0.00" : charge, Math.max(coins, 0),
                "-1".equals(charge) ? "2" : "1")
                .put("good_id", good.getString("virtual_product_id")).put("good_name", good.getString("product_name"))
                .put("attributes_desc", good.getString("attributes_desc")).put("out_numbers", String.valueOf(numbers))
                .put("out_unit", good.getString("out_unit")).put("specification_desc", good.getString("specification_desc"))
                .put("list_img", good.getString("list_img")).put("activity_numbers", "0").put("git_add_time", "0")
                .put("gits", new JSONArray());
        server.table("out_orders").put(order);
        if (coins > 0) {
            AccountEndpoints.change(server, "account_rechargelog", p.get("uid"), -(int) coins, "邮费支付",
                    "支付出库订单" + order.getString("order_code") + "邮费");
        }
        return BackendServer.status(1);
    }

    /** A gift claimed: the whole gift goes out post-free, or with postage deducted at review. */
    private static JSONObject claimGift(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject gift = server.find("gifts", "id", p.get("user_good_id"));
        if (gift == null || !gift.getString("uid").equals(p.get("uid")) || gift.getInt("status") != 0
                || gift.getInt("is_can_out") == 0 || !gift.getString("activity_numbers").equals(p.get("out_numbers"))) {
            return BackendServer.fail(0, "该赠品不能申领");
        }
        JSONObject address = address(server, p);
        if (address == null || server.find("couriers", "id", p.get("postage_type_id")) == null) {
            return BackendServer.fail(0, "请选择收货人和快递方式");
        }
        boolean gat = GAT.contains(address.getString("province_code"));
        if (!p.get("postage_money").equals(gat ? "-1" : "0.00")) {
            return BackendServer.fail(0, "邮费有误");
        }
        gift.put("status", 1);
        JSONObject order = order(server, p, address, "0.00", 0, gat ? "2" : "1")
                .put("good_id", gift.getString("id")).put("good_name", gift.getString("activity_name"))
                .put("attributes_desc", gift.getString("activity_desc")).put("out_numbers", gift.getString("activity_numbers"))
                .put("out_unit", "次").put("specification_desc", "").put("list_img", "")
                .put("activity_numbers", gift.getString("activity_numbers")).put("git_add_time", gift.getString("add_time"))
                .put("gits", gift.getJSONArray("git"));
        server.table("out_orders").put(order);
        return BackendServer.status(1);
    }

    /** The consignee's address: one of the addresses of the uid that is posted with it. */
    private static JSONObject address(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject address = server.find("addresses", "id", p.get("consignee_id"));
        return address != null && address.getString("uid").equals(p.get("consignee_uid")) ? address : null;
    }

    /** A new order out, not processed yet, with what every order out has. */
    private static JSONObject order(BackendServer server, Map<String, String> p, JSONObject address, String money,
                                    long coins, String postageOutType) throws JSONException {
        JSONArray orders = server.table("out_orders");
        int id = orders.length() == 0 ? 1 : orders.getJSONObject(orders.length() - 1).getInt("order_id") + 1;
        long now = System.currentTimeMillis() / 1000;
        JSONObject courier = server.find("couriers", "id", p.get("postage_type_id"));
        return new JSONObject().put("order_id", id).put("uid", p.get("uid")).put("base_type", p.get("base_type"))
                .put("order_code", String.format("%08d%04d", now % 100000000L, id))
                .put("user_good_id", p.get("user_good_id")).put("postage_type_id", p.get("postage_type_id"))
                .put("postage_express_name", courier.getString("name")).put("postage_money", money)
                .put("postage_icon", String.valueOf(coins)).put("pay_rebate_icon", "0").put("pay_recharge_icon", String.valueOf(coins))
                .put("consignee_name", address.getString("take_name")).put("consignee_phone", address.getString("take_phone"))
                .put("take_address", address.getString("province_name") + address.getString("city_name")
                        + address.getString("area_name") + address.getString("addr_detail"))
                .put("status", "0").put("add_time", String.valueOf(now)).put("deal_check_time", "0").put("deal_check_info", "")
                .put("user_info", p.get("user_info")).put("express_numbers", new JSONArray())
                .put("postage_out_type", postageOutType).put("client_refer", "");
    }

    private static JSONObject balance(BackendServer server, String uid) throws JSONException {
        return server.find("balances", "uid", uid);
    }

    private static boolean serves(JSONObject courier, String province) throws JSONException {
        JSONArray provinces = courier.getJSONArray("provinces");
        return provinces.length() == 0 || has(provinces, province);
    }

    private static boolean has(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.get(i).toString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The page (from 1; none or 0 is the first) of the rows, size at a time. */
    private static JSONArray page(JSONArray rows, String page, int size) throws JSONException {
        int from = (page == null || page.trim().isEmpty() ? 0 : Math.max(0, Integer.parseInt(page.trim()) - 1)) * size;
        JSONArray shown = new JSONArray();
        for (int i = from; i < rows.length() && i < from + size; i++) {
            shown.put(rows.get(i));
        }
        return shown;
    }

    private static List<JSONObject> list(JSONArray rows) throws JSONException {
        JSONObject[] list = new JSONObject[rows.length()];
        for (int i = 0; i < rows.length(); i++) {
            list[i] = rows.getJSONObject(i);
        }
        return Arrays.asList(list);
    }
}
