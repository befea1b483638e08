/*
 * Builds the full address of each store server call once, when the object is created, by appending
 * a fixed path to the base url read from the app's string resources. The static instance is made
 * as soon as the class loads, so wacApp.Companion.getAppContext() must already return a context
 * the first time any code touches API. Callers read the public fields directly, and the prefix
 * fields are extended by the callers themselves. getInstance builds a new object only when
 * instance has been set to null.
 */
package com.obvomex.app12380.Utils.Network;

import com.obvomex.app12380.R;
import com.obvomex.app12380.Utils.wacApp;

/**
 * Endpoint holder: every API_* field is the full url of one store server call. The url is both the
 * request address and the key the callers dispatch responses on. All urls start with the base
 * address set in res/values/api.xml (api_base_url). Some fields are prefixes the callers extend
 * (API_PRODUCT_DETAILS + id, API_PRODUCT_VARIATION + id + "/variations",
 * API_FILTER_ATTRIBUTES_TERMS + id + "/terms", API_GET_PAGES + "?" + query,
 * API_PRODUCT_DETAILS_REVIEWS + "?per_page=..", API_PAYMENT_URL + "/checkout/order-pay/..").
 */
public class API {

    /**
     * Created eagerly at class load, so reading the base url in the constructor depends on the
     * application context existing at that moment.
     */
    public static API instance = new API();

    public static API getInstance() {
        // The field is public and not final, so it can be cleared from outside; a null is rebuilt
        // from the same resource.
        if (instance == null) {
            instance = new API();
        }
        return instance;
    }

    /** Client credentials the app sends with every store call (AMS client id / secret headers). */
    public String AMS_CLIENT_ID = "app12380-android";
    public String AMS_CLIENT_SECRET = "c28866a615f5ceed72e4bf9412685902";

    public String API_STORE;
    public String API_FORGOT_PASSWORD;
    public String API_REFRESH_TOKEN;
    public String API_SIGNIN;
    public String API_SIGNUP;
    public String API_LOGOUT;
    public String API_USER_DETAILS;
    public String API_EDIT_PROFILE;
    public String API_WOOCOMMERCE_SETTINGS;
    public String API_GET_COUNTRIES;
    public String API_GET_COUNTRY;
    public String API_DASHBOARD;
    public String API_DASHBOARD_VIEW_ALL;
    public String API_MENU;
    public String API_GET_PAGES;
    public String API_GET_POST_DATA;
    public String API_GET_BLOGS;
    public String API_GET_PRODUCT_CATEGORIES;
    public String API_CATEGORY_PRODUCT;
    public String API_SORT_FILTER_SEARCH;
    public String API_FILTER_ATTRIBUTES;
    public String API_FILTER_ATTRIBUTES_TERMS;
    public String API_PRODUCT_DETAILS;
    public String API_PRODUCT_VARIATION;
    public String API_PRODUCT_DETAILS_RATING;
    public String API_PRODUCT_DETAILS_RELATED;
    public String API_PRODUCT_DETAILS_FREQUENT;
    public String API_PRODUCT_DETAILS_REVIEWS;
    public String API_ALL_REVIEWS;
    public String API_ALL_RELATED_PRODUCTS;
    public String API_FETCH_CART;
    /** Cart check (each line's current price, stock and status) and coupon apply, for CartActivity. */
    public String API_CART_VERIFY;
    public String API_APPLY_COUPON;
    public String API_SHIPPING_AND_TAXES;
    public String API_SHIPPING_ZONE;
    public String API_SHIPPING_ZONE_LOCATIONS;
    public String API_SHIPPING_ZONE_METHODS;
    public String API_APPLICABLE_SHIPPING_METHODS;
    public String API_PAYMENT_GATEWAYS;
    public String API_PAYMENT_OPTIONS;
    public String API_CREATE_ORDER;
    public String API_CHECKOUT;
    public String API_PAY_ORDER;
    public String API_PAYMENT_URL;
    public String API_GET_MY_ORDERS;
    public String API_CANCEL_ORDERS;

