package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

// The shop stand-in's whole state, seeded at start; ShopServer.data() hands it to the tests.
public class ShopData {
    public static final String PHONE = "13800000000", PASSWORD = "123456";
    public static final String IMG = "http://port.example";
    static final long DAY = 86400000L;

    public static class User {
        public String userId, loginName, password, userName, userPhone, userSex = "", birthday = "", userEmail = "", weixin = "",
                recommendCode = "", gradename = "", signDay = "";
        public double eMoney, vMoney;
        public int userScore, score, favorable;
        public boolean usedNewUserOffer;
        public final List<String> history = new ArrayList<>();
    }
    public static class Shop { public String shopId, shopName; public double deliveryStartMoney, deliveryMoney, deliveryFreeMoney; }
    public static class Category { public String catId, parentId, catName; public final List<Category> children = new ArrayList<>(); }
    public static class Brand { public String brandId, brandName; }
    public static class Attr { public String attrId, attrName; public final List<String[]> values = new ArrayList<>(); } // {id, attrVal}
    public static class Group { public String groupId; public String[] attrIds; public double price, sales, eMoney, vMoney; public int stock; }
    public static class Goods {
        public String goodsId, goodsName, shopId, catId, brandId;
        public double shopPrice, marketPrice;
        public int saleCount, focus;
        public boolean isSale = true;
        public final List<Attr> attrs = new ArrayList<>();
        public final List<Group> groups = new ArrayList<>();
        public String thumsPath() { return "/img/goods/" + goodsId + ".png"; }
        public String thums() { return IMG + thumsPath(); }
        public Group group(String id) {
            for (Group g : groups) if (g.groupId.equals(id)) return g;
            return id == null || id.isEmpty() ? groups.get(0) : null;
        }
        public int stock() { return groups.stream().mapToInt(g -> g.stock).sum(); }
        public String spec(Group gr) {
            List<String> v = new ArrayList<>();
            for (Attr a : attrs) for (String[] x : a.values) if (Arrays.asList(gr.attrIds).contains(x[0])) v.add(x[1]);
            return v.isEmpty() ? "默认规格" : String.join(" ", v);
        }
    }
    public static class CartLine { public String userId, goodsId, groupId; public int cnt, ischk = 1; }
    public static class Address {
        public String addressId, userId, userName, userPhone, areaId1, areaId2, areaId3, areaName1, areaName2, areaName3, address;
        public boolean isDefault;
        public String full() { return areaName1 + areaName2 + areaName3 + address; }
    }
    public static class Item {
        public String goodsId, groupId, goodsName, goodsAttrName, goodsScore = "";
        public int goodsNums;
        public double goodsPrice, sales, eMoney, vMoney;
    }
    public static class Order {
        public String orderId, orderNo, orderUnique, userId, shopId, payFrom = "", createTime, payTime = "", expressCode = "", expressNo = "",
                userName, userPhone, userAddress, message = "", cancelReason = "";
        public int orderStatus; // -2 unpaid, 0 paid, 3 shipped, 4 received, 6 reviewed, -1 cancelled
        public long shipTime;
        public boolean delayed;
        public double deliverMoney, returned;
        public final List<Item> items = new ArrayList<>();
        public double sum(java.util.function.ToDoubleFunction<Item> f) { return items.stream().mapToDouble(i -> f.applyAsDouble(i) * i.goodsNums).sum(); }
        public double goodsMoney() { return sum(i -> i.goodsPrice); }
        public double total() { return goodsMoney() + deliverMoney; }
        public int cnt() { return items.stream().mapToInt(i -> i.goodsNums).sum(); }
        public int points() { return (int) Math.round(sum(i -> i.sales)); }
        public String deadline() { return shipTime == 0 ? "" : time(shipTime + (delayed ? 13 : 10) * DAY); }
    }
    public static class Comment { public String userId, orderId, goodsId, groupId, content, createTime; public int goodsScore; }
    public static class Service {
        public String serviceId, userId, orderId, serviceType, serviceReason, serviceName, serviceStatus = "0", returnMoney, serviceDesc, createTime;
    }
    public static class Mark { public String userId, goodsId; public long time; } // a favourite or a footprint
    public static class Payment { public String orderId, mchntKey, kind, ref, userId; public boolean paid; } // Fuiou intents
    public static class Ad { public String positionId, adType, typeId, adURL, title; }

