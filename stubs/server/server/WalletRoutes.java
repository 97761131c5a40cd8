// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AppServer.Call;
import server.State.Order;
import server.State.User;

/**
 * Wallet, orders, gold payments, gifts and VIP. Gold moves only when the balance covers it
 * (else resultCode 26). Orders for money (pay/sendOrder) stay unpaid until the test's
 * markOrderPaid settles them, the way a payment provider's callback would.
 */
final class WalletRoutes extends Routes {

    static final int NOT_ENOUGH = 26;
    /** Record types, as the wallet log's tabs filter them. */
    static final int RECHARGE = 1, SPEND = 2, INCOME = 3, TO_CASH = 4, WITHDRAW = 5, TO_GOLD = 6;

    WalletRoutes(AppServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("wallet/getWallet", c -> balance(c.user));
        server.routePrefix(AppServer.AQS + "wallet/", c -> balance(c.user));
        server.route("wallet/walletTypeList", c -> {
            JSONArray items = new JSONArray();
            for (JSONObject o : state.walletItems) {
                if (o.getIntValue("type") == c.num("type")) {
                    items.add(o);
                }
            }
            return State.obj("walletVo", balance(c.user), "list", items);
        });
        server.route("wallet/changeMoney", c -> {
            JSONObject item = item(c, 1);
            User u = c.user;
            check(u.cash >= item.getIntValue("money"), "现金余额不足");
            u.cash -= item.getIntValue("money");
            u.gold += item.getIntValue("gold");
            state.record(u, TO_GOLD, item.getIntValue("gold"), 0, "现金兑换爱豆", null);
            return balance(u);
        });
        server.route("wallet/changeGold", c -> {
            JSONObject item = item(c, 2);
            User u = c.user;
            check(u.gold >= item.getIntValue("gold"), "爱豆余额不足");
            u.gold -= item.getIntValue("gold");
            u.cash += item.getIntValue("money");
            state.record(u, TO_CASH, 0, item.getIntValue("money"), "爱豆转现金", null);
            return balance(u);
        });
        server.route("wallet/withdrawMoney", c -> {
            JSONObject item = item(c, 3);
            User u = c.user;
            String account = c.num("withdrawMoneyType") == 1 ? u.alipay : u.withdrawCard;
            UserRoutes.check(account != null, "请先绑定提现账户");
            check(u.cash >= item.getIntValue("money"), "现金余额不足");
            u.cash -= item.getIntValue("money");
            state.record(u, WITHDRAW, 0, item.getIntValue("money"), "提现到 " + account, null);
            return balance(u);
        });
        server.route("wallet/getBank", c -> State.obj("name", c.user.withdrawName, "cardNum", c.user.withdrawCard,
                "bankName", c.user.withdrawBank, "tel", c.user.withdrawTel, "idCard", c.user.withdrawIdCard, "alipayNum", c.user.alipay));
        server.route("wallet/editBank", this::editBank);
        server.route(AppServer.AQS + "user/perfecinfor", this::editBank);
        server.route("wallet/pagLogList", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject r : state.records) {
                if (r.getLongValue("uid") == c.user.id && (c.num("type") == 0 || r.getIntValue("tradeType") == c.num("type"))) {
                    l.add(r);
                }
            }
            return State.page(l, c.num("page"), c.num("countOfPage"));
        });
        server.route("pay/getPayTypeList", c -> state.payTypes);
        server.route("vip/getVipList", c -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : state.vipPlans) {
                JSONObject o = p.clone();
                o.put("supportPayTypeArrays", State.list(2, 1));
                a.add(o);
            }
            return a;
        });
        server.route("pay/sendOrder", this::sendOrder);
        server.route("pay/goldSendOrder", this::payGold);
        server.route(AppServer.AQS + "pay/gold", this::payGold);
        server.route(AppServer.AQS + "pay/after", c -> {
            Order o = state.orders.get(c.str("recordNo"));
            if (o == null || o.uid != c.user.id || !o.paid) {
                throw fail(4000500, "订单未支付");
            }
            return State.obj("success", true, "payWay", o.item.getIntValue("pay_type"), "extInfo", o.recordNo);
        });
        server.route("gift/giftList", c -> State.obj("allGold", c.user.gold, "giftList", gifts()));
        server.route("gift/giveGift", this::giveGift);
        server.route("gift/giftBag", c -> {
            User o = other(c, "userId", "user_id");
            JSONArray items = new JSONArray();
            int num = 0, value = 0;
            for (Map.Entry<String, Integer> e : o.received.entrySet()) {
                JSONObject g = gift(e.getKey());
                JSONObject x = g.clone();
                x.put("num", e.getValue());
                items.add(x);
                num += e.getValue();
                value += e.getValue() * g.getIntValue("expendNum");
            }
            return State.obj("num", num, "giftInfo", items, "recieveGold", value);
        });
    }

    static Object check(boolean ok, String message) {
        if (!ok) {
            throw fail(NOT_ENOUGH, message);
        }
        return null;
    }

    JSONObject balance(User u) {
        return State.obj("gold", u.gold, "coin", 0, "money", 0, "withdrawMoney", u.cash);
    }

    private JSONObject item(Call c, int type) {
        JSONObject item = state.walletItem(c.str("pricingId"));
        UserRoutes.check(item != null && item.getIntValue("type") == type, "请选择金额");
        return item;
    }

    private Object editBank(Call c) {
        User u = c.user;
        if (c.num("type") == 1 || c.str("alipayNum") != null) {
            UserRoutes.check(c.str("alipayNum") != null && c.str("name") != null, "请填写支付宝账号和姓名");
            u.alipay = c.str("alipayNum");
        } else {
            UserRoutes.check(c.str("cardNum") != null && c.str("name") != null, "请填写银行卡号和姓名");
            u.withdrawCard = c.str("cardNum");
            u.withdrawBank = c.str("bankName");
            u.withdrawIdCard = c.str("idCard");
            u.withdrawTel = c.str("tel");
        }
        u.withdrawName = c.str("name");
        return null;
    }

    /** An order for money: pricingType 1 buys gold (wallet item), 2 a VIP plan. Unpaid until settled. */
    private Object sendOrder(Call c) {
        Order o = new Order();
        o.recordNo = "R" + state.nextId();
        o.uid = c.user.id;
        o.pricingType = c.num("pricingType");
        JSONObject item = o.pricingType == 2 ? state.vipPlan(c.str("pricingId")) : state.walletItem(c.str("pricingId"));
        UserRoutes.check(item != null && (o.pricingType == 2 || item.getIntValue("type") == 1), "请选择商品");
        UserRoutes.check(c.num("pay_type") == 1 || c.num("pay_type") == 2 || c.num("pay_type") == 4 || c.num("pay_type") == 5, "不支持的支付方式");
        o.item = item.clone();
        o.item.put("pay_type", c.num("pay_type"));
        state.orders.put(o.recordNo, o);
        return State.obj("recordNo", o.recordNo, "prepayid", o.recordNo, "partnerid", "stand-in", "appid", "stand-in",
                "noncestr", state.token(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", state.token(), "signContent", "out_trade_no=" + o.recordNo, "redirectUrl", server.url("pay?recordNo=" + o.recordNo));
    }

    /** What a paid order buys: its gold, or its VIP days added to any running plan. */
    static void settle(State state, Order o) {
        if (o == null || o.paid) {
            return;
        }
        o.paid = true;
        User u = state.users.get(o.uid);
        if (u == null) {
            return;
        }
        if (o.pricingType == 2) {
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + o.item.getIntValue("activeDays") * State.DAY;
            state.record(u, SPEND, 0, o.item.getIntValue("price"), "开通会员", null);
            state.notify(u, null, MessageRoutes.SYSTEM, MessageRoutes.SYSTEM + 2, 0, "会员开通成功，有效期至 " + State.time(u.vipUntil));
        } else {
            u.gold += o.item.getIntValue("gold");
            state.record(u, RECHARGE, o.item.getIntValue("gold"), 0, "充值爱豆", null);
            state.notify(u, null, MessageRoutes.SYSTEM, MessageRoutes.SYSTEM + 3, 0, "充值成功，获得 " + o.item.getIntValue("gold") + " 爱豆");
        }
    }

    /**
     * Pays gold at once: goldPricingType 1 a chat unlock, 2 publishing a dynamic (free with VIP);
     * tradeType 40 (aqs) an album unlock for relationUserId.
     */
    private Object payGold(Call c) {
        User u = c.user;
        int kind = c.num("goldPricingType") != 0 ? c.num("goldPricingType") : c.num("tradeType");
        int price;
        JSONObject item = State.obj("toUserId", c.str("toUserId"), "dynamicsId", c.str("dynamicsId"));
        State.Dynamic dynamic = null;
        User relation = state.user(c.str("toUserId") != null ? c.str("toUserId") : c.str("relationUserId"));
        if (kind == 1) {
            UserRoutes.check(relation != null && relation != u, "用户不存在");
            price = State.CHAT_PRICE;
        } else if (kind == 2) {
            dynamic = c.str("dynamicsId") == null ? null : state.dynamics.get(Long.parseLong(c.str("dynamicsId")));
            UserRoutes.check(dynamic != null && dynamic.uid == u.id, "动态不存在");
            price = dynamic.published || u.vip() || u.gender == 2 ? 0 : State.PUBLISH_PRICE;
        } else if (kind == 40) {
            UserRoutes.check(relation != null && relation != u, "用户不存在");
            price = State.ALBUM_PRICE;
        } else {
            throw fail(3, "不支持的支付类型");
        }
        check(u.gold >= price, "爱豆不足，请充值");
        u.gold -= price;
        if (price > 0) {
            state.record(u, SPEND, price, 0, kind == 1 ? "解锁私聊" : kind == 2 ? "发布动态" : "解锁相册", relation);
        }
        if (price > 0 && kind != 2) {
            // unlocking a chat (301) or an album (302) pays its owner
            relation.gold += price;
            state.record(relation, INCOME, price, 0, kind == 1 ? "私聊被解锁" : "相册被解锁", u);
            State.Notice n = state.notify(relation, u, MessageRoutes.INCOME, kind == 1 ? 301 : 302, u.id, u.nickName + " 解锁了你");
            n.extData.put("content", "${nickName} " + (kind == 1 ? "解锁了与你的私聊" : "解锁了你的相册") + "，你获得 " + price + " 爱豆");
        }
        if (dynamic != null) {
            dynamic.published = true;
        }
        if (kind == 40) {
            u.albumUnbanned.add(relation.id);
        }
        Order o = new Order();
        o.recordNo = "G" + state.nextId();
        o.uid = u.id;
        o.pricingType = kind;
        o.item = item;
        o.paid = true;
        state.orders.put(o.recordNo, o);
        return State.obj("recordNo", o.recordNo, "allGold", u.gold);
    }

    private List<JSONObject> gifts() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : state.gifts) {
            JSONObject o = g.clone();
            o.put("imgUrl", server.url(g.getString("imgUrl")));
            l.add(o);
        }
        return l;
    }

    private JSONObject gift(String id) {
        for (JSONObject g : gifts()) {
            if (g.getString("giftId").equals(id)) {
                return g;
            }
        }
        throw fail(3, "礼物不存在");
    }

    private Object giveGift(Call c) {
        User u = c.user;
        User to = other(c, "toUserId");
        UserRoutes.check(to != u, "不能送给自己");
        JSONObject g = gift(c.str("giftId"));
        int num = Math.max(1, c.num("num"));
        int price = g.getIntValue("expendNum") * num;
        check(u.gold >= price, "爱豆不足，请充值");
        u.gold -= price;
        to.gold += price;
        to.received.merge(g.getString("giftId"), num, Integer::sum);
        state.record(u, SPEND, price, 0, "赠送" + g.getString("giftName"), to);
        state.record(to, INCOME, price, 0, "收到" + g.getString("giftName"), u);
        State.Notice n = state.notify(to, u, 2100, 2101, u.id, u.nickName + " 送你" + g.getString("giftName"));
        n.extData.put("content", g.getString("giftName"));
        n.extData.put("imgUrl", g.getString("imgUrl"));
        return State.obj("bag", State.obj("giftId", g.getString("giftId"), "num", to.received.get(g.getString("giftId"))),
                "wallet", State.obj("gold", u.gold));
    }
}
