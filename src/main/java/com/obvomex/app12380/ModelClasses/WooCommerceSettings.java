package com.obvomex.app12380.ModelClasses;

/**
 * One WooCommerce general setting ({id, value}) from API_WOOCOMMERCE_SETTINGS, such as
 * "woocommerce_currency_pos" = "left". The value is a string for most settings and a list for
 * others, so it is kept untyped.
 */
public class WooCommerceSettings {

    private String id;
    private Object value;

    public String getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }
}
