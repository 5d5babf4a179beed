/*
 * Wraps every server call as an RxJava 1 Observable. Each public method names an endpoint path,
 * the expected data type and its form parameters, and hands them to post. post builds a
 * URL-encoded body, sends it through request and decodes the JSON into a ResultData of that type
 * with one shared Gson. Nothing runs until subscription: form posts run on the io scheduler and
 * uploads on a single-thread scheduler. Results are always delivered on the Android main thread.
 */
package com.selralia.kdsj.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selralia.kdsj.R;
import com.selralia.kdsj.application.KApplication;
import com.selralia.kdsj.model.CarStyle;
import com.selralia.kdsj.model.DriverMonthRank;
import com.selralia.kdsj.model.DrivingOrder;
import com.selralia.kdsj.model.HomeInfo;
import com.selralia.kdsj.model.NearbyService;
import com.selralia.kdsj.model.Order;
import com.selralia.kdsj.model.OrderExpense;
import com.selralia.kdsj.model.OrderInfo;
import com.selralia.kdsj.model.PayInfo;
import com.selralia.kdsj.model.ShareDetail;
import com.selralia.kdsj.model.ShareRewardRecord;
import com.selralia.kdsj.model.SpecialCar;
import com.selralia.kdsj.model.UserInfo;
import com.selralia.kdsj.net.model.CarType;
import com.selralia.kdsj.net.model.ResultData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口请求：POST http://host:8080/qantas/path ，参数以表单提交，返回 ResultData
 */
public final class ApiClient {

    /**
     * Gson instances are thread-safe, so this one object is shared by requests running at the same
     * time on io and upload threads.
     */
    private static final Gson gson = new Gson();
    /**
     * 图片逐张上传，结果按提交的顺序返回
     */
    private static final Scheduler uploadScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * The private constructor keeps the class a static holder that cannot be instantiated from
     * outside.
     */
    private ApiClient() {
    }

    /**
     * Reads the host from a string resource through the application context on every call, because
     * baseUrl calls this for each request rather than caching it.
     */
    public static String host() {
        return KApplication.getContext().getString(R.string.server_host);
    }

    private static String baseUrl() {
        return "http://" + host() + ":8080/qantas/";
    }

    /**
     * The password arrives already transformed, since SignInActivity passes the output of
     * EncryptUtils.encrypt, and is sent as an ordinary form field.
     */
    public static Observable<ResultData<JsonObject>> login(String phone, String password) {
        return post("app/driver/login", JsonObject.class, "phone", phone, "password", password);
    }

    public static Observable<ResultData<HomeInfo>> getHomeInfo(String userId, int role) {
        return post("app/driver/home", HomeInfo.class, "userId", userId, "role", role);
    }

    /**
     * startWork, stopWork, robOrder, cancelOrder, arrive, startService, endBilling and confirmCost
     * take the endpoint path from the caller, so one method serves several paths.
     */
    public static Observable<ResultData<JsonObject>> startWork(String url, String userId, double lat, double lon) {
        return post(url, JsonObject.class, "userId", userId, "lat", lat, "lon", lon);
    }

    public static Observable<ResultData<JsonObject>> stopWork(String url, String userId, int typeId) {
        return post(url, JsonObject.class, "userId", userId, "typeId", typeId);
    }

    public static Observable<ResultData<DrivingOrder>> getCurrentOrder(String userId) {
        return post("app/driver/currentOrder", DrivingOrder.class, "userId", userId);
    }

    public static Observable<ResultData<JsonObject>> robOrder(String url, String ordernum, String userId) {
        return post(url, JsonObject.class, "ordernum", ordernum, "userId", userId);
    }

    public static Observable<ResultData<SpecialCar>> getSpecialCar(String userId) {
        return post("app/driver/specialCar", SpecialCar.class, "userId", userId);
    }

    /**
     * data is decoded as a String here: a JSON string or number works, but an object in data makes
     * Gson throw, and that error reaches the subscriber's onError.
     */
    public static Observable<ResultData<String>> updateOrderSetting(String userId, String type) {
        return post("app/driver/orderSetting", String.class, "userId", userId, "type", type);
    }

    /**
     * Passing a parameterized list type makes Gson build ArrayList<CarStyle> rather than a list of
     * maps. With no form parameters, the request body is empty.
     */
    public static Observable<ResultData<ArrayList<CarStyle>>> getCarStyles() {
        return post("app/car/styles", listOf(CarStyle.class));
    }

