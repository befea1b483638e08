package com.obvomex.app12380.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvomex.app12380.ModelClasses.Countries;
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems;
import com.obvomex.app12380.ModelClasses.GenericFilter.Data;
import com.obvomex.app12380.ModelClasses.PagesData;
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData;
import com.obvomex.app12380.ModelClasses.WooCommerceSettings;
import com.obvomex.app12380.ModelClasses.products.Product;
import com.obvomex.app12380.constants.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The app's preference store, one instance for the whole app. Plain values live in the
 * "MY_PREFERENCES" file (wacApp reads AMS_CLIENT_ID from it directly). The selected store and the
 * cart, country, WooCommerce-settings and page lists are kept in memory and saved there as JSON,
 * so they survive a restart; the filter list and the temporary selections live in memory only.
 * <p>
 * Reached as SharedPreference.getInstance() or SharedPreference.instance from Kotlin, and as
 * SharedPreference.Companion.getInstance() from Java.
 */
public class SharedPreference {

    private static final String PREFERENCES = "MY_PREFERENCES";
    private static final String KEY_SELECTED_STORE = "selectedStore";
    private static final String KEY_CART = "cartProductsArrayList";
    private static final String KEY_COUNTRIES = "masterCountryCodeList";
    private static final String KEY_WOO_SETTINGS = "wooCommerceSettingsList";
    private static final String KEY_PAGES = "pagesdataArrayList";

    public static SharedPreference instance = new SharedPreference();

    public static SharedPreference getInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public static SharedPreference getInstance() {
            return instance;
        }
    }

    private final Gson gson = new Gson();

    private StoreData selectedStore;
    private ArrayList<Product> cartProductsArrayList;
    private ArrayList<Countries> masterCountryCodeList;
    private ArrayList<WooCommerceSettings> wooCommerceSettingsList;
    private ArrayList<PagesData> pagesdataArrayList;

    private ArrayList<Data> filtersArrayList;
    private final ArrayList<Integer> productsIdsArrayList = new ArrayList<>();
    private DrawerItems drawerItems;
    private StoreData tempSelectedStore;
    private String tempSelectedCurrency;
    private boolean abouUsPage;

    private SharedPreference() {
    }

    /** The file is looked up on each use, so the instance works from whenever wacApp has started. */
    private SharedPreferences prefs() {
        return wacApp.Companion.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key was never written. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Clears every stored value and everything held in memory. */
    public void deletePreference() {
        prefs().edit().clear().apply();
        selectedStore = null;
        cartProductsArrayList = null;
        masterCountryCodeList = null;
        wooCommerceSettingsList = null;
        pagesdataArrayList = null;
        filtersArrayList = null;
        productsIdsArrayList.clear();
        drawerItems = null;
        tempSelectedStore = null;
        tempSelectedCurrency = null;
        abouUsPage = false;
    }

    public StoreData getSelectedStore() {
        if (selectedStore == null) {
            selectedStore = read(KEY_SELECTED_STORE, StoreData.class);
        }
        return selectedStore;
    }

    public void setSelectedStore(StoreData store) {
        selectedStore = store;
        write(KEY_SELECTED_STORE, store);
    }

    public void setTempSelectedStore(StoreData store) {
        tempSelectedStore = store;
    }

    public void setTempSelectedCurrency(String currency) {
        tempSelectedCurrency = currency;
    }

    /** The cart; an empty list when nothing was added. */
    public ArrayList<Product> getCartProductsArrayList() {
        if (cartProductsArrayList == null) {
            cartProductsArrayList = readList(KEY_CART, new TypeToken<ArrayList<Product>>() {}.getType());
        }
        return cartProductsArrayList;
    }

    public void setCartProductsArrayList(ArrayList<Product> list) {
        cartProductsArrayList = list;
        write(KEY_CART, list);
    }

    public void deletecartdata() {
        cartProductsArrayList = null;
        remove(KEY_CART);
    }

    /** Ends the signed-in session: the login flag, the tokens and the user's e-mail go. */
    public void removeloginsession() {
        prefs().edit()
                .remove(Constants.LOGIN_SESSION)
                .remove(Const.ACCESS_TOKEN)
                .remove(Const.REFRESH_TOKEN)
                .remove(Constants.email)
                .apply();
    }

    public ArrayList<Countries> getMasterCountryCodeList() {
        if (masterCountryCodeList == null) {
            masterCountryCodeList = readList(KEY_COUNTRIES, new TypeToken<ArrayList<Countries>>() {}.getType());
        }
        return masterCountryCodeList;
    }

    public void setMasterCountryCodeList(ArrayList<Countries> list) {
        masterCountryCodeList = list;
        write(KEY_COUNTRIES, list);
    }

    public void removemasterCountryCodeList() {
        masterCountryCodeList = null;
        remove(KEY_COUNTRIES);
    }

    public ArrayList<WooCommerceSettings> getWooCommerceSettingsList() {
        if (wooCommerceSettingsList == null) {
            wooCommerceSettingsList = readList(KEY_WOO_SETTINGS, new TypeToken<ArrayList<WooCommerceSettings>>() {}.getType());
        }
        return wooCommerceSettingsList;
    }

    public void setWooCommerceSettingsList(ArrayList<WooCommerceSettings> list) {
        wooCommerceSettingsList = list;
        write(KEY_WOO_SETTINGS, list);
    }

    public void removewooCommerceSettings() {
        wooCommerceSettingsList = null;
        remove(KEY_WOO_SETTINGS);
    }

    public ArrayList<PagesData> getPagesdataArrayList() {
        if (pagesdataArrayList == null) {
            pagesdataArrayList = readList(KEY_PAGES, new TypeToken<ArrayList<PagesData>>() {}.getType());
        }
        return pagesdataArrayList;
    }

    public void setPagesdataArrayList(ArrayList<PagesData> list) {
        pagesdataArrayList = list;
        write(KEY_PAGES, list);
    }

    public void removepagedata() {
        pagesdataArrayList = null;
        remove(KEY_PAGES);
    }

    /**
     * The product filters of the current product list, null until the filter screen has loaded
     * them. The same list object is handed out each time, so changes made to it stay.
     */
    public ArrayList<Data> getFiltersArrayList() {
        return filtersArrayList;
    }

    public void setFiltersArrayList(ArrayList<Data> list) {
        filtersArrayList = list;
    }

    /** Product ids a cart coupon applies to. */
    public ArrayList<Integer> getProductsIdsArrayList() {
        return productsIdsArrayList;
    }

    public DrawerItems getDrawerItems() {
        return drawerItems;
    }

    public boolean isAbouUsPage() {
        return abouUsPage;
    }

    public void setAbouUsPage(boolean abouUsPage) {
        this.abouUsPage = abouUsPage;
    }

    private <T> T read(String key, Class<T> cls) {
        String json = prefs().getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    private <T> ArrayList<T> readList(String key, Type type) {
        String json = prefs().getString(key, null);
        ArrayList<T> list = json == null ? null : gson.<ArrayList<T>>fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    private void write(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            prefs().edit().putString(key, gson.toJson(value)).apply();
        }
    }
}
