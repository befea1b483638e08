/*
 * Each request goes to handle, which splits the raw query into decoded and possibly repeated
 * parameters and parses a JSON object or array body. It then calls route while holding this
 * instance's lock, so calls run one at a time against the shared in-memory db. route chooses a
 * handler by path prefix and, for /api/ calls other than token/refresh, checks the client headers
 * before switching on the rest of the path. Handlers read the db through the lenient helpers at
 * the end: a missing or malformed field reads as "", 0 or false, and reading a missing or null
 * array field stores an empty array into that object. Failures are thrown as ApiError and become a
 * JSON error body with their status; any other runtime failure becomes a 500.
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands for the shop's store server: the WooCommerce-style REST api with the app builder's own
 * endpoints that the app calls through Utils.Network.API, the store's web pages the app opens in
 * a WebView (order-pay page of the billing service, pages, posts), image files, and the app
 * builder's demo portal (Login.TestAppModule.Apis). All data comes from store.json beside this
 * file (loaded from the class path); customers, tokens and orders change in memory only.
 * Listens on 127.0.0.1 only. Payment is a billing service that answers unpaid: the order-pay page
 * redirects to the store's failure callback url unless a test has called markPaid(orderId).
 */
public final class StoreServer {

    /** Port of the app's api_base_url setting (src/main/res/values/api.xml). */
    public static final int DEFAULT_PORT = 8089;
    /** Header names NetworkCall sends the client credentials under (Utils.Const AMSCLIENTID / AMSCLIENTSECRET). */
    static final String CLIENT_ID_HEADER = "AMS-Client-Id";
    static final String CLIENT_SECRET_HEADER = "AMS-Client-Secret";
    static final long ACCESS_TOKEN_SECONDS = 3600;

    private static final Set<Integer> PAID = ConcurrentHashMap.newKeySet();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final String base;
    private final JsonObject db;
    private final Map<String, long[]> accessTokens = new LinkedHashMap<>();   // token -> {customer id, expiry ms}
    private final Map<String, Integer> refreshTokens = new LinkedHashMap<>();
    private final Map<String, Integer> portalTokens = new LinkedHashMap<>();
    private int nextOrderId = 1001;
    private int nextCustomerId = 100;

