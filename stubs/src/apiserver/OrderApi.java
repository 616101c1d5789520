// Stand-in for the app's API server, order side: prices, orders, payments, cancel, reviews, and the
// courier's admin call (see ApiServer).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static apiserver.ApiServer.*;

/**
 * Orders are kept as JSON in the shape the app reads, each with one item whose Status is mirrored
 * into the order, every receiver and a new progress step by setStatus. An order starts at 50 and
 * moves to 0 when paid, then through the courier admin call to 30, 60, 40 and 80; cancel sets 90
 * from any status before 40. Prices use the per-city rules from prices.tsv over great-circle legs.
 * Before pay takes money from the wallet or hands out WeChat or Alipay parameters, it checks the
 * stored total against currentTotal; a provider payment marks the order paid only when
 * ApiServer.paid calls paid here.
 */
class OrderApi {

    /** Order id -> order, as OrderInfoDetailBean.ValueBean reads it; each order has one item. */
    static final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    /** Courier tel -> RealName, Tel and the ratings of his reviews. */
    static final Map<String, JSONObject> couriers = new HashMap<>();
    static final List<JSONObject> complaints = new ArrayList<>();
    /**
     * Price rules per city (prices.tsv): base price, km in the base price, price per further km,
     * kg in the base price, price per further kg, fee for a booked pickup time.
     */
    static final Map<Integer, double[]> rules = new HashMap<>();
    static final Map<Integer, String> TEXTS = new HashMap<>();

    static {
        for (String[] row : table("prices.tsv")) {
            double[] rule = new double[6];
            for (int i = 0; i < 6; i++) {
                rule[i] = Double.parseDouble(row[i + 1]);
            }
            rules.put(Integer.valueOf(row[0]), rule);
        }
        TEXTS.put(50, "订单已提交，等待支付");
        TEXTS.put(0, "订单已支付，等待快递员接单");
        TEXTS.put(30, "快递员已接单，正在前往取件");
        TEXTS.put(60, "快递员已到达取件地点");
        TEXTS.put(40, "快递员已取件，正在送件");
        TEXTS.put(80, "包裹已送达，订单完成");
        TEXTS.put(90, "订单已取消");
    }

