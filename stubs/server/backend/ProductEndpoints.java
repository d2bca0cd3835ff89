/*
 * Part of the backend stand-in (see BackendServer): the catalogue's cart (stock-in), orders in and their payment,
 * and the promotion activities an agent takes part in. Its records are the tables of seed-products.json:
 * stock_in_goods (cart rows), in_orders (orders with their detail rows), product_activities; a payment
 * changes the agent's coins (balances, with a row of the recharge statement) and cloud store (store_goods,
 * store_history).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

class ProductEndpoints {

    /** Orders per page of OrderIn/lists: the app asks for the next page while a page has more than 4. */
    private static final int PAGE = 5;

    static void register(final BackendServer server) {
        server.on("/appinlet/StockIn/good_lists", p -> BackendServer.status(1)
                .put("info", server.rows("stock_in_goods", "uid", p.get("uid"))));
        server.on("/appinlet/StockIn/good_add", p -> {
            JSONObject product = product(server, p.get("good_id"));
            if (product == null || !product.getString("base_type").equals(p.get("good_type"))) {
                return BackendServer.fail(0, "该产品已下架");
            }
            String attributes = p.get("attributes");
            if (!attributesValid(product.getString("product_attributes"), attributes)) {
                return BackendServer.fail(0, "请选择产品规格");
            }
            int numbers = Integer.parseInt(p.get("numbers"));
            int min = product.getInt("min_number");
            int max = product.getInt("max_number");
            JSONObject row = null;
            JSONArray rows = server.rows("stock_in_goods", "uid", p.get("uid"));
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("good_id").equals(product.getString("product_id"))
                        && rows.getJSONObject(i).getString("attributes").equals(attributes)) {
                    row = rows.getJSONObject(i);
                }
            }
            int total = numbers + (row == null ? 0 : row.getInt("numbers"));
            if (numbers < min) {
                return BackendServer.fail(0, "最小购买数量为" + min);
            }
            if (max > 0 && total > max) {
                return BackendServer.fail(0, "最大购买数量为" + max + product.getString("out_unit"));
            }
            if (row == null) {
                JSONArray table = server.table("stock_in_goods");
                row = new JSONObject().put("stock_id", nextId(table, "stock_id")).put("uid", Integer.parseInt(p.get("uid")))
                        .put("good_id", product.getInt("product_id")).put("good_type", product.getString("base_type"))
                        .put("good_desc", p.get("good_desc")).put("attributes", attributes)
                        .put("list_img", product.getString("product_img")).put("good_name", product.getString("name"))
                        .put("price", product.getString("price")).put("out_unit", product.getString("out_unit"));
                table.put(row);
            }
            row.put("numbers", String.valueOf(total));
            return BackendServer.status(1);
        });
        server.on("/appinlet/StockIn/good_putnumbers", p -> {
            JSONArray lists = new JSONArray(p.get("lists"));
            for (int i = 0; i < lists.length(); i++) {
                if (cartRow(server, p, lists.getJSONObject(i).getString("stock_id")) == null
                        || Integer.parseInt(lists.getJSONObject(i).getString("numbers")) < 1) {
                    return BackendServer.fail(0, "入库产品数量有误");
                }
            }
            for (int i = 0; i < lists.length(); i++) {
                cartRow(server, p, lists.getJSONObject(i).getString("stock_id"))
                        .put("numbers", lists.getJSONObject(i).getString("numbers"));
            }
            return BackendServer.status(1);
        });
        server.on("/appinlet/StockIn/good_del", p -> {
            JSONArray ids = new JSONArray(p.get("stock_ids"));
            for (int i = 0; i < ids.length(); i++) {
                remove(server.table("stock_in_goods"), cartRow(server, p, ids.getString(i)));
            }
            return BackendServer.status(1);
        });
        server.on("/appinlet/OrderIn/create", p -> create(server, p));
        server.on("/appinlet/OrderIn/lists", p -> {
            String type = p.get("listType");
            String code = p.get("orderCode");
            JSONArray orders = server.rows("in_orders", "uid", p.get("uid"));
            List<JSONObject> found = new ArrayList<>();
            // Newest first.
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject order = orders.getJSONObject(i);
                if ("1".equals(type) && !order.getString("pay_status").equals("0")
                        || "2".equals(type) && !order.getString("pay_status").equals("1")
                        || code != null && !code.isEmpty() && !code.equals(order.getString("order_code"))) {
                    continue;
                }
                found.add(order);
            }
            int page = Math.max(1, p.get("page") == null ? 1 : Integer.parseInt(p.get("page")));
            JSONArray info = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                info.put(shown(server, found.get(i)));
            }
            return BackendServer.status(1).put("info", info);
        });
        server.on("/appinlet/OrderIn/pay_order_common", p -> pay(server, p));
        server.on("/appinlet/OrderIn/cancel_order", p -> {
            JSONObject order = order(server, p);
            if (order == null || !order.getString("pay_status").equals("0")) {
                return BackendServer.fail(0, "该订单不能取消");
            }
            remove(server.table("in_orders"), order);
            return BackendServer.status(1);
        });
        server.on("/appinlet/UserActivity/lists", p -> BackendServer.status(1)
                .put("info", server.rows("product_activities", "uid", p.get("uid"))));
    }

    /**
     * Makes an unpaid order of the posted cart rows at the catalogue's prices, and takes the rows out of
     * the cart. Its info is an object whatever the status: the app reads it first.
     */
    private static JSONObject create(BackendServer server, Map<String, String> p) throws JSONException {
        JSONArray lists = new JSONArray(p.get("lists"));
        JSONArray details = new JSONArray();
        List<JSONObject> used = new ArrayList<>();
        int id = nextId(server.table("in_orders"), "order_id");
        double total = 0;
        for (int i = 0; i < lists.length(); i++) {
            JSONObject item = lists.getJSONObject(i);
            JSONObject row = cartRow(server, p, item.getString("stock_in_id"));
            JSONObject product = product(server, item.getString("good_id"));
            if (row == null || product == null || !row.getString("good_id").equals(item.getString("good_id"))) {
                return BackendServer.fail(0, "订单中的产品已下架或已下单").put("info", new JSONObject());
            }
            int numbers = Integer.parseInt(item.getString("numbers"));
            total += Double.parseDouble(product.getString("price")) * numbers;
            used.add(row);
            details.put(new JSONObject().put("order_detail_id", String.valueOf(id * 100 + i + 1))
                    .put("good_id", product.getString("product_id")).put("good_type", product.getString("base_type"))
                    .put("good_name", product.getString("name")).put("attributes_desc", item.getString("attributes_desc"))
                    .put("numbers", String.valueOf(numbers)).put("out_unit", product.getString("out_unit"))
                    .put("price", money(Double.parseDouble(product.getString("price"))))
                    .put("list_img", product.getString("product_img")));
        }
        if (details.length() == 0 || Math.abs(total - Double.parseDouble(p.get("total_prices"))) > 0.005) {
            return BackendServer.fail(0, "产品价格已变动，请重新下单").put("info", new JSONObject());
        }
        for (JSONObject row : used) {
            remove(server.table("stock_in_goods"), row);
        }
        int rate = server.user(p).getInt("coin_money");
        server.table("in_orders").put(new JSONObject().put("order_id", String.valueOf(id))
                .put("uid", Integer.parseInt(p.get("uid"))).put("order_code", String.valueOf(201800000000L + id))
                .put("total_prices", money(total)).put("total_icons", money(total * rate))
                .put("pay_rebate_icon", "0.00").put("pay_recharge_icon", "0.00").put("pay_status", "0")
                .put("add_time", String.valueOf(System.currentTimeMillis() / 1000)).put("pay_time", "0")
                .put("user_order_in_detail", details));
        return BackendServer.status(1).put("info", new JSONObject().put("order_id", String.valueOf(id)));
    }

    /**
     * Pays an unpaid order in coins: 0 with a message (no such order, paid already, wrong pay
     * password, too few coins), 3 when the app's catalogue is older than the server's or a product is
     * gone, 2 with the current rate when the coins asked for are not the order's price at that rate;
     * else the coins leave the agent's balance, the order is paid (1) and its products go into the agent's store.
     */
    private static JSONObject pay(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject user = server.user(p);
        JSONObject order = order(server, p);
        if (order == null) {
            return BackendServer.fail(0, "订单不存在");
        }
        if (!order.getString("pay_status").equals("0")) {
            return BackendServer.fail(0, "该订单已支付");
        }
        if (!user.optString("pay_passwd").equals(p.get("pay_passwd"))) {
            return BackendServer.fail(0, "支付密码错误");
        }
        if (!"1".equals(p.get("pay_icon_type"))) {
            return BackendServer.fail(0, "请选择支付币类型");
        }
        JSONArray details = shown(server, order).getJSONArray("user_order_in_detail");
        boolean gone = false;
        for (int i = 0; i < details.length(); i++) {
            gone |= details.getJSONObject(i).getString("overdue").equals("1");
        }
        if (gone || !server.data.getJSONObject("versions").getString("productVesion").equals(p.get("version"))) {
            return BackendServer.status(3);
        }
        int rate = user.getInt("coin_money");
        double coins = Double.parseDouble(order.getString("total_prices")) * rate;
        if (Math.abs(Double.parseDouble(p.get("total_icons").trim()) - coins) > 0.005) {
            return BackendServer.status(2).put("info", new JSONObject().put("cm_rate", rate));
        }
        JSONObject balance = server.find("balances", "uid", p.get("uid"));
        if (balance == null || balance.getInt("coin") < coins) {
            return BackendServer.fail(0, "聚米币余额不足");
        }
        AccountEndpoints.change(server, "account_rechargelog", p.get("uid"), -(int) Math.round(coins), "进货支付",
                "支付进货订单" + order.getString("order_code"));
        order.put("pay_status", "1").put("pay_time", String.valueOf(System.currentTimeMillis() / 1000))
                .put("total_icons", money(coins)).put("pay_recharge_icon", money(coins));
        for (int i = 0; i < details.length(); i++) {
            stock(server, p.get("uid"), details.getJSONObject(i));
        }
        return BackendServer.status(1);
    }

    /** Puts a paid order's row into the agent's cloud store (the stock-out part's store_goods), with its history. */
    private static void stock(BackendServer server, String uid, JSONObject detail) throws JSONException {
        JSONObject good = null;
        JSONArray own = server.rows("store_goods", "uid", uid);
        for (int i = 0; i < own.length(); i++) {
            JSONObject row = own.getJSONObject(i);
            if (row.getString("base_type").equals(detail.getString("good_type"))
                    && row.getString("virtual_product_id").equals(detail.getString("good_id"))
                    && row.getString("attributes_desc").equals(detail.getString("attributes_desc"))) {
                good = row;
            }
        }
        if (good == null) {
            JSONObject product = product(server, detail.getString("good_id"));
            good = new JSONObject().put("id", nextId(server.table("store_goods"), "id")).put("uid", uid)
                    .put("base_type", detail.getString("good_type")).put("virtual_product_id", product.getInt("product_id"))
                    .put("product_name", product.getString("name")).put("attributes_desc", detail.getString("attributes_desc"))
                    .put("snumbers", 0).put("uncheck_numbers", 0).put("out_unit", product.getString("out_unit"))
                    .put("specification_desc", product.getString("pro_specification"))
                    .put("list_img", product.getString("product_img")).put("is_postage", product.getString("is_postage"))
                    .put("weight", product.getString("weight")).put("is_can_out", "1");
            server.table("store_goods").put(good);
        }
        int before = good.getInt("snumbers");
        good.put("snumbers", before + detail.getInt("numbers"));
        server.table("store_history").put(new JSONObject().put("id", nextId(server.table("store_history"), "id"))
                .put("store_id", good.getString("id")).put("sign", "+").put("attributes_desc", good.getString("attributes_desc"))
                .put("change_unit", good.getString("out_unit")).put("change_numbers", detail.getString("numbers"))
                .put("origin_numbers", String.valueOf(before)).put("product_name", good.getString("product_name"))
                .put("add_time", String.valueOf(System.currentTimeMillis() / 1000)).put("change_type", "入库")
                .put("change_reason", "进货订单入库").put("base_type", good.getString("base_type")));
    }

    /** The catalogue's product of the id, or null when it is not (or no longer) in the catalogue. */
    private static JSONObject product(BackendServer server, String id) throws JSONException {
        JSONArray brands = server.table("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONArray products = brands.getJSONObject(i).getJSONArray("products");
            for (int j = 0; j < products.length(); j++) {
                if (products.getJSONObject(j).getString("product_id").equals(id)) {
                    return products.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /**
     * True when the ids (joined by "#$*") name one value of each of the product's attribute groups, in
     * order; a product without attributes takes none.
     */
    private static boolean attributesValid(String groupsText, String attributes) throws JSONException {
        if (groupsText.length() <= 5) {
            return attributes == null || attributes.isEmpty();
        }
        JSONArray groups = new JSONArray(groupsText);
        String[] ids = attributes == null ? new String[0] : attributes.split(Pattern.quote("#$*"));
        if (ids.length != groups.length()) {
            return false;
        }
        for (int i = 0; i < groups.length(); i++) {
            JSONArray values = groups.getJSONObject(i).getJSONArray("next_attributes");
            boolean found = false;
            for (int j = 0; j < values.length(); j++) {
                found |= values.getJSONObject(j).getString("product_attribute_id").equals(ids[i]);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The requesting agent's cart row of the id, or null. */
    private static JSONObject cartRow(BackendServer server, Map<String, String> p, String stockId) throws JSONException {
        JSONObject row = server.find("stock_in_goods", "stock_id", stockId);
        return row != null && row.getString("uid").equals(p.get("uid")) ? row : null;
    }

    /** The requesting agent's order of the posted order_id, or null. */
    private static JSONObject order(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject order = server.find("in_orders", "order_id", p.get("order_id"));
        return order != null && order.getString("uid").equals(p.get("uid")) ? order : null;
    }

    /** The order as the app reads it: each detail row says whether its product is gone ("overdue"). */
    private static JSONObject shown(BackendServer server, JSONObject order) throws JSONException {
        JSONObject shown = new JSONObject(order.toString());
        shown.remove("uid");
        JSONArray details = shown.getJSONArray("user_order_in_detail");
        for (int i = 0; i < details.length(); i++) {
            JSONObject detail = details.getJSONObject(i);
            detail.put("overdue", product(server, detail.getString("good_id")) == null ? "1" : "0");
        }
        return shown;
    }

    private static int nextId(JSONArray table, String field) throws JSONException {
        int max = 0;
        for (int i = 0; i < table.length(); i++) {
            max = Math.max(max, table.getJSONObject(i).getInt(field));
        }
        return max + 1;
    }

    private static void remove(JSONArray table, JSONObject row) {
        for (int i = table.length() - 1; i >= 0; i--) {
            if (table.opt(i) == row) {
                table.remove(i);
            }
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
