package com.obvomex.app12380.ModelClasses.GenericDrawer;

import java.util.ArrayList;

/**
 * One node of the drawer menu or of the product category tree, as the server sends it; the same
 * shape nests under sub_categories.
 * Fields are public because CustomDataProvider.copyObject copies them by reflection; it would fail
 * on private ones. Kotlin code reads them as properties, other callers use the getters.
 */
public class Data {

    public Integer id;

    /** May contain HTML entities. */
    public String title;

    public String slug;

    /** "category", "product", "product_cat", "" or a custom link. */
    public String object;

    /** Absolute, "#" for no link, or relative to the store's home_url. */
    public String url;

    /** Empty, not null, for a leaf, since callers take its size without a check. */
    public ArrayList<Data> sub_categories = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getObject() {
        return object;
    }

    public ArrayList<Data> getSub_categories() {
        return sub_categories;
    }
}
