package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.text.SimpleDateFormat;
import java.util.*;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for servers that can't be had here: the one-yuan shop site (www, api, cart, trade, member, search and
 * passport .1yyg.com) and the app maker's data server of drawn results (api.example, server.example). One small
 * state (goods, periods, purchases, shop accounts, sessions, carts, orders) is loaded from stubs/shop-data.json
 * and changed by the requests; every answer is computed from it. Code id = goodsID * 1000 + period.
 */
public class Shop {
    /** Billing of the shop (UserPay). The stand-in answers unpaid; ONLY test code may replace it. */
    public interface Payment {
        boolean pay(String account, int amount);
    }

    public static volatile Payment payment = (account, amount) -> false;

    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final int FIRST = 10000001; // the first code of every period

    static class Goods { // total: slots of a period, 1 yuan each; sales: of the period on sale, at load
        int id, total;
        String name;
        boolean ended;
        List<Period> periods = new ArrayList<>();
        List<Buy> sales = new ArrayList<>();
    }

    static class Period { // codeRNO 0: not drawn
        int period, codeRNO, buyCount;
        String userName, buySection;
        transient List<Buy> buys = new ArrayList<>();
    }

    static class Buy { String userName; int num; transient int buyID, first; transient long time; }

    static class Account { String name, pwd; int balance, recharge, spent, transferIn, transferOut; }

    List<Goods> goods = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    transient Map<String, String> sessions = new HashMap<>(); // sid -> account
    transient Map<String, Map<Integer, Integer>> carts = new HashMap<>(); // account -> codeID -> num
    transient Map<String, List<Buy>> orders = new HashMap<>();
    transient int nextBuyID = 1, nextOrder = 1;

    static Shop load(String json) {
        Shop s = G.fromJson(json, Shop.class);
        for (Goods g : s.goods) {
            for (Period p : g.periods) { // a drawn period of the data: its winner's purchase is what is known
                s.record(p, p.userName, p.buyCount, Integer.parseInt(p.buySection.split("-")[0]));
            }
            if (!g.ended) {
                Period p = new Period();
                p.period = last(g).period + 1;
                g.periods.add(p);
                for (Buy b : g.sales) {
                    s.buy(g, b.userName, b.num);
                }
            }
        }
        return s;
    }

