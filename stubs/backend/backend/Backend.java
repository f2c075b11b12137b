/*
 * Replacement of the app's backend server, for runs and tests here (the real server can't be
 * had). A plain JDK HTTP server with Gson that keeps its data in memory, seeded from
 * stubs/backend/seed.json, and does what each call of ../shared/API.md asks.
 * Start it alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend -Dexec.args=8090
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {
    private static final Map<String, List<String>> PAGES = new HashMap<>();
    private static final Map<String, String> STATUS_TEXT = new HashMap<>();

    static {
        PAGES.put("10090001", Arrays.asList("10080002"));
        PAGES.put("10090002", Arrays.asList("10080003", "10080006", "10080008", "10080010"));
        PAGES.put("10090003", Arrays.asList("10080005"));
        PAGES.put("10090004", Arrays.asList("10080007", "10080009", "10080011", "10080012"));
        PAGES.put("10090005", Arrays.asList("10080003"));
        PAGES.put("10090006", Arrays.asList("10080005", "10080006", "10080008", "10080010"));
        PAGES.put("10090007", Arrays.asList("10080007", "10080009", "10080011"));
        String[] texts = {"10080002", "待派工", "10080003", "已派工", "10080005", "维修中断", "10080006", "机修中",
                "10080007", "机修完成", "10080008", "钣金中", "10080009", "钣金完成", "10080010", "喷漆中",
                "10080011", "喷漆完成", "10080012", "完检"};
        for (int i = 0; i < texts.length; i += 2) {
            STATUS_TEXT.put(texts[i], texts[i + 1]);
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer server;

    private Backend(int port, Path seed) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port, Path seed) throws IOException {
        return new Backend(port, seed);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
        System.out.println("Backend listening on " + backend.address());
    }

    /** host:port, what the app's server address field takes. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                get(exchange, path, query);
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("/resources/app/") && type != null && type.startsWith("multipart/form-data")) {
                reply(exchange, upload(body, type.substring(type.indexOf("boundary=") + 9), tokens.get(query.get("access_token"))));
                return;
            }
            if (!path.startsWith("/resources/app/")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String call = path.substring("/resources/app/".length());
            JsonObject request = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (call.equals("login")) {
                reply(exchange, login(request));
                return;
            }
            JsonObject caller = tokens.get(query.get("access_token"));
            if (caller == null) {
                reply(exchange, result(2, "登录已失效，请重新登录", null));
                return;
            }
            JsonObject answer = answer(call, request, caller);
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, answer);
            }
        } catch (RuntimeException e) {
            reply(exchange, result(2, "请求有误: " + e.getMessage(), null));
        }
    }

    private JsonObject answer(String call, JsonObject request, JsonObject caller) {
        JsonObject out = new JsonObject();
        switch (call) {
            case "order/getWorkOrderList":
                List<String> statuses = PAGES.get(text(request, "pageCode"));
                boolean own = Integer.parseInt(text(request, "pageCode")) >= 10090005;
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject order : objects("orders")) {
                    if (statuses != null && statuses.contains(text(order, "status")) && (!own || text(order, "userCode").equals(text(request, "userCode")))) {
                        found.add(order);
                    }
                }
                out.add("workOrderList", page(found, request));
                return result(1, "成功", out);
            case "order/getCarNumberWorkOrderList":
                boolean mine = "1010002".equals(text(request, "pageCode"));
                List<JsonObject> matches = new ArrayList<>();
                for (JsonObject order : objects("orders")) {
                    if (text(order, "carNumber").toUpperCase().contains(text(request, "content").toUpperCase())
                            && (!mine || text(order, "userCode").equals(text(request, "userCode")))) {
                        matches.add(order);
                    }
                }
                out.add("workOrderList", page(matches, request));
                return result(1, "成功", out);
            case "order/updateWorkOrder":
                return update(request, caller);
            case "order/findWorkOrderPreviousStatus":
                for (JsonObject order : objects("orders")) {
                    if (text(order, "workOrderCode").equals(text(request, "workOrderCode"))) {
                        JsonArray history = order.getAsJsonArray("history");
                        for (int i = history.size() - 1; i >= 0; i--) {
                            JsonObject step = history.get(i).getAsJsonObject();
                            if (text(step, "to").equals(text(request, "status"))) {
                                JsonObject details = new JsonObject();
                                details.addProperty("workOrderCode", text(order, "workOrderCode"));
                                details.addProperty("orderStartStatus", text(step, "from"));
                                details.addProperty("createUserCode", text(step, "by"));
                                details.addProperty("stationCode", text(step, "station"));
                                out.add("details", details);
                                return result(1, "成功", out);
                            }
                        }
                    }
                }
                return result(2, "未找到工单记录", null);
            case "user/getJobUserList":
                JsonArray userList = new JsonArray();
                for (JsonObject user : objects("users")) {
                    String job = text(user, "jobCode");
                    if (job.endsWith("JS") && (text(request, "jobCode").isEmpty() || job.equals(text(request, "jobCode")))) {
                        JsonObject row = userRow(user);
                        int repairCount = 0;
                        for (JsonObject order : objects("orders")) {
                            if (text(order, "userCode").equals(text(user, "userCode")) && inRepair(text(order, "status"))) {
                                repairCount++;
                            }
                        }
                        row.addProperty("repairCount", repairCount);
                        userList.add(row);
                    }
                }
                out.add("userList", userList);
                return result(1, "成功", out);
            case "station/getStationList":
                out.add("stationList", data.get("stations"));
                return result(1, "成功", out);
            case "interrupt/getInterruptList":
                out.add("interrupt", data.get("interrupts"));
                return result(1, "成功", out);
            case "editPassword":
                JsonObject user = userBy("account", text(request, "username"));
                if (user == null || text(request, "password").isEmpty()) {
                    return result(2, "账号不存在", null);
                }
                user.addProperty("password", text(request, "password"));
                return result(1, "修改成功", null);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject request) {
        JsonObject user = userBy("account", text(request, "username"));
        if (user == null || !text(user, "password").equals(text(request, "password"))) {
            return result(2, "账号或密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject loginInfo = new JsonObject();
        loginInfo.addProperty("access_token", token);
        loginInfo.addProperty("userCname", text(user, "userName"));
        loginInfo.addProperty("userType", text(request, "type"));
        JsonObject version = data.getAsJsonObject("version").deepCopy();
        version.addProperty("versionUrl", "http://" + address() + text(version, "versionUrl"));
        JsonObject out = new JsonObject();
        out.add("loginInfo", loginInfo);
        out.add("user", userRow(user));
        out.add("company", data.get("company"));
        out.add("version", version);
        return result(1, "登录成功", out);
    }

    private JsonObject update(JsonObject request, JsonObject caller) {
        JsonObject order = null;
        for (JsonObject candidate : objects("orders")) {
            if (text(candidate, "id").equals(text(request, "id"))) {
                order = candidate;
            }
        }
        if (order == null || STATUS_TEXT.get(text(request, "newStatus")) == null) {
            return result(2, "工单或状态不存在", null);
        }
        if (!text(order, "status").equals(text(request, "status"))) {
            return result(0, "订单已在其他终端更新", null);
        }
        JsonObject target = userBy("userCode", text(request, "targetUserCode"));
        if (target != null && text(target, "jobCode").endsWith("JS")) {
            order.addProperty("userCode", text(target, "userCode"));
        }
        if (!text(request, "stationCode").isEmpty()) {
            order.addProperty("stationCode", text(request, "stationCode"));
        }
        if (request.has("interruptCode")) {
            order.addProperty("interruptCode", text(request, "interruptCode"));
            order.addProperty("interruptRemark", text(request, "interruptRemark"));
        }
        JsonObject step = new JsonObject();
        step.addProperty("from", text(order, "status"));
        step.addProperty("to", text(request, "newStatus"));
        step.addProperty("by", text(caller, "userCode"));
        step.addProperty("station", text(order, "stationCode"));
        order.getAsJsonArray("history").add(step);
        order.addProperty("status", text(request, "newStatus"));
        order.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return result(1, "操作成功", null);
    }

    /** Stores the uploaded image and points the user's userHead at it. */
    private JsonObject upload(byte[] body, String boundary, JsonObject caller) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject user = caller;
        byte[] image = null;
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            if (head.contains("filename=")) {
                image = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (head.contains("name=\"userCode\"")) {
                user = userBy("userCode", value);
            }
        }
        if (user == null || image == null || image.length == 0) {
            return result(2, "上传失败", null);
        }
        String path = "/upload/" + text(user, "userCode") + "-" + UUID.randomUUID() + ".jpeg";
        images.put(path, image);
        user.addProperty("userHead", path);
        return result(1, "上传成功", null);
    }

    private void get(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/top/goRepairTop")) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>排行榜</title></head><body><h3>维修排行榜</h3><ol>");
            List<JsonObject> technicians = new ArrayList<>();
            for (JsonObject user : objects("users")) {
                if (text(user, "jobCode").endsWith("JS") && text(data.getAsJsonObject("company"), "companyCode").equals(query.get("companyCode"))) {
                    technicians.add(user);
                }
            }
            technicians.sort((a, b) -> finished(b) - finished(a));
            for (JsonObject user : technicians) {
                html.append("<li>").append(text(user, "userName")).append(" ").append(finished(user)).append("台</li>");
            }
            send(exchange, 200, "text/html; charset=utf-8", html.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (images.containsKey(path)) {
            send(exchange, 200, "image/jpeg", images.get(path));
        } else if (path.equals(text(data.getAsJsonObject("version"), "versionUrl"))) {
            send(exchange, 200, "application/vnd.android.package-archive", gson.toJson(data.get("version")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Finished repairs: steps this technician made into 10080007, 09 or 11. */
    private int finished(JsonObject user) {
        int count = 0;
        for (JsonObject order : objects("orders")) {
            for (JsonElement step : order.getAsJsonArray("history")) {
                String to = text(step.getAsJsonObject(), "to");
                if (text(step.getAsJsonObject(), "by").equals(text(user, "userCode")) && (to.equals("10080007") || to.equals("10080009") || to.equals("10080011"))) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean inRepair(String status) {
        return status.equals("10080006") || status.equals("10080008") || status.equals("10080010");
    }

    private JsonObject page(List<JsonObject> orders, JsonObject request) {
        int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : 10;
        int current = request.has("currentPage") ? request.get("currentPage").getAsInt() : 1;
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(orders.size(), current * size); i++) {
            JsonObject order = orders.get(i);
            JsonObject row = order.deepCopy();
            row.remove("history");
            JsonObject technician = userBy("userCode", text(order, "userCode"));
            row.addProperty("userName", technician == null ? "" : text(technician, "userName"));
            row.addProperty("jobName", technician == null ? "" : text(technician, "jobName"));
            for (JsonObject station : objects("stations")) {
                if (text(station, "stationCode").equals(text(order, "stationCode"))) {
                    row.addProperty("stationName", text(station, "stationName"));
                }
            }
            row.addProperty("orderStatus", STATUS_TEXT.get(text(order, "status")));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("pages", (orders.size() + size - 1) / size);
        return out;
    }

    private JsonObject userRow(JsonObject user) {
        JsonObject row = user.deepCopy();
        row.remove("password");
        row.addProperty("userAccounts", text(user, "account"));
        row.addProperty("companyCode", text(data.getAsJsonObject("company"), "companyCode"));
        return row;
    }

    private JsonObject userBy(String field, String value) {
        for (JsonObject user : objects("users")) {
            if (text(user, field).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject result(int status, String msg, JsonObject out) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("msg", msg);
        result.add("data", out == null ? new JsonObject() : out);
        return result;
    }

    private void reply(HttpExchange exchange, JsonObject result) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
