/*
 * Stand-in for the app's HTTP server, which can't be had: a small working server on 127.0.0.1.
 * It reads the people, notices, help contact and newest app version from one data file at start,
 * keeps its state (tokens, uploads, check records) in memory and computes every answer from that
 * state and the request. Run it alone with a port and optionally a data file:
 *   StandInServer 9091 [stubs/server/data.json]
 */
package huiren.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import okhttp3.MultipartReader;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    static final long YEAR = 365L * 24 * 60 * 60 * 1000;

    private final HttpServer server;
    private final JSONObject version;
    private final JSONObject help;
    private final List<Person> people = new ArrayList<>();
    private final JSONArray notices;
    private final Map<String, Person> tokens = new HashMap<>();

    /**
     * Starts the server on 127.0.0.1 at the given port (0: a free one) with the given data file.
     */
    public StandInServer(int port, Path dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        version = data.getJSONObject("version");
        help = data.getJSONObject("help");
        notices = data.optJSONArray("notices") == null ? new JSONArray() : data.getJSONArray("notices");
        JSONArray list = data.getJSONArray("people");
        for (int i = 0; i < list.length(); i++) {
            people.add(new Person("u" + (i + 1), list.getJSONObject(i), dataFile.toAbsolutePath().getParent()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("stand-in server at " + new StandInServer(Integer.parseInt(args[0]), data).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readBody(exchange, params, files);
            answer = answer(exchange.getRequestURI().getPath(), params, files);
        } catch (JSONException | RuntimeException e) {
            answer = message(500, "服务器内部错误");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            try (MultipartReader reader = new MultipartReader(
                    Okio.buffer(Okio.source(new ByteArrayInputStream(body))), boundary)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = attribute(disposition, "name");
                    String fileName = attribute(disposition, "filename");
                    if (fileName != null) {
                        files.put(fileName, part.body().readByteArray());
                    } else {
                        params.put(name, part.body().readUtf8());
                    }
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    private static String attribute(String disposition, String name) {
        String key = name + "=\"";
        int start = disposition.indexOf(key);
        if (start < 0 || (start > 0 && disposition.charAt(start - 1) != ' ' && disposition.charAt(start - 1) != ';')) {
            return null;
        }
        start += key.length();
        return disposition.substring(start, disposition.indexOf('"', start));
    }

    synchronized JSONObject answer(String path, Map<String, String> params, Map<String, byte[]> files)
            throws JSONException {
        switch (path) {
            case "/check/version":
                return checkVersion(params);
            case "/user/login":
                return login(params);
            case "/Identity/Info/upload":
                return uploadIdentity(params, files);
            case "/face/compare":
                return compareFace(params, files);
            case "/user/checkRecord":
                return checkRecords(params);
            case "/user/update":
                return update(params);
            case "/massage/inform":
                return newestNotice();
            default:
                return message(404, "接口不存在");
        }
    }

    private JSONObject checkVersion(Map<String, String> params) throws JSONException {
        int current;
        try {
            current = Integer.parseInt(params.get("appVersionNum"));
        } catch (NumberFormatException e) {
            return message(400, "版本号错误");
        }
        if (version.getInt("number") <= current) {
            return message(201, "已是最新版本");
        }
        JSONObject data = new JSONObject()
                .put("appVersionStr", version.getString("name"))
                .put("downLoadUrl", url() + version.getString("path"));
        return new JSONObject().put("status", 200).put("data", data);
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        Person person = findByCard(params.get("password"));
        if (person == null || !person.name.equals(params.get("username"))) {
            return message(400, "姓名与身份证号不匹配");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, person);
        if (person.head == null) {
            JSONObject data = new JSONObject().put("token", token).put("cFaceUserId", person.id);
            return new JSONObject().put("status", 201).put("data", data);
        }
        return new JSONObject().put("status", 200).put("data", profile(person).put("token", token));
    }

    private JSONObject uploadIdentity(Map<String, String> params, Map<String, byte[]> files) throws JSONException {
        Person person = loggedIn(params);
        if (person == null) {
            return message(401, "登录已失效，请重新登录");
        }
        byte[] head = files.get("cImage0.jpg");
        if (head == null || files.get("cCardImage.jpg") == null || FaceRule.meanGrey(head) < 0) {
            return message(400, "照片上传失败，请重新拍摄");
        }
        if (!person.card.equals(params.get("cCardId")) || !person.name.equals(params.get("cTrueName"))) {
            return message(400, "身份证信息与登录用户不符");
        }
        person.head = head;
        person.cardImage = files.get("cCardImage.jpg");
        person.gender = params.get("cGender");
        person.nation = params.get("cNation");
        person.birthTime = params.get("cBirthTime");
        person.cardAddress = params.get("cAddress");
        return new JSONObject().put("status", 200).put("data", profile(person));
    }

    private JSONObject compareFace(Map<String, String> params, Map<String, byte[]> files) throws JSONException {
        Person person = findById(params.get("cFaceUserId"));
        byte[] photo = files.get("Certificate.jpg");
        if (person == null || person.head == null || photo == null) {
            return message(400, "文件上传失败");
        }
        int grey = FaceRule.meanGrey(photo);
        if (grey < 0) {
            return message(400, "文件上传失败");
        }
        long now = System.currentTimeMillis();
        if (FaceRule.matches(grey, FaceRule.meanGrey(person.head))) {
            person.records.add(new long[]{now, 0});
            JSONObject data = new JSONObject().put("cCheckTime", now).put("nextCheckMsg", now + YEAR);
            return new JSONObject().put("status", 200).put("data", data);
        }
        person.records.add(new long[]{now, 2});
        JSONObject data = new JSONObject().put("phone", help.getString("phone")).put("addr", help.getString("addr"));
        return new JSONObject().put("status", 401).put("data", data);
    }

    private JSONObject checkRecords(Map<String, String> params) throws JSONException {
        Person person = loggedIn(params);
        if (person == null) {
            return message(201, "登录已失效，请重新登录");
        }
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(params.get("pageNum"));
            pageSize = Integer.parseInt(params.get("pageSize"));
        } catch (NumberFormatException e) {
            return message(400, "参数错误");
        }
        JSONArray data = new JSONArray();
        int size = person.records.size();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < size && i < pageNum * pageSize; i++) {
            long[] record = person.records.get(size - 1 - i);
            data.put(new JSONObject().put("cCheckTime", record[0]).put("cCheckStatus", String.valueOf(record[1])));
        }
        return new JSONObject().put("status", 200).put("data", data);
    }

    private JSONObject update(Map<String, String> params) throws JSONException {
        Person person = loggedIn(params);
        if (person == null) {
            return message(400, "登录已失效，请重新登录");
        }
        String phone = params.get("cTelephone");
        String address = params.get("cAddress");
        if (phone != null && !phone.isEmpty()) {
            person.phone = phone;
        }
        if (address != null && !address.isEmpty()) {
            person.address = address;
        }
        return message(200, "个人信息修改成功");
    }

    private JSONObject newestNotice() throws JSONException {
        JSONObject data = new JSONObject().put("contentMsg", "").put("msgTime", JSONObject.NULL);
        long newest = Long.MIN_VALUE;
        for (int i = 0; i < notices.length(); i++) {
            long time = Person.parseDay(notices.getJSONObject(i).getString("time"));
            if (time > newest) {
                newest = time;
                data.put("contentMsg", notices.getJSONObject(i).getString("text")).put("msgTime", time);
            }
        }
        return new JSONObject().put("status", 200).put("data", data);
    }

    private JSONObject profile(Person person) throws JSONException {
        long[] last = person.records.isEmpty() ? null : person.records.get(person.records.size() - 1);
        return new JSONObject()
                .put("cAddress", person.address == null ? JSONObject.NULL : person.address)
                .put("cCardId", person.card)
                .put("cSocialAddress", person.social == null ? JSONObject.NULL : person.social)
                .put("cCheckTime", last == null ? JSONObject.NULL : last[0])
                .put("cTelephone", person.phone == null ? JSONObject.NULL : person.phone)
                .put("cCheckStatus", last == null ? "1" : String.valueOf(last[1]))
                .put("nextCheckTimeMsg", last == null ? System.currentTimeMillis() : last[0] + YEAR)
                .put("cFaceUserId", person.id);
    }

    private Person loggedIn(Map<String, String> params) {
        Person person = tokens.get(params.get("token"));
        return person != null && person.id.equals(params.get("cFaceUserId")) ? person : null;
    }

    private Person findByCard(String card) {
        for (Person person : people) {
            if (person.card.equals(card)) {
                return person;
            }
        }
        return null;
    }

    private Person findById(String id) {
        for (Person person : people) {
            if (person.id.equals(id)) {
                return person;
            }
        }
        return null;
    }

    private static JSONObject message(int status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One person of the data file and what the app has sent for them since the start.
     */
    static class Person {
        final String id;
        final String name;
        final String card;
        final String social;
        String phone;
        String address;
        String gender;
        String nation;
        String birthTime;
        String cardAddress;
        byte[] head;
        byte[] cardImage;
        // each record: check time in ms, status (0 passed, 2 not passed), oldest first
        final List<long[]> records = new ArrayList<>();

        Person(String id, JSONObject data, Path dir) throws JSONException, IOException {
            this.id = id;
            name = data.getString("name");
            card = data.getString("card");
            social = data.isNull("social") ? null : data.getString("social");
            phone = data.isNull("phone") ? null : data.getString("phone");
            address = data.isNull("address") ? null : data.getString("address");
            if (!data.isNull("head")) {
                head = Files.readAllBytes(dir.resolve(data.getString("head")));
            }
            JSONArray list = data.optJSONArray("records");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject record = list.getJSONObject(i);
                records.add(new long[]{parseDay(record.getString("time")), record.getLong("status")});
            }
        }

        static long parseDay(String day) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
            } catch (java.text.ParseException e) {
                throw new IllegalArgumentException("bad date in data file: " + day, e);
            }
        }
    }
}
