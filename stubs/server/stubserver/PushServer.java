/*
 * Stand-in for the ride-hailing server's TCP push channel (port 8066): one JSON object a line,
 * GBK encoded, {"method":..,"code":0,"msg":"SUCCESS","con":{..}} both ways.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class PushServer {

    static final Charset GBK = Charset.forName("GBK");

    /** One driver's socket. driverId is set by the first message that names the driver. */
    static class Conn {
        final Socket socket;
        volatile String driverId;
        volatile boolean replaced;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized boolean send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(GBK));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private final Object lock;
    private final State state;
    private final ServerSocket server;
    private final Thread acceptor = new Thread(this::acceptLoop, "push-accept");
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();

    PushServer(State state, Object lock, int port, long pingSeconds) throws IOException {
        this.state = state;
        this.lock = lock;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor.setDaemon(true);
        acceptor.start();
        pinger.scheduleAtFixedRate(() -> {
            for (Conn c : conns) {
                c.send(message("PING", new JsonObject()));
            }
        }, pingSeconds, pingSeconds, TimeUnit.SECONDS);
    }

    static String message(String method, JsonObject con) {
        JsonObject j = new JsonObject();
        j.addProperty("method", method);
        j.addProperty("code", 0);
        j.addProperty("msg", "SUCCESS");
        j.add("con", con);
        return j.toString();
    }

    void close() {
        pinger.shutdownNow();
        try {
            server.close();
            acceptor.join();   // the port is free only once the blocked accept has returned
        } catch (IOException | InterruptedException ignored) {
        }
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        conns.clear();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                conns.add(c);
                Thread t = new Thread(() -> readLoop(c), "push-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), GBK))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    System.out.println("[push] <- " + line);
                    try {
                        received(c, new JsonParser().parse(line).getAsJsonObject());
                    } catch (RuntimeException e) {
                        System.out.println("[push] bad line: " + e);
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            conns.remove(c);
        }
    }

    private static String str(JsonObject con, String key) {
        JsonElement e = con.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private void received(Conn c, JsonObject msg) {
        if (c.replaced || !msg.has("con") || !msg.get("con").isJsonObject()) {
            return;
        }
        JsonObject con = msg.getAsJsonObject("con");
        String driverId = str(con, "driverId") != null ? str(con, "driverId") : str(con, "id");
        synchronized (lock) {
            State.Driver d = driverId == null ? null : state.drivers.get(driverId);
            if (d == null) {
                return;
            }
            identify(c, driverId);
            if (con.has("curLat") && con.has("ordernum")) {
                // The driving screen's track report: a new point of the trip while billing runs.
                double lat = con.get("curLat").getAsDouble(), lon = con.get("curLon").getAsDouble();
                d.lat = lat;
                d.lon = lon;
                State.Order o = state.orders.get(str(con, "ordernum"));
                if (o != null && driverId.equals(o.driverId) && o.state == 3) {
                    o.track.add(new double[]{lat, lon});
                    long now = System.currentTimeMillis();
                    JsonObject fare = new JsonObject();
                    fare.addProperty("paymoney", state.expense(o, now).get("seeMoney").getAsDouble());
                    fare.addProperty("distance", State.trackKm(o));
                    fare.addProperty("travelTime", (now - o.billStart) / 1000);
                    c.send(message("SPE_DRIVER_REQUEST", fare));
                }
            } else if (con.has("lat") && con.has("lon")) {
                d.lat = con.get("lat").getAsDouble();
                d.lon = con.get("lon").getAsDouble();
            }
        }
    }

    /** Binds the connection to the driver; another live connection of the same driver is told DRIVER_LOGIN. */
    private void identify(Conn c, String driverId) {
        if (driverId.equals(c.driverId)) {
            return;
        }
        c.driverId = driverId;
        for (Conn other : conns) {
            if (other != c && driverId.equals(other.driverId) && !other.replaced) {
                replace(other);
            }
        }
    }

    private void replace(Conn old) {
        old.replaced = true;
        old.send(message("DRIVER_LOGIN", new JsonObject()));
    }

    /** Called when the driver signs in again over HTTP: the connection of the earlier sign-in is told DRIVER_LOGIN. */
    void signedIn(String driverId) {
        for (Conn c : conns) {
            if (driverId.equals(c.driverId) && !c.replaced) {
                replace(c);
            }
        }
    }

    boolean connected(String driverId) {
        return connection(driverId) != null;
    }

    boolean send(String driverId, String line) {
        Conn c = connection(driverId);
        if (c != null && c.send(line)) {
            System.out.println("[push] -> " + driverId + " " + line);
            return true;
        }
        return false;
    }

    private Conn connection(String driverId) {
        for (Conn c : conns) {
            if (driverId.equals(c.driverId) && !c.replaced) {
                return c;
            }
        }
        return null;
    }
}
