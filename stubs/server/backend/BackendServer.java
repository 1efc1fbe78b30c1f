package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's PHP back end on 127.0.0.1:80. Data comes from the seed file
 * (system property backend.seed, default stubs/server/seed.txt relative to the working directory)
 * and everything the app sends is kept in memory until {@link #reset()}.
 */
public class BackendServer {
    static final String IMG = "http://shop.example/AndroidClass/images/";
    private static final Map<String, List<Map<String, String>>> db = new HashMap<>();
    private static HttpServer server;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend listening on http://127.0.0.1:80/AndroidClass/");
        Thread.currentThread().join();
    }

    /** Idempotent. Its threads are daemons (started from a daemon thread), so a test JVM can end. */
    public static synchronized void start() {
        if (server != null) return;
        if (db.isEmpty()) reset();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the seed file, dropping everything stored since. */
    public static synchronized void reset() {
        try {
            db.clear();
            List<Map<String, String>> rows = null;
            String[] cols = null;
            for (String l : Files.readAllLines(Path.of(System.getProperty("backend.seed", "stubs/server/seed.txt")), UTF_8)) {
                if (l.isBlank() || l.startsWith("#")) continue;
                if (l.startsWith("[")) {
                    db.put(l.substring(1, l.indexOf(']')), rows = new ArrayList<>());
                    cols = null;
                } else if (cols == null) {
                    cols = l.split("\\|", -1);
                } else {
                    String[] v = l.split("\\|", -1);
                    Map<String, String> r = new LinkedHashMap<>();
                    for (int i = 0; i < cols.length; i++) r.put(cols[i], i < v.length ? v[i] : "");
                    rows.add(r);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A copy of a stored table (users, addresses, orders, order_lines, reviews, service_orders, ...). */
    public static synchronized List<Map<String, String>> table(String name) {
        return rows(name).stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String in = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (!in.isEmpty()) form(in, p);
            String path = ex.getRequestURI().getPath();
            Object reply;
            synchronized (BackendServer.class) {
                reply = path.startsWith("/AndroidClass/") ? route(path.substring(14), p) : null;
            }
            if (reply == null) code = 404;
            body = json(reply == null ? ok("0", "error", "no such endpoint: " + path) : reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = json(ok("0", "error", String.valueOf(e)));
        }
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    static Object route(String name, Map<String, String> p) {
        String uid = p.getOrDefault("user_id", "");
        switch (name) {
            case "user_login.php": {
                Map<String, String> u = first("users", r -> r.get("contact").equals(p.get("contact")) && r.get("password").equals(p.get("password")));
                if (u == null) return ok("0");
                u.put("deviceid", p.getOrDefault("deviceid", ""));
                return user(u);
            }
            case "user_register.php": {
                String n = p.getOrDefault("name", "").trim(), c = p.getOrDefault("contact", "").trim(), pw = p.getOrDefault("password", "");
                if (n.isEmpty() || c.isEmpty() || pw.isEmpty()) return ok("0");
                if (find("users", "contact", c) != null) return ok("2");
                String id = nextId("users"), letters = n.replaceAll("[^A-Za-z]", "").toUpperCase();
                String refer = (letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length()))) + (1000 + Integer.parseInt(id));
                return user(insert("users", "id", id, "name", n, "contact", c, "email", p.getOrDefault("email", ""), "password", pw,
                        "refer_code", refer, "refer_by", "0", "deviceid", p.getOrDefault("deviceid", ""), "profile_pic", ""));
            }
            case "user_forgot_pwd.php": {
                Map<String, String> u = find("users", "contact", p.get("contact"));
                if (u == null || p.getOrDefault("password", "").isEmpty()) return ok("0");
                u.put("password", p.get("password"));
                return ok("1");
            }
            case "user_profile_update.php": {
                Map<String, String> u = find("users", "id", p.get("id"));
                if (u == null) return ok("0");
                for (String k : List.of("name", "email", "password", "profile_pic"))
                    if (!p.getOrDefault(k, "").isEmpty()) u.put(k, p.get(k));
                return user(u);
            }
            case "user_version.php":
                return ok("1", "version", setting("version"));
            case "service_permission.php":
                return ok(setting("service_permission"), "permission", setting("service_permission"));
            case "user_contact_us.php":
                return ok("1", "mo_no", setting("mo_no"), "email", setting("email"), "whatsapp_mo_no", setting("whatsapp_mo_no"));
            case "user_term_condition.php":
                return ok("1", "description", setting("terms"));
            case "delivery_charge.php":
                return ok("1", "delivery_charges_amt", setting("delivery_charges_amt"), "amt", setting("amt"));
            case "getpayment_type.php": {
                List<Map<String, Object>> l = view(rows("payment_types"), r -> pick(r, "id", "name", "payment_type"));
                return ok(l.isEmpty() ? "0" : "1", "payment_data", l);
            }
            case "slider.php":
                return list(view(rows("sliders"), r -> put(pick(r, "id"), "slider", img(r.get("image")))));
            case "grocery_main_category.php":
                return list(view(rows("categories"), r -> put(pick(r, "id", "name"), "image", img(r.get("image")))));
            case "service_category.php":
                return list(view(rows("service_categories"), r -> put(pick(r, "id", "category"), "image", img(r.get("image")))));
            case "service_main_category.php":
                return list(view(rows("service_main_categories"), r -> put(pick(r, "id", "category"), "image", img(r.get("image")))));
            case "service_sub_category.php":
                return list(view(where("service_sub_categories", "main_cat_id", p.get("main_catid")),
                        r -> put(pick(r, "id", "subcategory"), "image", img(r.get("image")))));
            case "user_address_list.php":
                return list(view(where("addresses", "user_id", uid), r -> pick(r, "id", "user_id", "address_type", "others", "complete_address", "gps_address")));
            case "delete_address.php":
                return ok(rows("addresses").removeIf(r -> r.get("id").equals(p.get("id")) && r.get("user_id").equals(uid)) ? "1" : "0");
            case "grocery_near_store.php":
                return list(nearby(rows("stores"), p, BackendServer::store));
            case "grocery_category_storelist.php":
                return list(nearby(filter(rows("stores"), s -> cats(s.get("id")).contains(p.get("cat_id"))), p, BackendServer::store));
            case "service_man_list.php":
                return list(nearby(rows("providers"), p, BackendServer::provider));
            case "service_cat_man_list.php":
                return list(nearby(where("providers", "cat_id", p.get("cat_id")), p, BackendServer::provider));
            case "search_store_service.php": {
                String t = p.getOrDefault("text", "").toLowerCase();
                List<Map<String, Object>> l = nearby(filter(rows("stores"), s -> has(s.get("company_name"), t)
                        || products(s.get("id")).stream().anyMatch(r -> has(r.get("name"), t))), p, s -> put(store(s), "type", "store"));
                l.addAll(nearby(filter(rows("providers"), v -> has(v.get("name"), t) || has(catName("service_categories", v.get("cat_id")), t)),
                        p, v -> put(provider(v), "type", "service")));
                l.sort(Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("approx_dist"))));
                return list(l);
            }
            case "grocery_store_product.php": {
                Map<String, String> s = find("stores", "id", p.get("store_id"));
                if (s == null) return ok("0");
                Map<String, Object> top = new LinkedHashMap<>();
                for (String c : cats(s.get("id"))) {
                    List<Map<String, String>> prods = filter(products(s.get("id")), r -> r.get("main_cat_id").equals(c));
                    top.put("" + (top.size() + 1), obj("id", c, "name", catName("categories", c), "store_id", s.get("id"), "store_name", s.get("company_name"),
                            "store_email", s.get("email"), "store_mobile", s.get("mo_no"), "store_address", s.get("address"),
                            "minimum_amount", s.get("minimum_amount"), "store_data", list(view(prods.subList(0, Math.min(6, prods.size())), BackendServer::product))));
                }
                return ok(top.isEmpty() ? "0" : "1", "all_top", top);
            }
            case "store_maincat_product.php":
                return list(view(filter(products(p.get("store_id")), r -> r.get("main_cat_id").equals(p.get("main_cat_id"))), BackendServer::product));
            case "serivce_man_serivce_list.php": {
                List<Map<String, String>> svc = where("services", "vender_id", p.get("expert_id"));
                Map<String, Object> top = new LinkedHashMap<>();
                for (String c : svc.stream().map(r -> r.get("cat_id")).distinct().sorted(Comparator.comparingInt(Integer::parseInt)).collect(Collectors.toList()))
                    top.put("" + (top.size() + 1), obj("id", c, "name", catName("service_categories", c), "service_data", list(view(
                            filter(svc, r -> r.get("cat_id").equals(c)), r -> put(pick(r, "id", "cat_id", "service_name", "notes"), "service_id", r.get("id"))))));
                return ok(top.isEmpty() ? "0" : "1", "all_top", top);
            }
            case "getplaceorder_detail.php":
                return list(view(newest(filter(where("orders", "user_id", uid), o -> o.get("status").equals(p.get("status")))), BackendServer::order));
            case "offer_store.php":
                return list(view(where("offers", "store_id", p.get("store_id")), r -> put(put(pick(r, "id", "offer_code", "description", "offer_type", "title"),
                        "offer_percent", r.get("offer_per")), "image", img(r.get("image")))));
            case "promocode_used.php": {
                Map<String, String> o = first("offers", r -> r.get("store_id").equals(p.get("store_id")) && r.get("offer_code").equalsIgnoreCase(p.getOrDefault("offer_code", "")));
                if (o == null) return ok("0");
                long used = rows("orders").stream().filter(r -> r.get("user_id").equals(uid) && r.get("coupan_code").equalsIgnoreCase(o.get("offer_code"))).count();
                if (used >= Long.parseLong(o.get("use_limit"))) return ok("2");
                return ok("1", "offer_per", o.get("offer_per"), "coupan_type", o.get("offer_type"), "offer_code", o.get("offer_code"));
            }
            case "placeorder.php": {
                String oid = p.getOrDefault("order_id", "");
                if (oid.isEmpty() || find("orders", "order_id", oid) != null) return ok("0");
                Map<String, String> o = insert("orders", "id", nextId("orders"), "order_id", oid, "status", "1", "cancel_reason", "", "driver_id", "0", "completed_otp", otp(oid));
                for (String k : List.of("user_id", "store_id", "address_id", "gps_address", "complete_address", "address_type", "order_date", "coupan_code",
                        "coupan_per_amt", "coupan_type", "delivery_charge", "basic_amount", "grand_total", "payment_status"))
                    o.put(k, p.getOrDefault(k, ""));
                return ok("1", "order_id", oid);
            }
            case "insert_product_order.php": {
                if (find("orders", "order_id", p.get("order_id")) == null) return ok("0");
                Map<String, String> l = insert("order_lines", "id", nextId("order_lines"));
                for (String k : List.of("order_id", "prod_id", "prod_store_id", "prod_name", "prod_qty", "prod_perPrice", "prod_totPrice", "prod_img"))
                    l.put(k, p.getOrDefault(k, ""));
                return ok("1", "order_id", l.get("order_id"));
            }
            case "cancle_order.php":
                return cancel("orders", p, "1", "5");
            case "cancle_service.php":
                return cancel("service_orders", p, "0", "2");
            case "check_review_rating.php":
                return ok(find("reviews", "order_id", p.get("order_id")) == null ? "0" : "1");
            case "review_rating.php": {
                if (find("orders", "order_id", p.get("order_id")) == null || find("reviews", "order_id", p.get("order_id")) != null) return ok("0");
                insert("reviews", "id", nextId("reviews"), "user_id", uid, "order_id", p.get("order_id"), "store_id", p.getOrDefault("store_id", ""),
                        "review", p.getOrDefault("review", ""), "rate", p.getOrDefault("rate", "0"));
                return ok("1");
            }
            case "service_order_list.php": {
                String st = p.getOrDefault("status", "");
                return list(view(newest(filter(where("service_orders", "user_id", uid), o -> st.isEmpty()
                        ? !o.get("status").equals("1") && !o.get("status").equals("2") : o.get("status").equals(st))), BackendServer::serviceOrder));
            }
            case "service_insert_order.php": {
                String oid = p.getOrDefault("order_id", "");
                if (oid.isEmpty() || find("service_orders", "order_id", oid) != null) return ok("0");
                Map<String, String> o = insert("service_orders", "id", nextId("service_orders"), "order_id", oid);
                for (String k : List.of("user_id", "user_mo_no", "user_name", "vender_id", "cat_id", "service_id", "service_name", "order_date"))
                    o.put(k, p.getOrDefault(k, ""));
                o.putAll(Map.of("status", "0", "cancel_reason", "", "completed_otp", otp(oid)));
                return ok("1", "order_id", oid);
            }
            case "user_get_user_refer_data.php": {
                Map<String, String> u = find("users", "id", uid);
                if (u == null) return ok("0");
                Map<String, String> by = find("users", "id", u.get("refer_by"));
                return ok("1", "refer_code", u.get("refer_code"), "user_refer_status", by == null ? "0" : "1",
                        "refer_user_name", by == null ? "" : by.get("name"), "refer_user_id", by == null ? "" : by.get("id"),
                        "count", "" + where("users", "refer_by", uid).size());
            }
            case "user_add_refer_code.php": {
                Map<String, String> u = find("users", "id", uid);
                Map<String, String> owner = first("users", r -> r.get("refer_code").equalsIgnoreCase(p.getOrDefault("refer_code", "")));
                if (u == null || owner == null || owner == u) return ok("2");
                if (!u.get("refer_by").equals("0")) return ok("3");
                u.put("refer_by", owner.get("id"));
                return ok("1");
            }
            case "user_refer_list.php":
                return list(view(where("users", "refer_by", uid), r -> put(pick(r, "id", "name", "contact"), "profile_pic", img(r.get("profile_pic")))));
            default:
                return null;
        }
    }

    static Map<String, Object> user(Map<String, String> u) {
        Map<String, Object> m = ok("1");
        m.putAll(pick(u, "id", "name", "contact", "email", "refer_code"));
        return m;
    }

    static Map<String, Object> cancel(String table, Map<String, String> p, String from, String to) {
        Map<String, String> o = find(table, "order_id", p.get("order_id"));
        if (o == null || !o.get("status").equals(from)) return ok("0");
        o.put("status", to);
        o.put("cancel_reason", p.getOrDefault("cancel_reason", ""));
        return ok("1", "order_id", o.get("order_id"));
    }

    static Map<String, Object> store(Map<String, String> s) {
        Map<String, Object> m = pick(s, "id", "name", "company_name", "email", "address", "minimum_amount", "latitude", "longitude", "mo_no");
        m.put("images", img(s.get("image")));
        List<Map<String, String>> rv = where("reviews", "store_id", s.get("id"));
        double avg = rv.stream().mapToDouble(r -> num(r.get("rate"))).average().orElse(0);
        m.put("rating", rv.isEmpty() ? "0" : String.format(Locale.US, "%.1f", avg));
        m.put("total_review", "" + rv.size());
        Map<String, String> off = first("offers", o -> o.get("store_id").equals(s.get("id")) && o.get("offer_type").equals("2"));
        m.put("percent", off == null ? "0" : off.get("offer_per"));
        m.put("code", off == null ? "0" : off.get("offer_code"));
        m.put("cuisines_name", cats(s.get("id")).stream().map(c -> catName("categories", c)).collect(Collectors.joining(", ")));
        return m;
    }

    static Map<String, Object> provider(Map<String, String> v) {
        return put(put(pick(v, "id", "name", "email", "mo_no", "address", "latitude", "longitude", "rating", "total_review", "percent", "code"),
                "images", img(v.get("image"))), "service_cat_name", catName("service_categories", v.get("cat_id")));
    }

    static Map<String, Object> product(Map<String, String> r) {
        Map<String, Object> m = pick(r, "id", "store_id", "main_cat_id", "name", "is_vag", "status", "stock", "mrp", "selling_price", "description");
        double mrp = num(r.get("mrp")), sp = num(r.get("selling_price"));
        m.put("cat_id", r.get("main_cat_id"));
        m.put("outofstock/instock", r.get("stock"));
        m.put("discount", "" + (mrp > 0 ? Math.round((mrp - sp) * 100 / mrp) : 0));
        m.put("minimum_amount", find("stores", "id", r.get("store_id")).get("minimum_amount"));
        m.put("image", img(r.get("image")));
        return m;
    }

    static Map<String, Object> order(Map<String, String> o) {
        Map<String, Object> m = pick(o, "id", "user_id", "order_id", "status", "basic_amount", "grand_total", "order_date", "coupan_code", "coupan_per_amt",
                "coupan_type", "delivery_charge", "payment_status", "cancel_reason", "complete_address", "address_type", "store_id", "completed_otp");
        m.put("shipping_address", o.get("gps_address"));
        Map<String, String> d = Objects.requireNonNullElse(find("drivers", "id", o.get("driver_id")), Map.of());
        for (String k : List.of("name", "mo_no", "email", "emergency_no", "lat", "lng")) m.put("driver_" + k, d.getOrDefault(k, ""));
        m.put("driver_profile_pic", img(d.getOrDefault("profile_pic", "")));
        Map<String, String> s = Objects.requireNonNullElse(find("stores", "id", o.get("store_id")), Map.of());
        m.put("store_name", s.getOrDefault("company_name", ""));
        m.put("store_address", s.getOrDefault("address", ""));
        m.put("store_image", img(s.getOrDefault("image", "")));
        m.put("myorder_products", numbered(view(where("order_lines", "order_id", o.get("order_id")),
                l -> put(pick(l, "id", "order_id", "prod_id", "prod_name", "prod_qty", "prod_perPrice", "prod_totPrice"), "prod_img", img(l.get("prod_img"))))));
        return m;
    }

    static Map<String, Object> serviceOrder(Map<String, String> o) {
        Map<String, Object> m = pick(o, "id", "order_id", "service_name", "status", "cancel_reason", "order_date", "completed_otp");
        m.put("cat_name", catName("service_categories", o.get("cat_id")));
        m.put("service_note", Objects.requireNonNullElse(find("services", "id", o.get("service_id")), Map.of("notes", "")).get("notes"));
        Map<String, String> v = Objects.requireNonNullElse(find("providers", "id", o.get("vender_id")), Map.of());
        for (String k : List.of("name", "email", "mo_no", "address")) m.put("vender_" + k, v.getOrDefault(k, ""));
        m.put("vender_lat", v.getOrDefault("latitude", ""));
        m.put("vender_lng", v.getOrDefault("longitude", ""));
        m.put("vender_company_logo", img(v.getOrDefault("image", "")));
        return m;
    }

    /** Rows sorted by distance from lat/lng, each with approx_dist (km) and approx_min (10 min + 3 min per km). */
    static List<Map<String, Object>> nearby(List<Map<String, String>> rows, Map<String, String> p, Function<Map<String, String>, Map<String, Object>> f) {
        double lat = num(p.get("lat")), lng = num(p.get("lng"));
        List<Map<String, Object>> out = new ArrayList<>();
        rows.stream().sorted(Comparator.comparingDouble(r -> km(lat, lng, r))).forEach(r -> {
            double d = km(lat, lng, r);
            out.add(put(put(f.apply(r), "approx_dist", String.format(Locale.US, "%.2f", d)), "approx_min", (10 + Math.round(d * 3)) + " min"));
        });
        return out;
    }

    static double km(double lat, double lng, Map<String, String> r) {
        double la = Math.toRadians(num(r.get("latitude"))), lb = Math.toRadians(lat);
        double h = Math.pow(Math.sin((la - lb) / 2), 2)
                + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(num(r.get("longitude")) - lng) / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Ids of the grocery categories the store has active products in, ascending. */
    static List<String> cats(String storeId) {
        return products(storeId).stream().map(r -> r.get("main_cat_id")).distinct()
                .sorted(Comparator.comparingInt(Integer::parseInt)).collect(Collectors.toList());
    }

    static List<Map<String, String>> products(String storeId) {
        return filter(rows("products"), r -> r.get("store_id").equals(storeId) && r.get("status").equals("1"));
    }

    static String catName(String table, String id) {
        Map<String, String> c = find(table, "id", id);
        return c == null ? "" : c.containsKey("name") ? c.get("name") : c.get("category");
    }

    static String setting(String key) {
        return find("settings", "key", key).get("value");
    }

    static String otp(String orderId) {
        return "" + (1000 + Math.floorMod(orderId.hashCode() * 7919, 9000));
    }

    static boolean has(String s, String part) {
        return s.toLowerCase().contains(part);
    }

    static String img(String name) {
        return name == null || name.isEmpty() || name.contains("://") ? (name == null ? "" : name) : IMG + name + ".png";
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static List<Map<String, String>> rows(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static List<Map<String, String>> filter(List<Map<String, String>> rows, Predicate<Map<String, String>> f) {
        return rows.stream().filter(f).collect(Collectors.toList());
    }

    static List<Map<String, String>> where(String table, String key, String value) {
        return filter(rows(table), r -> r.getOrDefault(key, "").equals(value));
    }

    static Map<String, String> first(String table, Predicate<Map<String, String>> f) {
        return rows(table).stream().filter(f).findFirst().orElse(null);
    }

    static Map<String, String> find(String table, String key, String value) {
        return first(table, r -> r.getOrDefault(key, "").equals(value));
    }

    static List<Map<String, String>> newest(List<Map<String, String>> rows) {
        rows.sort(Comparator.comparingInt((Map<String, String> r) -> Integer.parseInt(r.get("id"))).reversed());
        return rows;
    }

    static String nextId(String table) {
        return "" + (rows(table).stream().mapToInt(r -> Integer.parseInt(r.get("id"))).max().orElse(0) + 1);
    }

    static Map<String, String> insert(String table, String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        rows(table).add(r);
        return r;
    }

    static List<Map<String, Object>> view(List<Map<String, String>> rows, Function<Map<String, String>, Map<String, Object>> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    static Map<String, Object> pick(Map<String, String> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.getOrDefault(k, ""));
        return m;
    }

    static Map<String, Object> put(Map<String, Object> m, String k, Object v) {
        m.put(k, v);
        return m;
    }

    static Map<String, Object> ok(String success, Object... kv) {
        Map<String, Object> m = obj("success", success);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** "success" ("0" when empty) beside entries keyed "1".."n". */
    static Map<String, Object> list(List<? extends Map<String, Object>> rows) {
        Map<String, Object> m = ok(rows.isEmpty() ? "0" : "1");
        m.putAll(numbered(rows));
        return m;
    }

    static Map<String, Object> numbered(List<? extends Map<String, Object>> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map<String, Object> r : rows) m.put("" + (m.size() + 1), r);
        return m;
    }

    static String json(Object o) {
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
        } else if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            ((List<?>) o).forEach(v -> j.add(json(v)));
        } else {
            StringBuilder b = new StringBuilder("\"");
            for (char c : String.valueOf(o == null ? "" : o).toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        return j.toString();
    }
}
