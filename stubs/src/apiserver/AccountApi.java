// Stand-in for the app's API server, account side: users, home data, wallet, coupons, receipts,
// messages and feedback (see ApiServer).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.*;

class AccountApi {

    static final String[] RANKS = {"普通会员", "白银会员", "黄金会员"};
    static final List<JSONObject> feedback = new ArrayList<>();

    static Object handle(Req r, String api) throws Exception {
        switch (api) {
            case "GET verificationcode":
                return verificationCode(r);
            case "POST user/register":
                return register(r);
            case "POST authentication":
                return login(r);
            case "POST driver/forget":
                return forget(r);
            case "GET account/checktoken":
                return ok(byToken(r.get("token")) != null);
            case "GET account/setting/info":
                return ok(obj("UserRank", rank(r.user())));
            case "PUT file/upload":
                return upload(r);
            case "POST account/setting/field":
                return setField(r);
            case "GET city/list":
                return cities();
            case "GET advert/image":
                return adverts(r);
            case "GET versions":
                return version(r);
            case "GET account/wallet":
                User u = r.user();
                return ok(obj("Balance", u.balance, "TotalBalance", u.balance));
            case "POST pay/charge":
                return charge(r);
            case "GET driver/chargerecord":
                return ok(r.user().records);
            case "GET coupon/list":
                return coupons(r);
            case "POST coupon/exchange":
                return exchange(r);
            case "GET order/receiptPrice":
                return receiptPrice(r);
            case "GET order/receipt/list":
                return ok(page(r.user().receipts, r.integer("page"), 10));
            case "PUT order/receipt":
                return receipt(r);
            case "GET message/list":
                return messages(r);
            case "POST driver/feedback":
                return feedback(r);
            default:
                return null;
        }
    }

    // ---- users ----

    /** codeType 4 registers a phone, 3 resets its password. */
    static Object verificationCode(Req r) throws Exception {
        String tel = r.get("sender");
        int codeType = r.integer("codeType");
        if (!tel.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        } else if (codeType == 4 && byTel(tel) != null) {
            return fail("该手机号已注册");
        } else if (codeType == 3 && byTel(tel) == null) {
            return fail("该手机号未注册");
        }
        String[] code = issueCode(tel, codeType);
        return ok(obj("Code", 0, "ExpiredTime", time(Long.parseLong(code[1]))));
    }

    static Object register(Req r) {
        String tel = r.get("Tel"), invitation = r.get("InvitationCode");
        User inviter = null;
        if (!invitation.isEmpty()) {
            for (User u : users.values()) {
                if (u.invitationCode.equalsIgnoreCase(invitation)) {
                    inviter = u;
                }
            }
        }
        if (byTel(tel) != null) {
            return fail("该手机号已注册");
        } else if (r.get("Password").isEmpty()) {
            return fail("请输入密码");
        } else if (!invitation.isEmpty() && inviter == null) {
            return fail("邀请码不存在");
        } else if (!useCode(tel, 4, r.get("ValidateCode"))) {
            return fail("验证码错误或已过期");
        }
        User u = new User();
        u.id = ++lastId;
        u.tel = tel;
        u.password = hash(tel, r.get("Password"));
        u.alias = "user" + u.id;
        u.nickName = "用户" + tel.substring(tel.length() - 4);
        u.invitationCode = Integer.toString(100000 + u.id * 7919, 36).toUpperCase();
        u.invitedBy = inviter == null ? null : inviter.tel;
        u.cityId = r.integer("CityID");
        users.put(u.id, u);
        message(u, 0, "欢迎注册", "欢迎使用示例速递，您的邀请码是" + u.invitationCode + "。");
        return ok(null);
    }

    /** A login issues a new token, so the user's older token stops working. */
    static Object login(Req r) {
        User u = byTel(r.get("Tel"));
        if (u == null) {
            return fail("该手机号未注册");
        } else if (!u.password.equals(hash(u.tel, r.get("Password")))) {
            return fail("密码错误");
        }
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return ok(obj("Token", u.token, "Alias", u.alias, "NickName", u.nickName, "Sex", u.sex,
                "Avatar", u.avatar, "Rank", rank(u), "InvitationCode", u.invitationCode));
    }