    synchronized MockResponse handle(String sub, String file, Map<String, String> q, String cookie) {
        String acc = sessions.get(cookie(cookie, "sid"));
        Account a = account(acc);
        int code = num(q.get("codeID"));
        Goods g = goods(code / 1000);
        Period p = period(code);
        if (sub.equals("www") && file.matches("/products/\\d+\\.html")) return page(goods(num(file.replaceAll("\\D", ""))));
        switch (sub + file + "?" + q.get("action")) {
            case "api/JPData?getGoodsPeriodInfo": {
                Goods x = goods(num(q.get("goodsID")));
                Period y = find(x, num(q.get("period")));
                return jp(y == null ? m("code", 1) : m("codeID", x.id * 1000 + y.period));
            }
            case "cart/JPData?shopCartNew": {
                Period c = p == null ? null : onSale(g);
                if (c == null) return jp(m("code", 1));
                int j = joined(c), n = num(q.get("num"));
                if (acc != null && n > 0) {
                    cart(acc).merge(g.id * 1000 + c.period, n, Integer::sum);
                }
                return jp(m("code", 0, "str", (g.id * 1000 + c.period) + "|" + c.period + "|" + j + "|" + g.total + "|" + (g.total - j)));
            }
            case "cart/JPData?cartlabel": {
                if (acc == null) return jp(m("code", 1));
                List<Object> items = new ArrayList<>();
                cart(acc).forEach((c, n) -> items.add(m("goodsID", "" + c / 1000, "goodsName", goods(c / 1000).name, "codeID", "" + c, "num", "" + n)));
                return jp(m("code", 0, "listItems", items));
            }
            case "cart/JPData?deleteCart":
                return jp(m("code", acc == null || cart(acc).remove(code) == null ? 1 : 0));
            case "api/JPData?getGoodsList": {
                List<Object> rows = new ArrayList<>();
                for (Goods x : goods) {
                    Period c = onSale(x);
                    if (c != null) {
                        rows.add(m("goodsID", x.id, "goodsSName", x.name, "codeID", x.id * 1000 + c.period, "codePeriod", c.period,
                                "codePrice", x.total + ".00", "codeQuantity", x.total, "codeSales", joined(c)));
                    }
                }
                return StandIns.ok("(" + G.toJson(m("Code", 0, "Data", m("Rows", slice(rows, q)))) + ");\n");
            }
            case "search/JPData?getSearchList": {
                List<Object> items = new ArrayList<>();
                for (Goods x : goods) {
                    if (x.name.contains(q.getOrDefault("key", ""))) {
                        items.add(m("goodsID", "" + x.id, "goodsSName", x.name, "codePrice", x.total + ".00", "codePeriod", "" + last(x).period));
                    }
                }
                return jp(m("count", "" + items.size(), "listItems", items));
            }
            case "api/JPData?GetBarcodernoInfo":
                return jp(p == null || p.codeRNO == 0 ? m("code", 1) : m("code", 0, "buyCount", "" + p.buyCount,
                        "codePeriod", "" + p.period, "codeRNO", "" + p.codeRNO, "userNC", p.userName));
            case "api/JPData?GetUserBuyListByCodeEnd": {
                if (p == null) return jp(m("Code", 1, "Count", 0));
                List<Object> rows = new ArrayList<>();
                for (Buy b : slice(p.buys, q)) {
                    rows.add(m("userName", b.userName, "buyNum", "" + b.num, "buyTime", time(b.time)));
                }
                return jp(m("Code", 0, "Count", p.buys.size(), "Data", m("Rows", rows)));
            }
            case "trade/JPData/API.ashx?UserPay":
                return StandIns.ok(pay(acc));
            case "api/JPData?getshopresult": { // exactly one object (the order's first purchase): the app parses one
                List<Buy> o = orders.get(q.get("id"));
                Buy b = o != null && o.get(0).userName.equals(acc) ? o.get(0) : null;
                return StandIns.ok(G.toJson(m("code", b == null ? 1 : 0, "data", b == null ? Collections.emptyList()
                        : Collections.singletonList(m("buyID", "" + b.buyID, "buyNum", "" + b.num, "buyTime", time(b.time))),
                        "faildata", Collections.emptyList())));
            }
            case "api/JPData?GetUserBuyCodeByBuyid": {
                Period y = period(num(q.get("codeid")));
                List<Object> codes = new ArrayList<>();
                for (Buy b : y == null ? Collections.<Buy>emptyList() : y.buys) {
                    for (int i = 0; ("" + b.buyID).equals(q.get("buyid")) && i < b.num; i++) {
                        codes.add(m("rnoNum", "" + (b.first + i)));
                    }
                }
                return StandIns.ok("({'code':" + (codes.isEmpty() ? 1 : 0) + ",'data':" + G.toJson(codes) + "})");
            }
            case "member/UserBalance.do?null":
                return StandIns.ok(a == null ? "<html><body><a href=\"https://passport.1yyg.com/login.html\">请登录</a></body></html>"
                        : "<html><body><div><span>可用余额：<em class=\"orange\">" + a.balance + ".00</em></span></div>\r\n"
                        + "<p><i>充值总额：" + a.recharge + ".00\r\n                            <i>消费总额：" + a.spent + ".00</i>\r\n"
                        + "<i>转入总额：" + a.transferIn + ".00</i>\r\n<i>转出总额：" + a.transferOut + ".00</i></p></body></html>");
            case "passport/JPData?userlogin": {
                Account u = account(q.get("name"));
                if (u == null || !u.pwd.equals(q.get("pwd"))) {
                    return jp(m("state", 1, "str", "账号" + q.get("name") + "或密码错误")).addHeader("Set-Cookie", "uname=; Path=/; Domain=.1yyg.com");
                }
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, u.name);
                return jp(m("state", 0)).addHeader("Set-Cookie", "sid=" + sid + "; Path=/; Domain=.1yyg.com")
                        .addHeader("Set-Cookie", "uname=" + u.name + "; Path=/; Domain=.1yyg.com");
            }
            default:
                return null;
        }
    }

    /** UserPay: the session's cart, bought in the periods on sale if {@link #payment} bills it. */
    String pay(String acc) {
        Map<Goods, Integer> lines = new LinkedHashMap<>();
        int amount = 0;
        for (Map.Entry<Integer, Integer> e : acc == null ? Collections.<Integer, Integer>emptyMap().entrySet() : cart(acc).entrySet()) {
            Goods x = goods(e.getKey() / 1000);
            Period c = x == null ? null : onSale(x);
            if (c != null) {
                int n = Math.min(e.getValue(), x.total - joined(c) - lines.getOrDefault(x, 0));
                if (n > 0) {
                    lines.merge(x, n, Integer::sum);
                    amount += n;
                }
            }
        }
        if (acc == null || lines.isEmpty()) return G.toJson(m("state", "2", "str", acc == null ? "请先登录" : "购物车中没有可购买的商品"));
        if (!payment.pay(acc, amount)) return G.toJson(m("state", "1", "str", "支付未完成"));
        Account a = account(acc);
        a.balance -= amount;
        a.spent += amount;
        List<Buy> order = new ArrayList<>();
        lines.forEach((x, n) -> order.add(buy(x, acc, n)));
        cart(acc).clear();
        String id = "" + nextOrder++;
        orders.put(id, order);
        return G.toJson(m("state", "0", "str", id));
    }

    /** The data server: codePeriod 0 -> the last selectNum drawn periods, else that period if drawn. */
    synchronized String publishs(Map<String, String> q) {
        Goods g = goods(num(q.get("goodsID")));
        int want = num(q.get("codePeriod")), n = num(q.get("selectNum"));
        List<String[]> rows = new ArrayList<>();
        for (int i = g == null ? -1 : g.periods.size() - 1; i >= 0 && (want != 0 || rows.size() < n); i--) {
            Period p = g.periods.get(i);
            if (p.codeRNO != 0 && (want == 0 || want == p.period)) {
                rows.add(new String[]{"" + g.id, "" + p.period, "" + p.codeRNO, p.userName, "" + p.buyCount,
                        "" + (p.codeRNO - FIRST + 1), p.buySection});
            }
        }
        return G.toJson(rows);
    }

    Buy record(Period p, String user, int num, int first) {
        Buy b = new Buy();
        b.userName = user;
        b.num = num;
        b.first = first;
        b.buyID = nextBuyID++;
        b.time = System.currentTimeMillis();
        p.buys.add(b);
        return b;
    }

    /** Consecutive codes of the period on sale; a full period is drawn and the next one goes on sale. */
    Buy buy(Goods g, String user, int num) {
        Period p = onSale(g);
        Buy b = record(p, user, num, FIRST + joined(p));
        if (joined(p) == g.total) {
            p.codeRNO = (int) (FIRST + p.buys.stream().mapToLong(x -> x.time).sum() % g.total);
            for (Buy x : p.buys) {
                if (x.first <= p.codeRNO && p.codeRNO < x.first + x.num) {
                    p.userName = x.userName;
                    p.buyCount = x.num;
                    p.buySection = x.first + "-" + (x.first + x.num - 1);
                }
            }
            Period next = new Period();
            next.period = p.period + 1;
            g.periods.add(next);
        }
        return b;
    }

    MockResponse page(Goods g) {
        if (g == null) return null;
        Period p = last(g);
        return StandIns.ok("<html><head><title>" + g.name + "</title></head><body>\n"
                + "<input type=\"hidden\" id=\"hidGoodsName\" value=\"" + g.name + "&lt;第" + p.period + "期&gt;\" />\n"
                + (g.ended ? "<div>本商品已结束云购</div>\n" : "<div>第" + p.period + "期 已参与" + joined(p) + "人次 总需" + g.total + "人次</div>\n")
                + "</body></html>");
    }

    Goods goods(int id) {
        return goods.stream().filter(g -> g.id == id).findFirst().orElse(null);
    }

    static Period find(Goods g, int period) {
        return g == null ? null : g.periods.stream().filter(p -> p.period == period).findFirst().orElse(null);
    }

    Period period(int code) {
        return find(goods(code / 1000), code % 1000);
    }

    static Period last(Goods g) {
        return g.periods.get(g.periods.size() - 1);
    }

    static Period onSale(Goods g) {
        return g.ended ? null : last(g);
    }

    static int joined(Period p) {
        return p.buys.stream().mapToInt(b -> b.num).sum();
    }

    Account account(String name) {
        return accounts.stream().filter(a -> a.name.equals(name)).findFirst().orElse(null);
    }

    Map<Integer, Integer> cart(String acc) {
        return carts.computeIfAbsent(acc, k -> new LinkedHashMap<>());
    }

    /** Rows FIdx..EIdx (1-based, inclusive). */
    static <T> List<T> slice(List<T> l, Map<String, String> q) {
        int f = Math.max(1, num(q.get("FIdx"))), e = Math.min(l.size(), num(q.get("EIdx")));
        return f > e ? Collections.<T>emptyList() : l.subList(f - 1, e);
    }

    static String cookie(String header, String name) {
        for (String c : header == null ? new String[0] : header.split(";")) {
            if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
        }
        return null;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(t));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    static MockResponse jp(Object o) {
        return StandIns.ok("(" + G.toJson(o) + ")");
    }
}
