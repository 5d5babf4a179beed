/*
 * Stand-in for the ride-hailing server's data: drivers, passengers, orders, messages, services,
 * car styles and types, tariffs and the wallet records, held in memory and loaded from seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {

    static class Driver {
        String userId, phone, password, name, headUrl, cardNum, carId, carNum, carcolor, brandname, carName;
        int role, sex, issmoking, typeId;
        double balance, frozen, income;
        String ordersetting = "";
        boolean locked, pending, online;
        double lat, lon;
        JsonObject carParams;
        List<JsonObject> comments = new ArrayList<>(), shareRewards = new ArrayList<>();
        List<JsonObject> finance = new ArrayList<>(), recharges = new ArrayList<>(), withdrawals = new ArrayList<>();
    }

    static class Passenger {
        String userId, uname, phone, headUrl;
    }

    static class Tariff {
        double startMoney, startMileage, perKm, perMinute, waitFree, waitPerMinute, longKm, longPerKm, nightPerKm;
    }

    static class Order {
        String ordernum, userId, driverId, startAdd, endAdd, sname, remark;
        int role, oType, typeId, state; // state: 0 waiting, 1 taken, 2 arrived, 3 billing, 4 billed, 5 done, 6 cancelled
        boolean booking, byDriver;
        double startLat, startLon, endLat, endLon, otherMoney;
        long createTime, bookTime, arriveTime, billStart, billEnd;
        List<double[]> track = new ArrayList<>();
        JsonObject expense; // set by end billing
    }

    static class Message {
        String id, title, content, time;
        int type;
    }

    static class Service {
        String id, name, address, phone;
        double lat, lon;
    }

    String servicePhone, shareText;
    int versionnum;
    boolean updated;
    Map<String, Driver> drivers = new LinkedHashMap<>();
    Map<String, Passenger> passengers = new LinkedHashMap<>();
    Map<String, Order> orders = new LinkedHashMap<>();
    Map<Integer, Tariff> tariffs = new HashMap<>();
    List<Message> messages = new ArrayList<>();
    List<Service> services = new ArrayList<>();
    JsonArray carStyles, carTypes;
    Set<String> readMessages = new HashSet<>(); // userId + ":" + messageId
    Map<String, String> smsCodes = new HashMap<>(); // phone -> code not yet used
    Set<String> verifiedPhones = new HashSet<>();
    Map<String, byte[]> uploads = new HashMap<>();
    List<JsonObject> feedback = new ArrayList<>(), complaints = new ArrayList<>();
    int sequence = 1000;

    static State load() throws Exception {
        InputStream in = State.class.getResourceAsStream("seed.json");
        byte[] bytes = in != null ? in.readAllBytes()
                : Files.readAllBytes(Paths.get(System.getProperty("stubserver.seed", "stubs/server/stubserver/seed.json")));
        String text = new String(bytes, StandardCharsets.UTF_8);
        Gson gson = new Gson();
        JsonObject seed = gson.fromJson(text, JsonObject.class);
        State s = new State();
        s.servicePhone = seed.get("servicePhone").getAsString();
        s.shareText = seed.get("shareText").getAsString();
        s.versionnum = seed.get("versionnum").getAsInt();
        s.updated = seed.get("updated").getAsBoolean();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tariffs").entrySet()) {
            s.tariffs.put(Integer.parseInt(e.getKey()), gson.fromJson(e.getValue(), Tariff.class));
        }
        for (Driver d : gson.fromJson(seed.get("drivers"), Driver[].class)) {
            s.drivers.put(d.userId, d);
        }
        for (Passenger p : gson.fromJson(seed.get("passengers"), Passenger[].class)) {
            s.passengers.put(p.userId, p);
        }
        for (Message m : gson.fromJson(seed.get("messages"), Message[].class)) {
            s.messages.add(m);
        }
        for (Service v : gson.fromJson(seed.get("services"), Service[].class)) {
            s.services.add(v);
        }
        s.carStyles = seed.getAsJsonArray("carStyles");
        s.carTypes = seed.getAsJsonArray("carTypes");
        // Finished orders of the past: the fare is computed from the tariff like any other trip.
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject j = e.getAsJsonObject();
            Order o = gson.fromJson(j, Order.class);
            long minutes = j.get("minutes").getAsLong();
            o.billEnd = System.currentTimeMillis() - j.get("daysAgo").getAsLong() * 86400000L;
            o.billStart = o.billEnd - minutes * 60000L;
            o.createTime = o.arriveTime = o.billStart;
            o.track.add(new double[]{o.startLat, o.startLon});
            o.track.add(new double[]{o.endLat, o.endLon});
            o.expense = s.expense(o, o.billEnd);
            o.state = 5;
            Driver d = s.drivers.get(o.driverId);
            d.income += o.expense.get("seeMoney").getAsDouble();
            s.orders.put(o.ordernum, o);
        }
        return s;
    }

    String nextId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++sequence);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double trackKm(Order o) {
        double sum = 0;
        for (int i = 1; i < o.track.size(); i++) {
            double[] a = o.track.get(i - 1), b = o.track.get(i);
            sum += km(a[0], a[1], b[0], b[1]);
        }
        return round2(sum);
    }

    /** The fare of an order's trip up to {@code now}: tariff of its role, distance driven, minutes billed, wait. */
    JsonObject expense(Order o, long now) {
        return fare(tariffs.get(o.role), trackKm(o), (now - o.billStart) / 60000,
                (o.billStart - o.arriveTime) / 60000, isNight(o.billStart));
    }

    static boolean isNight(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        int h = c.get(Calendar.HOUR_OF_DAY);
        return h >= 23 || h < 5;
    }

    static JsonObject fare(Tariff t, double km, long minutes, long waitMinutes, boolean night) {
        double mileageMoney = round2(Math.max(0, km - t.startMileage) * t.perKm);
        double scf = round2(minutes * t.perMinute);
        double waitMoney = round2(Math.max(0, waitMinutes - t.waitFree) * t.waitPerMinute);
        double ytkl = round2(Math.max(0, km - t.longKm));
        double ytf = round2(ytkl * t.longPerKm);
        double yjf = night ? round2(km * t.nightPerKm) : 0;
        double total = round2(t.startMoney + mileageMoney + scf + waitMoney + ytf + yjf);
        JsonObject j = Api.obj("mileage", km, "startMileage", t.startMileage, "startMoney", t.startMoney, "mileageMoney", mileageMoney,
                "traveltime", minutes, "scf", scf, "waitTime", waitMinutes, "waitMoney", waitMoney, "ytkl", ytkl, "ytf", ytf, "yjf", yjf,
                "seeMoney", total, "totalMoney", total);
        return j;
    }

    /** Estimate shown with a new order: straight distance from start to end at 30 km/h. */
    double estimate(Order o) {
        double k = round2(km(o.startLat, o.startLon, o.endLat, o.endLon));
        return fare(tariffs.get(o.role), k, (long) (k * 2), 0, false).get("seeMoney").getAsDouble();
    }

    Driver driverByPhone(String phone) {
        for (Driver d : drivers.values()) {
            if (d.phone.equals(phone)) {
                return d;
            }
        }
        return null;
    }

    /** The driver's order that is taken and not finished (a booking counts once the driver arrived). */
    Order activeOrder(String driverId) {
        for (Order o : orders.values()) {
            if (driverId.equals(o.driverId) && o.state >= 1 && o.state <= 4 && (!o.booking || o.state >= 2)) {
                return o;
            }
        }
        return null;
    }

    List<Order> driverOrders(String driverId, int minState, int maxState) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (driverId.equals(o.driverId) && o.state >= minState && o.state <= maxState) {
                list.add(0, o);
            }
        }
        return list;
    }

    double monthIncome(String driverId) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        double sum = 0;
        for (Order o : driverOrders(driverId, 5, 5)) {
            if (o.billEnd >= c.getTimeInMillis()) {
                sum += o.expense.get("seeMoney").getAsDouble() + o.otherMoney;
            }
        }
        return round2(sum);
    }

    /** 1-based rank among the drivers of the same role, by the given figure. */
    int rank(Driver d, boolean byMonth) {
        int rank = 1;
        double mine = byMonth ? monthIncome(d.userId) : driverOrders(d.userId, 5, 5).size();
        for (Driver x : drivers.values()) {
            double other = byMonth ? monthIncome(x.userId) : driverOrders(x.userId, 5, 5).size();
            if (x != d && x.role == d.role && other > mine) {
                rank++;
            }
        }
        return rank;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