    static Object forget(Req r) {
        User u = byTel(r.get("Mobile"));
        if (u == null) {
            return fail("该手机号未注册");
        } else if (r.get("NewPassword").isEmpty() || !r.get("NewPassword").equals(r.get("CheckPassword"))) {
            return fail("两次输入的密码不一致");
        } else if (!useCode(u.tel, 3, r.get("ValidateCode"))) {
            return fail("验证码错误或已过期");
        }
        u.password = hash(u.tel, r.get("NewPassword"));
        return ok(null);
    }

    /** The rank grows with the user's completed orders. */
    static String rank(User u) {
        int done = 0;
        for (JSONObject order : OrderApi.orders.values()) {
            JSONObject item = OrderApi.item(order);
            done += item.getIntValue("AccountID") == u.id && item.getIntValue("Status") == 80 ? 1 : 0;
        }
        return RANKS[done >= 50 ? 2 : done >= 10 ? 1 : 0];
    }

    static Object upload(Req r) {
        r.user();
        if (r.file == null) {
            return fail("请选择文件");
        }
        String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')).toLowerCase() : "";
        String name = Long.toHexString(random.nextLong()) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
        uploads.put(name, r.file);
        return ok(obj("FilePath", "upload/" + name, "FileUrl", UPLOADS + name));
    }

    static Object setField(Req r) {
        User u = r.user();
        String path = r.get("Value");
        if (!r.get("fieldName").equals("avatar")) {
            return fail("不支持修改该项");
        } else if (!path.startsWith("upload/") || !uploads.containsKey(path.substring(7))) {
            return fail("文件不存在");
        }
        u.avatar = UPLOADS + path.substring(7);
        return ok(null);
    }

    // ---- home ----

    static Object cities() {
        Map<Integer, String> cities = new LinkedHashMap<>();
        for (String[] place : table("places.tsv")) {
            cities.put(Integer.valueOf(place[0]), place[1]);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> c : cities.entrySet()) {
            list.add(obj("ID", c.getKey(), "Name", c.getValue()));
        }
        return ok(list);
    }

    static Object adverts(Req r) {
        List<String> images = new ArrayList<>();
        for (String[] ad : table("adverts.tsv")) {
            if (ad[0].equals(r.get("cityID")) && ad[1].equals(r.get("type"))) {
                images.add(FILES + ad[2] + "$" + ad[3]);
            }
        }
        return ok(obj("ImageList", images));
    }

    /** The newest version record of the platform; its file is served under /files/. */
    static Object version(Req r) {
        String[] newest = null;
        for (String[] v : table("versions.tsv")) {
            if (v[0].equals(r.get("plamform")) && (newest == null || Integer.parseInt(v[1]) > Integer.parseInt(newest[1]))) {
                newest = v;
            }
        }
        if (newest == null) {
            return fail("没有版本信息");
        }
        return ok(obj("VersionsCode", Integer.valueOf(newest[1]), "VersionsName", newest[2],
                "VersionsType", Integer.valueOf(newest[3]), "Url", FILES + newest[4], "Description", newest[5]));
    }

    // ---- wallet and coupons ----

    /** A recharge stays unpaid until the provider's notice (admin call "paid"). */
    static Object charge(Req r) {
        User u = r.user();
        double money = r.num("Money");
        int method = r.integer("PayMethod");
        if (money <= 0) {
            return fail("充值金额错误");
        } else if (method != 1 && method != 2) {
            return fail("不支持的支付方式");
        }
        return ok(payParams("C" + ++lastId, u, method, money, "余额充值", null));
    }