    private StoreServer(HttpServer http) {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = StoreServer.class.getResourceAsStream("store.json")) {
            if (in == null) throw new IllegalStateException("storeserver/store.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            db = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement c : arr(db, "customers")) nextCustomerId = Math.max(nextCustomerId, num(c, "id") + 1);
        JsonArray orders = new JsonArray();
        for (JsonElement e : arr(db, "orders")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject o = buildOrder(seed, num(seed, "customer_id"));
            o.addProperty("id", num(seed, "id"));
            o.addProperty("number", String.valueOf(num(seed, "id")));
            o.addProperty("order_key", str(seed, "order_key"));
            o.addProperty("status", str(seed, "status"));
            o.addProperty("date_created", str(seed, "date_created"));
            o.addProperty("date_modified", str(seed, "date_created"));
            orders.add(o);
            nextOrderId = Math.max(nextOrderId, num(seed, "id") + 1);
        }
        db.add("orders", orders);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
    public static StoreServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StoreServer s = new StoreServer(http);
            PAID.clear();
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "store-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static StoreServer start() {
        return start(DEFAULT_PORT);
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return base;
    }

    /** For tests only: the billing service accepts the payment of this order on its next order-pay visit. */
    public static void markPaid(int orderId) {
        PAID.add(orderId);
    }

    public static void main(String[] args) {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Store stand-in listening on " + s.getBaseUrl() + "/ (Ctrl-C stops it)");
    }

    // ---------------------------------------------------------------- transport

    private static final class Req {
        String method, path;
        Headers headers;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        JsonArray bodyArray;

        /** Last value of a query parameter, like PHP does with repeated keys; "" when absent. */
        String q(String k) {
            List<String> v = query.get(k);
            return v == null || v.isEmpty() ? "" : v.get(v.size() - 1);
        }

        /** Body field first, then query parameter. */
        String p(String k) {
            String v = str(body, k);
            return v.isEmpty() ? q(k) : v;
        }
    }

    private static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath();
            r.headers = ex.getRequestHeaders();
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) {
                for (String part : rq.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    String k = decode(eq < 0 ? part : part.substring(0, eq));
                    String v = eq < 0 ? "" : decode(part.substring(eq + 1));
                    r.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    JsonElement b = JsonParser.parseString(text);
                    if (b.isJsonObject()) r.body = b.getAsJsonObject();
                    else if (b.isJsonArray()) r.bodyArray = b.getAsJsonArray();
                } catch (RuntimeException bad) {
                    throw new ApiError(400, "rest_invalid_json", "Invalid JSON body passed.");
                }
            }
            synchronized (this) {
                resp = route(r);
            }
        } catch (ApiError e) {
            resp = json(e.status, error(e.code, e.getMessage(), e.status));
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = json(500, error("internal_error", "Internal server error: " + e, 500));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean noBody = resp.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    private Resp route(Req r) {
        String p = r.path;
        if (p.endsWith(".png")) return png(p);
        if (p.startsWith("/checkout/")) return checkoutPage(r);
        if (p.startsWith("/page/") || p.startsWith("/blog/") || p.startsWith("/product/") || p.startsWith("/product-category/")) {
            return webPage(p);
        }
        if (p.startsWith("/portal/api/user/")) return portal(r, p.substring("/portal/api/user/".length()));
        if (!p.startsWith("/api/")) throw new ApiError(404, "rest_no_route", "No route was found matching the URL and request method.");
        String a = p.substring("/api/".length());
        if (a.endsWith("/")) a = a.substring(0, a.length() - 1);
        // The token refresh call carries only the refresh token, no client credentials
        if (!a.equals("token/refresh")) checkClient(r);
        switch (a) {
            case "store":
                return "GET".equals(r.method) ? json(200, db.get("store")) : json(200, success(db.get("store")));
            case "settings/woocommerce": return json(200, arr(db, "woocommerce_settings"));
            case "countries": return json(200, arr(db, "countries"));
            case "countries/names": return countryNames();
            case "dashboard": return dashboard();
            case "dashboard/view-all": return viewAll(r);
            case "menu": return menu(r);
            case "pages": return pages(r);
            case "posts": return post(r);
            case "blogs": return blogs(r);
            case "categories": return categoryTree(r);
            case "categories/products":
            case "products/search": return productList(r);
            case "attributes": return attributes();
            case "product/rating": return rating(r);
            case "product/related": return relatedByInclude(r);
            case "product/related/all": return relatedAll(r);
            case "product/frequent": return frequent(r);
            case "reviews":
            case "reviews/all": return reviews(r);
            case "cart/verify": return cartVerify(r);
            case "cart/coupon": return applyCoupon(r);
            case "cart/fetch": return shippingAndTaxes(r, true);
            case "cart/shipping-and-taxes": return shippingAndTaxes(r, false);
            case "shipping/zones": return zones();
            case "shipping/zones/locations": return zoneLocations(r);
            case "shipping/zones/methods": return zoneMethods(r);
            case "shipping/applicable-methods": return applicableMethods(r);
            case "payment-gateways": return json(200, arr(db, "payment_gateways"));
            case "payment-options": return paymentOptions();
            case "orders": return myOrders(r);
            case "orders/create": return createOrder(r);
            case "orders/checkout": return checkout(r);
            case "orders/pay": return payOrder(r);
            case "orders/cancel": return cancelOrder(r);
            case "customers/signin": return signIn(r, false);
            case "customers/signup": return signIn(r, true);
            case "token/refresh": return refresh(r);
            case "customers/me": return json(200, customerJson(customer(customerId(r))));
            case "customers/me/edit": return editProfile(r);
            case "customers/forgot-password": return forgotPassword(r);
            case "customers/logout": return logout(r);
            default:
                break;
        }
        String[] seg = a.split("/");
        if (seg.length == 2 && seg[0].equals("products")) return json(200, productJson(product(toInt(seg[1]))));
        if (seg.length == 3 && seg[0].equals("variable-products") && seg[2].equals("variations")) return variations(r, toInt(seg[1]));
        if (seg.length == 3 && seg[0].equals("attributes") && seg[2].equals("terms")) return terms(r, toInt(seg[1]));
        throw new ApiError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    private void checkClient(Req r) {
        String id = header(r, CLIENT_ID_HEADER), secret = header(r, CLIENT_SECRET_HEADER);
        for (JsonElement c : arr(db, "clients")) {
            if (str(c, "client_id").equals(id) && str(c, "client_secret").equals(secret) && !id.isEmpty()) return;
        }
        throw new ApiError(403, "invalid_client", "Invalid AMS client id or secret.");
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject product(int id) {
        for (JsonElement e : arr(db, "products")) if (num(e, "id") == id) return e.getAsJsonObject();
        throw new ApiError(404, "woocommerce_rest_product_invalid_id", "Invalid ID.");
    }

    private JsonObject productOrNull(int id) {
        for (JsonElement e : arr(db, "products")) if (num(e, "id") == id) return e.getAsJsonObject();
        return null;
    }

    /** {parent product, variation or null} for a product id or a variation id. */
    private JsonObject[] resolve(int productId, int variationId) {
        for (int id : new int[]{variationId, productId}) {
            if (id <= 0) continue;
            for (JsonElement e : arr(db, "products")) {
                JsonObject p = e.getAsJsonObject();
                if (num(p, "id") == id) return new JsonObject[]{p, null};
                for (JsonElement v : arr(p, "variations")) if (num(v, "id") == id) return new JsonObject[]{p, v.getAsJsonObject()};
            }
        }
        throw new ApiError(400, "invalid_product", "Invalid product id " + (variationId > 0 ? variationId : productId) + ".");
    }

    private static String currentPrice(JsonObject priced) {
        String sale = str(priced, "sale_price");
        return sale.isEmpty() ? str(priced, "regular_price") : sale;
    }

    private static String stockStatus(JsonObject o) {
        if (bool(o, "manage_stock")) return num(o, "stock_quantity") > 0 ? "instock" : "outofstock";
        String s = str(o, "stock_status");
        return s.isEmpty() ? "instock" : s;
    }

    /** The variation whose current price is lowest (its prices stand for the variable product's). */
    private static JsonObject cheapestVariation(JsonObject p) {
        JsonObject best = null;
        for (JsonElement v : arr(p, "variations")) {
            if (best == null || dbl(currentPrice(v.getAsJsonObject())) < dbl(currentPrice(best))) best = v.getAsJsonObject();
        }
        return best;
    }

    /** Unit price of a line: the variation's, or the product's (lowest variation price for a variable parent). */
    private static double unitPrice(JsonObject[] pv) {
        if (pv[1] != null) return dbl(currentPrice(pv[1]));
        JsonObject c = "variable".equals(str(pv[0], "type")) ? cheapestVariation(pv[0]) : pv[0];
        return c == null ? 0 : dbl(currentPrice(c));
    }

    private static double[] priceRange(JsonObject p) {
        if (!"variable".equals(str(p, "type"))) {
            double v = dbl(currentPrice(p));
            return new double[]{v, v};
        }
        double min = Double.MAX_VALUE, max = 0;
        for (JsonElement v : arr(p, "variations")) {
            double x = dbl(currentPrice(v.getAsJsonObject()));
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        return new double[]{min == Double.MAX_VALUE ? 0 : min, max};
    }

    private static boolean onSale(JsonObject p) {
        if ("variable".equals(str(p, "type"))) {
            JsonObject c = cheapestVariation(p);
            return c != null && !str(c, "sale_price").isEmpty();
        }
        return !str(p, "sale_price").isEmpty();
    }

    private static boolean inStock(JsonObject p) {
        if (!"variable".equals(str(p, "type"))) return stockStatus(p).equals("instock");
        for (JsonElement v : arr(p, "variations")) if (stockStatus(v.getAsJsonObject()).equals("instock")) return true;
        return false;
    }

    private List<JsonObject> reviewsOf(int productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(db, "reviews")) if (num(e, "product_id") == productId) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "date_created")).reversed());
        return list;
    }

    private double averageRating(int productId) {
        List<JsonObject> rs = reviewsOf(productId);
        double sum = 0;
        for (JsonObject o : rs) sum += num(o, "rating");
        return rs.isEmpty() ? 0 : sum / rs.size();
    }

    private JsonObject attribute(int id) {
        for (JsonElement e : arr(db, "attributes")) if (num(e, "id") == id) return e.getAsJsonObject();
        throw new ApiError(404, "woocommerce_rest_taxonomy_invalid", "Resource does not exist.");
    }

    private JsonObject category(int id) {
        for (JsonElement e : arr(db, "categories")) if (num(e, "id") == id) return e.getAsJsonObject();
        return null;
    }

    private JsonArray images(String owner, JsonArray names) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement n : names) out.add(image(owner.hashCode() % 1000 * 10 + i++, n.getAsString()));
        return out;
    }

    private JsonObject image(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Math.abs(id));
        o.addProperty("src", base + "/images/" + name + ".png");
        o.addProperty("img_src", base + "/images/" + name + ".png");
        o.addProperty("name", name);
        o.addProperty("alt", name.replace('-', ' '));
        return o;
    }

    private void addPrices(JsonObject o, String price, String regular, String sale) {
        o.addProperty("price", price);
        o.addProperty("regular_price", regular);
        o.addProperty("sale_price", sale);
        String sym = str(db.getAsJsonObject("store"), "currency_symbol");
        o.addProperty("price_html", sale.isEmpty() ? "<span class=\"amount\">" + sym + price + "</span>"
                : "<del>" + sym + regular + "</del> <ins>" + sym + sale + "</ins>");
    }

    private JsonObject productJson(JsonObject p) {
        int id = num(p, "id");
        boolean variable = "variable".equals(str(p, "type"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("parent_id", 0);
        o.addProperty("name", str(p, "name"));
        o.addProperty("slug", str(p, "slug"));
        o.addProperty("permalink", base + "/product/" + str(p, "slug") + "/");
        o.addProperty("date_created", str(p, "date_created"));
        o.addProperty("type", str(p, "type"));
        o.addProperty("product_type", str(p, "type"));
        o.addProperty("status", str(p, "status"));
        o.addProperty("featured", bool(p, "featured"));
        o.addProperty("catalog_visibility", "visible");
        o.addProperty("description", str(p, "description"));
        o.addProperty("short_description", str(p, "short_description"));
        o.addProperty("sku", str(p, "sku"));
        JsonObject priced = variable ? cheapestVariation(p) : p;
        String sale = str(priced, "sale_price");
        addPrices(o, currentPrice(priced), str(priced, "regular_price"), sale);
        double[] range = priceRange(p);
        o.addProperty("prod_min_price_", money(range[0]));
        o.addProperty("prod_max_price_", money(range[1]));
        o.addProperty("on_sale", onSale(p));
        // From here on, most fields are fixed values rather than each product's own settings:
        // purchasable, virtual, downloadable, tax, backorders, dimensions, shipping class, tags,
        // upsells and cross-sells. WooCommerce reports each product's actual settings for these.
        o.addProperty("purchasable", true);
        o.addProperty("total_sales", num(p, "total_sales"));
        o.addProperty("virtual", false);
        o.addProperty("downloadable", false);
        o.add("downloads", new JsonArray());
        o.addProperty("download_limit", -1);
        o.addProperty("download_expiry", -1);
        o.addProperty("external_url", "");
        o.addProperty("button_text", "");
        o.addProperty("tax_status", "taxable");
        o.addProperty("tax_class", "");
        boolean manage = !variable && bool(p, "manage_stock");
        o.addProperty("manage_stock", manage);
        if (manage) o.addProperty("stock_quantity", num(p, "stock_quantity"));
        else o.add("stock_quantity", JsonNull.INSTANCE);
        o.addProperty("stock_status", inStock(p) ? "instock" : "outofstock");
        o.addProperty("backorders", "no");
        o.addProperty("backorders_allowed", false);
        o.addProperty("backordered", false);
        o.addProperty("sold_individually", false);
        o.addProperty("weight", str(p, "weight"));
        JsonObject dim = new JsonObject();
        dim.addProperty("length", "");
        dim.addProperty("width", "");
        dim.addProperty("height", "");
        o.add("dimensions", dim);
        o.addProperty("shipping_required", true);
        o.addProperty("shipping_taxable", true);
        o.addProperty("shipping_class", "");
        o.addProperty("shipping_class_id", 0);
        o.addProperty("reviews_allowed", true);
        o.addProperty("average_rating", money(averageRating(id)));
        o.addProperty("rating_count", reviewsOf(id).size());
        o.add("related_ids", relatedIds(p));
        o.add("upsell_ids", new JsonArray());
        o.add("cross_sell_ids", new JsonArray());
        o.addProperty("purchase_note", "");
        JsonArray cats = new JsonArray();
        for (JsonElement c : arr(p, "categories")) {
            JsonObject cat = category(c.getAsInt());
            if (cat == null) continue;
            JsonObject co = new JsonObject();
            co.addProperty("id", num(cat, "id"));
            co.addProperty("name", str(cat, "name"));
            co.addProperty("slug", str(cat, "slug"));
            cats.add(co);
        }
        o.add("categories", cats);
        o.add("tags", new JsonArray());
        o.add("images", images("p" + id, arr(p, "images")));
        JsonArray attrs = new JsonArray();
        int pos = 0;
        for (JsonElement e : arr(p, "attributes")) {
            JsonObject def = attribute(num(e, "id"));
            JsonObject ao = new JsonObject();
            ao.addProperty("id", num(def, "id"));
            ao.addProperty("name", str(def, "name"));
            ao.addProperty("slug", str(def, "slug"));
            ao.addProperty("position", pos++);
            ao.addProperty("visible", true);
            ao.addProperty("variation", bool(e, "variation"));
            ao.add("options", arr(e, "options").deepCopy());
            attrs.add(ao);
        }
        o.add("attributes", attrs);
        JsonArray defaults = new JsonArray();
        for (JsonElement e : arr(p, "default_attributes")) {
            JsonObject def = attribute(num(e, "id"));
            JsonObject d = new JsonObject();
            d.addProperty("id", num(def, "id"));
            d.addProperty("name", str(def, "name"));
            d.addProperty("option", str(e, "option"));
            defaults.add(d);
        }
        o.add("default_attributes", defaults);
        JsonArray vids = new JsonArray();
        for (JsonElement v : arr(p, "variations")) vids.add(num(v, "id"));
        o.add("variations", vids);
        o.addProperty("ams_default_variation_id", defaultVariation(p));
        o.add("grouped_products", new JsonArray());
        o.addProperty("menu_order", 0);
        return o;
    }

    /** Id of the variation matching the default attributes (else the first one), 0 for a simple product. */
    private int defaultVariation(JsonObject p) {
        JsonArray vs = arr(p, "variations");
        if (vs.size() == 0) return 0;
        for (JsonElement v : vs) {
            boolean all = true;
            for (JsonElement d : arr(p, "default_attributes")) {
                String name = str(attribute(num(d, "id")), "name");
                if (!str(v.getAsJsonObject().getAsJsonObject("options"), name).equals(str(d, "option"))) all = false;
            }
            if (all) return num(v, "id");
        }
        return num(vs.get(0), "id");
    }

    private JsonObject variationJson(JsonObject p, JsonObject v) {
        JsonObject o = new JsonObject();
        int id = num(v, "id");
        JsonObject opts = v.getAsJsonObject("options");
        List<String> values = new ArrayList<>();
        JsonArray attrs = new JsonArray();
        for (Map.Entry<String, JsonElement> e : opts.entrySet()) {
            JsonObject a = new JsonObject();
            for (JsonElement def : arr(db, "attributes")) {
                if (str(def, "name").equals(e.getKey())) a.addProperty("id", num(def, "id"));
            }
            a.addProperty("name", e.getKey());
            a.addProperty("option", e.getValue().getAsString());
            attrs.add(a);
            values.add(e.getValue().getAsString());
        }
        o.addProperty("id", id);
        o.addProperty("parent_id", num(p, "id"));
        o.addProperty("name", str(p, "name") + " - " + String.join(", ", values));
        o.addProperty("type", "variation");
        o.addProperty("product_type", "variation");
        o.addProperty("status", str(p, "status"));
        o.addProperty("permalink", base + "/product/" + str(p, "slug") + "/?variation_id=" + id);
        o.addProperty("date_created", str(p, "date_created"));
        o.addProperty("description", "");
        o.addProperty("short_description", str(p, "short_description"));
        o.addProperty("variation_description", "");
        o.addProperty("featured", bool(p, "featured"));
        o.addProperty("catalog_visibility", "visible");
        o.addProperty("sku", str(v, "sku"));
        String sale = str(v, "sale_price");
        addPrices(o, currentPrice(v), str(v, "regular_price"), sale);
        o.addProperty("prod_min_price_", currentPrice(v));
        o.addProperty("prod_max_price_", currentPrice(v));
        o.addProperty("on_sale", !sale.isEmpty());
        o.addProperty("purchasable", true);
        o.addProperty("virtual", false);
        o.addProperty("downloadable", false);
        o.addProperty("manage_stock", bool(v, "manage_stock"));
        if (bool(v, "manage_stock")) o.addProperty("stock_quantity", num(v, "stock_quantity"));
        else o.add("stock_quantity", JsonNull.INSTANCE);
        o.addProperty("stock_status", stockStatus(v));
        o.addProperty("backorders", "no");
        o.addProperty("weight", str(p, "weight"));
        o.addProperty("shipping_class", "");
        o.addProperty("shipping_class_id", 0);
        o.addProperty("average_rating", money(averageRating(num(p, "id"))));
        o.addProperty("rating_count", reviewsOf(num(p, "id")).size());
        JsonObject img = image(id, str(v, "image"));
        o.add("image", img);
        JsonArray imgs = new JsonArray();
        imgs.add(img.deepCopy());
        o.add("images", imgs);
        o.add("attributes", attrs);
        o.addProperty("menu_order", 0);
        return o;
    }

    /**
     * This returns every other published product that shares at least one category with p, in
     * stored order and with no limit. WooCommerce's related products also draw on shared tags, and
     * they come back shuffled and limited in number.
     */
    private JsonArray relatedIds(JsonObject p) {
        Set<Integer> cats = new HashSet<>();
        for (JsonElement c : arr(p, "categories")) cats.add(c.getAsInt());
        JsonArray ids = new JsonArray();
        for (JsonElement e : arr(db, "products")) {
            if (num(e, "id") == num(p, "id") || !"publish".equals(str(e, "status"))) continue;
            for (JsonElement c : arr(e, "categories")) {
                if (cats.contains(c.getAsInt())) {
                    ids.add(num(e, "id"));
                    break;
                }
            }
        }
        return ids;
    }

    private Set<Integer> categoryAndDescendants(int id) {
        Set<Integer> set = new HashSet<>();
        set.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement c : arr(db, "categories")) {
                if (set.contains(num(c, "parent")) && set.add(num(c, "id"))) grew = true;
            }
        }
        return set;
    }

    /** Published products filtered, sorted and paged the way the products list calls ask. */
    private List<JsonObject> filterProducts(Req r) {
        List<JsonObject> list = new ArrayList<>();
        Set<Integer> cats = r.q("category").trim().isEmpty() ? null : categoryAndDescendants(toInt(r.q("category").trim()));
        String search = r.q("search").trim().toLowerCase(Locale.ROOT);
        Set<Integer> include = null;
        if (!r.q("include").isEmpty()) {
            include = new HashSet<>();
            for (String s : r.q("include").split(",")) if (!s.trim().isEmpty()) include.add(toInt(s.trim()));
        }
        String min = r.q("min_price").replace(",", "").trim(), max = r.q("max_price").replace(",", "").replace("+", "").trim();
        for (JsonElement e : arr(db, "products")) {
            JsonObject p = e.getAsJsonObject();
            if (!"publish".equals(str(p, "status"))) continue;
            if (include != null && !include.contains(num(p, "id"))) continue;
            if (cats != null) {
                boolean in = false;
                for (JsonElement c : arr(p, "categories")) in |= cats.contains(c.getAsInt());
                if (!in) continue;
            }
            if (!search.isEmpty() && !(str(p, "name") + " " + str(p, "short_description") + " " + str(p, "sku"))
                    .toLowerCase(Locale.ROOT).contains(search)) continue;
            if ("true".equals(r.q("on_sale")) && !anyOnSale(p)) continue;
            if ("true".equals(r.q("featured")) && !bool(p, "featured")) continue;
            double[] range = priceRange(p);
            if (!min.isEmpty() && range[1] < dbl(min)) continue;
            if (!max.isEmpty() && range[0] > dbl(max)) continue;
            if (!matchesAttributeFilters(r, p)) continue;
            list.add(p);
        }
        String orderby = r.q("orderby").isEmpty() ? "date" : r.q("orderby");
        boolean asc = "asc".equalsIgnoreCase(r.q("order"));
        Comparator<JsonObject> cmp;
        switch (orderby) {
            case "price": cmp = Comparator.comparingDouble(p -> priceRange(p)[0]); break;
            case "title": cmp = Comparator.comparing(p -> str(p, "name").toLowerCase(Locale.ROOT)); break;
            case "popularity": cmp = Comparator.comparingInt((JsonObject p) -> num(p, "total_sales")).reversed(); asc = true; break;
            case "rating": cmp = Comparator.comparingDouble((JsonObject p) -> averageRating(num(p, "id"))).reversed(); asc = true; break;
            case "id": cmp = Comparator.comparingInt(p -> num(p, "id")); break;
            default: cmp = Comparator.comparing(p -> str(p, "date_created")); break;
        }
        list.sort(asc ? cmp : cmp.reversed());
        return list;
    }

    private static boolean anyOnSale(JsonObject p) {
        if (!"variable".equals(str(p, "type"))) return !str(p, "sale_price").isEmpty();
        for (JsonElement v : arr(p, "variations")) if (!str(v.getAsJsonObject(), "sale_price").isEmpty()) return true;
        return false;
    }

    /** filter[pa_slug]=termId, termId: the product's attribute must hold one of the terms (all filters must match). */
    private boolean matchesAttributeFilters(Req r, JsonObject p) {
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("filter[") || !k.endsWith("]")) continue;
            String slug = k.substring(7, k.length() - 1);
            String value = r.q(k).trim();
            if (value.isEmpty()) continue;
            JsonObject def = null;
            for (JsonElement a : arr(db, "attributes")) if (str(a, "slug").equals(slug)) def = a.getAsJsonObject();
            if (def == null) return false;
            Set<String> wanted = new HashSet<>();
            for (String t : value.split(",")) {
                for (JsonElement term : arr(def, "terms")) {
                    if (String.valueOf(num(term, "id")).equals(t.trim()) || str(term, "slug").equals(t.trim())) wanted.add(str(term, "name"));
                }
            }
            boolean has = false;
            for (JsonElement a : arr(p, "attributes")) {
                if (num(a, "id") != num(def, "id")) continue;
                for (JsonElement opt : arr(a, "options")) has |= wanted.contains(opt.getAsString());
            }
            if (!has) return false;
        }
        return true;
    }

    private static JsonArray slice(List<JsonObject> all, Req r, java.util.function.Function<JsonObject, JsonObject> view, int defaultPerPage) {
        // A per_page value outside 1..100 is clamped here. The WordPress REST API instead rejects
        // it with a 400 rest_invalid_param error.
        int perPage = r.p("per_page").isEmpty() ? defaultPerPage : Math.max(1, Math.min(100, toInt(r.p("per_page"))));
        int pageNo = r.p("page").isEmpty() ? 1 : Math.max(1, toInt(r.p("page")));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * perPage; i < Math.min(all.size(), pageNo * perPage); i++) out.add(view.apply(all.get(i)));
        return out;
    }

    /** One page (page, per_page) as a JSON array, with the WordPress totals headers. */
    private static Resp page(List<JsonObject> all, Req r, java.util.function.Function<JsonObject, JsonObject> view, int defaultPerPage) {
        int perPage = r.p("per_page").isEmpty() ? defaultPerPage : Math.max(1, Math.min(100, toInt(r.p("per_page"))));
        Resp resp = json(200, slice(all, r, view, defaultPerPage));
        resp.headers.put("X-WP-Total", String.valueOf(all.size()));
        resp.headers.put("X-WP-TotalPages", String.valueOf((all.size() + perPage - 1) / perPage));
        return resp;
    }

    private Resp productList(Req r) {
        return page(filterProducts(r), r, this::productJson, 10);
    }

    private Resp variations(Req r, int parentId) {
        JsonObject p = product(parentId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement v : arr(p, "variations")) list.add(variationJson(p, v.getAsJsonObject()));
        return page(list, r, o -> o, 10);
    }

    private Resp relatedByInclude(Req r) {
        if (r.q("include").replace(",", "").trim().isEmpty()) return json(200, new JsonArray());
        return page(filterProducts(r), r, this::productJson, 10);
    }

    private Resp relatedAll(Req r) {
        JsonObject p = productOrNull(toInt(r.p("product_id")));
        if (p == null) return json(200, failure("No related products found"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : relatedIds(p)) list.add(product(id.getAsInt()));
        return json(200, success(slice(list, r, this::productJson, 20)));
    }

    private Resp frequent(Req r) {
        JsonObject p = r.p("product_id").isEmpty() ? product(num(arr(db, "products").get(0), "id")) : product(toInt(r.p("product_id")));
        JsonObject o = productJson(p);
        JsonArray together = new JsonArray();
        for (JsonElement id : relatedIds(p)) if (together.size() < 2) together.add(productJson(product(id.getAsInt())));
        o.add("frequently_bought_together", together);
        JsonArray data = new JsonArray();
        data.add(o);
        return json(200, success(data));
    }

    private Resp rating(Req r) {
        int id = toInt(r.p("product_id"));
        product(id);
        int[] counts = new int[6];
        for (JsonObject o : reviewsOf(id)) counts[Math.max(1, Math.min(5, num(o, "rating")))]++;
        JsonObject out = new JsonObject();
        for (int i = 1; i <= 5; i++) out.addProperty("rating" + i, counts[i]);
        out.addProperty("total_star_ratings", reviewsOf(id).size());
        out.addProperty("average_rating", money(averageRating(id)));
        return json(200, out);
    }

    private Resp reviews(Req r) {
        List<JsonObject> list;
        if (r.q("product_id").isEmpty() && r.q("product").isEmpty()) {
            list = new ArrayList<>();
            for (JsonElement e : arr(db, "reviews")) list.add(e.getAsJsonObject());
            list.sort(Comparator.comparing((JsonObject o) -> str(o, "date_created")).reversed());
        } else {
            list = reviewsOf(toInt(r.q("product_id").isEmpty() ? r.q("product") : r.q("product_id")));
        }
        return page(list, r, this::reviewJson, 10);
    }

    private JsonObject reviewJson(JsonObject rv) {
        JsonObject o = rv.deepCopy();
        o.remove("reviewer_email");
        o.addProperty("status", "approved");
        JsonObject avatars = new JsonObject();
        for (String s : new String[]{"24", "48", "96"}) avatars.addProperty(s, base + "/images/avatar-" + str(rv, "reviewer").toLowerCase(Locale.ROOT).replace(' ', '-') + ".png");
        o.add("reviewer_avatar_urls", avatars);
        return o;
    }

    private Resp attributes() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(db, "attributes")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("terms");
            out.add(o);
        }
        return json(200, out);
    }

    private Resp terms(Req r, int attributeId) {
        JsonObject def = attribute(attributeId);
        List<JsonObject> list = new ArrayList<>();
        int order = 0;
        for (JsonElement t : arr(def, "terms")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            o.addProperty("description", "");
            o.addProperty("menu_order", order++);
            int count = 0;
            for (JsonElement p : arr(db, "products")) {
                for (JsonElement a : arr(p, "attributes")) {
                    if (num(a, "id") != attributeId) continue;
                    for (JsonElement opt : arr(a, "options")) if (opt.getAsString().equals(str(t, "name"))) count++;
                }
            }
            o.addProperty("count", count);
            list.add(o);
        }
        return page(list, r, o -> o, 10);
    }

    private JsonObject categoryJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("slug", str(c, "slug"));
        o.addProperty("parent", num(c, "parent"));
        o.addProperty("description", str(c, "description"));
        o.addProperty("display", "default");
        o.add("image", image(num(c, "id"), str(c, "image")));
        int count = 0;
        Set<Integer> set = categoryAndDescendants(num(c, "id"));
        for (JsonElement p : arr(db, "products")) {
            boolean in = false;
            for (JsonElement pc : arr(p, "categories")) in |= set.contains(pc.getAsInt());
            if (in) count++;
        }
        o.addProperty("count", count);
        return o;
    }

    /** Category nodes in the drawer's shape (title, object, url, sub_categories), children of parentId. */
    private JsonArray categoryNodes(int parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(db, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "parent") != parentId) continue;
            JsonObject o = categoryJson(c);
            o.addProperty("title", str(c, "name"));
            o.addProperty("object", "product_cat");
            o.addProperty("url", base + "/product-category/" + str(c, "slug") + "/");
            o.add("sub_categories", categoryNodes(num(c, "id")));
            out.add(o);
        }
        return out;
    }

    private Resp categoryTree(Req r) {
        String c = r.q("category").trim();
        return json(200, categoryNodes(c.isEmpty() ? 0 : toInt(c)));
    }

    // ---------------------------------------------------------------- content

    private JsonObject rendered(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("rendered", s);
        return o;
    }

    private JsonObject pageJson(JsonObject pg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(pg, "id"));
        o.addProperty("date", str(pg, "date"));
        o.addProperty("slug", str(pg, "slug"));
        o.addProperty("status", "publish");
        o.addProperty("type", "page");
        o.addProperty("link", base + "/page/" + str(pg, "slug") + "/");
        o.add("title", rendered(str(pg, "title")));
        o.add("content", rendered(str(pg, "content")));
        o.add("excerpt", rendered(""));
        return o;
    }

    private JsonObject postJson(JsonObject po) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(po, "id"));
        o.addProperty("date", str(po, "date"));
        o.addProperty("slug", str(po, "slug"));
        o.addProperty("status", "publish");
        o.addProperty("type", "post");
        o.addProperty("sticky", bool(po, "sticky"));
        o.addProperty("link", base + "/blog/" + str(po, "slug") + "/");
        o.add("title", rendered(str(po, "title")));
        o.add("content", rendered(str(po, "content")));
        o.add("excerpt", rendered(str(po, "content")));
        String img = base + "/images/" + str(po, "image") + ".png";
        o.addProperty("featured_image_src", img);
        JsonObject sizes = new JsonObject();
        sizes.addProperty("medium", img);
        sizes.addProperty("large", img);
        o.add("blog_images", sizes);
        o.addProperty("post_title", str(po, "title"));
        o.addProperty("post_content", str(po, "content"));
        o.addProperty("post_date", str(po, "date"));
        return o;
    }

    private Resp pages(Req r) {
        Set<Integer> include = new HashSet<>();
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            if (!e.getKey().equals("include[]") && !e.getKey().equals("include")) continue;
            for (String v : e.getValue()) for (String s : v.split(",")) if (!s.trim().isEmpty()) include.add(toInt(s.trim()));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(db, "pages")) if (include.isEmpty() || include.contains(num(e, "id"))) list.add(e.getAsJsonObject());
        return page(list, r, this::pageJson, 10);
    }

    private Resp post(Req r) {
        String id = r.p("id");
        for (JsonElement e : arr(db, "posts")) if (String.valueOf(num(e, "id")).equals(id)) return json(200, success(postJson(e.getAsJsonObject())));
        for (JsonElement e : arr(db, "pages")) if (String.valueOf(num(e, "id")).equals(id)) {
            JsonObject o = pageJson(e.getAsJsonObject());
            o.addProperty("post_title", str(e, "title"));
            o.addProperty("post_content", str(e, "content"));
            return json(200, success(o));
        }
        throw new ApiError(404, "rest_post_invalid_id", "Invalid post ID.");
    }

    /** Posts newest first: of a dashboard section (section), a blog category (categories) and/or sticky only. */
    private Resp blogs(Req r) {
        boolean sticky = "true".equals(r.q("sticky"));
        for (JsonElement e : arr(db, "dashboard")) {
            if (str(e, "name").equals(r.q("section")) && str(e, "source").equals("posts:sticky")) sticky = true;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(db, "posts")) {
            if (sticky && !bool(e, "sticky")) continue;
            boolean inCategory = r.q("categories").isEmpty();
            for (JsonElement c : arr(e, "categories")) inCategory |= String.valueOf(c.getAsInt()).equals(r.q("categories"));
            if (inCategory) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "date")).reversed());
        return page(list, r, this::postJson, 10);
    }

    private Resp menu(Req r) {
        String name = r.p("menu_name");
        JsonObject menus = db.getAsJsonObject("menus");
        if (name.isEmpty()) name = menus.keySet().iterator().next();
        if (!menus.has(name)) throw new ApiError(404, "menu_not_found", "Menu \"" + name + "\" not found.");
        return json(200, menus.get(name));
    }

    private List<JsonObject> sectionProducts(String kind) {
        Req q = new Req();
        if (kind.equals("sale")) q.query.put("on_sale", List.of("true"));
        if (kind.equals("featured")) q.query.put("featured", List.of("true"));
        if (kind.equals("popular")) q.query.put("orderby", List.of("popularity"));
        return filterProducts(q);
    }

    private JsonArray sectionValue(String source) {
        JsonArray out = new JsonArray();
        String[] s = source.split(":", 2);
        switch (s[0]) {
            case "banners":
                int i = 0;
                for (JsonElement b : arr(db, "banners")) {
                    // the product or category it opens: the app takes its name from the entry, and
                    // the product screen the product's own fields
                    int target = toInt(str(b, "type_id"));
                    String type = str(b, "type");
                    JsonObject named = type.equals("product") ? productOrNull(target) : type.equals("category") ? category(target) : null;
                    JsonObject o = named != null && type.equals("product") ? productJson(named) : new JsonObject();
                    if (named != null) o.addProperty("name", str(named, "name"));
                    o.addProperty("id", ++i);
                    o.addProperty("image_src", base + "/images/" + str(b, "image") + ".png");
                    o.addProperty("type", type);
                    o.addProperty("type_id", str(b, "type_id"));
                    o.addProperty("link_url", str(b, "link_url"));
                    out.add(o);
                }
                break;
            case "categories":
                for (JsonElement c : arr(db, "categories")) if (num(c, "parent") == 0) out.add(categoryJson(c.getAsJsonObject()));
                break;
            case "products":
                for (JsonObject p : sectionProducts(s[1])) if (out.size() < 8) out.add(productJson(p));
                break;
            case "posts":
                List<JsonObject> posts = new ArrayList<>();
                for (JsonElement p : arr(db, "posts")) if (s.length == 1 || bool(p, "sticky")) posts.add(p.getAsJsonObject());
                posts.sort(Comparator.comparing((JsonObject o) -> str(o, "date")).reversed());
                for (JsonObject p : posts) out.add(postJson(p));
                break;
            case "blog_categories":
                for (JsonElement c : arr(db, "blog_categories")) {
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    int count = 0;
                    for (JsonElement p : arr(db, "posts")) for (JsonElement pc : arr(p, "categories")) if (pc.getAsInt() == num(c, "id")) count++;
                    o.addProperty("count", count);
                    out.add(o);
                }
                break;
            case "pages":
                for (JsonElement p : arr(db, "pages")) out.add(pageJson(p.getAsJsonObject()));
                break;
            case "web_view":
                JsonObject o = new JsonObject();
                o.addProperty("target_url", base + "/page/" + s[1] + "/");
                out.add(o);
                break;
            default:
                break;
        }
        return out;
    }

    private Resp dashboard() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(db, "dashboard")) {
            JsonObject sec = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", str(sec, "name"));
            o.addProperty("label", str(sec, "label"));
            o.addProperty("position", str(sec, "position"));
            o.addProperty("enable", num(sec, "enable"));
            JsonObject style = db.getAsJsonObject("dashboard_default_style").deepCopy();
            for (Map.Entry<String, JsonElement> st : sec.getAsJsonObject("style").entrySet()) style.add(st.getKey(), st.getValue());
            o.add("style", style);
            o.add("value", sectionValue(str(sec, "source")));
            out.add(o);
        }
        return json(200, out);
    }

    private Resp viewAll(Req r) {
        for (JsonElement e : arr(db, "dashboard")) {
            String source = str(e, "source");
            if (str(e, "name").equals(r.p("name")) && source.startsWith("products:")) {
                return page(sectionProducts(source.substring(9)), r, this::productJson, 20);
            }
        }
        throw new ApiError(404, "section_not_found", "No product section named \"" + r.p("name") + "\".");
    }

    private Resp countryNames() {
        JsonArray names = new JsonArray();
        for (JsonElement c : arr(db, "countries")) names.add(str(c, "name"));
        return json(200, success(names));
    }

    // ---------------------------------------------------------------- customers

    private Integer tokenCustomer(Req r) {
        String auth = header(r, "Authorization").trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7).trim();
        long[] t = accessTokens.get(auth);
        if (t == null || t[1] < System.currentTimeMillis()) return null;
        return (int) t[0];
    }

    /** The signed-in customer of this call; 401 without a valid access token. */
    private int customerId(Req r) {
        Integer id = tokenCustomer(r);
        if (id == null) throw new ApiError(401, "jwt_auth_invalid_token", "Missing or expired access token.");
        return id;
    }

    private JsonObject customer(int id) {
        for (JsonElement c : arr(db, "customers")) if (num(c, "id") == id) return c.getAsJsonObject();
        throw new ApiError(404, "woocommerce_rest_invalid_id", "Invalid customer ID.");
    }

    private JsonObject customerByEmail(String email) {
        for (JsonElement c : arr(db, "customers")) {
            if (str(c, "email").equalsIgnoreCase(email.trim()) || (!email.trim().isEmpty() && str(c, "username").equalsIgnoreCase(email.trim()))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static final String[] BILLING = {"first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country", "email", "phone"};
    private static final String[] SHIPPING = {"first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country"};

    private static JsonObject address(JsonObject from, String[] keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    private JsonObject customerJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("email", str(c, "email"));
        o.addProperty("first_name", str(c, "first_name"));
        o.addProperty("last_name", str(c, "last_name"));
        o.addProperty("username", str(c, "username"));
        o.addProperty("display_name", (str(c, "first_name") + " " + str(c, "last_name")).trim());
        o.addProperty("role", "customer");
        o.add("billing", address(obj(c, "billing"), BILLING));
        o.add("shipping", address(obj(c, "shipping"), SHIPPING));
        o.addProperty("avatar_url", base + "/images/avatar-" + str(c, "username") + ".png");
        boolean paying = false;
        // Any order that is not pending counts here, so cancelled and failed orders also mark a
        // paying customer. WooCommerce sets this flag only once an order is paid.
        for (JsonElement e : arr(db, "orders")) paying |= num(e, "customer_id") == num(c, "id") && !"pending".equals(str(e, "status"));
        o.addProperty("is_paying_customer", paying);
        return o;
    }

    private Resp tokensFor(JsonObject c) {
        String access = token(), refresh = token();
        accessTokens.put(access, new long[]{num(c, "id"), System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000});
        refreshTokens.put(refresh, num(c, "id"));
        JsonObject o = customerJson(c);
        o.addProperty("user_id", num(c, "id"));
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        return json(200, o);
    }

    /**
     * Sign-in {email (or username), password}: checks the password. A social sign-in {social_type:
     * "facebook"|"google", email, name} finds the customer by the account's e-mail or creates one.
     * Sign-up {first_name, last_name, email, password}: creates the account. All answer the tokens.
     */
    private Resp signIn(Req r, boolean signUp) {
        String social = (r.p("social_type").isEmpty() ? r.p("type") : r.p("social_type")).toLowerCase(Locale.ROOT);
        String email = (r.p("email").isEmpty() ? r.p("username") : r.p("email")).trim();
        if (email.isEmpty()) throw new ApiError(400, "missing_email", "Please enter your e-mail address.");
        JsonObject c = customerByEmail(email);
        if (signUp || social.equals("facebook") || social.equals("google")) {
            if (signUp) {
                if (c != null) throw new ApiError(400, "registration-error-email-exists", "An account is already registered with your e-mail address.");
                if (r.p("password").length() < 6) throw new ApiError(400, "weak_password", "Please choose a password of at least 6 characters.");
            }
            if (c == null) {
                String[] name = r.p("name").trim().split("\\s+", 2);
                c = new JsonObject();
                c.addProperty("id", nextCustomerId++);
                c.addProperty("email", email);
                c.addProperty("password", signUp ? r.p("password") : token());
                c.addProperty("username", email.split("@")[0]);
                c.addProperty("first_name", r.p("first_name").isEmpty() ? name[0] : r.p("first_name"));
                c.addProperty("last_name", r.p("last_name").isEmpty() && name.length > 1 ? name[1] : r.p("last_name"));
                JsonObject billing = new JsonObject();
                billing.addProperty("email", email);
                c.add("billing", billing);
                c.add("shipping", new JsonObject());
                arr(db, "customers").add(c);
            }
            return tokensFor(c);
        }
        if (c == null || !str(c, "password").equals(r.p("password"))) {
            throw new ApiError(403, "incorrect_password", "Incorrect e-mail or password.");
        }
        return tokensFor(c);
    }

    private Resp refresh(Req r) {
        Integer id = refreshTokens.remove(r.p("refresh_token"));
        if (id == null) throw new ApiError(401, "invalid_refresh_token", "Invalid or expired refresh token.");
        return tokensFor(customer(id));
    }

    private Resp editProfile(Req r) {
        JsonObject c = customer(customerId(r));
        for (String k : new String[]{"first_name", "last_name", "email"}) if (r.body.has(k)) c.addProperty(k, str(r.body, k));
        if (r.body.has("billing")) merge(c, "billing", obj(r.body, "billing"), BILLING);
        if (r.body.has("shipping")) merge(c, "shipping", obj(r.body, "shipping"), SHIPPING);
        return json(200, customerJson(c));
    }

    private static void merge(JsonObject c, String key, JsonObject from, String[] keys) {
        JsonObject to = obj(c, key);
        for (String k : keys) if (from.has(k)) to.addProperty(k, str(from, k));
        c.add(key, to);
    }

    private Resp forgotPassword(Req r) {
        String email = r.p("email");
        if (email.trim().isEmpty() || customerByEmail(email) == null) {
            throw new ApiError(400, "invalid_email", "There is no account with that e-mail address.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("message", "A password reset link has been sent to " + email.trim() + ".");
        return json(200, o);
    }

    private Resp logout(Req r) {
        customerId(r);
        String auth = header(r, "Authorization").trim();
        String access = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
        int id = (int) accessTokens.remove(access)[0];
        refreshTokens.values().removeIf(v -> v == id);
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("message", "You are now logged out.");
        return json(200, o);
    }

    // ---------------------------------------------------------------- cart, shipping, taxes

    private JsonObject coupon(String code, double subtotal) {
        for (JsonElement e : arr(db, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "code").equalsIgnoreCase(code.trim())) continue;
            String expires = str(c, "date_expires");
            if (!expires.isEmpty() && expires.compareTo(LocalDateTime.now().format(DATE)) < 0) {
                throw new ApiError(400, "coupon_expired", "This coupon has expired.");
            }
            String min = str(c, "minimum_amount");
            if (!min.isEmpty() && subtotal < dbl(min)) {
                throw new ApiError(400, "coupon_minimum", "The minimum spend for this coupon is " + money(dbl(min)) + ".");
            }
            return c;
        }
        throw new ApiError(404, "coupon_not_found", "Coupon \"" + code + "\" does not exist!");
    }

    private static double discount(JsonObject coupon, double subtotal) {
        double amount = dbl(str(coupon, "amount"));
        return round("percent".equals(str(coupon, "discount_type")) ? subtotal * amount / 100 : Math.min(amount, subtotal));
    }

    /**
     * Sum of the lines at their stored prices (line_items: product_id / variation_id, quantity). A line
     * whose product can't be told (product_id 0) adds nothing.
     */
    private double subtotal(JsonArray lines) {
        double sum = 0;
        for (JsonElement l : lines) {
            try {
                sum += unitPrice(resolve(num(l, "product_id"), num(l, "variation_id"))) * Math.max(1, num(l, "quantity"));
            } catch (ApiError unknown) {
                // not a product of this store
            }
        }
        return round(sum);
    }

    private Resp cartVerify(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement l : arr(r.body, "line_items")) {
            int pid = num(l, "product_id"), vid = num(l, "variation_id"), qty = Math.max(1, num(l, "quantity"));
            JsonObject o = new JsonObject();
            o.addProperty("product_id", pid);
            o.addProperty("variation_id", vid);
            o.addProperty("quantity", qty);
            JsonObject[] pv;
            try {
                pv = resolve(pid, vid);
            } catch (ApiError gone) {
                o.addProperty("status", "trash");
                o.addProperty("stock_status", "outofstock");
                out.add(o);
                continue;
            }
            JsonObject item = pv[1] != null ? pv[1] : pv[0];
            boolean variable = pv[1] == null && "variable".equals(str(pv[0], "type"));
            boolean available = variable ? inStock(pv[0]) : stockStatus(item).equals("instock") && (!bool(item, "manage_stock") || num(item, "stock_quantity") >= qty);
            o.addProperty("name", str(pv[0], "name"));
            // A line that can't be bought any more answers a status other than the product's "publish"
            o.addProperty("status", !"publish".equals(str(pv[0], "status")) ? str(pv[0], "status") : available ? "publish" : "outofstock");
            JsonObject priced = variable ? cheapestVariation(pv[0]) : item;
            addPrices(o, currentPrice(priced), str(priced, "regular_price"), str(priced, "sale_price"));
            o.addProperty("on_sale", !str(priced, "sale_price").isEmpty());
            o.addProperty("stock_status", variable ? (available ? "instock" : "outofstock") : stockStatus(item));
            if (!variable && bool(item, "manage_stock")) o.addProperty("stock_quantity", num(item, "stock_quantity"));
            else o.add("stock_quantity", JsonNull.INSTANCE);
            o.addProperty("line_total", money(unitPrice(pv) * qty));
            out.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("line_items", out);
        return json(200, res);
    }

    private Resp applyCoupon(Req r) {
        String code = r.p("code").isEmpty() ? r.p("coupon_code") : r.p("code");
        if (code.trim().isEmpty()) throw new ApiError(400, "coupon_missing", "Please enter a coupon code.");
        double sub = r.body.has("line_items") ? subtotal(arr(r.body, "line_items"))
                : dbl((r.p("cart_total").isEmpty() ? r.p("total") : r.p("cart_total")).replace(",", ""));
        JsonObject c = coupon(code, sub);
        JsonObject o = c.deepCopy();
        o.addProperty("cart_total", money(sub));
        o.addProperty("discount", money(discount(c, sub)));
        return json(200, success(o));
    }

    private static boolean locationMatches(JsonObject loc, String country, String state, String postcode) {
        String code = str(loc, "code");
        switch (str(loc, "type")) {
            case "country": return code.equalsIgnoreCase(country);
            case "state": return code.equalsIgnoreCase(country + ":" + state);
            case "postcode":
                // Only an exact postcode or a prefix ending in * is understood here. Postcode
                // ranges, which WooCommerce zones accept written with "...", never match.
                return code.endsWith("*") ? postcode.toUpperCase(Locale.ROOT).startsWith(code.substring(0, code.length() - 1).toUpperCase(Locale.ROOT))
                        : code.equalsIgnoreCase(postcode.trim());
            default: return false;
        }
    }

    /** The first zone (by order) with a location matching the address, else zone 0 (rest of the world). */
    private JsonObject zoneFor(String country, String state, String postcode) {
        List<JsonObject> zones = new ArrayList<>();
        for (JsonElement z : arr(db, "shipping_zones")) zones.add(z.getAsJsonObject());
        zones.sort(Comparator.comparingInt(z -> num(z, "order")));
        JsonObject rest = null;
        for (JsonObject z : zones) {
            if (num(z, "id") == 0) rest = z;
            for (JsonElement loc : arr(z, "locations")) if (locationMatches(loc.getAsJsonObject(), country, state, postcode)) return z;
        }
        return rest;
    }

    private JsonObject zone(int id) {
        for (JsonElement z : arr(db, "shipping_zones")) if (num(z, "id") == id) return z.getAsJsonObject();
        throw new ApiError(404, "woocommerce_rest_shipping_zone_invalid", "Invalid resource id.");
    }

    /** Enabled methods of the address's zone with their cost; free shipping only from its minimum amount. */
    private JsonArray methodsFor(JsonObject address, double subtotal) {
        JsonArray out = new JsonArray();
        JsonObject z = zoneFor(str(address, "country"), str(address, "state"), str(address, "postcode"));
        if (z == null || str(address, "country").isEmpty()) return out;
        for (JsonElement e : arr(z, "methods")) {
            JsonObject m = e.getAsJsonObject();
            if (!bool(m, "enabled")) continue;
            boolean free = "free_shipping".equals(str(m, "method_id"));
            if (free && subtotal < dbl(str(m, "min_amount"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(m, "method_id") + ":" + num(m, "instance_id"));
            o.addProperty("instance_id", num(m, "instance_id"));
            o.addProperty("method_id", str(m, "method_id"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("cost", free ? 0.0 : dbl(str(m, "cost")));
            o.addProperty("zone_id", num(z, "id"));
            out.add(o);
        }
        return out;
    }

    private JsonObject taxRate(String country, String state) {
        JsonObject best = null;
        for (JsonElement e : arr(db, "tax_rates")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "country").equalsIgnoreCase(country)) continue;
            if (!str(t, "state").isEmpty() && !str(t, "state").equalsIgnoreCase(state)) continue;
            if (best == null || str(best, "state").isEmpty()) best = t;
        }
        return best;
    }

    private Resp applicableMethods(Req r) {
        JsonObject address = obj(r.body, "shipping");
        if (str(address, "country").isEmpty()) throw new ApiError(400, "missing_country", "Please choose the shipping country.");
        return json(200, methodsFor(address, subtotal(arr(r.body, "line_items"))));
    }

    /** Shipping methods and tax rates for a country and cart total; with cart=true also the cart's amount. */
    private Resp shippingAndTaxes(Req r, boolean cart) {
        JsonObject address = new JsonObject();
        address.addProperty("country", r.p("country"));
        address.addProperty("state", r.p("state"));
        address.addProperty("postcode", r.p("postcode"));
        double total = dbl(r.p("cartTotal").replace(",", ""));
        JsonArray methods = methodsFor(address, total);
        JsonObject rate = taxRate(r.p("country"), r.p("state"));
        JsonArray taxes = new JsonArray();
        if (rate != null) taxes.add(rate.deepCopy());
        JsonObject data = new JsonObject();
        data.add("shipping", methods);
        data.add("taxes", taxes);
        if (cart) {
            double ship = 0;
            String shipTitle = "Shipping";
            for (JsonElement m : methods) {
                if (str(m, "id").equals(r.p("shipping")) || str(m, "method_id").equals(r.p("shipping"))) {
                    ship = dbl(str(m, "cost"));
                    shipTitle = str(m, "title");
                }
            }
            double tax = rate == null ? 0 : round(total * dbl(str(rate, "rate")) / 100) + (bool(rate, "shipping") ? round(ship * dbl(str(rate, "rate")) / 100) : 0);
            // The price breakdown the summary lists, {name, amount} a line; the last is the total
            JsonArray lines = new JsonArray();
            lines.add(priceLine("Subtotal", total));
            lines.add(priceLine(shipTitle, ship));
            if (rate != null) lines.add(priceLine(str(rate, "name"), tax));
            JsonObject amount = priceLine("Total", total + ship + tax);
            amount.addProperty("shipping", money(ship));
            amount.addProperty("tax", money(tax));
            lines.add(amount);
            data.add("cart", lines);
        }
        return json(200, success(data));
    }

    private static JsonObject priceLine(String name, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("amount", money(amount));
        return o;
    }

    private Resp zones() {
        JsonArray out = new JsonArray();
        for (JsonElement z : arr(db, "shipping_zones")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(z, "id"));
            o.addProperty("name", str(z, "name"));
            o.addProperty("order", num(z, "order"));
            out.add(o);
        }
        return json(200, out);
    }

    private int zoneIdParam(Req r) {
        return toInt(r.p("shippingZoneId").isEmpty() ? r.p("zone_id") : r.p("shippingZoneId"));
    }

    private Resp zoneLocations(Req r) {
        return json(200, arr(zone(zoneIdParam(r)), "locations"));
    }

    private Resp zoneMethods(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(zone(zoneIdParam(r)), "methods")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", num(m, "instance_id"));
            o.addProperty("instance_id", num(m, "instance_id"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("enabled", bool(m, "enabled"));
            o.addProperty("method_id", str(m, "method_id"));
            JsonObject settings = new JsonObject();
            for (String k : new String[]{"cost", "min_amount"}) {
                if (!m.has(k)) continue;
                JsonObject v = new JsonObject();
                v.addProperty("value", str(m, k));
                settings.add(k, v);
            }
            o.add("settings", settings);
            out.add(o);
        }
        return json(200, out);
    }

    private Resp paymentOptions() {
        JsonArray enabled = new JsonArray();
        for (JsonElement g : arr(db, "payment_gateways")) if (bool(g, "enabled")) enabled.add(g.deepCopy());
        return json(200, success(enabled));
    }

    // ---------------------------------------------------------------- orders

    /**
     * A full order from a request {line_items, coupon_lines, shipping_lines, billing, shipping, payment_method,
     * payment_method_title}: lines at the stored prices, coupon discount, shipping cost of the chosen method
     * in the address's zone and tax from the stored rate of the shipping address. No id/key/status yet.
     */
    private JsonObject buildOrder(JsonObject req, int customerId) {
        JsonArray items = arr(req, "line_items");
        if (items.size() == 0) throw new ApiError(400, "empty_cart", "The cart is empty.");
        JsonArray lines = new JsonArray();
        double subtotal = 0;
        int lineId = 1;
        for (JsonElement l : items) {
            int qty = Math.max(1, num(l, "quantity"));
            JsonObject[] pv = resolve(num(l, "product_id"), num(l, "variation_id"));
            JsonObject item = pv[1] != null ? pv[1] : pv[0];
            if (pv[1] == null && "variable".equals(str(pv[0], "type"))) {
                throw new ApiError(400, "choose_variation", "Please choose the options of " + str(pv[0], "name") + ".");
            }
            if (!"publish".equals(str(pv[0], "status")) || !stockStatus(item).equals("instock")
                    || (bool(item, "manage_stock") && num(item, "stock_quantity") < qty)) {
                throw new ApiError(400, "out_of_stock", str(pv[0], "name") + " is out of stock.");
            }
            double price = dbl(currentPrice(item));
            JsonObject o = new JsonObject();
            o.addProperty("id", lineId++);
            o.addProperty("name", pv[1] != null ? variationJson(pv[0], pv[1]).get("name").getAsString() : str(pv[0], "name"));
            o.addProperty("product_id", num(pv[0], "id"));
            o.addProperty("variation_id", pv[1] != null ? num(pv[1], "id") : 0);
            o.addProperty("quantity", qty);
            o.addProperty("tax_class", "");
            o.addProperty("subtotal", money(price * qty));
            o.addProperty("total", money(price * qty));
            o.addProperty("sku", str(item, "sku"));
            o.addProperty("price", price);
            String img = pv[1] != null ? str(pv[1], "image") : arr(pv[0], "images").size() > 0 ? arr(pv[0], "images").get(0).getAsString() : "product";
            o.addProperty("image", base + "/images/" + img + ".png");
            o.addProperty("ams_order_thumbnail", base + "/images/" + img + ".png");
            o.addProperty("currency", str(db.getAsJsonObject("store"), "currency"));
            lines.add(o);
            subtotal += price * qty;
        }
        subtotal = round(subtotal);
        double discount = 0;
        JsonArray couponLines = new JsonArray();
        for (JsonElement cl : arr(req, "coupon_lines")) {
            JsonObject c = coupon(str(cl, "code"), subtotal);
            double d = Math.min(discount(c, subtotal), subtotal - discount);
            discount += d;
            JsonObject o = new JsonObject();
            o.addProperty("id", couponLines.size() + 1);
            o.addProperty("code", str(c, "code"));
            o.addProperty("discount", money(d));
            o.addProperty("discount_tax", "0.00");
            couponLines.add(o);
        }
        // Discount spread over the lines in proportion to their subtotals
        for (JsonElement l : lines) {
            double sub = dbl(str(l, "subtotal"));
            l.getAsJsonObject().addProperty("total", money(subtotal == 0 ? sub : sub - discount * sub / subtotal));
        }
        JsonObject shipTo = obj(req, "shipping");
        if (str(shipTo, "country").isEmpty()) shipTo = obj(req, "billing");
        double shipping = 0;
        JsonArray shippingLines = new JsonArray();
        for (JsonElement sl : arr(req, "shipping_lines")) {
            String wanted = str(sl, "method_id");
            JsonObject chosen = null;
            for (JsonElement m : methodsFor(shipTo, subtotal)) {
                if (str(m, "id").equals(wanted) || (!wanted.contains(":") && str(m, "method_id").equals(wanted))) chosen = m.getAsJsonObject();
            }
            if (chosen == null) throw new ApiError(400, "invalid_shipping", "The shipping method \"" + wanted + "\" is not available for this address.");
            shipping += dbl(str(chosen, "cost"));
            JsonObject o = new JsonObject();
            o.addProperty("id", shippingLines.size() + 1);
            o.addProperty("method_title", str(chosen, "title"));
            o.addProperty("method_id", str(chosen, "method_id"));
            o.addProperty("instance_id", String.valueOf(num(chosen, "instance_id")));
            o.addProperty("total", money(dbl(str(chosen, "cost"))));
            shippingLines.add(o);
        }
        JsonObject rate = taxRate(str(shipTo, "country"), str(shipTo, "state"));
        double pct = rate == null ? 0 : dbl(str(rate, "rate"));
        double cartTax = round((subtotal - discount) * pct / 100);
        double shippingTax = rate != null && bool(rate, "shipping") ? round(shipping * pct / 100) : 0;
        for (JsonElement l : shippingLines) l.getAsJsonObject().addProperty("total_tax", money(shippingTax));
        JsonArray taxLines = new JsonArray();
        if (rate != null) {
            JsonObject t = new JsonObject();
            t.addProperty("id", 1);
            t.addProperty("rate_code", (str(rate, "country") + "-" + str(rate, "state") + "-" + str(rate, "name")).toUpperCase(Locale.ROOT));
            t.addProperty("rate_id", num(rate, "id"));
            t.addProperty("label", str(rate, "name"));
            t.addProperty("compound", false);
            t.addProperty("tax_total", money(cartTax));
            t.addProperty("shipping_tax_total", money(shippingTax));
            taxLines.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        o.addProperty("parent_id", 0);
        o.addProperty("created_via", "rest-api");
        o.addProperty("currency", str(db.getAsJsonObject("store"), "currency"));
        o.addProperty("prices_include_tax", false);
        o.addProperty("discount_total", money(discount));
        o.addProperty("discount_tax", "0.00");
        o.addProperty("shipping_total", money(shipping));
        o.addProperty("shipping_tax", money(shippingTax));
        o.addProperty("cart_tax", money(cartTax));
        o.addProperty("total_tax", money(cartTax + shippingTax));
        o.addProperty("total", money(subtotal - discount + shipping + cartTax + shippingTax));
        o.addProperty("customer_id", customerId);
        o.addProperty("customer_note", "");
        o.add("billing", address(obj(req, "billing"), BILLING));
        o.add("shipping", address(obj(req, "shipping"), SHIPPING));
        o.addProperty("payment_method", str(req, "payment_method"));
        o.addProperty("payment_method_title", str(req, "payment_method_title"));
        o.addProperty("transaction_id", "");
        o.add("date_paid", JsonNull.INSTANCE);
        o.add("line_items", lines);
        o.add("tax_lines", taxLines);
        o.add("shipping_lines", shippingLines);
        o.add("fee_lines", new JsonArray());
        o.add("coupon_lines", couponLines);
        o.add("refunds", new JsonArray());
        return o;
    }

    private JsonObject storeOrder(JsonObject o) {
        int id = nextOrderId++;
        String now = LocalDateTime.now().format(DATE);
        o.addProperty("id", id);
        o.addProperty("number", String.valueOf(id));
        o.addProperty("order_key", "wc_order_" + token().substring(0, 13));
        o.addProperty("status", "pending");
        o.addProperty("date_created", now);
        o.addProperty("date_modified", now);
        arr(db, "orders").add(o);
        return o;
    }

    private JsonObject order(int id) {
        for (JsonElement e : arr(db, "orders")) if (num(e, "id") == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject ownOrder(Req r, String id) {
        int cid = customerId(r);
        JsonObject o = id.trim().isEmpty() ? null : order(toInt(id.trim()));
        if (o == null || num(o, "customer_id") != cid) throw new ApiError(404, "woocommerce_rest_shop_order_invalid_id", "Invalid order ID.");
        return o;
    }

    private String payUrl(JsonObject o) {
        return base + "/checkout/order-pay/" + num(o, "id") + "/?pay_for_order=true&key=" + str(o, "order_key");
    }

    private Resp createOrder(Req r) {
        return json(200, storeOrder(buildOrder(r.body, customerId(r))));
    }

    /** The older one-call checkout body (items, billing_*, shipping_*, coupon_lines) as an order. */
    private Resp checkout(Req r) {
        int cid = customerId(r);
        JsonObject b = r.body, req = new JsonObject();
        JsonArray lines = new JsonArray();
        for (JsonElement i : arr(b, "items")) {
            JsonObject l = new JsonObject();
            l.addProperty("product_id", num(i, "product_id"));
            l.addProperty("variation_id", num(i, "variation_id"));
            l.addProperty("quantity", num(i, "quantity"));
            lines.add(l);
        }
        req.add("line_items", lines);
        req.add("coupon_lines", arr(b, "coupon_lines"));
        for (String who : new String[]{"billing", "shipping"}) {
            JsonObject a = new JsonObject();
            a.addProperty("first_name", str(b, who + "_firstname"));
            a.addProperty("last_name", str(b, who + "_lastname"));
            a.addProperty("address_1", str(b, who + "_address_line1"));
            a.addProperty("address_2", str(b, who + "_address_line2"));
            a.addProperty("city", str(b, who + "_city"));
            a.addProperty("state", str(b, who + "_state"));
            a.addProperty("postcode", str(b, who + "_zip"));
            String country = str(b, who + "_country");
            for (JsonElement c : arr(db, "countries")) if (str(c, "name").equals(country)) country = str(c, "code");
            a.addProperty("country", country);
            a.addProperty("email", str(b, "billing_email"));
            a.addProperty("phone", str(b, "billing_phonenumber"));
            req.add(who, a);
        }
        if (!str(b, "shipping_method").isEmpty()) {
            JsonArray sl = new JsonArray();
            JsonObject s = new JsonObject();
            s.addProperty("method_id", str(b, "shipping_method"));
            sl.add(s);
            req.add("shipping_lines", sl);
        }
        req.addProperty("payment_method", str(b, "payment_method"));
        req.addProperty("payment_method_title", str(b, "payment_method_title"));
        JsonObject o = storeOrder(buildOrder(req, cid));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", num(o, "id"));
        data.addProperty("payment_url", payUrl(o));
        return json(200, success(data));
    }

    private Resp payOrder(Req r) {
        JsonObject o = ownOrder(r, r.p("order_id"));
        if (!"pending".equals(str(o, "status")) && !"failed".equals(str(o, "status"))) {
            throw new ApiError(400, "order_not_payable", "This order's status is \"" + str(o, "status") + "\" - it cannot be paid for.");
        }
        if (!r.p("payment_method").isEmpty()) {
            o.addProperty("payment_method", r.p("payment_method"));
            o.addProperty("payment_method_title", r.p("payment_method_title"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", num(o, "id"));
        data.addProperty("payment_url", payUrl(o));
        return json(200, success(data));
    }

    private Resp myOrders(Req r) {
        int cid = customerId(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(db, "orders")) if (num(e, "customer_id") == cid) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "date_created")).thenComparingInt(o -> num(o, "id")).reversed());
        return page(list, r, o -> o, 10);
    }

    private Resp cancelOrder(Req r) {
        JsonObject o = ownOrder(r, r.p("order_id"));
        String status = str(o, "status");
        if (!status.equals("pending") && !status.equals("on-hold") && !status.equals("failed")) {
            throw new ApiError(400, "order_not_cancellable", "An order with status \"" + status + "\" can't be cancelled.");
        }
        o.addProperty("status", "cancelled");
        o.addProperty("date_modified", LocalDateTime.now().format(DATE));
        return json(200, o);
    }

    /** The billing service's order-pay page and the store's result pages the WebView watches for. */
    private Resp checkoutPage(Req r) {
        String[] seg = r.path.split("/");   // "", "checkout", kind, id
        String kind = seg.length > 2 ? seg[2] : "";
        JsonObject o = seg.length > 3 ? order(toInt(seg[3])) : null;
        if (o == null || !str(o, "order_key").equals(r.q("key"))) return html(404, "Invalid order", "<p>This order cannot be found.</p>");
        int id = num(o, "id");
        String status = str(o, "status");
        switch (kind) {
            case "order-pay":
                if (!status.equals("pending") && !status.equals("failed")) {
                    return html(200, "Order #" + id, "<p>This order's status is \"" + status + "\" - it cannot be paid for.</p>");
                }
                if (PAID.remove(id)) {
                    o.addProperty("status", "processing");
                    o.addProperty("date_paid", LocalDateTime.now().format(DATE));
                    o.addProperty("transaction_id", "txn_" + token().substring(0, 10));
                    for (JsonElement l : arr(o, "line_items")) {
                        JsonObject[] pv = resolve(num(l, "product_id"), num(l, "variation_id"));
                        JsonObject item = pv[1] != null ? pv[1] : pv[0];
                        if (bool(item, "manage_stock")) item.addProperty("stock_quantity", num(item, "stock_quantity") - num(l, "quantity"));
                        pv[0].addProperty("total_sales", num(pv[0], "total_sales") + num(l, "quantity"));
                    }
                    return redirect(base + "/checkout/order-received/" + id + "/?key=" + str(o, "order_key"));
                }
                return redirect(base + "/checkout/order-failed/" + id + "/?key=" + str(o, "order_key"));
            case "order-received":
                return html(200, "Order received", "<p>Thank you. Your order #" + id + " has been received.</p>");
            case "order-failed":
                return html(200, "Payment failed", "<p>The payment for order #" + id + " was declined. The order is still pending.</p>");
            default:
                return html(404, "Not found", "<p>Page not found.</p>");
        }
    }

    // ---------------------------------------------------------------- portal

    /** The app builder's portal: login, the user's apps, logout, forgot password. Answers carry their own code. */
    private Resp portal(Req r, String action) {
        JsonObject portal = db.getAsJsonObject("portal");
        JsonObject out = new JsonObject();
        switch (action) {
            case "login": {
                for (JsonElement u : arr(portal, "users")) {
                    if (str(u, "email").equalsIgnoreCase(r.p("email").trim()) && str(u, "password").equals(r.p("password"))) {
                        String t = token();
                        portalTokens.put(t, num(u, "id"));
                        JsonObject data = new JsonObject();
                        data.addProperty("token", t);
                        data.addProperty("id", num(u, "id"));
                        data.addProperty("name", str(u, "name"));
                        data.addProperty("email", str(u, "email"));
                        out.addProperty("code", 200);
                        out.add("data", data);
                        return json(200, out);
                    }
                }
                out.addProperty("code", 401);
                out.addProperty("data", "These credentials do not match our records.");
                return json(200, out);
            }
            case "apps": {
                String auth = header(r, "Authorization").trim();
                Integer user = portalTokens.get(auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth);
                if (user == null) {
                    out.addProperty("code", 401);
                    out.addProperty("data", "Unauthenticated.");
                    return json(200, out);
                }
                String search = r.q("search_field").trim().toLowerCase(Locale.ROOT);
                List<JsonObject> apps = new ArrayList<>();
                for (JsonElement a : arr(portal, "apps")) {
                    if (num(a, "user_id") == user && str(a, "app_name").toLowerCase(Locale.ROOT).contains(search)) apps.add(a.getAsJsonObject());
                }
                if (apps.isEmpty()) {
                    out.addProperty("code", 201);
                    out.addProperty("data", search.isEmpty() ? "You have not created any app yet." : "No app matches \"" + search + "\".");
                    return json(200, out);
                }
                int limit = r.q("limit").isEmpty() ? 30 : Math.max(1, toInt(r.q("limit")));
                int pageNo = r.q("page").isEmpty() ? 1 : Math.max(1, toInt(r.q("page")));
                JsonArray data = new JsonArray();
                for (int i = (pageNo - 1) * limit; i < Math.min(apps.size(), pageNo * limit); i++) {
                    JsonObject a = apps.get(i).deepCopy();
                    a.addProperty("app_id", num(a, "id"));
                    data.add(a);
                }
                out.addProperty("code", 200);
                out.add("data", data);
                out.addProperty("total", apps.size());
                return json(200, out);
            }
            case "logout": {
                String auth = header(r, "Authorization").trim();
                portalTokens.remove(auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth);
                out.addProperty("code", 200);
                out.addProperty("data", "Successfully logged out.");
                return json(200, out);
            }
            case "forgot-password": {
                for (JsonElement u : arr(portal, "users")) {
                    if (str(u, "email").equalsIgnoreCase(r.p("email").trim()) && !r.p("email").trim().isEmpty()) {
                        out.addProperty("code", 200);
                        out.addProperty("data", "We have e-mailed your password reset link!");
                        return json(200, out);
                    }
                }
                JsonObject data = new JsonObject();
                JsonArray email = new JsonArray();
                email.add("We can't find a user with that e-mail address.");
                data.add("email", email);
                out.addProperty("code", 400);
                out.add("data", data);
                return json(200, out);
            }
            default:
                throw new ApiError(404, "rest_no_route", "No route was found matching the URL and request method.");
        }
    }

    // ---------------------------------------------------------------- web pages and images

    private Resp webPage(String path) {
        String[] seg = path.split("/");
        String slug = seg.length > 2 ? seg[seg.length - 1] : "";
        String kind = seg[1];
        if (kind.equals("page")) {
            for (JsonElement p : arr(db, "pages")) if (str(p, "slug").equals(slug)) return html(200, str(p, "title"), str(p, "content"));
        } else if (kind.equals("blog")) {
            for (JsonElement p : arr(db, "posts")) if (str(p, "slug").equals(slug)) {
                return html(200, str(p, "title"), "<img src=\"" + base + "/images/" + str(p, "image") + ".png\" alt=\"\">" + str(p, "content"));
            }
            for (JsonElement c : arr(db, "blog_categories")) if (str(c, "slug").equals(slug)) {
                StringBuilder sb = new StringBuilder("<ul>");
                for (JsonElement p : arr(db, "posts")) for (JsonElement pc : arr(p, "categories")) {
                    if (pc.getAsInt() == num(c, "id")) sb.append("<li><a href=\"").append(base).append("/blog/").append(str(p, "slug")).append("/\">").append(str(p, "title")).append("</a></li>");
                }
                return html(200, str(c, "name"), sb.append("</ul>").toString());
            }
        } else if (kind.equals("product")) {
            for (JsonElement p : arr(db, "products")) if (str(p, "slug").equals(slug)) {
                JsonObject pj = productJson(p.getAsJsonObject());
                return html(200, str(p, "name"), "<p>" + str(pj, "price_html") + "</p>" + str(p, "description"));
            }
        } else if (kind.equals("product-category")) {
            for (JsonElement c : arr(db, "categories")) if (str(c, "slug").equals(slug)) {
                Req q = new Req();
                q.query.put("category", List.of(String.valueOf(num(c, "id"))));
                StringBuilder sb = new StringBuilder("<ul>");
                for (JsonObject p : filterProducts(q)) sb.append("<li><a href=\"").append(base).append("/product/").append(str(p, "slug")).append("/\">").append(str(p, "name")).append("</a></li>");
                return html(200, str(c, "name"), sb.append("</ul>").toString());
            }
        }
        return html(404, "Not found", "<p>Page not found.</p>");
    }

    private Resp html(int status, String title, String content) {
        String name = str(obj(obj(db.getAsJsonObject("store"), "theme"), "base_style"), "header_app_name");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><header>" + name + "</header><main><h1>" + title + "</h1>"
                + content + "</main><footer>&copy; " + name + "</footer></body></html>";
        Resp r = new Resp();
        r.status = status;
        r.type = "text/html; charset=utf-8";
        r.body = page.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Resp redirect(String location) {
        Resp r = new Resp();
        r.status = 302;
        r.type = "text/html; charset=utf-8";
        r.headers.put("Location", location);
        r.body = ("<a href=\"" + location + "\">Continue</a>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static final int[] PALETTE = {0x1E3A5F, 0xC0392B, 0x27AE60, 0x2980B9, 0x8E44AD, 0xD35400, 0x16A085, 0x7F8C8D};

    /** A placeholder PNG in one solid colour chosen from the file name (banners are wide). */
    private static Resp png(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean wide = name.startsWith("banner") || path.contains("/background/");
        int w = wide ? 360 : 120, h = wide ? 160 : 120, rgb = PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            Resp r = new Resp();
            r.type = "image/png";
            r.body = out.toByteArray();
            return r;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- small helpers

    private static Resp json(int status, JsonElement body) {
        Resp r = new Resp();
        r.status = status;
        r.body = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static JsonObject error(String code, String message, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("error", message);
        o.addProperty("success", "false");
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        o.add("data", data);
        return o;
    }

    private static JsonObject success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.add("data", data);
        o.addProperty("message", "");
        return o;
    }

    private static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.add("data", new JsonArray());
        o.addProperty("message", message);
        return o;
    }

    private static String header(Req r, String name) {
        String v = r.headers.getFirst(name);
        return v == null ? "" : v;
    }

    private static String token() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonArray arr(JsonElement o, String k) {
        JsonElement v = o != null && o.isJsonObject() ? o.getAsJsonObject().get(k) : null;
        if (v != null && v.isJsonArray()) return v.getAsJsonArray();
        JsonArray empty = new JsonArray();
        if (o != null && o.isJsonObject() && (v == null || v.isJsonNull())) o.getAsJsonObject().add(k, empty);
        return empty;
    }

    private static JsonObject obj(JsonElement o, String k) {
        JsonElement v = o != null && o.isJsonObject() ? o.getAsJsonObject().get(k) : null;
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonElement o, String k) {
        JsonElement v = o != null && o.isJsonObject() ? o.getAsJsonObject().get(k) : null;
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static int num(JsonElement o, String k) {
        return toInt(str(o, k));
    }

    private static boolean bool(JsonElement o, String k) {
        String s = str(o, k);
        return s.equals("true") || s.equals("1") || s.equals("yes");
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", round(v));
    }
}
