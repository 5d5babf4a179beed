/*
 * Stand-in for the ride-hailing server's HTTP API under /qantas/: each path the driver app calls,
 * plus the passenger's two calls, answered from the in-memory State.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Api {

    /** A request: form (or query) parameters, raw body and the host the client used. */
    static class Req {
        Map<String, String> p = new HashMap<>();
        byte[] body;
        String fileName, base; // base = http://host:port/qantas/

        String s(String name) {
            String v = p.get(name);
            if (v == null || v.isEmpty()) {
                throw new Fail(1, "缺少参数" + name);
            }
            return v;
        }

        String opt(String name) {
            return p.get(name);
        }

        double d(String name) {
            try {
                return Double.parseDouble(s(name));
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数错误" + name);
            }
        }

        int i(String name) {
            return (int) d(name);
        }

        int page() {
            return p.containsKey("page") ? Math.max(1, i("page")) : 1;
        }
    }

    static class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A success: the message shown by the app and the data. */
    static class Ok {
        final String message;
        final JsonElement data;

        Ok(String message, JsonElement data) {
            this.message = message;
            this.data = data;
        }
    }

    interface Handler {
        Ok handle(Req r);
    }

    static final String[] PUSH = {"SPE_DRIVER_PLUSH", "EXP_DRIVER_PLUSH", "GD_PLUSH", "WASH_DRIVER_PLUSH_ORDER", "TAXI_DRIVER_PLUSH"};
    static final String[] MARK = {"SPE_DRIVER_MARK", "EXP_DRIVER_MARK", "GD_PLUSH_MARK", null, "TAXI_DRIVER_MARK"};
    static final int[] ORDER_TYPE = {2, 0, 3, 4, 6};
    static final String[] CAR_CLASS = {"快达", "舒适", "豪华"};
    static final int PAGE = 10;

    final Map<String, Handler> routes = new HashMap<>();
    private final State st;
    private final PushServer push;
    private final Random random = new Random();

    Api(State st, PushServer push) {
        this.st = st;
        this.push = push;
        routes.put("app/driver/login", this::login);
        routes.put("app/driver/home", this::home);
        on(this::startWork, "app/express/work/start", "app/gendriver/start.work", "app/expert/driver/start", "app/wash/start", "app/taxi/work/start");
        on(this::stopWork, "app/express/work/stop", "app/gendriver/stop.work", "app/expert/driver/stop", "app/wash/stop", "app/taxi/work/stop");
        on(this::rob, "app/gendriver/rob.order", "app/expert/driver/robs4", "app/express/driver/robOrder", "app/exprescarpu/robOrder",
                "app/wash/driver/robOrder", "app/taxicarpu/robOrder", "app/markOrderD/robMarkOrder", "app/genMarkDriver/robGenMarkOrder",
                "app/speMarkDriver/robSpeMarkOrder3", "app/taxiMarkDriver/robMarkTaxi");
        on(this::cancel, "app/generation/cancelOrder", "app/expert/cancelOrder3");
        on(this::arrive, "app/gendriver/arrive.address", "app/expert/driver/arrive4");
        on(this::startService, "app/gendriver/start.for.you", "app/expert/driver/startBilling3");
        on(this::endBilling, "app/gendriver/end.billing", "app/expert/driver/stopBilling4");
        on(this::confirmCost, "app/gendriver/confirm.cost", "app/expert/driver/confirm4", "app/exprescarpu/confirmCost");
        routes.put("app/driver/currentOrder", this::currentOrder);
        routes.put("app/driver/specialCar", this::specialCar);
        routes.put("app/driver/orderSetting", this::orderSetting);
        routes.put("app/car/styles", r -> new Ok("", st.carStyles));
        routes.put("app/car/types", this::carTypes);
        routes.put("app/upload", this::upload);
        routes.put("app/driver/register", this::register);
        routes.put("app/driver/updateCar", this::updateCar);
        routes.put("app/share/rewards", r -> new Ok("", array(driver(r).shareRewards)));
        routes.put("app/complain", r -> store(st.complaints, r, "投诉已提交", "userId"));
        routes.put("app/feedback", r -> store(st.feedback, r, "感谢您的反馈", "content"));
        routes.put("app/pay/info", this::payInfo);
        routes.put("app/message/list", this::messages);
        routes.put("app/message/detail", this::messageDetail);
        routes.put("app/driver/modifyPassword", this::modifyPassword);
        routes.put("app/share/detail", this::shareDetail);
        routes.put("app/sms/send", this::sendCode);
        routes.put("app/sms/verify", this::verifyCode);
        routes.put("app/driver/changePhone", this::changePhone);
        routes.put("app/driver/resetPassword", this::resetPassword);
        routes.put("app/driver/wallet", this::wallet);
        routes.put("app/wallet/withdraw", this::withdraw);
        routes.put("app/wallet/monthRank", this::monthRank);
        routes.put("app/wallet/rechargeOrder", this::rechargeOrder);
        routes.put("app/wallet/finance", r -> new Ok("", array(State.page(driver(r).finance, r.page(), PAGE))));
        routes.put("app/wallet/rewards", this::rewards);
        routes.put("app/wallet/recharges", r -> new Ok("", array(State.page(driver(r).recharges, r.page(), PAGE))));
        routes.put("app/wallet/withdrawals", r -> new Ok("", array(State.page(driver(r).withdrawals, r.page(), PAGE))));
        routes.put("app/nearby/list", this::nearby);
        routes.put("app/launchImage", r -> new Ok("", obj("imgUrl", r.base + "resources/launch.png")));
        routes.put("app/driver/info", this::userInfo);
        routes.put("app/driver/headImage", this::headImage);
        routes.put("app/driver/orders", this::orders);
        routes.put("app/driver/bookingOrders", this::bookingOrders);
        routes.put("app/order/info", this::orderInfo);
        routes.put("passenger/placeOrder", this::placeOrder);
        routes.put("passenger/cancelOrder", this::passengerCancel);
    }

    private void on(Handler h, String... paths) {
        for (String p : paths) {
            routes.put(p, h);
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                j.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                j.addProperty((String) kv[i], (Boolean) v);
            } else if (v instanceof JsonElement) {
                j.add((String) kv[i], (JsonElement) v);
            } else {
                j.addProperty((String) kv[i], v == null ? null : v.toString());
            }
        }
        return j;
    }

    static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    private State.Driver driver(Req r) {
        State.Driver d = st.drivers.get(r.s("userId"));
        if (d == null) {
            throw new Fail(1, "用户不存在");
        }
        return d;
    }

    private State.Order order(Req r) {
        String num = r.opt("ordernum") != null ? r.opt("ordernum") : r.s("orderNum");
        State.Order o = st.orders.get(num);
        if (o == null) {
            throw new Fail(1, "订单不存在");
        }
        return o;
    }

    /** The driver's own order in one of the given states. */
    private State.Order ownOrder(Req r, int... states) {
        State.Order o = order(r);
        if (r.opt("userId") != null && !r.opt("userId").equals(o.driverId)) {
            throw new Fail(1, "不是您的订单");
        }
        for (int s : states) {
            if (o.state == s) {
                return o;
            }
        }
        throw new Fail(1, o.state == 6 ? "订单已取消" : "订单状态已变更");
    }

    private Ok store(List<JsonObject> list, Req r, String message, String required) {
        r.s(required);
        JsonObject j = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            j.addProperty(e.getKey(), e.getValue());
        }
        j.addProperty("time", State.time(System.currentTimeMillis()));
        list.add(j);
        return new Ok(message, obj("id", String.valueOf(list.size())));
    }

    JsonObject drivingOrder(State.Order o, State.Driver d) {
        State.Passenger p = st.passengers.get(o.userId);
        long now = System.currentTimeMillis();
        JsonObject j = obj("ordernum", o.ordernum, "orderType", o.booking ? 10 : ORDER_TYPE[o.role], "oType", o.oType,
                "typeId", o.typeId, "state", o.state, "startAdd", o.startAdd, "endAdd", o.endAdd, "sname", o.sname,
                "startLat", o.startLat, "startLon", o.startLon, "endLat", o.endLat, "endLon", o.endLon,
                "kilometre", d == null ? 0 : State.round2(State.km(d.lat, d.lon, o.startLat, o.startLon)),
                "ordermoney", st.estimate(o), "userId", o.userId, "uname", p.uname, "phone", p.phone, "headUrl", p.headUrl,
                "startWaitTime", o.arriveTime,
                // travelTime: the booked time of a booking not yet started, else the seconds billed so far
                "travelTime", o.state >= 3 ? ((o.state == 3 ? now : o.billEnd) - o.billStart) / 1000 : o.booking ? o.bookTime : 0);
        if (o.state == 3) {
            j.addProperty("paymoney", st.expense(o, now).get("seeMoney").getAsDouble());
            j.addProperty("distance", State.trackKm(o));
        }
        if (o.expense != null) {
            for (Map.Entry<String, JsonElement> e : o.expense.entrySet()) {
                j.add(e.getKey().equals("waitTime") ? "waittime" : e.getKey().equals("waitMoney") ? "waitmoney" : e.getKey(), e.getValue());
            }
            j.addProperty("paymoney", o.expense.get("seeMoney").getAsDouble());
            j.addProperty("distance", o.expense.get("mileage").getAsDouble());
        }
        return j;
    }

    /** Average of the driver's comment scores, 5 when there is none. */
    private static double score(State.Driver d) {
        double sum = 0;
        for (JsonObject c : d.comments) {
            sum += c.get("score").getAsDouble();
        }
        return d.comments.isEmpty() ? 5.0 : sum / d.comments.size();
    }

    // ---------------------------------------------------------------- account

    private Ok login(Req r) {
        State.Driver d = st.driverByPhone(r.s("phone"));
        if (d == null || !d.password.equalsIgnoreCase(r.s("password"))) {
            throw new Fail(1, "手机号或密码错误");
        }
        if (d.pending) {
            throw new Fail(3, "账号正在审核中", obj("carId", d.carId));
        }
        push.signedIn(d.userId);
        return new Ok("登录成功", obj("userId", d.userId, "role", d.role, "phone", d.phone));
    }

    private Ok home(Req r) {
        State.Driver d = driver(r);
        int done = st.driverOrders(d.userId, 5, 5).size(), cancelled = 0;
        for (State.Order o : st.driverOrders(d.userId, 6, 6)) {
            cancelled += o.byDriver ? 1 : 0;
        }
        return new Ok("", obj("isLock", d.locked ? 0 : 1, "servicePhone", st.servicePhone,
                "currentTime", System.currentTimeMillis(), "orderTotalCount", done,
                "score", String.format("%.1f", score(d)),
                "orderCancelScale", (done + cancelled == 0 ? 0 : cancelled * 100 / (done + cancelled)) + "%",
                "rankingList", st.rank(d, false), "orderTotalMoney", State.round2(d.income),
                "onlineState", d.online || st.activeOrder(d.userId) != null ? 1 : 2,
                "versionnum", st.versionnum, "updated", st.updated, "typeId", d.typeId));
    }

    private Ok startWork(Req r) {
        State.Driver d = driver(r);
        d.online = true;
        d.lat = r.d("lat");
        d.lon = r.d("lon");
        return new Ok("上班成功", obj("onlineState", 1));
    }

    private Ok stopWork(Req r) {
        State.Driver d = driver(r);
        if (st.activeOrder(d.userId) != null) {
            throw new Fail(1, "您有未完成的订单，暂时不能下班");
        }
        d.online = false;
        return new Ok("下班成功", obj("onlineState", 2));
    }

    private Ok specialCar(Req r) {
        State.Driver d = driver(r);
        List<String> set = Arrays.asList("1", "2", "3", "1,2", "1,3", "2,3", "1,2,3");
        int code = set.indexOf(d.ordersetting) + 1;
        return new Ok("", obj("typeid", d.role == 0 ? d.typeId : 0, "ordersetting", code == 0 ? "" : String.valueOf(code)));
    }

    private Ok orderSetting(Req r) {
        State.Driver d = driver(r);
        if (d.role != 0) {
            throw new Fail(1, "仅专车司机可设置接单车型");
        }
        String type = r.opt("type") == null ? "" : r.opt("type");
        StringBuilder names = new StringBuilder();
        for (String t : type.split(",")) {
            if (!t.isEmpty()) {
                if (Integer.parseInt(t) > d.typeId) {
                    throw new Fail(1, "您的车型不能接" + CAR_CLASS[Integer.parseInt(t) - 1] + "订单");
                }
                names.append(names.length() == 0 ? "" : "、").append(CAR_CLASS[Integer.parseInt(t) - 1]);
            }
        }
        d.ordersetting = type;
        return new Ok("设置成功", new JsonPrimitive(names.length() == 0 ? "已关闭全部车型订单" : "已开启" + names + "订单"));
    }

    private Ok carTypes(Req r) {
        return new Ok("", st.carTypes);
    }

    private Ok upload(Req r) {
        String name = (++st.sequence) + "_" + (r.fileName == null ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        st.uploads.put(name, r.body);
        return new Ok("上传成功", new JsonPrimitive(r.base + "resources/upload/" + name));
    }

    private void applyCar(State.Driver d, Req r) {
        JsonObject p = new JsonParser().parse(r.s("params")).getAsJsonObject();
        d.carParams = p;
        d.name = p.has("name") ? p.get("name").getAsString() : d.name;
        d.sex = p.has("sex") ? p.get("sex").getAsInt() : d.sex;
        d.cardNum = p.has("cardnum") ? p.get("cardnum").getAsString() : d.cardNum;
        d.carNum = p.has("carnum") ? p.get("carnum").getAsString() : d.carNum;
        d.carcolor = p.has("carcolor") ? p.get("carcolor").getAsString() : d.carcolor;
        d.issmoking = p.has("issmoking") ? p.get("issmoking").getAsInt() : d.issmoking;
        d.typeId = p.has("typeId") ? p.get("typeId").getAsInt() : d.typeId;
        for (JsonElement e : st.carTypes) {
            JsonObject t = e.getAsJsonObject();
            if (p.has("typeId") && t.get("typeId").getAsString().equals(p.get("typeId").getAsString())) {
                d.brandname = t.get("brandName").getAsString();
                d.carName = t.get("typeName").getAsString();
            }
        }
        d.pending = true;
    }

    private Ok register(Req r) {
        if (st.driverByPhone(r.s("phone")) != null) {
            throw new Fail(1, "该手机号已注册");
        }
        State.Driver d = new State.Driver();
        d.userId = st.nextId("D");
        d.carId = st.nextId("C");
        d.phone = r.s("phone");
        d.password = r.s("password");
        d.name = r.s("name");
        d.role = r.i("type");
        d.headUrl = r.base + "resources/launch.png";
        applyCar(d, r);
        st.drivers.put(d.userId, d);
        return new Ok("提交成功，等待审核", obj("userId", d.userId, "carId", d.carId));
    }

    private Ok updateCar(Req r) {
        for (State.Driver d : st.drivers.values()) {
            if (r.s("carId").equals(d.carId) || r.s("carId").equals(d.userId)) {
                applyCar(d, r);
                return new Ok("提交成功，等待审核", obj("carId", d.carId));
            }
        }
        throw new Fail(1, "车辆不存在");
    }

    private Ok sendCode(Req r) {
        String phone = r.s("phone");
        boolean registered = st.driverByPhone(phone) != null;
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        if (r.i("codeType") == 2 && registered) {
            throw new Fail(1, "该手机号已被绑定");
        }
        if (r.i("codeType") != 2 && !registered) {
            throw new Fail(1, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.smsCodes.put(phone, code);
        System.out.println("[sms] code for " + phone + ": " + code);
        return new Ok("验证码已发送", new JsonObject());
    }

    private Ok verifyCode(Req r) {
        if (!r.s("code").equals(st.smsCodes.get(r.s("phone")))) {
            throw new Fail(1, "验证码错误");
        }
        st.smsCodes.remove(r.s("phone"));
        st.verifiedPhones.add(r.s("phone"));
        return new Ok("验证成功", new JsonObject());
    }

    private Ok resetPassword(Req r) {
        State.Driver d = st.driverByPhone(r.s("phone"));
        if (d == null || !st.verifiedPhones.remove(r.s("phone"))) {
            throw new Fail(1, "请先验证手机号");
        }
        d.password = r.s("password");
        return new Ok("密码已重置", new JsonObject());
    }

    private Ok modifyPassword(Req r) {
        State.Driver d = driver(r);
        if (!d.password.equalsIgnoreCase(r.s("oldPassword"))) {
            throw new Fail(1, "原密码错误");
        }
        d.password = r.s("newPassword");
        return new Ok("密码修改成功", new JsonObject());
    }

    private Ok changePhone(Req r) {
        State.Driver d = st.driverByPhone(r.s("oldPhone"));
        if (d == null) {
            throw new Fail(1, "原手机号不存在");
        }
        if (st.driverByPhone(r.s("newPhone")) != null) {
            throw new Fail(1, "该手机号已被绑定");
        }
        if (!st.verifiedPhones.remove(r.s("newPhone"))) {
            throw new Fail(1, "请先验证新手机号");
        }
        d.phone = r.s("newPhone");
        return new Ok("手机号修改成功", new JsonObject());
    }

    private Ok userInfo(Req r) {
        State.Driver d = driver(r);
        return new Ok("", obj("name", d.name, "headUrl", d.headUrl, "score", String.format("%.1f", score(d)),
                "orderNum", st.driverOrders(d.userId, 5, 5).size(), "ranking", st.rank(d, false), "carNum", d.carNum,
                "carcolor", d.carcolor, "brandname", d.brandname, "carName", d.carName, "cardNum", d.cardNum,
                "issmoking", d.issmoking, "commentList", array(State.page(d.comments, r.page(), PAGE))));
    }

    private Ok headImage(Req r) {
        driver(r).headUrl = r.s("url");
        return new Ok("头像已更新", obj("headUrl", r.s("url")));
    }

    // ---------------------------------------------------------------- orders

    private Ok currentOrder(Req r) {
        State.Driver d = driver(r);
        State.Order o = st.activeOrder(d.userId);
        if (o == null) {
            throw new Fail(1, "暂无进行中的订单");
        }
        return new Ok("", drivingOrder(o, d));
    }

    private Ok rob(Req r) {
        State.Driver d = driver(r);
        State.Order o = order(r);
        if (o.role != d.role) {
            throw new Fail(1, "订单类型不符");
        }
        if (o.state != 0) {
            throw new Fail(2, o.state == 6 ? "订单已取消" : "订单已被抢");
        }
        if (!o.booking && !d.online) {
            throw new Fail(1, "请先上班");
        }
        if (!o.booking && st.activeOrder(d.userId) != null) {
            throw new Fail(1, "您有未完成的订单");
        }
        o.driverId = d.userId;
        o.state = 1;
        return new Ok("抢单成功", obj("ordernum", o.ordernum, "endlat", o.endLat, "endlon", o.endLon));
    }

    private Ok cancel(Req r) {
        State.Order o = ownOrder(r, 1, 2);
        o.state = 6;
        o.byDriver = true;
        return new Ok("订单已取消", new JsonObject());
    }

    private Ok arrive(Req r) {
        State.Order o = ownOrder(r, 1);
        State.Driver d = st.drivers.get(o.driverId);
        d.lat = r.d("lat");
        d.lon = r.d("lon");
        o.arriveTime = System.currentTimeMillis();
        o.state = 2;
        return new Ok("已到达上车地点", new JsonObject());
    }

    private Ok startService(Req r) {
        State.Order o = ownOrder(r, 2);
        State.Driver d = st.drivers.get(o.driverId);
        o.billStart = System.currentTimeMillis();
        o.track.clear();
        o.track.add(d.lat != 0 || d.lon != 0 ? new double[]{d.lat, d.lon} : new double[]{o.startLat, o.startLon});
        o.state = 3;
        return new Ok("开始计费", obj("typeId", o.role == 0 ? d.typeId : o.typeId));
    }

    private Ok endBilling(Req r) {
        State.Order o = ownOrder(r, 3);
        o.track.add(new double[]{r.d("curLat"), r.d("curLon")});
        o.billEnd = System.currentTimeMillis();
        o.expense = st.expense(o, o.billEnd);
        o.state = 4;
        return new Ok("结束计费", o.expense);
    }

    private Ok confirmCost(Req r) {
        State.Order o = ownOrder(r, 4);
        State.Driver d = st.drivers.get(o.driverId);
        o.otherMoney = r.opt("otherMoney") == null ? 0 : Math.max(0, r.d("otherMoney"));
        o.remark = r.opt("remark");
        if (o.otherMoney > 0 && (o.remark == null || o.remark.isEmpty())) {
            throw new Fail(1, "请输入其他费用的说明");
        }
        double total = State.round2(o.expense.get("seeMoney").getAsDouble() + o.otherMoney);
        d.balance = State.round2(d.balance + total);
        d.income = State.round2(d.income + total);
        d.finance.add(0, obj("title", "订单收入 " + o.ordernum, "money", total, "time", State.time(o.billEnd)));
        o.state = 5;
        return new Ok("费用已确认，收入" + String.format("%.2f", total) + "元已入账", obj("ordernum", o.ordernum, "totalMoney", total));
    }

    private JsonObject history(State.Order o) {
        State.Driver d = st.drivers.get(o.driverId);
        State.Passenger p = st.passengers.get(o.userId);
        double total = o.expense == null ? st.estimate(o) : State.round2(o.expense.get("seeMoney").getAsDouble() + o.otherMoney);
        return obj("orderId", o.ordernum, "orderNum", o.ordernum, "userId", o.userId, "uname", p.uname, "phone", p.phone,
                "driverId", o.driverId, "dName", d.name, "headUrl", d.headUrl, "carNum", d.carNum,
                "carTypeName", d.brandname + d.carName, "startAdd", o.startAdd, "endAdd", o.endAdd,
                "totalMoney", total, "time", State.time(o.createTime),
                // state as the app's order list reads it: 1 billed and unpaid, 2 paid, 3 cancelled, 0 under way
                "state", o.state == 4 ? 1 : o.state == 5 ? 2 : o.state == 6 ? 3 : 0);
    }

    private Ok orders(Req r) {
        State.Driver d = driver(r);
        // type 1, the history: billed and not yet paid (4), paid (5), cancelled (6)
        List<State.Order> list = r.i("type") == 0 ? st.driverOrders(d.userId, 1, 4) : st.driverOrders(d.userId, 4, 6);
        List<JsonObject> out = new ArrayList<>();
        for (State.Order o : State.page(list, r.page(), PAGE)) {
            out.add(history(o));
        }
        return new Ok("", array(out));
    }

    private Ok bookingOrders(Req r) {
        State.Driver d = driver(r);
        List<JsonObject> out = new ArrayList<>();
        for (State.Order o : st.driverOrders(d.userId, 1, 4)) {
            if (o.booking) {
                out.add(drivingOrder(o, d));
            }
        }
        return new Ok("", array(out));
    }

    private Ok orderInfo(Req r) {
        State.Order o = order(r);
        if (o.expense == null) {
            throw new Fail(1, "订单尚未结束计费");
        }
        JsonObject j = o.expense.deepCopy();
        j.addProperty("ordernum", o.ordernum);
        j.addProperty("otherMoney", o.otherMoney);
        j.addProperty("remark", o.remark);
        j.addProperty("seeMoney", State.round2(o.expense.get("seeMoney").getAsDouble() + o.otherMoney));
        j.addProperty("totalMoney", j.get("seeMoney").getAsDouble());
        return new Ok("", j);
    }

    // ---------------------------------------------------------------- passenger side

    private Ok placeOrder(Req r) {
        State.Passenger p = st.passengers.get(r.s("userId"));
        if (p == null) {
            throw new Fail(1, "乘客不存在");
        }
        State.Order o = new State.Order();
        o.ordernum = st.nextId("O");
        o.userId = p.userId;
        o.role = r.i("role");
        if (o.role < 0 || o.role > 4) {
            throw new Fail(1, "服务类型错误");
        }
        o.startAdd = r.s("startAdd");
        o.endAdd = r.opt("endAdd") == null ? "" : r.opt("endAdd");
        o.sname = r.opt("sname") == null ? "" : r.opt("sname");
        o.startLat = r.d("startLat");
        o.startLon = r.d("startLon");
        o.endLat = r.d("endLat");
        o.endLon = r.d("endLon");
        o.booking = "1".equals(r.opt("booking"));
        o.oType = r.opt("oType") == null ? 0 : r.i("oType");
        o.typeId = r.opt("typeId") == null ? 1 : r.i("typeId");
        o.createTime = System.currentTimeMillis();
        o.bookTime = r.opt("travelTime") == null ? o.createTime + 3600000L : (long) r.d("travelTime");
        String method = o.booking ? MARK[o.role] : PUSH[o.role];
        if (method == null) {
            throw new Fail(1, "该服务不支持预约");
        }
        st.orders.put(o.ordernum, o);
        int pushed = 0;
        for (State.Driver d : st.drivers.values()) {
            if (d.role == o.role && d.online && (o.booking || st.activeOrder(d.userId) == null)
                    && push.send(d.userId, PushServer.message(method, drivingOrder(o, d)))) {
                pushed++;
            }
        }
        return new Ok("下单成功", obj("ordernum", o.ordernum, "pushed", pushed));
    }

    private Ok passengerCancel(Req r) {
        State.Order o = order(r);
        if (o.state > 3) {
            throw new Fail(1, "订单已结束计费，不能取消");
        }
        if (o.state == 6) {
            throw new Fail(1, "订单已取消");
        }
        o.state = 6;
        if (o.driverId != null) {
            push.send(o.driverId, PushServer.message("GU_PUSH_CANCEL_ORDER", obj("ordernum", o.ordernum)));
        }
        return new Ok("订单已取消", obj("ordernum", o.ordernum));
    }

    // ---------------------------------------------------------------- wallet

    private Ok wallet(Req r) {
        State.Driver d = driver(r);
        return new Ok("", obj("totalSeeMoney", State.round2(d.income), "balance", State.round2(d.balance + d.frozen),
                "jifen", (int) d.income, "thawingmoney", State.round2(d.balance), "freezemoney", State.round2(d.frozen)));
    }

    private Ok withdraw(Req r) {
        State.Driver d = driver(r);
        double money = r.d("money");
        r.s("accountName");
        r.s("cardNumber");
        if (money <= 0) {
            throw new Fail(1, "请输入提现金额");
        }
        if (money > d.balance) {
            throw new Fail(1, "提现金额超过可提现余额");
        }
        d.balance = State.round2(d.balance - money);
        d.frozen = State.round2(d.frozen + money);
        String account = ("2".equals(r.opt("payType")) ? "支付宝 " : r.opt("bankName") + " ") + r.s("cardNumber");
        long now = System.currentTimeMillis();
        d.withdrawals.add(0, obj("money", money, "time", State.time(now), "state", 0, "account", account));
        d.finance.add(0, obj("title", "提现", "money", -money, "time", State.time(now)));
        return new Ok("提现申请已提交", obj("balance", d.balance));
    }

    private Ok rechargeOrder(Req r) {
        State.Driver d = driver(r);
        if (r.d("amount") <= 0) {
            throw new Fail(1, "请输入充值金额");
        }
        String no = st.nextId("R");
        d.recharges.add(0, obj("outTradeNo", no, "money", r.d("amount"), "time", State.time(System.currentTimeMillis()), "state", 0));
        return new Ok("", obj("outTradeNo", no));
    }

    private Ok payInfo(Req r) {
        String no = r.s("outTradeNo");
        boolean known = st.orders.containsKey(no);
        for (State.Driver d : st.drivers.values()) {
            for (JsonObject rc : d.recharges) {
                known |= rc.get("outTradeNo").getAsString().equals(no);
            }
        }
        if (!known) {
            throw new Fail(1, "订单不存在");
        }
        String amount = String.format("%.2f", r.d("amount"));
        String nonce = Long.toHexString(random.nextLong());
        // The fields after orderInfo follow the WeChat Pay app payment request (appid, partnerid,
        // prepayid, package "Sign=WXPay", noncestr, timestamp, sign), but in this stub appid and
        // partnerid are fixed strings. The prepayid is built from the trade number instead of
        // coming from a WeChat Pay order call. The sign is only the hex String.hashCode of the
        // trade number plus nonce, not a signature made with the merchant's key as WeChat Pay
        // requires, so no real payment can go through with these values.
        return new Ok("", obj("orderInfo", "out_trade_no=\"" + no + "\"&subject=\"" + r.opt("subject") + "\"&body=\""
                        + r.opt("body") + "\"&total_fee=\"" + amount + "\"", "appid", "stub-app", "partnerid", "stub-partner",
                "prepayid", "prepay-" + no, "package", "Sign=WXPay", "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString((no + nonce).hashCode())));
    }

    private Ok monthRank(Req r) {
        State.Driver d = driver(r);
        long now = System.currentTimeMillis();
        return new Ok("", array(Arrays.asList(obj("flowdate", new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(now)),
                "drivername", d.name, "ranking", st.rank(d, true), "updatedate", State.time(now), "paymoney", st.monthIncome(d.userId)))));
    }

    private Ok rewards(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : driver(r).shareRewards) {
            out.add(obj("title", "推荐奖励", "money", s.get("tjje"), "time", s.get("rewarddate")));
        }
        return new Ok("", array(State.page(out, r.page(), PAGE)));
    }

    // ---------------------------------------------------------------- messages, share, nearby

    private Ok messages(Req r) {
        State.Driver d = driver(r);
        List<JsonObject> out = new ArrayList<>();
        for (State.Message m : st.messages) {
            if (m.type == r.i("type")) {
                out.add(obj("id", m.id, "title", m.title, "content", m.content, "time", m.time,
                        "isread", st.readMessages.contains(d.userId + ":" + m.id) ? 1 : 0));
            }
        }
        return new Ok("", array(State.page(out, r.page(), PAGE)));
    }

    private Ok messageDetail(Req r) {
        State.Driver d = driver(r);
        for (State.Message m : st.messages) {
            if (m.id.equals(r.s("messageId"))) {
                st.readMessages.add(d.userId + ":" + m.id);
                return new Ok("", obj("id", m.id, "title", m.title, "content", m.content, "time", m.time));
            }
        }
        throw new Fail(1, "消息不存在");
    }

    private Ok shareDetail(Req r) {
        double reward = 0;
        int count = 0;
        for (State.Driver d : st.drivers.values()) {
            for (JsonObject s : d.shareRewards) {
                reward += s.get("tjje").getAsDouble();
                count++;
            }
        }
        String who = "0".equals(r.s("role")) ? "乘客" : "司机";
        return new Ok("", obj("content", String.format(st.shareText, who, count, State.round2(reward))));
    }

    private Ok nearby(Req r) {
        final double lat = r.d("lat"), lon = r.d("lon");
        List<State.Service> sorted = new ArrayList<>(st.services);
        sorted.sort((a, b) -> Double.compare(State.km(lat, lon, a.lat, a.lon), State.km(lat, lon, b.lat, b.lon)));
        List<JsonObject> out = new ArrayList<>();
        for (State.Service s : State.page(sorted, r.page(), PAGE)) {
            out.add(obj("id", s.id, "name", s.name, "address", s.address, "phone", s.phone, "imgUrl", r.base + "resources/launch.png",
                    "lat", s.lat, "lon", s.lon, "distance", State.round2(State.km(lat, lon, s.lat, s.lon))));
        }
        return new Ok("", array(out));
    }
}