    public API() {
        // Paths are appended with no separator, so the resource value must end in '/' for these
        // urls to be well formed.
        String base = wacApp.Companion.getAppContext().getString(R.string.api_base_url);
        API_STORE = base + "api/store";
        API_FORGOT_PASSWORD = base + "api/customers/forgot-password";
        API_REFRESH_TOKEN = base + "api/token/refresh";
        API_SIGNIN = base + "api/customers/signin";
        API_SIGNUP = base + "api/customers/signup";
        API_LOGOUT = base + "api/customers/logout";
        API_USER_DETAILS = base + "api/customers/me";
        API_EDIT_PROFILE = base + "api/customers/me/edit";
        API_WOOCOMMERCE_SETTINGS = base + "api/settings/woocommerce";
        API_GET_COUNTRIES = base + "api/countries";
        API_GET_COUNTRY = base + "api/countries/names";
        API_DASHBOARD = base + "api/dashboard";
        API_DASHBOARD_VIEW_ALL = base + "api/dashboard/view-all";
        API_MENU = base + "api/menu";
        API_GET_PAGES = base + "api/pages";
        API_GET_POST_DATA = base + "api/posts";
        API_GET_BLOGS = base + "api/blogs";
        API_GET_PRODUCT_CATEGORIES = base + "api/categories";
        API_CATEGORY_PRODUCT = base + "api/categories/products";
        API_SORT_FILTER_SEARCH = base + "api/products/search";
        API_FILTER_ATTRIBUTES = base + "api/attributes";
        // The trailing '/' lets callers append an attribute id and then "/terms".
        API_FILTER_ATTRIBUTES_TERMS = base + "api/attributes/";
        // The trailing '/' lets callers append a product id directly.
        API_PRODUCT_DETAILS = base + "api/products/";
        API_PRODUCT_VARIATION = base + "api/variable-products/";
        API_PRODUCT_DETAILS_RATING = base + "api/product/rating";
        API_PRODUCT_DETAILS_RELATED = base + "api/product/related";
        API_PRODUCT_DETAILS_FREQUENT = base + "api/product/frequent";
        API_PRODUCT_DETAILS_REVIEWS = base + "api/reviews";
        API_ALL_REVIEWS = base + "api/reviews/all";
        API_ALL_RELATED_PRODUCTS = base + "api/product/related/all";
        API_FETCH_CART = base + "api/cart/fetch";
        API_CART_VERIFY = base + "api/cart/verify";
        API_APPLY_COUPON = base + "api/cart/coupon";
        API_SHIPPING_AND_TAXES = base + "api/cart/shipping-and-taxes";
        API_SHIPPING_ZONE = base + "api/shipping/zones";
        API_SHIPPING_ZONE_LOCATIONS = base + "api/shipping/zones/locations";
        API_SHIPPING_ZONE_METHODS = base + "api/shipping/zones/methods";
        API_APPLICABLE_SHIPPING_METHODS = base + "api/shipping/applicable-methods";
        API_PAYMENT_GATEWAYS = base + "api/payment-gateways";
        API_PAYMENT_OPTIONS = base + "api/payment-options";
        API_CREATE_ORDER = base + "api/orders/create";
        API_CHECKOUT = base + "api/orders/checkout";
        API_PAY_ORDER = base + "api/orders/pay";
        // Unlike the other fields, this one is the bare base without its trailing '/', because
        // callers append paths that begin with '/'. For example, a base ending in ".../" becomes
        // "...", and adding "/checkout/order-pay/..." then gives exactly one slash. A base with no
        // trailing slash is kept as it is.
        API_PAYMENT_URL = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        API_GET_MY_ORDERS = base + "api/orders";
        API_CANCEL_ORDERS = base + "api/orders/cancel";
    }

    /**
     * Returns the same url the constructor built, the same value as reading the public field.
     */
    public String getAPI_EDIT_PROFILE() {
        return API_EDIT_PROFILE;
    }
}