    public final List<User> users = new ArrayList<>();
    public final Map<String, String> tokens = new HashMap<>(); // token -> userId
    public final List<Shop> shops = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Brand> brands = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<CartLine> cart = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public final List<Mark> favorites = new ArrayList<>();
    public final List<Mark> footprints = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final Map<String, Integer> hotWords = new LinkedHashMap<>();
    public final Map<String, String> areas = new HashMap<>(); // areaId -> name
    // home page configuration (goods ids)
    public final List<Ad> ads = new ArrayList<>();
    public final List<String[]> notices = new ArrayList<>(), navs = new ArrayList<>(); // {title, content|url}
    public final List<String> superValue = new ArrayList<>(), indexNew = new ArrayList<>(), weekNew = new ArrayList<>();
    public final Map<String, List<String>> catRecommend = new LinkedHashMap<>();
    public String timeLimitedGoods, numLimitedGoods, newUserGoods, appVersion = "1.0";
    public long timeLimitedEnd;
    public double newUserPrice;
    public String[] discount; // {type, typeId, desc}
    public final String[][] payTypes = {{"1", "V币支付", "购物币支付"}, {"2", "E币支付", "为了币支付"}, {"3", "双币支付", "购物币+为了币支付"}, {"4", "在线支付", "银行卡在线支付"}};
    int seq = 1000;

    String next() { return String.valueOf(++seq); }
    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
    static double r2(double d) { return Math.round(d * 100) / 100.0; }

    public User user(String token) { String id = tokens.get(token); return users.stream().filter(u -> u.userId.equals(id)).findFirst().orElse(null); }
    public Goods goods(String id) { return goods.stream().filter(g -> g.goodsId.equals(id)).findFirst().orElse(null); }
    public Shop shop(String id) { return shops.stream().filter(s -> s.shopId.equals(id)).findFirst().orElse(null); }
    public Order order(User u, String orderIdOrNo) {
        return orders.stream().filter(o -> o.userId.equals(u.userId) && (o.orderId.equals(orderIdOrNo) || o.orderNo.equals(orderIdOrNo))).findFirst().orElse(null);
    }
    public List<Order> orders(User u, String unique, String orderNo) {
        return orders.stream().filter(o -> o.userId.equals(u.userId) && (!unique.isEmpty() && unique.equals(o.orderUnique) || !orderNo.isEmpty() && orderNo.equals(o.orderNo)))
                .collect(Collectors.toList());
    }
    public Category category(String id) {
        for (Category c : categories) {
            if (c.catId.equals(id)) return c;
            for (Category s : c.children) if (s.catId.equals(id)) return s;
        }
        return null;
    }
    public double postage(Shop s, double subtotal) { return subtotal < s.deliveryFreeMoney ? s.deliveryMoney : 0; }

    /** Moves a paid order to "shipped" (the app has no call for it): the seed uses it. */
    public boolean ship(Order o, String code, String no) {
        if (o.orderStatus != 0) return false;
        o.orderStatus = 3;
        o.shipTime = System.currentTimeMillis();
        o.expressCode = code == null || code.isEmpty() ? "shunfeng" : code;
        o.expressNo = no == null || no.isEmpty() ? "SF" + (1000000000L + Long.parseLong(o.orderId)) : no;
        return true;
    }

    Item item(Goods g, Group gr, int nums, double price) {
        Item i = new Item();
        i.goodsId = g.goodsId; i.groupId = gr.groupId; i.goodsName = g.goodsName; i.goodsAttrName = g.spec(gr); i.goodsNums = nums;
        double f = price / gr.price; // the new-user price scales the group's figures
        i.goodsPrice = price; i.sales = r2(gr.sales * f); i.eMoney = r2(gr.eMoney * f); i.vMoney = r2(gr.vMoney * f);
        return i;
    }