    /** query 0: the coupons that can still be used; any other query: all of them. */
    static Object coupons(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : r.user().coupons) {
            if (r.integer("query") != 0 || usable(c)) {
                list.add(c);
            }
        }
        return ok(list);
    }

    static boolean usable(JSONObject coupon) {
        return !coupon.getBooleanValue("Used") && coupon.getString("ExpiredTime").compareTo(now()) > 0;
    }

    /** Each exchange code of coupons.tsv gives a user one coupon. */
    static Object exchange(Req r) {
        User u = r.user();
        String code = r.get("code").toUpperCase();
        for (String[] c : table("coupons.tsv")) {
            if (c[0].equals(code)) {
                if (u.exchanged.contains(code)) {
                    return fail("该兑换码已使用");
                }
                u.exchanged.add(code);
                String expires = time(System.currentTimeMillis() + Long.parseLong(c[5]) * 24 * 3600 * 1000);
                u.coupons.add(0, obj("ID", ++lastId, "Description", c[1], "Amount", Double.valueOf(c[2]),
                        "MinPrice", Double.valueOf(c[3]), "CityID", Integer.valueOf(c[4]), "ExpiredTime", expires, "Used", false));
                return envelope(0, "兑换成功：" + c[1], null);
            }
        }
        return fail("兑换码无效");
    }

    // ---- receipts, messages, feedback ----

    /** What the user can still have a receipt for: paid orders that are not cancelled or receipted. */
    static Object receiptPrice(Req r) {
        User u = r.user();
        double sum = 0;
        for (JSONObject order : OrderApi.orders.values()) {
            JSONObject item = OrderApi.item(order);
            if (item.getIntValue("AccountID") == u.id && receiptable(item)) {
                sum += item.getDoubleValue("PayPrice");
            }
        }
        return ok(obj("ReceiptPrice", round2(sum)));
    }

    static boolean receiptable(JSONObject item) {
        int status = item.getIntValue("Status");
        return status != 50 && status != 90 && !item.getBooleanValue("Receipted");
    }

    static Object receipt(Req r) {
        User u = r.user();
        JSONObject order = OrderApi.byItem(u, r.integer("OrderItemIDs"));
        if (order == null) {
            return fail("订单不存在");
        }
        JSONObject item = OrderApi.item(order);
        if (!receiptable(item)) {
            return fail(item.getBooleanValue("Receipted") ? "该订单已申请发票" : "该订单不能开发票");
        } else if (r.num("ReceiptPrice") <= 0 || r.num("ReceiptPrice") > item.getDoubleValue("PayPrice")) {
            return fail("发票金额错误");
        } else if (r.get("Header").isEmpty() || r.get("Address").isEmpty()) {
            return fail("请填写完整的发票信息");
        }
        item.put("Receipted", true);
        u.receipts.add(0, obj("OrderItemIDs", r.get("OrderItemIDs"), "Header", r.get("Header"), "Body", r.get("Body"),
                "Tel", r.get("Tel"), "UserName", r.get("UserName"), "Consignee", r.get("Consignee"),
                "ReceiptPrice", r.num("ReceiptPrice"), "Address", r.get("Address"), "Email", r.get("Email"),
                "Status", 0, "UpdateTime", now(), "Travel", item.getDoubleValue("Distance") + "公里",
                "StartAdddress", item.getString("StartAddress"), "Receiver", item.getJSONArray("Consignees")));
        return ok(null);
    }

    /** The operator issues the receipt asked for that order item: its status becomes 1 (已开票). */
    static Object issueReceipt(String orderItemId) {
        for (User u : users.values()) {
            for (JSONObject receipt : u.receipts) {
                if (receipt.getString("OrderItemIDs").equals(orderItemId)) {
                    receipt.put("Status", 1);
                    receipt.put("UpdateTime", now());
                    return ok(receipt);
                }
            }
        }
        return fail("没有该发票申请");
    }

    /** type 0: the message list; type 1: the notices not shown yet, which count as read once sent. */
    static Object messages(Req r) {
        int type = r.integer("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : r.user().messages) {
            if (m.getIntValue("Type") == type && (type == 0 || !m.getBooleanValue("Review"))) {
                list.add(m);
            }
        }
        list = page(list, r.integer("page"), r.integer("rows"));
        List<JSONObject> answer = new ArrayList<>();
        for (JSONObject m : list) {
            answer.add((JSONObject) m.clone());
            if (type == 1) {
                m.put("Review", true);
            }
        }
        return ok(answer);
    }

    static Object feedback(Req r) {
        User u = r.user();
        if (r.get("Substance").isEmpty()) {
            return fail("请输入反馈内容");
        }
        feedback.add(obj("Tel", u.tel, "Substance", r.get("Substance"), "CreatedTime", now()));
        return ok(null);
    }
}