    public static Observable<ResultData<ArrayList<CarType>>> getCarTypes() {
        return post("app/car/types", listOf(CarType.class));
    }

    /**
     * 上传图片，返回图片地址
     */
    public static Observable<String> uploadImage(Context ctx, final File file) {
        // fromCallable defers the whole upload until subscription. Any exception thrown inside,
        // whether from IO or the IOException below, arrives as onError rather than being thrown to
        // the caller.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The file name is URL-encoded so that non-ASCII names can travel in the
                // X-File-Name header. The body is the raw file bytes, read fully into memory
                // first.
                String json = request("app/upload", "application/octet-stream",
                        URLEncoder.encode(file.getName(), "UTF-8"), readFile(file));
                // Unlike post, this parses straight into ResultData<String>, so a null data value
                // simply yields null.
                ResultData<String> resultData = gson.fromJson(json, resultType(String.class));
                // A nonzero result_code becomes an IOException carrying the server message, so
                // callers get the URL in onNext and a server refusal in onError.
                if (resultData.getResult_code() != 0) {
                    throw new IOException(resultData.getMessage());
                }
                return resultData.getData();
            }
        }).subscribeOn(uploadScheduler).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultData<JsonObject>> register(String phone, String password, String name, int type, String params) {
        return post("app/driver/register", JsonObject.class, "phone", phone, "password", password, "name", name,
                "type", type, "params", params);
    }

    public static Observable<ResultData<JsonObject>> updateCarInfo(String carId, int type, String params) {
        return post("app/driver/updateCar", JsonObject.class, "carId", carId, "type", type, "params", params);
    }

    public static Observable<ResultData<ArrayList<ShareRewardRecord>>> getShareRewardRecords(String userId) {
        return post("app/share/rewards", listOf(ShareRewardRecord.class), "userId", userId);
    }

    /**
     * Any String argument may be null: post leaves a null-valued pair out of the body entirely.
     */
    public static Observable<ResultData<JsonObject>> complain(String userId, int role, String targetId, String reason,
                                                              String content, String orderId, int type) {
        return post("app/complain", JsonObject.class, "userId", userId, "role", role, "targetId", targetId,
                "reason", reason, "content", content, "orderId", orderId, "type", type);
    }

    public static Observable<ResultData<JsonObject>> cancelOrder(String url, String userId, String ordernum) {
        return post(url, JsonObject.class, "userId", userId, "ordernum", ordernum);
    }

    public static Observable<ResultData<JsonObject>> arrive(String url, String userId, String ordernum, double lat, double lon) {
        return post(url, JsonObject.class, "userId", userId, "ordernum", ordernum, "lat", lat, "lon", lon);
    }

    public static Observable<ResultData<JsonObject>> startService(String url, String userId, String ordernum) {
        return post(url, JsonObject.class, "userId", userId, "ordernum", ordernum);
    }

    /**
     * Numbers are sent via String.valueOf, so doubles keep Java's text form. For example, payMoney
     * 12.5 is sent as 12.5, 3 as 3.0, and 0.0001 as 1.0E-4.
     */
    public static Observable<ResultData<OrderExpense>> endBilling(String url, String userId, String orderNum, double payMoney,
                                                                  double curLon, double curLat, double endLon, double endLat) {
        return post(url, OrderExpense.class, "userId", userId, "orderNum", orderNum, "payMoney", payMoney,
                "curLon", curLon, "curLat", curLat, "endLon", endLon, "endLat", endLat);
    }

    public static Observable<ResultData<JsonObject>> confirmCost(String url, String orderNum, double mileage, double mileageMoney,
                                                                 double seeMoney, double otherMoney, String remark, int typeId) {
        return post(url, JsonObject.class, "orderNum", orderNum, "mileage", mileage, "mileageMoney", mileageMoney,
                "seeMoney", seeMoney, "otherMoney", otherMoney, "remark", remark, "typeId", typeId);
    }

    /**
     * The returned PayInfo reads its package key through the annotation in that model.
     */
    public static Observable<ResultData<PayInfo>> getPayInfo(int payType, String outTradeNo, String subject, String body, double amount) {
        return post("app/pay/info", PayInfo.class, "payType", payType, "outTradeNo", outTradeNo, "subject", subject,
                "body", body, "amount", amount);
    }

    public static Observable<ResultData<JsonObject>> getMessageDetail(String userId, String messageId) {
        return post("app/message/detail", JsonObject.class, "userId", userId, "messageId", messageId);
    }

    /**
     * Items stay as raw JsonObject, so each caller picks out its own fields.
     */
    public static Observable<ResultData<ArrayList<JsonObject>>> getMessages(String userId, int type, int page) {
        return post("app/message/list", listOf(JsonObject.class), "userId", userId, "type", type, "page", page);
    }

    public static Observable<ResultData<JsonObject>> modifyPassword(String userId, String oldPassword, String newPassword) {
        return post("app/driver/modifyPassword", JsonObject.class, "userId", userId, "oldPassword", oldPassword,
                "newPassword", newPassword);
    }

    public static Observable<ResultData<ShareDetail>> getShareDetail(String role) {
        return post("app/share/detail", ShareDetail.class, "role", role);
    }

    public static Observable<ResultData<JsonObject>> submitFeedback(String userId, String content) {
        return post("app/feedback", JsonObject.class, "userId", userId, "content", content);
    }

    public static Observable<ResultData<JsonObject>> sendCode(String phone, int userType, int codeType) {
        return post("app/sms/send", JsonObject.class, "phone", phone, "userType", userType, "codeType", codeType);
    }

    public static Observable<ResultData<JsonObject>> verifyCode(String phone, String code) {
        return post("app/sms/verify", JsonObject.class, "phone", phone, "code", code);
    }

    public static Observable<ResultData<JsonObject>> changePhone(String oldPhone, String newPhone) {
        return post("app/driver/changePhone", JsonObject.class, "oldPhone", oldPhone, "newPhone", newPhone);
    }

    public static Observable<ResultData<JsonObject>> getWalletInfo(String userId, int role, int flag) {
        return post("app/driver/wallet", JsonObject.class, "userId", userId, "role", role, "flag", flag);
    }

    public static Observable<ResultData<JsonObject>> withdraw(String userId, String accountName, String userPhone, double money,
                                                              String cardNumber, String payType, String bankName) {
        return post("app/wallet/withdraw", JsonObject.class, "userId", userId, "accountName", accountName,
                "userPhone", userPhone, "money", money, "cardNumber", cardNumber, "payType", payType, "bankName", bankName);
    }

    public static Observable<ResultData<ArrayList<DriverMonthRank>>> getMonthRank(String userId) {
        return post("app/wallet/monthRank", listOf(DriverMonthRank.class), "userId", userId);
    }

    public static Observable<ResultData<JsonObject>> createRechargeOrder(String userId, double amount) {
        return post("app/wallet/rechargeOrder", JsonObject.class, "userId", userId, "amount", amount);
    }

    public static Observable<ResultData<JsonObject>> resetPassword(String phone, String password) {
        return post("app/driver/resetPassword", JsonObject.class, "phone", phone, "password", password);
    }

    public static Observable<ResultData<ArrayList<NearbyService>>> getNearbyServices(double lon, double lat, int page) {
        return post("app/nearby/list", listOf(NearbyService.class), "lon", lon, "lat", lat, "page", page);
    }

    /**
     * This call has no parameters, so it still POSTs, with an empty body.
     */
    public static Observable<ResultData<JsonObject>> getLaunchImage() {
        return post("app/launchImage", JsonObject.class);
    }

    public static Observable<ResultData<UserInfo>> getUserInfo(String userId, int role, int page) {
        return post("app/driver/info", UserInfo.class, "userId", userId, "role", role, "page", page);
    }

    public static Observable<ResultData<JsonObject>> updateHeadImage(String userId, String url) {
        return post("app/driver/headImage", JsonObject.class, "userId", userId, "url", url);
    }

    public static Observable<ResultData<ArrayList<Order>>> getOrders(String userId, int role, int type, int page) {
        return post("app/driver/orders", listOf(Order.class), "userId", userId, "role", role, "type", type, "page", page);
    }

    public static Observable<ResultData<ArrayList<DrivingOrder>>> getBookingOrders(String userId, int role) {
        return post("app/driver/bookingOrders", listOf(DrivingOrder.class), "userId", userId, "role", role);
    }

    public static Observable<ResultData<OrderInfo>> getOrderInfo(String orderNum) {
        return post("app/order/info", OrderInfo.class, "orderNum", orderNum);
    }

    public static Observable<ResultData<ArrayList<JsonObject>>> getFinanceList(String userId, int role, int page) {
        return post("app/wallet/finance", listOf(JsonObject.class), "userId", userId, "role", role, "page", page);
    }

    public static Observable<ResultData<ArrayList<JsonObject>>> getRewardRecords(String userId, int page) {
        return post("app/wallet/rewards", listOf(JsonObject.class), "userId", userId, "page", page);
    }

    public static Observable<ResultData<ArrayList<JsonObject>>> getRechargeRecords(String userId, int page) {
        return post("app/wallet/recharges", listOf(JsonObject.class), "userId", userId, "page", page);
    }

    public static Observable<ResultData<ArrayList<JsonObject>>> getWithdrawRecords(String userId, int page) {
        return post("app/wallet/withdrawals", listOf(JsonObject.class), "userId", userId, "page", page);
    }

    /**
     * Builds the runtime Type for ArrayList<c>, which a class literal cannot express because of
     * erasure. For example, listOf(Order.class) gives ArrayList<Order>.
     */
    private static Type listOf(Class<?> c) {
        return TypeToken.getParameterized(ArrayList.class, c).getType();
    }

    /**
     * Wraps dataType in ResultData so Gson decodes data into the concrete type. For example,
     * getOrders gets ResultData<ArrayList<Order>>.
     */
    private static Type resultType(Type dataType) {
        return TypeToken.getParameterized(ResultData.class, dataType).getType();
    }

    /**
     * params: 参数名、参数值交替，值为 null 的参数不提交
     */
    private static <T> Observable<ResultData<T>> post(final String path, final Type dataType, final Object... params) {
        // The callable runs only on subscription. Exceptions from encoding, the connection or JSON
        // parsing are delivered to onError.
        return Observable.fromCallable(new Callable<ResultData<T>>() {
            @Override
            public ResultData<T> call() throws Exception {
                StringBuilder body = new StringBuilder();
                // Walks params two at a time as a name and a value. For example,
                // ("userId","7","role",1) builds userId=7&role=1.
                for (int i = 0; i < params.length; i += 2) {
                    // A null value drops its pair, so the server sees the field as absent rather
                    // than as the text null.
                    if (params[i + 1] == null) {
                        continue;
                    }
                    // An ampersand is written before every pair except the first one actually
                    // written, so skipped pairs leave no stray separators.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Only the value is URL-encoded, and the names are written as given; all names
                    // used in this class are plain ASCII. For example, the value "a b" becomes
                    // a+b.
                    body.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                }
                // A null fileName means no X-File-Name header is sent. The body is encoded as
                // UTF-8 to match the charset declared in the content type.
                String json = request(path, "application/x-www-form-urlencoded; charset=UTF-8", null,
                        body.toString().getBytes("UTF-8"));
                // The response is parsed into a tree first so the data field can be edited before
                // typed decoding. A body that is not a JSON object throws here.
                JsonObject result = new JsonParser().parse(json).getAsJsonObject();
                if (result.has("data") && result.get("data").isJsonNull()) {
                    // a failure answers "data": null, which Gson cannot read as a JsonObject
                    result.remove("data");
                }
                // Decodes the edited tree into ResultData of the requested type. When the data key
                // has been removed, getData() returns null.
                return gson.fromJson(result, resultType(dataType));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String request(String path, String contentType, String fileName, byte[] body) throws IOException {
        // openConnection does not contact the server yet; the connection is made when the output
        // stream is requested below.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Connecting waits at most 10 seconds and each read at most 30 seconds. Going past
            // either limit throws SocketTimeoutException, which is an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // setDoOutput must come before getOutputStream; otherwise writing the body fails.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            if (fileName != null) {
                connection.setRequestProperty("X-File-Name", fileName);
            }
            // The whole body is written in one call and the stream closed. getResponseCode then
            // completes the request and waits for the reply.
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException naming
            // the code and path, for example "HTTP 500 app/driver/home".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + path);
            }
            // The reply is read fully and decoded as UTF-8, whatever charset the server declares.
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            // disconnect runs on success and on failure alike, after the body has been read or the
            // error thrown.
            connection.disconnect();
        }
    }

    private static byte[] readFile(File file) throws IOException {
        // The stream opened here is closed by readAll.
        return readAll(new FileInputStream(file));
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then closes the stream in
     * finally whether reading succeeded or threw. It takes ownership of the stream it is given.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