    /** Creates an unpaid order of one shop, takes the stock. */
    Order newOrder(User u, Address a, String shopId, String unique, List<Item> items, double deliver) {
        Order o = new Order();
        o.orderId = next(); o.orderNo = "2" + o.orderId + String.format("%04d", orders.size()); o.orderUnique = unique;
        o.userId = u.userId; o.shopId = shopId; o.orderStatus = -2; o.createTime = time(System.currentTimeMillis());
        o.userName = a.userName; o.userPhone = a.userPhone; o.userAddress = a.full(); o.deliverMoney = deliver;
        o.items.addAll(items);
        for (Item i : items) { Goods g = goods(i.goodsId); g.group(i.groupId).stock -= i.goodsNums; g.saleCount += i.goodsNums; }
        orders.add(o);
        return o;
    }

    void releaseStock(Order o) {
        for (Item i : o.items) { Goods g = goods(i.goodsId); g.group(i.groupId).stock += i.goodsNums; g.saleCount -= i.goodsNums; }
    }

    public ShopData() {
        long now = System.currentTimeMillis();
        User u = new User();
        u.userId = "1"; u.loginName = PHONE; u.userPhone = PHONE; u.password = PASSWORD; u.userName = "测试用户"; u.userSex = "1";
        u.birthday = "1990-01-01"; u.userEmail = "test@example.com"; u.recommendCode = "WL100001"; u.gradename = "银卡会员";
        u.eMoney = 2000; u.vMoney = 5000; u.userScore = 6800; u.score = 6000; u.favorable = 2;
        u.history.addAll(Arrays.asList("面膜", "坚果"));
        users.add(u);

        String[][] shopRows = {{"1", "示例自营旗舰店", "99", "10"}, {"2", "环球直营店", "199", "15"}, {"3", "极客数码专营店", "59", "8"}};
        for (String[] r : shopRows) {
            Shop s = new Shop(); s.shopId = r[0]; s.shopName = r[1]; s.deliveryFreeMoney = Double.parseDouble(r[2]); s.deliveryMoney = Double.parseDouble(r[3]);
            shops.add(s);
        }
        String[] cats = {"热门推荐:今日爆款,人气榜单", "食品:休闲零食,粮油调味,酒水饮料", "美妆:面部护肤,彩妆香水", "家居:家用电器,生活百货,家纺",
                "数码:手机,电脑配件", "服装:男装,女装", "母婴玩具:奶粉,玩具", "海外购:进口食品,海外美妆", "运动健身:健身器材,运动服饰",
                "保健:保健滋补,营养品", "户外运动:户外装备,骑行"};
        String[] brandNames = {"优选", "鲜品汇", "美肌坊", "家家乐", "极客", "衣尚", "贝贝爱", "环球购", "动力派", "康源堂", "野行者"};
        for (int i = 0; i < cats.length; i++) {
            String[] p = cats[i].split(":");
            Category c = new Category(); c.catId = String.valueOf(i + 1); c.parentId = "0"; c.catName = p[0];
            String[] subs = p[1].split(",");
            for (int j = 0; j < subs.length; j++) {
                Category s = new Category(); s.catId = (i + 1) * 100 + j + 1 + ""; s.parentId = c.catId; s.catName = subs[j];
                c.children.add(s);
            }
            categories.add(c);
            Brand b = new Brand(); b.brandId = String.valueOf(i + 1); b.brandName = brandNames[i];
            brands.add(b);
        }
        // name|sub-category|price|market price|specs (attr:v,v;attr:v,v)
        String[] rows = {"网红坚果礼盒|101|89|128|规格:750g,1.5kg", "无线蓝牙耳机|102|199|299|颜色:白色,黑色", "手撕牛肉干|201|39.9|59|口味:原味,麻辣",
                "五常大米5kg|202|69|89|", "精酿啤酒12瓶装|203|108|138|", "补水保湿面膜|301|79|129|规格:5片装,10片装", "丝绒哑光口红|302|129|199|色号:正红,豆沙",
                "智能电饭煲|401|299|399|", "不锈钢保温杯|402|59|89|颜色:银色,粉色;容量:350ml,500ml", "纯棉四件套|403|239|359|尺寸:1.5m,1.8m",
                "智能手机X1|501|1999|2399|颜色:星空黑,冰川白;内存:64G,128G", "无线鼠标|502|49|79|", "男士休闲夹克|601|259|399|颜色:黑色,卡其;尺码:M,L,XL",
                "女士针织连衣裙|602|199|299|颜色:米白,藏青;尺码:S,M,L", "婴儿配方奶粉|701|268|318|段位:1段,2段,3段", "益智积木|702|99|149|",
                "进口黑巧克力|801|45|65|", "海外精华液|802|399|499|", "可调哑铃|901|159|229|重量:10kg,20kg", "速干运动T恤|902|69|99|尺码:M,L,XL",
                "东阿阿胶|1001|498|598|", "复合维生素片|1002|88|128|", "双人帐篷|1101|329|459|", "山地自行车|1102|1299|1599|尺寸:26寸,27.5寸",
                "老款电热水壶|401|79|99|", "停产蓝牙音箱|502|129|199|"};
        for (int n = 0; n < rows.length; n++) {
            String[] r = rows[n].split("\\|", -1);
            Goods g = new Goods();
            g.goodsId = String.valueOf(n + 1); g.goodsName = r[0]; g.catId = r[1]; g.shopPrice = Double.parseDouble(r[2]); g.marketPrice = Double.parseDouble(r[3]);
            String top = category(g.catId).parentId;
            g.brandId = top; g.shopId = top.equals("8") ? "2" : top.equals("5") ? "3" : "1";
            g.isSale = n < 24; g.saleCount = 20 + n * 7 % 90; g.focus = 100 + n * 37 % 500;
            List<List<String>> dims = new ArrayList<>();
            if (!r[4].isEmpty()) for (String a : r[4].split(";")) {
                Attr at = new Attr(); at.attrId = next(); at.attrName = a.split(":")[0];
                List<String> ids = new ArrayList<>();
                for (String v : a.split(":")[1].split(",")) { String id = next(); at.values.add(new String[]{id, v}); ids.add(id); }
                g.attrs.add(at); dims.add(ids);
            }
            List<List<String>> combos = new ArrayList<>(Collections.singletonList(new ArrayList<>()));
            for (List<String> dim : dims) {
                List<List<String>> nextCombos = new ArrayList<>();
                for (List<String> c : combos) for (String v : dim) { List<String> x = new ArrayList<>(c); x.add(v); nextCombos.add(x); }
                combos = nextCombos;
            }
            double step = Math.round(g.shopPrice * 0.1);
            for (List<String> c : combos) {
                Group gr = new Group(); gr.groupId = next(); gr.attrIds = c.toArray(new String[0]);
                int k = 0;
                for (int d = 0; d < c.size(); d++) k += dims.get(d).indexOf(c.get(d));
                gr.price = r2(g.shopPrice + k * step); gr.sales = r2(gr.price * 0.1); gr.eMoney = r2(gr.price * 0.3); gr.vMoney = r2(gr.price - gr.eMoney);
                gr.stock = 30 + (n * 13 + g.groups.size() * 7) % 50;
                g.groups.add(gr);
            }
            goods.add(g);
        }
        goods("19").groups.forEach(x -> x.stock = 5); // the limited-number goods

        areas.put("440000", "广东省"); areas.put("440300", "深圳市"); areas.put("440305", "南山区");
        areas.put("110000", "北京市"); areas.put("110100", "北京市"); areas.put("110105", "朝阳区");
        loadAreas(Paths.get("src/main/assets/city.json"));
        addresses.add(address(u, "张三", PHONE, "440000", "440300", "440305", "科技园路1号", true));
        addresses.add(address(u, "李四", "13900000000", "110000", "110100", "110105", "建国路88号", false));

        cartLine(u, "1", 1, 2); cartLine(u, "9", 3, 1); cartLine(u, "17", 0, 3);

        // orders in every state: {goodsId:groupIndex:nums ..., status, days ago}
        String[][] os = {{"6:0:1", "-2", "0"}, {"4:0:2", "0", "1"}, {"13:2:1", "3", "3"}, {"5:0:1 10:1:1", "4", "6"},
                {"3:1:2", "6", "12"}, {"22:0:1", "4", "9"}, {"1:0:1", "6", "20"}};
        Address a = addresses.get(0);
        for (String[] o : os) {
            List<Item> items = new ArrayList<>();
            for (String it : o[0].split(" ")) {
                String[] x = it.split(":");
                Goods g = goods(x[0]); Group gr = g.groups.get(Integer.parseInt(x[1]));
                items.add(item(g, gr, Integer.parseInt(x[2]), gr.price));
            }
            Shop s = shop(goods(items.get(0).goodsId).shopId);
            Order ord = newOrder(u, a, s.shopId, next(), items, 0);
            ord.deliverMoney = postage(s, ord.goodsMoney());
            long t = now - Long.parseLong(o[2]) * DAY;
            ord.createTime = time(t);
            int st = Integer.parseInt(o[1]);
            if (st >= 0) { ord.orderStatus = 0; ord.payFrom = "25"; ord.payTime = time(t + 60000); }
            if (st >= 3) { ship(ord, "shunfeng", ""); ord.shipTime = t + DAY; }
            ord.orderStatus = st;
            if (st == 6) for (Item i : ord.items) comment(u, ord, i, 8 + ord.items.indexOf(i) % 3, "质量不错，物流很快", time(t + 4 * DAY));
        }
        Service sv = new Service();
        Order so = orders.get(5);
        sv.serviceId = next(); sv.userId = u.userId; sv.orderId = so.orderId; sv.serviceType = "1"; sv.serviceReason = "1"; sv.serviceName = "退货审核中";
        sv.returnMoney = money(so.total()); sv.serviceDesc = "包装破损"; sv.createTime = time(now - 2 * DAY);
        services.add(sv);

        for (String id : new String[]{"2", "6", "11", "17", "25", "26"}) mark(favorites, u, id, now - Integer.parseInt(id) * 3600000L);
        String[] feet = {"1", "3", "6", "11", "14", "19", "21", "8", "10", "15", "24", "2"};
        for (int i = 0; i < feet.length; i++) mark(footprints, u, feet[i], now - i / 2 * DAY - i * 60000L);

        String[] w = {"坚果", "面膜", "手机", "大米", "口红", "保温杯", "帐篷", "奶粉", "啤酒", "巧克力", "运动"};
        for (int i = 0; i < w.length; i++) hotWords.put(w[i], 12 - i);

        // home page
        String[][] adRows = {{"-1", "1", "11", "", "新款手机首发"}, {"-1", "2", "", "http://shop.example/home/shangkai/sale618.html", "年中大促"},
                {"-1", "3", "5", "", "极客品牌周"}, {"1", "1", "8", "", "智能电饭煲特惠"}, {"2", "1", "15", "", "奶粉节"}, {"2", "3", "3", "", "美肌坊专场"},
                {"3", "2", "", "http://shop.example/home/shangkai/newyear.html", "年货节"}, {"4", "1", "21", "", "滋补季"}};
        for (String[] r : adRows) {
            Ad ad = new Ad(); ad.positionId = r[0]; ad.adType = r[1]; ad.typeId = r[2]; ad.adURL = r[3]; ad.title = r[4];
            ads.add(ad);
        }
        notices.add(new String[]{"新人专享", "新用户首单9.9元购益智积木"});
        notices.add(new String[]{"每日签到", "签到即送10积分"});
        notices.add(new String[]{"物流公告", "节假日期间正常发货"});
        String page = "http://shop.example/home/shangkai/";
        String[][] navRows = {{"全部分类", ""}, {"新人专享", ""}, {"品牌街", page + "brand.html"}, {"每日签到", ""}, {"帮助中心", "http://shop.example/home/help/signhelp.html"},
                {"会员权益", page + "member.html"}, {"积分商城", page + "integral.html"}, {"海外购", page + "overseas.html"}};
        navs.addAll(Arrays.asList(navRows));
        superValue.addAll(Arrays.asList("3", "17"));
        indexNew.addAll(Arrays.asList("11", "14"));
        catRecommend.put("jiayongdianqi", Arrays.asList("8", "9", "10"));
        catRecommend.put("meizhuanghufu", Arrays.asList("6", "7", "18"));
        catRecommend.put("shenghuobaihuo", Arrays.asList("1", "4", "12"));
        catRecommend.put("baojianzibu", Arrays.asList("21", "22", "17"));
        weekNew.addAll(Arrays.asList("13", "16", "20", "24"));
        timeLimitedGoods = TIME_LIMITED; timeLimitedEnd = now + DAY / 4; // the app counts down hours:minutes:seconds within a day
        numLimitedGoods = "19";
        newUserGoods = "16"; newUserPrice = 9.9;
        discount = new String[]{"3", "6", "衣尚服饰品牌日 满199减30"};
    }
    static final String TIME_LIMITED = "2";

