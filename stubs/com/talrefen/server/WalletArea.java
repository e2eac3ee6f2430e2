// Stands in for the app's backend, which can't be had: wallet (图币, cash balance, orders, payment, withdrawal, bills, gifts) and pay password.
package com.talrefen.server;

import com.zcx.helper.util.UtilMD5;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WalletArea {

    public static final int PROPORTION = 100;
    public static final String UNPAID = "0", PAID = "1";
    public static final String INCOME = "收入", OUTFLOW = "支出";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static class Order {
        public String orderId;
        public String userId;
        public BigDecimal money;
        public int tubi;
        public String status = UNPAID;
        public String channel = "";
        public String attach = "";
        public long createTime = System.currentTimeMillis();
    }

    public static class Bill {
        public String userId;
        public String state;
        public String type;
        public BigDecimal money = BigDecimal.ZERO;
        public int tubi;
        public String remarks;
        public String orderWaterNum;
        public long createTime = System.currentTimeMillis();
    }

    public static class Withdrawal {
        public String userId;
        public BigDecimal amount;
        public String channel;
        public String account;
        public long createTime = System.currentTimeMillis();
    }

    public static class Gift {
        public String id;
        public String name;
        public int price;

        Gift(String id, String name, int price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    public static class GiftOrder {
        public String songId;
        public String giftId;
        public String shouId;
        public long createTime = System.currentTimeMillis();
    }

    public static final List<Order> orders = new ArrayList<>();
    public static final List<Bill> bills = new ArrayList<>();
    public static final List<Withdrawal> withdrawals = new ArrayList<>();
    public static final List<GiftOrder> giftOrders = new ArrayList<>();
    public static final List<Gift> gifts = new ArrayList<>();
    private static final String[] RECHARGE = {"6", "30", "68", "128", "328", "648"};
    private static final String[] EXCHANGE = {"1", "6", "30", "68", "128", "328"};
    private static final String[] QUICK = {"10", "50", "100", "200", "500", "1000"};
    private static final String[] WITHDRAW = {"10", "50", "100", "200", "500", "1000"};
    private static int orderNo;

    static {
        gifts.add(new Gift("1", "玫瑰", 10));
        gifts.add(new Gift("2", "棒棒糖", 20));
        gifts.add(new Gift("3", "爱心", 52));
        gifts.add(new Gift("4", "蛋糕", 99));
        gifts.add(new Gift("5", "香水", 199));
        gifts.add(new Gift("6", "钻戒", 520));
        gifts.add(new Gift("7", "跑车", 1314));
        gifts.add(new Gift("8", "城堡", 5200));
        gifts.add(new Gift("9", "游艇", 9999));
    }

    public static Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    public static void complete(Order o) {
        Store.User u = Store.userById(o.userId);
        o.status = PAID;
        u.tubi += o.tubi;
        String remarks = o.channel.equals("balance") ? "余额兑换图币" : o.channel.equals("alipay") ? "支付宝充值图币" : "微信充值图币";
        bill(u.id, "2", INCOME, BigDecimal.ZERO, o.tubi, remarks, o.orderId);
    }

    public static void register() {
        StubServer.route("send/smsByUserId", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                StubServer.sendSms(u.tel, r.get("state", "setpaypwd"));
                return StubServer.ok("验证码已发送");
            }
        });
        StubServer.route("user/setPayment", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                String payPwd = r.get("payPwd", "").trim();
                if (payPwd.length() < 6) {
                    return StubServer.fail("密码长度为6位");
                }
                String error = StubServer.checkSms(u.tel, "setpaypwd", r.get("code"));
                if (error != null) {
                    return StubServer.fail(error);
                }
                u.payPwd = payPwd;
                return StubServer.ok("支付密码设置成功");
            }
        });
        StubServer.route("user/updatePayPwd", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                if (u.payPwd == null) {
                    return StubServer.fail("请先设置支付密码");
                }
                if (!u.payPwd.equals(r.get("oldPayPwd", "").trim())) {
                    return StubServer.fail("原支付密码错误");
                }
                if (r.get("newPayPwd", "").trim().length() < 6) {
                    return StubServer.fail("密码长度为6位");
                }
                u.payPwd = r.get("newPayPwd").trim();
                return StubServer.ok("支付密码修改成功");
            }
        });
        StubServer.route("user/selectByPayPwd", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("").put("obj", u.payPwd != null);
            }
        });
        StubServer.route("user/selectTubi", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                JSONArray moneyList = new JSONArray(), tubiList = new JSONArray(), list = new JSONArray();
                for (String m : RECHARGE) {
                    moneyList.put(new JSONObject().put("m", m).put("t", Integer.parseInt(m) * PROPORTION));
                }
                for (String m : EXCHANGE) {
                    tubiList.put(new JSONObject().put("m", m).put("t", Integer.parseInt(m) * PROPORTION));
                }
                for (String m : QUICK) {
                    list.put(new JSONObject().put("money", m));
                }
                return StubServer.ok("").put("tubi", u.tubi + "").put("money", money(u.money))
                        .put("data", "1元=" + PROPORTION + "图币。图币可在聊天中赠送礼物；收到礼物所得图币可兑换为可提现金额，比例相同。")
                        .put("str", "充值比例1元=" + PROPORTION + "图币，<a href=\"兑换说明\">兑换说明</a>")
                        .put("proportion", PROPORTION).put("moneyList", moneyList).put("tubiList", tubiList).put("list", list);
            }
        });
        StubServer.route("user/selectTubiAndBalance", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("").put("money", money(u.money)).put("tubi", u.tubi + "")
                        .put("moneyExchange", u.money.multiply(BigDecimal.valueOf(PROPORTION)).setScale(0, RoundingMode.DOWN).intValue())
                        .put("tubiExchange", money(BigDecimal.valueOf(u.tubi).divide(BigDecimal.valueOf(PROPORTION))))
                        .put("tubidata", PROPORTION + "图币可兑换1元可提现金额，兑换后可在钱包中提现。")
                        .put("moneydata", "1元可提现金额可兑换" + PROPORTION + "图币，兑换需输入支付密码。");
            }
        });
        StubServer.route("balance/exchange", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                BigDecimal tubi = amount(r.get("tubi"));
                if (tubi == null || tubi.scale() > 0) {
                    return StubServer.fail("请输入要兑换的图币");
                }
                return StubServer.ok("").put("obj", money(tubi.divide(BigDecimal.valueOf(PROPORTION))));
            }
        });
        StubServer.route("order/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                BigDecimal money = amount(r.get("money"));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                if (money == null || money.scale() > 2) {
                    return StubServer.fail("金额错误");
                }
                Order o = new Order();
                o.orderId = String.format("%d%04d", System.currentTimeMillis(), ++orderNo);
                o.userId = u.id;
                o.money = money;
                o.tubi = money.multiply(BigDecimal.valueOf(PROPORTION)).intValue();
                orders.add(o);
                return StubServer.ok("下单成功").put("obj", new JSONObject().put("orderId", o.orderId));
            }
        });
        StubServer.secretRoute("weixin/recharge", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Order o = order(r.get("orderNum", ""));
                String error = payable(o, r.get("totalFee"));
                if (error != null) {
                    return StubServer.fail(error);
                }
                o.channel = "weixin";
                o.attach = r.get("attach", "");
                String nonce = UtilMD5.MD5EncodeCount(o.orderId + System.nanoTime(), "utf-8", 1);
                String stamp = System.currentTimeMillis() / 1000 + "";
                // In WeChat Pay the prepay id is issued by WeChat's unified order call, and sign
                // is computed over the payment fields with the merchant key. Here appid is a
                // placeholder, partnerid is a fixed value, prepayid is built from the order id,
                // and sign is just an MD5 of nonce, timestamp and order id. The reply therefore
                // has only the shape of a real one.
                return StubServer.ok("下单成功").put("appid", WX_APP_ID).put("partnerid", "1000000000")
                        .put("prepayid", "wx" + o.orderId).put("package", "Sign=WXPay").put("noncestr", nonce)
                        .put("timestamp", stamp).put("sign", UtilMD5.MD5EncodeCount(nonce + stamp + o.orderId, "utf-8", 1));
            }
        });
        StubServer.secretRoute("alipay/rechargeAliapy", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Order o = order(r.get("orderNum", ""));
                String error = payable(o, r.get("totalFee"));
                if (error != null) {
                    return StubServer.fail(error);
                }
                o.channel = "alipay";
                // Alipay's app payment order string carries app_id, a biz_content JSON and a sign.
                // This string has only method, out_trade_no, total_amount and subject, with no app
                // id or signature.
                return StubServer.ok("").put("data", "method=alipay.trade.app.pay&out_trade_no=" + o.orderId
                        + "&total_amount=" + money(o.money) + "&subject=图币充值");
            }
        });
        StubServer.secretRoute("balance/balancePay", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Order o = order(r.get("orderNum", ""));
                String error = payable(o, r.get("totalFee"));
                if (error != null) {
                    return StubServer.fail(error);
                }
                Store.User u = Store.userById(o.userId);
                if (u.payPwd == null) {
                    return StubServer.fail("请先设置支付密码");
                }
                if (!u.payPwd.equals(r.get("payPwd"))) {
                    return StubServer.ok("支付密码错误").put("obj", false);
                }
                if (u.money.compareTo(o.money) < 0) {
                    return StubServer.fail("您的余额不足");
                }
                u.money = u.money.subtract(o.money);
                bill(u.id, "1", OUTFLOW, o.money, 0, "余额兑换图币", o.orderId);
                o.channel = "balance";
                complete(o);
                return StubServer.ok("支付成功").put("obj", true);
            }
        });
        StubServer.secretRoute("balance/tubiPay", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                BigDecimal fee = amount(r.get("totalFee"));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                if (fee == null || fee.scale() > 2) {
                    return StubServer.fail("请输入要兑换的金额");
                }
                int tubi = fee.multiply(BigDecimal.valueOf(PROPORTION)).intValue();
                if (u.tubi < tubi) {
                    return StubServer.fail("图币不足");
                }
                u.tubi -= tubi;
                u.money = u.money.add(fee);
                String no = String.format("%d%04d", System.currentTimeMillis(), ++orderNo);
                bill(u.id, "2", OUTFLOW, BigDecimal.ZERO, tubi, "图币兑换可提现金额", no);
                bill(u.id, "1", INCOME, fee, 0, "图币兑换可提现金额", no);
                return StubServer.ok("兑换成功");
            }
        });
        StubServer.route("user/selectBalance", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                JSONArray list = new JSONArray();
                for (String m : WITHDRAW) {
                    list.put(new JSONObject().put("money", m));
                }
                boolean bound = u.wxOpenId != null || u.alipayUserId != null;
                return StubServer.ok("").put("money", money(u.money)).put("status", bound ? "1" : "0")
                        .put("statusData", Double.parseDouble(WITHDRAW[0])).put("list", list)
                        .put("data", "1. 提现金额从上方选择，每次最少" + WITHDRAW[0] + "元；<br>2. 提现需授权绑定微信或支付宝账号；<br>3. 提现申请提交后1-3个工作日到账。");
            }
        });
        StubServer.route("alipay/getAuthCode", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                // Alipay's auth info string carries app_id, pid and a sign. This one has none of
                // them, and its target_id is just the current time in milliseconds.
                return StubServer.ok("").put("data", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
                        + "&auth_type=AUTHACCOUNT&scope=kuaijie&target_id=" + System.currentTimeMillis());
            }
        });
        StubServer.route("user/transfer2", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                BigDecimal amount = amount(r.get("amount"));
                String status = r.get("status", "");
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                if (amount == null) {
                    return StubServer.fail("请选择提现金额");
                }
                if (amount.compareTo(new BigDecimal(WITHDRAW[0])) < 0) {
                    return StubServer.fail("每次最少提现" + WITHDRAW[0] + "元");
                }
                String account = status.equals("1") ? u.wxOpenId : status.equals("0") ? u.alipayUserId : null;
                if (account == null) {
                    return StubServer.fail(status.equals("1") ? "请先绑定微信" : "请先绑定支付宝");
                }
                if (u.money.compareTo(amount) < 0) {
                    return StubServer.fail("您的提现金额不足");
                }
                u.money = u.money.subtract(amount);
                Withdrawal w = new Withdrawal();
                w.userId = u.id;
                w.amount = amount;
                w.channel = status.equals("1") ? "weixin" : "alipay";
                w.account = account;
                withdrawals.add(w);
                bill(u.id, "1", OUTFLOW, amount, 0, status.equals("1") ? "提现到微信" : "提现到支付宝",
                        String.format("%d%04d", System.currentTimeMillis(), ++orderNo));
                return StubServer.ok("提现申请已提交");
            }
        });
        StubServer.route("user/selectByUserId", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                int year = r.getInt("year", 0), month = r.getInt("month", 0);
                String state = r.get("state", ""), type = r.get("type", "");
                Calendar c = Calendar.getInstance();
                List<JSONObject> rows = new ArrayList<>();
                for (int i = bills.size() - 1; i >= 0; i--) {
                    Bill b = bills.get(i);
                    c.setTimeInMillis(b.createTime);
                    if (b.userId.equals(r.get("userId")) && (year == 0 || c.get(Calendar.YEAR) == year)
                            && (month == 0 || c.get(Calendar.MONTH) + 1 == month)
                            && (state.length() == 0 || b.state.equals(state)) && (type.length() == 0 || b.type.equals(type))) {
                        rows.add(new JSONObject().put("createTime", SquareArea.time(b.createTime)).put("money", money(b.money))
                                .put("tubi", b.tubi + "").put("remarks", b.remarks).put("orderWaterNum", b.orderWaterNum)
                                .put("type", b.type));
                    }
                }
                return StubServer.page(r, rows);
            }
        });
        StubServer.route("gift/selectList", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                JSONArray list = new JSONArray();
                for (Gift g : gifts) {
                    list.put(new JSONObject().put("id", g.id).put("name", g.name).put("price", g.price + "").put("img", "").put("gif", ""));
                }
                return StubServer.ok("").put("data", u.tubi + "").put("list", list);
            }
        });
        StubServer.route("orderGift/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User from = Store.userById(r.get("songId", "")), to = Store.userById(r.get("shouId", ""));
                Gift gift = null;
                for (Gift g : gifts) {
                    gift = g.id.equals(r.get("giftId")) ? g : gift;
                }
                if (from == null || to == null) {
                    return StubServer.fail("用户不存在");
                }
                if (gift == null) {
                    return StubServer.fail("请选择礼物");
                }
                if (from == to) {
                    return StubServer.fail("不能给自己赠送礼物");
                }
                if (from.tubi < gift.price) {
                    return StubServer.fail("图币不足，请充值");
                }
                from.tubi -= gift.price;
                to.tubi += gift.price;
                GiftOrder g = new GiftOrder();
                g.songId = from.id;
                g.giftId = gift.id;
                g.shouId = to.id;
                giftOrders.add(g);
                String no = String.format("%d%04d", System.currentTimeMillis(), ++orderNo);
                bill(from.id, "2", OUTFLOW, BigDecimal.ZERO, gift.price, "赠送礼物-" + gift.name, no);
                bill(to.id, "2", INCOME, BigDecimal.ZERO, gift.price, "收到礼物-" + gift.name, no);
                return StubServer.ok("赠送成功");
            }
        });
    }

    private static String payable(Order o, String totalFee) {
        BigDecimal fee = amount(totalFee);
        if (o == null) {
            return "订单不存在";
        }
        if (o.status.equals(PAID)) {
            return "订单已支付";
        }
        if (fee == null || fee.compareTo(o.money) != 0) {
            return "支付金额与订单不符";
        }
        return null;
    }

    private static void bill(String userId, String state, String type, BigDecimal money, int tubi, String remarks, String no) {
        Bill b = new Bill();
        b.userId = userId;
        b.state = state;
        b.type = type;
        b.money = money;
        b.tubi = tubi;
        b.remarks = remarks;
        b.orderWaterNum = no;
        bills.add(b);
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim()).stripTrailingZeros();
            return d.signum() > 0 ? (d.scale() < 0 ? d.setScale(0) : d) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.DOWN).toPlainString();
    }
}
