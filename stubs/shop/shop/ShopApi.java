package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static shop.ShopData.*;

// The shop stand-in's endpoints: one route table over ShopData (paths lower-cased, "//" collapsed; every host shares it).
class ShopApi {
    static final int PUB = 0, USER = 1, RAW = 2, ANY = 3; // token: optional | required (1002 if unknown) | required (-1 if unknown) | not checked
    static final int SIZE = 10;

    static class Q {
        final Map<String, String> p = new HashMap<>();
        String path, host = "";
        User u;
        String p(String k) { String v = p.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; } }
    }
    static class Route { int mode; Function<Q, Object> h; }

    final ShopData d;
    final Map<String, Route> routes = new LinkedHashMap<>();

    void r(String path, int mode, Function<Q, Object> h) {
        Route r = new Route(); r.mode = mode; r.h = h;
        routes.put(path.toLowerCase(Locale.ROOT), r);
    }

    /** Answers a request: a JSONObject (JSON), a String (HTML), byte[] (PNG) or null (404). */
    Object dispatch(Q q) {
        if (q.path.matches(".*\\.(png|jpe?g|gif)$") || q.path.startsWith("/img/")) return ShopServer.png(q.path);
        Route r = routes.get(q.path);
        for (Map.Entry<String, Route> e : routes.entrySet())
            if (r == null && e.getKey().endsWith("/") && q.path.startsWith(e.getKey())) { r = e.getValue(); q.p.put("_", q.path.substring(e.getKey().length())); }
        if (r == null) return q.path.endsWith(".html") ? page(q) : null;
        String tok = q.p("token");
        q.u = tok.isEmpty() ? null : d.user(tok);
        if (r.mode != ANY) {
            boolean raw = r.mode == RAW || q.host.startsWith("mall.");
            if (!tok.isEmpty() && q.u == null) return raw ? fail("登录信息已过期，请重新登录") : env(1002, null, "登录信息已过期");
            if (r.mode != PUB && q.u == null) return fail("请先登录");
        }
        return r.h.apply(q);
    }

    static JSONObject o(Object... kv) { return with(new JSONObject(true), kv); }
    static JSONObject with(JSONObject j, Object... kv) { for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]); return j; }
    static JSONObject env(int status, Object data, String desc) { return o("status", status, "data", data, "desc", desc); }
    static JSONObject ok(Object data) { return env(1, data, "ok"); }
    static JSONObject fail(String desc) { return env(-1, null, desc); }
    static String m(double v) { return money(v); }
    static String s(Object v) { return String.valueOf(v); }
    static <T> List<Object> map(Collection<T> c, Function<T, Object> f) { return c.stream().map(f).collect(Collectors.toList()); }

    static JSONObject page(List<?> all, int page) {
        int total = all.size(), pages = Math.max(1, (total + SIZE - 1) / SIZE), n = Math.max(1, page);
        List<?> root = new ArrayList<>(all.subList(Math.min(total, (n - 1) * SIZE), Math.min(total, n * SIZE)));
        return o("total", s(total), "totalPage", pages, "currPage", n, "page", n, "root", root);
    }
    static Object list(List<?> all, Q q) { return all.isEmpty() ? fail("暂无数据") : ok(page(all, q.i("page", q.i("pcurr", 1)))); }

    // ---- views of the state ----
    List<Goods> onSale() { return d.goods.stream().filter(g -> g.isSale).collect(Collectors.toList()); }
    List<Object> cards(List<String> ids) { return map(ids.stream().map(d::goods).filter(g -> g != null && g.isSale).collect(Collectors.toList()), this::card); }
    JSONObject card(Goods g) {
        Group gr = g.groups.get(0);
        return o("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsThums", g.thums(), "shopPrice", m(gr.price), "marketPrice", m(g.marketPrice),
                "sales", m(gr.sales), "eMoney", m(gr.eMoney), "vMoney", m(gr.vMoney), "saleCount", s(g.saleCount), "goodsStock", s(g.stock()),
                "deliveryMoney", m(d.shop(g.shopId).deliveryMoney), "name1", g.goodsName, "name2", "仅售￥" + m(gr.price));
    }
    JSONObject shopInfo(Shop s) {
        return o("shopId", s.shopId, "shopName", s.shopName, "shopCompany", s.shopName + "有限公司", "deliveryStartMoney", m(s.deliveryStartMoney),
                "deliveryMoney", m(s.deliveryMoney), "deliveryFreeMoney", m(s.deliveryFreeMoney));
    }
    static List<Object> attrs(Goods g) {
        if (g.attrs.isEmpty()) return Collections.singletonList(o("attrId", "1", "attrName", "规格", "goodsAttributes", new JSONArray()));
        return map(g.attrs, a -> o("attrId", a.attrId, "attrName", a.attrName, "goodsAttributes", map(a.values, v -> o("id", v[0], "attrVal", v[1]))));
    }
    static List<Object> groups(Goods g) {
        return map(g.groups, x -> o("groupId", x.groupId, "goodsId", g.goodsId, "attrId", x.attrIds, "groupPrice", m(x.price), "groupStock", s(x.stock),
                "sales", m(x.sales), "eMoney", m(x.eMoney), "vMoney", m(x.vMoney)));
    }
    boolean fav(User u, String goodsId) { return u != null && d.favorites.stream().anyMatch(f -> f.userId.equals(u.userId) && f.goodsId.equals(goodsId)); }
    List<Mark> marks(List<Mark> l, User u, Predicate<Goods> f) {
        return l.stream().filter(x -> x.userId.equals(u.userId) && f.test(d.goods(x.goodsId)))
                .sorted(Comparator.comparingLong((Mark x) -> x.time).reversed()).collect(Collectors.toList());
    }
    // both favourite lists are shown by FailureAdapter, which puts http://port.example before goodsThums
    List<Object> favCards(User u, boolean valid) {
        return map(marks(d.favorites, u, g -> g.isSale == valid), f -> with(card(d.goods(f.goodsId)), "goodsThums", d.goods(f.goodsId).thumsPath()));
    }
    // lines of goods taken off the shelf are no longer listed nor ordered (the app has no view for them)
    List<CartLine> cart(User u, boolean checkedOnly) {
        return d.cart.stream().filter(c -> c.userId.equals(u.userId) && d.goods(c.goodsId).isSale && (!checkedOnly || c.ischk == 1)).collect(Collectors.toList());
    }
    CartLine line(User u, String goodsId, String groupId) {
        return d.cart.stream().filter(c -> c.userId.equals(u.userId) && c.goodsId.equals(goodsId) && c.groupId.equals(groupId)).findFirst().orElse(null);
    }
    Group gr(CartLine c) { return d.goods(c.goodsId).group(c.groupId); }
    Map<Shop, List<CartLine>> byShop(List<CartLine> lines) {
        Map<Shop, List<CartLine>> m = new LinkedHashMap<>();
        for (CartLine c : lines) m.computeIfAbsent(d.shop(d.goods(c.goodsId).shopId), k -> new ArrayList<>()).add(c);
        return m;
    }
    double sum(List<CartLine> l, ToDoubleFunction<Group> f) { return l.stream().mapToDouble(c -> f.applyAsDouble(gr(c)) * c.cnt).sum(); }
    JSONObject lineBase(CartLine c) {
        Goods g = d.goods(c.goodsId); Group gr = g.group(c.groupId);
        return with(card(g), "goodsStock", s(gr.stock), "shopPrice", m(gr.price), "sales", m(gr.sales), "eMoney", m(gr.eMoney), "vMoney", m(gr.vMoney),
                "groupId", gr.groupId, "ischk", s(c.ischk));
    }
    List<Order> orders(User u, Predicate<Order> f) {
        return d.orders.stream().filter(o -> o.userId.equals(u.userId) && o.orderStatus != -1 && f.test(o))
                .sorted(Comparator.comparing((Order o) -> o.createTime).thenComparing(o -> Long.parseLong(o.orderId)).reversed()).collect(Collectors.toList());
    }
    JSONObject order(Order o) {
        return o("orderId", o.orderId, "orderNo", o.orderNo, "orderUnique", o.orderUnique, "orderStatus", s(o.orderStatus), "shopId", o.shopId,
                "shopName", d.shop(o.shopId).shopName, "cnt", s(o.cnt()), "deliverMoney", m(o.deliverMoney), "eMoney", m(o.sum(i -> i.eMoney)),
                "vMoney", m(o.sum(i -> i.vMoney)), "sales", m(o.sum(i -> i.sales)), "totalMoney", m(o.total()), "realTotalMoney", m(o.total()),
                "expressCode", o.expressCode, "expressNo", o.expressNo, "payFrom", o.payFrom, "createTime", o.createTime, "payTime", o.payTime,
                "receiveDeadline", o.deadline(), "goodslist", map(o.items, i -> o("goodsId", i.goodsId, "goodsName", i.goodsName,
                        "goodsThums", d.goods(i.goodsId).thums(), "orderId", o.orderId, "goodsAttrName", i.goodsAttrName, "goodsAttrId", i.groupId,
                        "groupId", i.groupId, "sales", m(i.sales), "eMoney", m(i.eMoney), "vMoney", m(i.vMoney), "goodsNums", s(i.goodsNums),
                        "goodsPrice", m(i.goodsPrice), "goodsScore", i.goodsScore)));
    }
    Object orderList(Q q, Predicate<Order> f) { return list(map(orders(q.u, f), this::order), q); }
    Address addr(User u, String id) { return d.addresses.stream().filter(a -> a.userId.equals(u.userId) && a.addressId.equals(id)).findFirst().orElse(null); }
    List<Address> addrs(User u) { return d.addresses.stream().filter(a -> a.userId.equals(u.userId)).collect(Collectors.toList()); }
    static JSONObject addrJson(Address a) {
        return o("addressId", a.addressId, "userName", a.userName, "userPhone", a.userPhone, "areaId1", a.areaId1, "areaId2", a.areaId2, "areaId3", a.areaId3,
                "areaName1", a.areaName1, "areaName2", a.areaName2, "areaName3", a.areaName3, "address", a.address, "isDefault", a.isDefault ? "1" : "0");
    }
    static String badAddress(Q q) {
        if (q.p("userName").isEmpty()) return "请填写收货人";
        if (!q.p("userPhone").matches("1\\d{10}")) return "手机号码格式不正确";
        return q.p("address").isEmpty() ? "请填写详细地址" : null;
    }
    Payment payment(String kind, String ref, String userId) {
        Payment p = new Payment();
        p.orderId = "FY" + d.next(); p.mchntKey = "key" + Integer.toHexString(p.orderId.hashCode()); p.kind = kind; p.ref = ref; p.userId = userId;
        d.payments.add(p);
        return p;
    }
    void paid(Order o, String payFrom) { o.orderStatus = 0; o.payFrom = payFrom; o.payTime = time(System.currentTimeMillis()); }
    Object goodsPage(Q q, Predicate<Goods> f) {
        List<Goods> l = onSale().stream().filter(f).collect(Collectors.toList());
        if (!q.p("priceStart").isEmpty()) l.removeIf(g -> g.shopPrice < Double.parseDouble(q.p("priceStart")));
        if (!q.p("priceEnd").isEmpty()) l.removeIf(g -> g.shopPrice > Double.parseDouble(q.p("priceEnd")));
        if (q.p("orderBy").equals("2")) l.sort(Comparator.comparingDouble(g -> g.shopPrice));
        if (q.p("orderBy").equals("1")) l.sort(Comparator.comparingDouble((Goods g) -> g.shopPrice).reversed());
        if (l.isEmpty() && !(q.p("priceStart") + q.p("priceEnd")).isEmpty()) return ok(with(page(l, 1), "status", "-1")); // the price filter reads data.status
        return l.isEmpty() ? fail("没有找到相关商品") : ok(with(page(map(l, this::card), q.i("page", 1)), "status", "1"));
    }
    boolean inCat(Goods g, String catId) { return g.catId.equals(catId) || d.category(g.catId).parentId.equals(catId); }
    String parent(Goods g) { return d.category(g.catId).parentId; }

    ShopApi(ShopData d) {
        this.d = d;
        // ---- app, home page, catalogue, search ----
        r("/home/port/versionNumber", PUB, q -> d.appVersion == null ? fail("已是最新版本") : ok(d.appVersion));
        r("/wl.apk", ANY, q -> ("wl " + d.appVersion).getBytes(java.nio.charset.StandardCharsets.UTF_8)); // the update's download
        r("/home/port2/indexInfo", PUB, q -> {
            Map<String, List<Object>> ads = new LinkedHashMap<>();
            for (Ad a : d.ads) ads.computeIfAbsent(a.positionId, k -> new ArrayList<>()).add(o("adFile", IMG + "/img/ad/" + d.ads.indexOf(a) + ".png",
                    "adType", a.adType, "typeId", a.typeId, "adURL", a.adURL, "adTitle", a.title));
            Goods tl = d.goods(d.timeLimitedGoods), nl = d.goods(d.numLimitedGoods);
            JSONObject cat = o();
            d.catRecommend.forEach((k, ids) -> cat.put(k, cards(ids)));
            return ok(o("indexAds", map(ads.entrySet(), e -> o("positionId", e.getKey(), "ads", e.getValue())),
                    "indexNotice", map(d.notices, n -> o("articleTitle", n[0], "articleContent", n[1])),
                    "indexNavigation", map(d.navs, n -> o("navTitle", n[0], "navUrl", n[1], "navImg", IMG + "/img/nav/" + d.navs.indexOf(n) + ".png")),
                    "indexBrands", map(d.brands, b -> o("brandId", b.brandId, "brandName", b.brandName, "brandImg", IMG + "/img/brand/" + b.brandId + ".png")),
                    "indexSuperValue", cards(d.superValue),
                    "indexNew", map(d.indexNew, id -> with(card(d.goods(id)), "goodsFocus", s(d.goods(id).focus + d.favorites.stream().filter(f -> f.goodsId.equals(id)).count()),
                            "goodsImg", map(Arrays.asList(1, 2, 3), k -> IMG + "/img/goods/" + id + "_" + k + ".png"))),
                    "indexCatRecommend", cat,
                    "indexTimeLimited", o("desc", "限时抢购 " + tl.goodsName, "imgurl", tl.thums(), "goodsId", tl.goodsId,
                            "limitedTime", s((d.timeLimitedEnd - System.currentTimeMillis()) / 1000)),
                    "indexNumLimited", o("imgurl", nl.thums(), "goodsId", nl.goodsId, "desc1", nl.goodsName, "desc2", "限量抢购 仅剩" + nl.stock() + "件",
                            "icon", IMG + "/img/icon/limit.png"),
                    "indexDiscount", o("imgurl", IMG + "/img/discount.png", "desc", d.discount[2], "type", d.discount[0], "typeId", d.discount[1])));
        });
        r("/home/port2/indexWeekNew", PUB, q -> ok(cards(d.weekNew)));
        r("/home/port/guessLike", USER, q -> ok(page(map(onSale().stream().filter(g -> !fav(q.u, g.goodsId))
                .sorted(Comparator.comparingInt((Goods g) -> g.saleCount).reversed()).collect(Collectors.toList()), this::card), q.i("page", 1))));
        r("/home/port2/classification", PUB, q -> ok(map(d.categories, c -> {
            int i = d.categories.indexOf(c);
            String first = onSale().stream().filter(g -> parent(g).equals(c.catId)).map(g -> g.goodsId).findFirst().orElse("");
            return o("catId", c.catId, "parentId", c.parentId, "isShow", "1", "catName", c.catName, "priceSection", "0-99999", "catSort", s(i + 1),
                    "catFlag", "1", "catImg", IMG + "/img/cat/" + c.catId + ".png", "catType", i % 2 == 0 ? "1" : "3", "typeId", i % 2 == 0 ? first : c.catId,
                    "smallclass", map(c.children, x -> o("catId", x.catId, "parentId", x.parentId, "catName", x.catName, "isShow", "1",
                            "catImg", IMG + "/img/cat/" + x.catId + ".png")));
        })));
        r("/home/port2/goodsList", PUB, q -> {
            Goods like = d.goods(q.p("goodsId"));
            String cat = q.p("catId"), brand = q.p("brandId");
            return goodsPage(q, g -> (cat.isEmpty() || inCat(g, cat)) && (brand.isEmpty() || g.brandId.equals(brand))
                    && (like == null || g != like && parent(g).equals(parent(like))));
        });
        r("/home/port/goodsSeek", PUB, q -> {
            String w = q.p("goodsName").toLowerCase(Locale.ROOT);
            if (!w.isEmpty() && q.i("page", 1) == 1) d.hotWords.merge(w, 1, Integer::sum);
            return goodsPage(q, g -> (g.goodsName + d.category(g.catId).catName + d.category(parent(g)).catName + d.brands.stream().filter(b -> b.brandId.equals(g.brandId)).findFirst().get().brandName)
                    .toLowerCase(Locale.ROOT).contains(w));
        });
        r("/home/port/goodsInfo", PUB, q -> {
            Goods g = d.goods(q.p("goodsId"));
            if (g == null || !g.isSale) return fail("商品不存在或已下架");
            List<Comment> cs = d.comments.stream().filter(c -> c.goodsId.equals(g.goodsId)).collect(Collectors.toList());
            String sum = s(cs.stream().mapToInt(c -> c.goodsScore).sum()), users = s(cs.size());
            return ok(with(card(g), "groupId", g.groups.get(0).groupId, "favorite", fav(q.u, g.goodsId) ? 1 : 0, "shopInfo", shopInfo(d.shop(g.shopId)),
                    "Attributes", attrs(g), "group", groups(g), "defaults", map(Arrays.asList(g.groups.get(0).attrIds), x -> o("id", x)),
                    "goodsScore", o("goodsId", g.goodsId, "shopId", g.shopId, "goodsScore", sum, "goodsUsers", users, "totalScore", sum, "totalUsers", users)));
        });
        r("/home/port/hotSeek", PUB, q -> ok(map(d.hotWords.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .collect(Collectors.toList()), e -> o("designation", e.getKey(), "c", s(e.getValue())))));
        r("/home/port/historyRecord", USER, q -> q.u.history.isEmpty() ? fail("暂无搜索记录") : ok(map(q.u.history, h -> o("designation", h))));
        r("/home/port/recordSeek", RAW, q -> {
            String w = q.p("designation");
            if (w.isEmpty()) return fail("搜索内容为空");
            q.u.history.remove(w);
            q.u.history.add(0, w);
            while (q.u.history.size() > 10) q.u.history.remove(10);
            return ok(o("designation", w));
        });
        r("/home/port2/getNew", PUB, q -> {
            Goods g = d.goods(d.newUserGoods); Group gr = g.groups.get(0);
            double e = r2(d.newUserPrice * 0.3);
            return ok(o("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsThums", g.thums(), "backgroundImg", IMG + "/img/newuser/bg.png",
                    "goodsPrice", m(d.newUserPrice), "marketPrice", m(gr.price), "sales", m(r2(d.newUserPrice * 0.1)), "eMoney", m(e),
                    "vMoney", m(d.newUserPrice - e), "attrName", g.spec(gr), "attrId", gr.groupId, "deliveryMoney", m(0), "shopInfo", shopInfo(d.shop(g.shopId))));
        });
        r("/home/port2/isNew", USER, q -> q.u.usedNewUserOffer ? fail("此为新人专享商品，您已购买过") : ok(o("goodsId", d.newUserGoods)));

        // ---- favourites, footprints ----
        Function<Q, Object> favorite = q -> {
            if (d.goods(q.p("goodsId")) == null) return fail("商品不存在");
            if (!fav(q.u, q.p("goodsId"))) d.mark(d.favorites, q.u, q.p("goodsId"), System.currentTimeMillis());
            return ok(o("goodsId", q.p("goodsId")));
        };
        r("/home/port/favoriteGoods", USER, favorite);
        r("/home/port/cancelFavorite", USER, q -> {
            if (d.goods(q.p("goodsId")) == null) return fail("商品不存在");
            d.favorites.removeIf(f -> f.userId.equals(q.u.userId) && f.goodsId.equals(q.p("goodsId")));
            return ok(o("goodsId", q.p("goodsId")));
        });
        r("/home/port/collectGoods", USER, q -> list(favCards(q.u, true), q));
        r("/home/port/loseEfficacy", USER, q -> {
            List<Object> l = favCards(q.u, false);
            if (l.isEmpty()) return fail("暂无失效宝贝");
            JSONObject p = page(l, q.i("page", 1));
            return ok(p);
        });
        r("/home/port/emptyCollect", USER, q -> {
            List<Mark> l = marks(d.favorites, q.u, g -> !g.isSale);
            d.favorites.removeAll(l);
            return ok(o("removed", l.size()));
        });
        r("/home/Footprint/addFootprint", RAW, q -> {
            if (d.goods(q.p("goodsId")) == null) return fail("商品不存在");
            d.mark(d.footprints, q.u, q.p("goodsId"), System.currentTimeMillis());
            return ok(o("goodsId", q.p("goodsId")));
        });
        r("/home/Footprint/begin", USER, q -> list(map(marks(d.footprints, q.u, g -> true), f -> with(card(d.goods(f.goodsId)), "viewTime", time(f.time))), q));

        // ---- cart ----
        r("/home/port/addCarGoods", USER, q -> {
            Goods g = d.goods(q.p("goodsId"));
            Group gr = g == null || !g.isSale ? null : g.group(q.p("standard"));
            if (gr == null) return fail("商品不存在或已下架");
            CartLine c = line(q.u, g.goodsId, gr.groupId);
            int n = Math.max(1, q.i("gcount", 1)) + (c == null ? 0 : c.cnt);
            if (n > gr.stock) return fail("库存不足");
            if (c == null) { c = new CartLine(); c.userId = q.u.userId; c.goodsId = g.goodsId; c.groupId = gr.groupId; d.cart.add(c); }
            c.cnt = n;
            return ok(o("goodsId", g.goodsId, "goodsAttrId", gr.groupId, "cnt", n, "cart", cart(q.u, false).size()));
        });
        r("/home/Cart/getCartInfo2", USER, q -> ok(o("cartGoods", map(byShop(cart(q.u, false)).entrySet(), e -> o("shopId", e.getKey().shopId,
                "shopName", e.getKey().shopName, "deliveryMoney", m(e.getKey().deliveryMoney), "deliveryFreeMoney", m(e.getKey().deliveryFreeMoney),
                "deliveryStartMoney", m(e.getKey().deliveryStartMoney), "shopGoods", map(e.getValue(), c -> {
                    Goods g = d.goods(c.goodsId); Group gr = g.group(c.groupId);
                    return with(lineBase(c), "attrVal", g.spec(gr), "group", groups(g), "attributes", attrs(g), "defaults", gr.attrIds, "cnt", c.cnt);
                }))))));
        r("/home/cart/changeCartGoodsNum", USER, q -> {
            CartLine c = line(q.u, q.p("goodsId"), q.p("goodsAttrId"));
            int n = q.i("num", 0);
            if (c == null || n < 1 || n > gr(c).stock) return fail(c == null ? "购物车没有该商品" : "数量超出范围");
            c.cnt = n;
            return ok(o("cnt", n));
        });
        r("/home/Cart/delCartGoods", USER, q -> d.cart.remove(line(q.u, q.p("goodsId"), q.p("goodsAttrId"))) ? ok(o("cart", cart(q.u, false).size())) : fail("购物车没有该商品"));
        r("/home/Cart/changeCartGoodsNum2", USER, q -> {
            JSONArray l = JSON.parseArray(q.p("list"));
            if (l == null) return fail("参数错误");
            for (Object x : l) {
                JSONObject j = (JSONObject) x;
                CartLine c = j == null ? null : line(q.u, j.getString("goodsId"), j.getString("goodsAttrId"));
                if (c == null) continue;
                if (j.getIntValue("num") > gr(c).stock) return fail(d.goods(c.goodsId).goodsName + " 库存不足");
                if (j.getIntValue("num") > 0) c.cnt = j.getIntValue("num");
                c.ischk = j.getIntValue("ischk") == 1 ? 1 : 0;
            }
            int n = cart(q.u, true).size();
            return n == 0 ? fail("请选择要结算的商品") : ok(o("checked", n));
        });
        r("/home/Cart/delCartGoods2", USER, q -> {
            JSONArray l = JSON.parseArray(q.p("list"));
            int n = 0;
            for (Object x : l == null ? new JSONArray() : l)
                if (x != null && d.cart.remove(line(q.u, ((JSONObject) x).getString("goodsId"), ((JSONObject) x).getString("goodsAttrId")))) n++;
            return n == 0 ? fail("没有要删除的商品") : ok(o("removed", n));
        });
        r("/home/port/changeCartGoods", USER, q -> {
            CartLine old = line(q.u, q.p("goodsId"), q.p("oldGoodsAttrId"));
            Group ng = old == null ? null : d.goods(old.goodsId).group(q.p("newGoodsAttrId"));
            if (ng == null || q.p("newGoodsAttrId").isEmpty()) return fail("规格不存在");
            CartLine same = line(q.u, old.goodsId, ng.groupId);
            int n = Math.max(1, q.i("goodsCnt", old.cnt)) + (same != null && same != old ? same.cnt : 0);
            if (n > ng.stock) return fail("库存不足");
            if (same != null && same != old) d.cart.remove(same);
            old.groupId = ng.groupId;
            old.cnt = n;
            return ok(o("goodsAttrId", ng.groupId, "cnt", n));
        });

        // ---- checkout, payment ----
        r("/home/port/checkOrderInfo2", USER, q -> {
            List<CartLine> sel = cart(q.u, true);
            if (sel.isEmpty()) return fail("请选择要结算的商品");
            double total = 0;
            List<Object> shops = new ArrayList<>();
            for (Map.Entry<Shop, List<CartLine>> e : byShop(sel).entrySet()) {
                Shop s = e.getKey(); List<CartLine> l = e.getValue();
                double sub = sum(l, x -> x.price), post = d.postage(s, sub);
                total += sub + post;
                shops.add(o("shopId", s.shopId, "shopName", s.shopName, "totalMoney", m(sub), "totalCnt", s(l.stream().mapToInt(c -> c.cnt).sum()),
                        "deliveryStartMoney", m(s.deliveryStartMoney), "deliveryFreeMoney", m(s.deliveryFreeMoney), "deliveryMoney", m(post),
                        "sales", m(sum(l, x -> x.sales)), "eMoney", m(sum(l, x -> x.eMoney)), "vMoney", m(sum(l, x -> x.vMoney)), "BuyNowToatlMoney", m(sub + post),
                        "shopgoods", map(l, c -> with(lineBase(c), "cnt", s(c.cnt), "attrVal", new String[]{d.goods(c.goodsId).spec(gr(c))}, "attrId", gr(c).attrIds,
                                "goodsAttrId", c.groupId, "attrCatId", c.groupId, "shopId", s.shopId, "shopName", s.shopName, "isNew", "0"))));
            }
            return ok(o("totalMoney", m(total), "gtotalMoney", m(sum(sel, x -> x.price)), "eMoney", m(sum(sel, x -> x.eMoney)),
                    "vMoney", m(sum(sel, x -> x.vMoney)), "sales", m(sum(sel, x -> x.sales)), "cartgoods", shops));
        });
        r("/home/UserAddress/defaultByList", USER, q -> addrs(q.u).stream().sorted(Comparator.comparing(a -> !a.isDefault)).findFirst()
                .<Object>map(a -> ok(addrJson(a))).orElse(fail("请添加收货地址")));
        r("/home/port/paymentsList", PUB, q -> ok(o("onlines", map(Arrays.asList(d.payTypes), t -> o("id", t[0], "payName", t[1], "payDesc", t[2],
                "payImg", IMG + "/img/pay/" + t[0] + ".png")))));
        r("/home/port/submitOrder", USER, q -> {
            Address a = addr(q.u, q.p("consigneeId"));
            List<CartLine> sel = cart(q.u, true);
            if (a == null || sel.isEmpty()) return fail(a == null ? "请选择收货地址" : "请选择要结算的商品");
            for (CartLine c : sel) if (c.cnt > gr(c).stock) return fail(d.goods(c.goodsId).goodsName + " 库存不足");
            String unique = d.next();
            String[] msg = q.p("message").split(",", -1);
            List<String> nos = new ArrayList<>();
            for (Map.Entry<Shop, List<CartLine>> e : byShop(sel).entrySet()) {
                List<Item> items = e.getValue().stream().map(c -> d.item(d.goods(c.goodsId), gr(c), c.cnt, gr(c).price)).collect(Collectors.toList());
                Order o = d.newOrder(q.u, a, e.getKey().shopId, unique, items, d.postage(e.getKey(), sum(e.getValue(), x -> x.price)));
                o.message = nos.size() < msg.length && !msg[nos.size()].equals("null") ? msg[nos.size()] : "";
                nos.add(o.orderNo);
            }
            d.cart.removeAll(sel);
            return ok(o("orderUnique", unique, "orderNos", String.join(",", nos)));
        });
        r("/home/port2/buyNow", RAW, q -> {
            Address a = addr(q.u, q.p("addressId"));
            Goods g = d.goods(q.p("goodsId"));
            Group gr = g == null || !g.isSale ? null : g.group(q.p("goodsAttrId"));
            if (a == null || gr == null) return fail(a == null ? "请选择收货地址" : "商品不存在或已下架");
            boolean isNew = q.p("isNew").equals("1"), limited = !q.p("limitedBuy").isEmpty() && !q.p("limitedBuy").equals("-1");
            int n = isNew ? 1 : Math.max(1, q.i("goodsNums", 1));
            if (isNew && (!g.goodsId.equals(d.newUserGoods) || q.u.usedNewUserOffer)) return fail("此为新人专享商品，您已购买过");
            if (limited && g.goodsId.equals(d.timeLimitedGoods) && System.currentTimeMillis() > d.timeLimitedEnd) return fail("限时抢购已结束");
            int bought = orders(q.u, o -> true).stream().flatMap(o -> o.items.stream()).filter(i -> i.goodsId.equals(g.goodsId)).mapToInt(i -> i.goodsNums).sum();
            if (limited && bought + n > 2) return fail("限购商品每人限购2件");
            if (n > gr.stock) return fail("库存不足");
            double price = isNew ? d.newUserPrice : gr.price;
            Order o = d.newOrder(q.u, a, g.shopId, d.next(), Collections.singletonList(d.item(g, gr, n, price)), isNew ? 0 : d.postage(d.shop(g.shopId), price * n));
            o.message = q.p("message").split(",")[0];
            if (isNew) q.u.usedNewUserOffer = true;
            return env(1, o("orderUnique", o.orderUnique, "orderNo", o.orderNo), "下单成功");
        });
        r("/home/port/evpay", RAW, q -> {
            List<Order> os = d.orders(q.u, q.p("orderUnique"), q.p("orderNo")).stream().filter(o -> o.orderStatus == -2).collect(Collectors.toList());
            if (os.isEmpty()) return fail("订单不存在或已支付");
            double need = r2(os.stream().mapToDouble(Order::total).sum()), eParts = os.stream().mapToDouble(o -> o.sum(i -> i.eMoney)).sum();
            String pf = q.p("payFrom");
            double payE = pf.equals("20") ? need : pf.equals("0") ? r2(Math.min(eParts, need)) : 0, payV = r2(need - payE);
            if (!pf.matches("0|20|25")) return fail("不支持的支付方式");
            if (q.u.eMoney < payE - 0.001 || q.u.vMoney < payV - 0.001) return fail("余额不足");
            q.u.eMoney = r2(q.u.eMoney - payE);
            q.u.vMoney = r2(q.u.vMoney - payV);
            os.forEach(o -> paid(o, pf));
            return env(1, o("needPay", m(need), "time", os.get(0).payTime, "orderNos", os.stream().map(o -> o.orderNo).collect(Collectors.joining(",")),
                    "status", "1", "desc", pf.equals("25") ? "V币支付" : pf.equals("20") ? "E币支付" : "双币支付", "payDesc", "支付成功"), "支付成功");
        });
        r("/home/fuyou/Android", ANY, q -> {
            String ref = q.p("orderUnique").isEmpty() ? q.p("orderNo") : q.p("orderUnique");
            Order o = d.orders.stream().filter(x -> x.orderStatus == -2 && !ref.isEmpty() && (ref.equals(x.orderUnique) || ref.equals(x.orderNo))).findFirst().orElse(null);
            if (o == null) return o("desc", "订单不存在或已支付");
            Payment p = payment("order", ref, o.userId);
            return o("mchnt_key", p.mchntKey, "OrderId", p.orderId);
        });
        r("/home/fuyou/mallTopUpAndroid", ANY, q -> {
            Payment p = payment("topup", "", null);
            return o("Rcd", "0000", "OrderId", p.orderId, "mchnt_key", p.mchntKey);
        });
        r("/home/port/getPaidOrdersApp", RAW, q -> {
            String fy = q.p("fyorderNo").isEmpty() ? q.p("orderNo") : q.p("fyorderNo");
            Payment p = d.payments.stream().filter(x -> x.orderId.equals(fy) && !x.kind.equals("hybrid")).findFirst().orElse(null);
            if (p == null || p.userId != null && !p.userId.equals(q.u.userId)) return fail("支付单不存在");
            if (q.p("status").equals("1") && !p.paid) {
                p.paid = true;
                p.userId = q.u.userId;
                if (p.kind.equals("order")) d.orders(q.u, p.ref, p.ref).stream().filter(o -> o.orderStatus == -2).forEach(o -> paid(o, "40"));
                else { // top-up ("开店服务"): the user becomes a shop member
                    if (q.u.recommendCode.isEmpty()) q.u.recommendCode = "WL" + (100000 + Integer.parseInt(q.u.userId));
                    q.u.gradename = "店主会员";
                }
            }
            return ok(o("OrderId", p.orderId, "paid", p.paid));
        });

        // ---- orders ----
        r("/home/port/queryAllByPage2", USER, q -> orderList(q, o -> true));
        r("/home/port/queryPayByPage", USER, q -> orderList(q, o -> o.orderStatus == -2));
        r("/home/port/queryDeliveryByPage", USER, q -> orderList(q, o -> o.orderStatus == 0));
        r("/home/port/queryReceiveByPage", USER, q -> orderList(q, o -> o.orderStatus == 3));
        r("/home/port/queryAppraiseByPage", USER, q -> orderList(q, o -> o.orderStatus == 4));
        r("/home/port/orderCancel", USER, q -> {
            Order o = d.order(q.u, q.p("orderId"));
            if (o == null || o.orderStatus != -2) return fail("订单不能取消");
            o.orderStatus = -1;
            o.cancelReason = q.p("rejectionRemarks");
            d.releaseStock(o);
            return ok(o("orderId", o.orderId, "orderStatus", "-1"));
        });
        r("/home/port/orderDelay", USER, q -> {
            Order o = d.order(q.u, q.p("orderno").isEmpty() ? q.p("orderNo") : q.p("orderno"));
            if (o == null || o.orderStatus != 3 || o.delayed) return fail("每个订单只能延长一次收货");
            o.delayed = true;
            return ok(o("orderNo", o.orderNo, "receiveDeadline", o.deadline()));
        });
        r("/home/port/orderConfirm", USER, q -> {
            Order o = d.order(q.u, q.p("orderId"));
            if (o == null || o.orderStatus != 3) return fail("订单不是待收货状态");
            o.orderStatus = 4;
            q.u.userScore += o.points();
            q.u.score += o.points();
            return ok(o("orderId", o.orderId, "orderStatus", "4", "integral", o.points()));
        });
        r("/home/port/orderAdd", USER, q -> {
            Order o = d.order(q.u, q.p("orderNo"));
            return o == null ? fail("订单不存在") : ok(o("userName", o.userName, "userPhone", o.userPhone, "userAddress", o.userAddress));
        });

        // ---- reviews, after-sales, integral ----
        r("/home/port2/myComment", USER, q -> {
            List<Object> l = map(orders(q.u, o -> d.comments.stream().anyMatch(c -> c.orderId.equals(o.orderId))), o -> o("orderNo", o.orderNo,
                    "createTime", o.createTime, "shopName", d.shop(o.shopId).shopName, "goods", map(o.items.stream().filter(i -> !i.goodsScore.isEmpty())
                            .collect(Collectors.toList()), i -> {
                        Comment c = d.comments.stream().filter(x -> x.orderId.equals(o.orderId) && x.goodsId.equals(i.goodsId) && x.groupId.equals(i.groupId))
                                .findFirst().orElse(null);
                        return o("goodsId", i.goodsId, "orderNo", o.orderNo, "goodsName", i.goodsName, "goodsThums", d.goods(i.goodsId).thums(),
                                "goodsAttrName", i.goodsAttrName, "goodsScore", i.goodsScore, "orderTime", c == null ? o.createTime : c.createTime,
                                "content", c == null ? "" : c.content, "shopPrice", m(i.goodsPrice), "goodsNums", s(i.goodsNums), "sales", m(i.sales));
                    })));
            if (l.isEmpty()) return fail("暂无评价");
            JSONObject p = page(l, q.i("page", 1));
            return ok(with(p, "commentInfo", p.remove("root")));
        });
        r("/home/port2/serviceApply", USER, q -> {
            Order o = d.order(q.u, q.p("orderId"));
            if (o == null || o.orderStatus != 4 && o.orderStatus != 6) return fail("该订单不能申请售后");
            if (d.services.stream().anyMatch(x -> x.orderId.equals(o.orderId) && x.serviceStatus.equals("0"))) return fail("该订单已申请售后");
            Service v = new Service();
            v.serviceId = d.next(); v.userId = q.u.userId; v.orderId = o.orderId; v.serviceType = q.p("serviceType").equals("2") ? "2" : "1";
            v.serviceReason = q.p("serviceReason"); v.serviceName = (v.serviceType.equals("2") ? "换货" : "退货") + "审核中";
            v.returnMoney = q.p("returnMoney").isEmpty() ? m(o.total()) : q.p("returnMoney"); v.serviceDesc = q.p("serviceDesc");
            v.createTime = time(System.currentTimeMillis());
            d.services.add(v);
            return ok(o("serviceId", v.serviceId, "serviceName", v.serviceName));
        });
        r("/home/port2/myService", USER, q -> {
            List<Service> l = d.services.stream().filter(v -> v.userId.equals(q.u.userId)).sorted(Comparator.comparing((Service v) -> v.createTime).reversed())
                    .collect(Collectors.toList());
            return l.isEmpty() ? fail("暂无售后") : ok(o("serviceInfo", map(l, v -> {
                Order o = d.order(q.u, v.orderId);
                return o("serviceId", v.serviceId, "orderId", o.orderId, "orderNo", o.orderNo, "shopId", o.shopId, "shopName", d.shop(o.shopId).shopName,
                        "serviceType", v.serviceType, "serviceReason", v.serviceReason, "serviceStatus", v.serviceStatus, "serviceName", v.serviceName,
                        "returnMoney", v.returnMoney, "deliveryMoney", m(o.deliverMoney), "totalNum", s(o.cnt()), "serviceDesc", v.serviceDesc,
                        "createTime", v.createTime, "goodsInfo", map(o.items, i -> o("goodsName", i.goodsName, "goodsId", i.goodsId, "shopPrice", m(i.goodsPrice),
                                "goodsThums", d.goods(i.goodsId).thums(), "sales", m(i.sales), "goodsAttrId", i.groupId, "goodsAttrName", i.goodsAttrName,
                                "goodsNums", s(i.goodsNums))));
            })));
        });
        r("/home/port/integral", USER, q -> ok(o("userScore", s(q.u.userScore), "score", s(q.u.score), "favorable", s(q.u.favorable))));
        r("/home/port/integralConvert", USER, q -> {
            int n = q.i("integral", 0);
            if (n < 5000 || n > q.u.score) return fail(n < 5000 ? "兑换积分不能少于5000" : "可兑换积分不足");
            q.u.score -= n;
            q.u.favorable += n / 5000;
            return ok(o("score", s(q.u.score), "favorable", s(q.u.favorable)));
        });
        r("/home/port/favorableDetailed", USER, q -> list(map(orders(q.u, o -> o.orderStatus == 4 || o.orderStatus == 6), o -> o("orderId", o.orderId,
                "orderNo", o.orderNo, "orderStatus", s(o.orderStatus), "status", "1", "sales", s(o.points()), "returned", m(o.returned),
                "toreturn", m(o.points() - o.returned), "goods", map(o.items, i -> o("goodsName", i.goodsName, "goodsPrice", m(i.goodsPrice),
                        "goodsAttrName", i.goodsAttrName, "goodsNums", s(i.goodsNums), "goodsThums", d.goods(i.goodsId).thums())))), q));

        // ---- profile ----
        r("/home/port/personalCenter", USER, q -> {
            User u = q.u;
            Function<Integer, Integer> n = st -> orders(u, o -> o.orderStatus == st).size();
            return ok(o("userId", u.userId, "userName", u.userName, "loginName", u.loginName, "userPhone", u.userPhone, "vMoney", m(u.vMoney),
                    "eMoney", m(u.eMoney), "favorable", s(u.favorable), "userScore", s(u.userScore), "queryPayByPage", n.apply(-2),
                    "queryDeliveryByPage", n.apply(0), "queryReceiveByPage", n.apply(3), "queryAppraiseByPage", n.apply(4),
                    "afterSale", (int) d.services.stream().filter(v -> v.userId.equals(u.userId)).count(), "cart", cart(u, false).size()));
        });
        r("/home/port/personData", USER, q -> ok(o("userId", q.u.userId, "birthday", q.u.birthday, "userEmail", q.u.userEmail, "recommendCode", q.u.recommendCode,
                "userName", q.u.userName, "userSex", q.u.userSex, "userPhone", q.u.userPhone, "weixin", q.u.weixin)));
        r("/home/port/sex", USER, q -> q.p("userSex").matches("[01]") ? ok(o("userSex", q.u.userSex = q.p("userSex"))) : fail("修改失败"));
        r("/home/port/birthday", USER, q -> q.p("birthday").matches("\\d{4}-\\d{2}-\\d{2}") ? ok(o("birthday", q.u.birthday = q.p("birthday"))) : fail("日期格式不正确"));
        r("/home/port/email", USER, q -> q.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? ok(o("userEmail", q.u.userEmail = q.p("email"))) : fail("邮箱格式不正确"));
        r("/home/port/nickName", USER, q -> q.p("userName").length() >= 2 ? ok(o("userName", q.u.userName = q.p("userName"))) : fail("昵称至少2个字"));
        r("/home/port/getMyQrcode", USER, q -> q.u.recommendCode.isEmpty() ? fail("抱歉,您目前不是会员") : ok(o("desc", o("gradename", q.u.gradename,
                "recommendCode", q.u.recommendCode, "imgUrl", IMG + "/img/qrcode/" + q.u.recommendCode + ".png"))));
        r("/home/port/bindWeixin", USER, q -> q.p("weixin").isEmpty() ? fail("请填写微信号") : ok(o("weixin", q.u.weixin = q.p("weixin"))));

        // ---- addresses ----
        r("/home/port2/addAddress", USER, q -> {
            String bad = badAddress(q);
            if (bad != null) return fail(bad);
            Address a = d.address(q.u, q.p("userName"), q.p("userPhone"), q.p("areaId1"), q.p("areaId2"), q.p("areaId3"), q.p("address"), q.p("isDefault").equals("1"));
            d.addresses.add(a);
            return ok(o("addressInfo", addrJson(a)));
        });
        r("/home/port/editAddress", USER, q -> {
            Address a = addr(q.u, q.p("addressId"));
            String bad = a == null ? "地址不存在" : badAddress(q);
            if (bad != null) return fail(bad);
            d.fill(a, q.p("userName"), q.p("userPhone"), q.p("areaId1").isEmpty() ? a.areaId1 : q.p("areaId1"),
                    q.p("areaId2").isEmpty() ? a.areaId2 : q.p("areaId2"), q.p("areaId3").isEmpty() ? a.areaId3 : q.p("areaId3"), q.p("address"));
            if (q.p("isDefault").equals("1")) d.setDefault(a);
            return ok(o("addressInfo", addrJson(a)));
        });
        r("/home/port/queryByList2", USER, q -> addrs(q.u).isEmpty() ? fail("暂无收货地址") : ok(o("userAddress", map(addrs(q.u), ShopApi::addrJson))));
        r("/home/port2/setDefaultAddress", USER, q -> {
            Address a = addr(q.u, q.p("addressId"));
            if (a == null) return fail("地址不存在");
            d.setDefault(a);
            return ok(addrJson(a));
        });
        r("/home/port2/delAddress", USER, q -> {
            Address a = addr(q.u, q.p("addressId"));
            if (a == null) return fail("地址不存在");
            d.addresses.remove(a);
            if (a.isDefault && !addrs(q.u).isEmpty()) d.setDefault(addrs(q.u).get(0));
            return ok(o("addressId", a.addressId));
        });

        // ---- endpoints whose callers were lost: login, password, comment ----
        r("/home/port/login", ANY, q -> {
            User u = d.users.stream().filter(x -> x.loginName.equals(q.p("loginName")) || x.userPhone.equals(q.p("loginName"))).findFirst().orElse(null);
            if (u == null || !u.password.equals(q.p("loginPwd"))) return fail(u == null ? "账号不存在" : "密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            d.tokens.put(token, u.userId);
            return ok(o("userId", u.userId, "loginName", u.loginName, "userName", u.userName, "userPhone", u.userPhone, "newToken", token));
        });
        r("/home/port/changePwd", RAW, q -> {
            if (!q.u.password.equals(q.p("oldPwd"))) return fail("原密码错误");
            if (q.p("newPwd").length() < 6) return fail("新密码至少6位");
            q.u.password = q.p("newPwd");
            return ok(o("userId", q.u.userId));
        });
        r("/home/port/appraises", USER, q -> {
            Order o = d.order(q.u, q.p("orderId"));
            if (o == null || o.orderStatus != 4) return fail("该订单不能评价");
            String[] stars = q.p("scores").split(",");
            String now = time(System.currentTimeMillis());
            for (int k = 0; k < o.items.size(); k++) {
                double st = 5;
                try { st = Double.parseDouble(stars[k]); } catch (RuntimeException e) { /* missing: five stars */ }
                d.comment(q.u, o, o.items.get(k), (int) Math.max(0, Math.min(10, Math.round(st * 2))), q.p("content").isEmpty() ? "好评" : q.p("content"), now);
            }
            o.orderStatus = 6;
            return ok(o("orderId", o.orderId, "orderStatus", "6"));
        });

        // ---- framework.mobile backend on :8089, and a dev hook for shipping ----
        r("/weileshangchengweb/service/mall/user/", ANY, q -> d.users.stream().filter(u -> u.userPhone.equals(q.p("_"))).findFirst()
                .map(u -> o("id", u.userId, "userid", u.userId, "loginName", u.loginName, "name", u.userName, "mobile", u.userPhone, "email", u.userEmail,
                        "status", "1")).orElse(o()));
        r("/weileshangchengweb/mobile/getFyorder/", ANY, q -> o("OrderId", payment("hybrid", q.p("_"), q.p("_")).orderId));
        r("/weileshangchengweb/fuyou_pay_result", ANY, q -> {
            Payment p = d.payments.stream().filter(x -> x.kind.equals("hybrid") && x.orderId.equals(q.p("orderNum")) && x.userId.equals(q.p("userid")))
                    .findFirst().orElse(null);
            if (p != null) p.paid = true;
            return o("status", p == null ? "-1" : "1", "OrderId", q.p("orderNum"));
        });
        r("/home/port/goodsDesc", ANY, this::goodsDesc);
    }

    // ---- web pages ----
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    String page(Q q) {
        if (q.path.equals("/home/shangkai/signandriod.html")) return sign(d.user(q.p("token")));
        if (q.path.equals("/index_all.html")) return logistics(q.p("type"), q.p("postid"));
        if (q.path.equals("/home/shangkai/productdetail.html")) return goodsDesc(q);
        String title = q.path.substring(q.path.lastIndexOf('/') + 1);
        for (String[] n : d.navs) if (!n[1].isEmpty() && n[1].toLowerCase(Locale.ROOT).endsWith(q.path)) title = n[0];
        for (Ad a : d.ads) if (!a.adURL.isEmpty() && (a.adURL.replaceAll("\\.html$", "Android.html").toLowerCase(Locale.ROOT).endsWith(q.path))) title = a.title;
        String body = "<p>" + esc(q.path) + "</p>";
        if (q.path.contains("brand")) body += "<ul>" + d.brands.stream().map(b -> "<li>" + esc(b.brandName) + "</li>").collect(Collectors.joining()) + "</ul>";
        return html(title, body);
    }
    String goodsDesc(Q q) {
        Goods g = d.goods(q.p("goodsId"));
        if (g == null) return html("商品不存在", "");
        return html(g.goodsName, "<p>商城价 ￥" + m(g.shopPrice) + "　市场价 ￥" + m(g.marketPrice) + "</p><p>" + esc(g.attrs.stream().map(a -> a.attrName + ": "
                + a.values.stream().map(v -> v[1]).collect(Collectors.joining("/"))).collect(Collectors.joining("；"))) + "</p>"
                + IntStream.rangeClosed(1, 3).mapToObj(k -> "<img src=\"" + IMG + "/img/goods/" + g.goodsId + "_" + k + ".png\">").collect(Collectors.joining()));
    }
    String sign(User u) {
        String msg;
        if (u == null) msg = "请先登录";
        else if (u.signDay.equals(time(System.currentTimeMillis()).substring(0, 10))) msg = "今天已经签到过了，当前积分" + u.userScore;
        else {
            u.signDay = time(System.currentTimeMillis()).substring(0, 10);
            u.userScore += 10;
            u.score += 10;
            msg = "签到成功，获得10积分，当前积分" + u.userScore;
        }
        return html("每日签到", "<p id=\"msg\">" + esc(msg) + "</p><script>function javacalljs(){if(window.AndroidWebView)"
                + "window.AndroidWebView.showInfoFromJs(document.getElementById('msg').innerText);}</script>");
    }
    String logistics(String type, String postid) {
        Order o = d.orders.stream().filter(x -> !postid.isEmpty() && x.expressNo.equals(postid)).findFirst().orElse(null);
        if (o == null) return html("物流查询", "<p>" + esc(type + " " + postid) + " 暂无物流信息</p>");
        long now = System.currentTimeMillis();
        List<String> steps = new ArrayList<>(Collections.singletonList(time(o.shipTime) + " 卖家已发货，快递已揽收"));
        if (now > o.shipTime + DAY / 2) steps.add(0, time(o.shipTime + DAY / 2) + " 运输中，发往" + o.userAddress);
        if (o.orderStatus >= 4) steps.add(0, "已签收，签收人: " + o.userName);
        return html("物流查询", "<p>" + esc(o.expressCode + " " + o.expressNo) + "</p><ul>" + steps.stream().map(x -> "<li>" + esc(x) + "</li>")
                .collect(Collectors.joining()) + "</ul>");
    }
}