    Address address(User u, String name, String phone, String a1, String a2, String a3, String detail, boolean def) {
        Address a = new Address();
        a.addressId = next(); a.userId = u.userId;
        fill(a, name, phone, a1, a2, a3, detail);
        if (def || addresses.stream().noneMatch(x -> x.userId.equals(u.userId))) setDefault(a);
        return a;
    }
    void fill(Address a, String name, String phone, String a1, String a2, String a3, String detail) {
        a.userName = name; a.userPhone = phone; a.address = detail;
        a.areaId1 = a1; a.areaId2 = a2; a.areaId3 = a3;
        a.areaName1 = areas.getOrDefault(a1, ""); a.areaName2 = areas.getOrDefault(a2, ""); a.areaName3 = areas.getOrDefault(a3, "");
    }
    void setDefault(Address a) {
        for (Address x : addresses) if (x.userId.equals(a.userId)) x.isDefault = false;
        a.isDefault = true;
    }
    void cartLine(User u, String goodsId, int group, int cnt) {
        CartLine c = new CartLine(); c.userId = u.userId; c.goodsId = goodsId; c.groupId = goods(goodsId).groups.get(group).groupId; c.cnt = cnt;
        cart.add(c);
    }
    void comment(User u, Order o, Item i, int score, String content, String time) {
        Comment c = new Comment();
        c.userId = u.userId; c.orderId = o.orderId; c.goodsId = i.goodsId; c.groupId = i.groupId; c.goodsScore = score; c.content = content; c.createTime = time;
        i.goodsScore = String.valueOf(score);
        comments.add(c);
    }
    void mark(List<Mark> list, User u, String goodsId, long time) {
        list.removeIf(m -> m.userId.equals(u.userId) && m.goodsId.equals(goodsId));
        Mark m = new Mark(); m.userId = u.userId; m.goodsId = goodsId; m.time = time;
        list.add(m);
    }
    // the app's own area table (assets/city.json: areaId, areaName, child[], county[]), when it is there
    void loadAreas(Path p) {
        try {
            if (Files.exists(p)) addAreas(JSON.parseArray(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            System.err.println("shop: city.json not read: " + e);
        }
    }
    void addAreas(JSONArray a) {
        if (a == null) return;
        for (Object o : a) {
            JSONObject j = (JSONObject) o;
            areas.put(j.getString("areaId"), j.getString("areaName"));
            addAreas(j.getJSONArray("child"));
            addAreas(j.getJSONArray("county"));
        }
    }
}