    static Object handle(Req r, String api) {
        switch (api) {
            case "GET price/evaluate":
                int n = r.count("destLatitude");
                JSONObject price = n == 0 ? null : price(r.integer("cityID"), r.num("originLatitude"), r.num("originLongitude"),
                        doubles(r.list("destLatitude", n)), doubles(r.list("destLongitude", n)), r.num("weight"),
                        !r.get("takeTime").isEmpty());
                return price == null ? fail(n == 0 ? "请选择收件地址" : "该城市暂未开通服务") : ok(price);
            case "GET price/couponprice":
                JSONObject coupon = coupon(r.user(), r.integer("couponID"), r.integer("cityID"), r.num("price"));
                return coupon == null ? fail("该优惠券不可用")
                        : ok(obj("Price", round2(Math.max(0, r.num("price") - coupon.getDoubleValue("Amount")))));
            case "POST order/reservation":
                return reserve(r);
            case "GET order/list":
                return list(r);
            case "GET order/realstatus":
                return info(r.user(), r.integer("orderID"));
            case "GET order/progress":
                return progress(r);
            case "POST driver/review":
                return review(r);
            case "POST complaint":
                return complaint(r);
            case "GET order/over/info":
                return overInfo(r);
            case "POST pay/order":
                return pay(r);
            case "POST order/updatepayprice":
                return updatePayPrice(r);
        }
        Matcher m = Pattern.compile("(GET|DELETE) order/(\\d+)(?:/(\\d+))?").matcher(api);
        if (m.matches() && m.group(1).equals("GET") && m.group(3) == null) {
            return info(r.user(), Integer.parseInt(m.group(2)));
        } else if (m.matches() && m.group(1).equals("DELETE") && m.group(3) != null) {
            return cancel(r.user(), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        }
        return null;
    }

    // ---- prices ----

    /**
     * Fee items and totals for the route from the origin to each receiver in turn (great-circle
     * legs), or null for a city without price rules.
     */
    static JSONObject price(int cityId, double lat, double lng, double[] destLat, double[] destLng, double weight, boolean booked) {
        double[] rule = rules.get(cityId);
        if (rule == null) {
            return null;
        }
        double km = 0;
        for (int i = 0; i < destLat.length; i++) {
            km += greatCircle(lat, lng, destLat[i], destLng[i]);
            lat = destLat[i];
            lng = destLng[i];
        }
        km = round2(km);
        JSONArray fees = new JSONArray();
        fees.add(obj("Name", "起步价", "Price", rule[0]));
        fees.add(obj("Name", "里程费", "Price", round2(rule[2] * Math.max(0, km - rule[1]))));
        fees.add(obj("Name", "超重费", "Price", round2(rule[4] * Math.max(0, Math.ceil(weight) - rule[3]))));
        if (booked) {
            fees.add(obj("Name", "预约费", "Price", rule[5]));
        }
        double total = 0;
        for (Object fee : fees) {
            total += ((JSONObject) fee).getDoubleValue("Price");
        }
        total = round2(total);
        return obj("TotalDistance", km, "TotalPrice", total, "PayPrice", total, "Price", obj("FeeItems", fees));
    }

    /** Kilometres between two points on the earth. */
    static double greatCircle(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static double[] doubles(List<String> values) {
        double[] d = new double[values.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = Double.parseDouble(values.get(i));
        }
        return d;
    }

    /** The order's price under the rules now, tip included. */
    static double currentTotal(JSONObject order) {
        JSONObject item = item(order);
        JSONArray consignees = item.getJSONArray("Consignees");
        double[] lat = new double[consignees.size()], lng = new double[consignees.size()];
        for (int i = 0; i < lat.length; i++) {
            lat[i] = consignees.getJSONObject(i).getDoubleValue("Latitude");
            lng[i] = consignees.getJSONObject(i).getDoubleValue("Longitude");
        }
        JSONObject price = price(item.getIntValue("CityID"), item.getDoubleValue("StartLatitude"),
                item.getDoubleValue("StartLongitude"), lat, lng, item.getIntValue("Weight"), order.getIntValue("OrderType") == 1);
        return round2(price.getDoubleValue("TotalPrice") + item.getDoubleValue("TipPrice"));
    }

    /** A coupon of the user's that can be used in that city for that price, or null. */
    static JSONObject coupon(User u, int couponId, int cityId, double price) {
        for (JSONObject c : u.coupons) {
            if (c.getIntValue("ID") == couponId && AccountApi.usable(c) && price >= c.getDoubleValue("MinPrice")
                    && (c.getIntValue("CityID") == 0 || c.getIntValue("CityID") == cityId)) {
                return c;
            }
        }
        return null;
    }

    // ---- orders ----

    static JSONObject item(JSONObject order) {
        return order.getJSONArray("OrderItems").getJSONObject(0);
    }

    /** The user's order with that id, or null. */
    static JSONObject own(User u, int orderId) {
        JSONObject order = orders.get(orderId);
        return order != null && item(order).getIntValue("AccountID") == u.id ? order : null;
    }

    /** The user's order with that item id, or null. */
    static JSONObject byItem(User u, int itemId) {
        for (JSONObject order : orders.values()) {
            if (item(order).getIntValue("ID") == itemId) {
                return own(u, order.getIntValue("ID"));
            }
        }
        return null;
    }

    static void setStatus(JSONObject order, int status) {
        JSONObject item = item(order);
        item.put("Status", status);
        order.put("OrderStatus", status);
        for (Object c : item.getJSONArray("Consignees")) {
            ((JSONObject) c).put("Status", status);
            if (status == 80) {
                ((JSONObject) c).put("ReceiveTime", now());
            }
        }
        item.getJSONArray("OrderProgresses").add(obj("ID", ++lastId, "OrderID", order.getIntValue("ID"),
                "OrderItemID", item.getIntValue("ID"), "Status", status, "Text", TEXTS.get(status), "Time", now(), "CreatedTime", now()));
    }

    /** A new order with its receivers; it waits for payment (status 50). */
    static Object reserve(Req r) {
        User u = r.user();
        int n = r.count("DestLatitude");
        List<String> address = r.list("DestAdd", n), house = r.list("DestHouse", n), name = r.list("DestName", n),
                tel = r.list("DestNumbers", n), goods = r.list("GoodsTypeName", n), remark = r.list("Remark", n);
        double[] lat = doubles(r.list("DestLatitude", n)), lng = doubles(r.list("DestLongitude", n));
        if (n == 0 || r.get("OriginAdd").isEmpty() || address.contains("") || tel.contains("")) {
            return fail("请填写完整的寄件和收件信息");
        }
        int type = r.integer("OrderType");
        JSONObject price = price(r.integer("CityID"), r.num("OriginLatitude"), r.num("OriginLongitude"), lat, lng,
                r.num("Weight"), type == 1);
        if (price == null) {
            return fail("该城市暂未开通服务");
        }
        int id = ++lastId, itemId = ++lastId;
        JSONArray consignees = new JSONArray();
        for (int i = 0; i < n; i++) {
            consignees.add(obj("ID", ++lastId, "OrderID", id, "OrderItemID", itemId, "Address", address.get(i),
                    "Building", house.get(i), "Latitude", lat[i], "Longitude", lng[i], "RealName", name.get(i),
                    "Tel", tel.get(i), "PackageName", goods.get(i), "Remark", remark.get(i), "ValidateCode", digits(4),
                    "CreatedTime", now()));
        }
        double tip = r.num("TipPrice"), total = round2(r.num("Price") + tip);
        String time = r.get("RequireArriveTime");
        JSONObject item = obj("ID", itemId, "OrderID", id, "AccountID", u.id, "Tel", u.tel, "CityID", r.integer("CityID"),
                "StartAddress", r.get("OriginAdd"), "StartBuilding", r.get("OriginHouse"),
                "StartLatitude", r.num("OriginLatitude"), "StartLongitude", r.num("OriginLongitude"),
                "EndAddress", address.get(n - 1), "EndBuilding", house.get(n - 1), "EndLatitude", lat[n - 1], "EndLongitude", lng[n - 1],
                "Distance", price.getDoubleValue("TotalDistance"), "Weight", (int) Math.ceil(r.num("Weight")),
                "Price", r.num("Price"), "TipPrice", tip, "ToalPrice", total, "PayPrice", total, "Discount", 0.0,
                "CouponID", 0, "CouponName", "", "Reviewed", false, "Receipted", false,
                "PerStartTime", time, "BespokeTime", type == 1 ? time : "", "PickupTime", time,
                "PickupUser", r.get("OriginName"), "PickupTel", r.get("OriginNumber"), "PayMethod", "未支付",
                "Consignees", consignees, "OrderProgresses", new JSONArray());
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject order = obj("ID", id, "OrderID", id, "OrderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                "CreatedTime", now(), "StartTime", now(), "OrderType", type, "ValidateCode", digits(6),
                "Driver", obj("RealName", "", "Tel", "", "Avatar", "", "Rating", 0, "Latitude", 0.0, "Longtitude", 0.0),
                "OrderItems", items);
        orders.put(id, order);
        setStatus(order, 50);
        return ok(obj("OrderID", id, "OrderItemID", itemId));
    }

    /** The list query codes of OrderListAct's tabs. */
    static boolean matches(int query, JSONObject item) {
        int s = item.getIntValue("Status");
        switch (query) {
            case 3:
                return true;
            case 7:
                return s == 50;
            case 13:
                return s == 0;
            case 8:
                return s == 30 || s == 60;
            case 9:
                return s == 40;
            case 12:
                return s == 80 && !item.getBooleanValue("Reviewed");
            case 10:
                return s == 90;
            case 11:
                return s == 80;
            default:
                return false;
        }
    }

    static Object list(Req r) {
        User u = r.user();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (item(order).getIntValue("AccountID") == u.id && matches(r.integer("orderStatus"), item(order))) {
                mine.add(0, order);
            }
        }
        return ok(page(mine, r.integer("page"), r.integer("rows") > 0 ? r.integer("rows") : 10));
    }

    static Object info(User u, int orderId) {
        JSONObject order = own(u, orderId);
        return order == null ? fail("订单不存在") : ok(order);
    }

    /** The timeline; a step of status 2 is the courier taking the order. */
    static Object progress(Req r) {
        JSONObject order = byItem(r.user(), r.integer("orderItemID"));
        if (order == null) {
            return fail("订单不存在");
        }
        JSONObject item = item(order), driver = order.getJSONObject("Driver");
        JSONArray steps = new JSONArray();
        for (Object o : item.getJSONArray("OrderProgresses")) {
            JSONObject p = (JSONObject) o;
            steps.add(obj("Status", p.getIntValue("Status") == 30 ? 2 : 1, "Time", p.getString("Time"), "Text", p.getString("Text")));
        }
        int times = 0;
        for (JSONObject other : orders.values()) {
            times += item(other).getIntValue("Status") == 80 && other.getJSONObject("Driver").getString("Tel").equals(driver.getString("Tel")) ? 1 : 0;
        }
        return ok(obj("Status", item.getIntValue("Status"), "Reviewed", item.getBooleanValue("Reviewed"),
                "Lat", driver.getDoubleValue("Latitude"), "Lng", driver.getDoubleValue("Longtitude"),
                "RealName", driver.getString("RealName"), "Avatar", driver.getString("Avatar"), "Tel", driver.getString("Tel"),
                "Rank", driver.getIntValue("Rating"), "ServiceTimes", times, "Progresses", steps));
    }

    /** Cancels an order before it is on its way; a balance payment goes back to the wallet. */
    static Object cancel(User u, int orderId, int itemId) {
        JSONObject order = own(u, orderId);
        if (order == null || item(order).getIntValue("ID") != itemId) {
            return fail("订单不存在");
        }
        JSONObject item = item(order);
        int status = item.getIntValue("Status");
        if (status == 40 || status == 80 || status == 90) {
            return fail(status == 40 ? "订单配送中，不能取消" : status == 80 ? "订单已完成，不能取消" : "订单已取消");
        }
        if (status != 50 && item.getString("PayMethod").equals("余额支付")) {
            u.balance = round2(u.balance + item.getDoubleValue("PayPrice"));
            record(u, 2, item.getDoubleValue("PayPrice"), "订单" + order.getString("OrderNo") + "取消退款");
        }
        setStatus(order, 90);
        return ok(null);
    }

    static Object review(Req r) {
        JSONObject order = own(r.user(), r.integer("OrderID"));
        if (order == null || item(order).getIntValue("ID") != r.integer("OrderItemID")) {
            return fail("订单不存在");
        }
        JSONObject item = item(order);
        if (item.getIntValue("Status") != 80 || item.getBooleanValue("Reviewed")) {
            return fail(item.getBooleanValue("Reviewed") ? "该订单已评价" : "订单完成后才能评价");
        }
        List<Integer> ratings = new ArrayList<>();
        for (String key : new String[]{"Rating", "Rating2", "Rating3", "Rating4", "Rating5"}) {
            if (r.integer(key) < 1 || r.integer(key) > 5) {
                return fail("请完成评分");
            }
            ratings.add(r.integer(key));
        }
        item.put("Reviewed", true);
        item.put("ReviewModel", obj("Rating", ratings.get(0), "Comment", r.get("Comment"),
                "CustomComment", r.get("CustomComment"), "Ratings", ratings));
        JSONObject driver = order.getJSONObject("Driver"), courier = couriers.get(driver.getString("Tel"));
        courier.getJSONArray("Ratings").add(ratings.get(0));
        driver.put("Rating", rank(courier));
        return ok(null);
    }

    static Object complaint(Req r) {
        User u = r.user();
        JSONObject order = own(u, r.integer("OrderID"));
        if (order == null || item(order).getIntValue("ID") != r.integer("OrderItemID")) {
            return fail("订单不存在");
        } else if (r.get("Content").isEmpty()) {
            return fail("请输入投诉内容");
        }
        complaints.add(obj("OrderID", order.getIntValue("ID"), "Tel", u.tel, "Content", r.get("Content"), "CreatedTime", now()));
        return ok(null);
    }

    /** Minutes from payment to pickup, and from pickup to delivery. */
    static Object overInfo(Req r) {
        JSONObject order = byItem(r.user(), r.integer("orderItemID"));
        if (order == null || item(order).getIntValue("Status") != 80) {
            return fail("订单未完成");
        }
        JSONObject item = item(order);
        return ok(obj("GetPackageTime", minutes(item, 0, 40), "ReceiveTime", minutes(item, 40, 80)));
    }

    static long minutes(JSONObject item, int from, int to) {
        Map<Integer, String> times = new HashMap<>();
        for (Object o : item.getJSONArray("OrderProgresses")) {
            times.put(((JSONObject) o).getIntValue("Status"), ((JSONObject) o).getString("Time"));
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (f.parse(times.get(to)).getTime() - f.parse(times.get(from)).getTime()) / 60000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- payment ----

    /**
     * PayMethod 0 takes the pay price (less the coupon) from the wallet; 1 WeChat and 2 Alipay
     * return pay parameters and leave the order unpaid until the provider's notice. Code 209 with
     * "newTotal,newPay" when the price under the rules now differs from the order's.
     */
    static Object pay(Req r) {
        User u = r.user();
        JSONObject order = own(u, r.integer("OrderID"));
        if (order == null || item(order).getIntValue("ID") != r.integer("OrderItemID")) {
            return fail("订单不存在");
        }
        JSONObject item = item(order);
        if (item.getIntValue("Status") != 50) {
            return fail("该订单不是待支付状态");
        }
        double total = currentTotal(order), pay = item.getDoubleValue("ToalPrice");
        if (Math.abs(total - pay) > 0.005) {
            return envelope(209, total + "," + total, null);
        }
        int couponId = r.integer("CouponID"), method = r.integer("PayMethod");
        if (couponId != 0) {
            JSONObject coupon = coupon(u, couponId, item.getIntValue("CityID"), pay);
            if (coupon == null) {
                return fail("该优惠券不可用");
            }
            pay = round2(Math.max(0, pay - coupon.getDoubleValue("Amount")));
        }
        if (method == 0) {
            if (u.balance < pay) {
                return fail("余额不足，请充值");
            }
            u.balance = round2(u.balance - pay);
            record(u, 0, -pay, "订单" + order.getString("OrderNo") + "支付");
            paid(order.getIntValue("ID"), pay, "余额支付", couponId);
            return ok(obj("Balance", u.balance));
        } else if (method != 1 && method != 2) {
            return fail("不支持的支付方式");
        }
        String no = "P" + ++lastId;
        JSONObject params = payParams(no, u, method, pay, "订单" + order.getString("OrderNo"), order.getIntValue("ID"));
        payments.get(no).put("CouponID", couponId);
        return ok(params);
    }

    /** Marks a waiting order paid; false when it no longer waits for payment. */
    static boolean paid(int orderId, double money, String payMethod, int couponId) {
        JSONObject order = orders.get(orderId), item = item(order);
        if (item.getIntValue("Status") != 50) {
            return false;
        }
        for (JSONObject c : users.get(item.getIntValue("AccountID")).coupons) {
            if (couponId != 0 && c.getIntValue("ID") == couponId) {
                c.put("Used", true);
                item.put("CouponID", couponId);
                item.put("CouponName", c.getString("Description"));
                item.put("Discount", round2(item.getDoubleValue("ToalPrice") - money));
            }
        }
        item.put("PayPrice", money);
        item.put("PayMethod", payMethod);
        setStatus(order, 0);
        return true;
    }

    static Object updatePayPrice(Req r) {
        JSONObject order = own(r.user(), r.integer("OrderID"));
        if (order == null || item(order).getIntValue("Status") != 50) {
            return fail(order == null ? "订单不存在" : "该订单不是待支付状态");
        }
        double total = currentTotal(order);
        if (Math.abs(r.num("TotalPrice") - total) > 0.005) {
            return fail("价格已变化，请重新支付");
        }
        JSONObject item = item(order);
        item.put("Price", round2(total - item.getDoubleValue("TipPrice")));
        item.put("ToalPrice", total);
        item.put("PayPrice", total);
        return ok(null);
    }

    // ---- the courier's app ----

    /** The courier's rank: the mean of the first rating of his reviews, 0 before any review. */
    static int rank(JSONObject courier) {
        JSONArray ratings = courier.getJSONArray("Ratings");
        double sum = 0;
        for (Object rating : ratings) {
            sum += (Integer) rating;
        }
        return ratings.isEmpty() ? 0 : (int) Math.round(sum / ratings.size());
    }

    /**
     * Moves an order on: 0 -> 30 (taken; needs courier and tel) -> 60 (at the pickup) -> 40 (picked
     * up) -> 80 (delivered); lat/lng report the courier's position, also without a status.
     */
    static Object courier(Req r) {
        JSONObject order = orders.get(r.integer("id"));
        if (order == null) {
            return fail("订单不存在");
        }
        JSONObject item = item(order), driver = order.getJSONObject("Driver");
        int from = item.getIntValue("Status"), to = r.get("status").isEmpty() ? from : r.integer("status");
        boolean allowed = to == from ? from == 30 || from == 60 || from == 40
                : from == 0 && to == 30 || from == 30 && (to == 60 || to == 40) || from == 60 && to == 40 || from == 40 && to == 80;
        if (!allowed) {
            return fail("订单状态不能从" + from + "变为" + to);
        }
        if (to == 30 && from == 0) {
            String tel = r.get("tel");
            if (r.get("courier").isEmpty() || tel.isEmpty()) {
                return fail("请给出快递员的姓名和电话");
            }
            if (!couriers.containsKey(tel)) {
                couriers.put(tel, obj("RealName", r.get("courier"), "Tel", tel, "Ratings", new JSONArray()));
            }
            driver.put("RealName", couriers.get(tel).getString("RealName"));
            driver.put("Tel", tel);
            driver.put("Rating", rank(couriers.get(tel)));
        }
        if (!r.get("lat").isEmpty()) {
            driver.put("Latitude", r.num("lat"));
            driver.put("Longtitude", r.num("lng"));
        }
        if (to != from) {
            setStatus(order, to);
        }
        return ok(order);
    }
}
