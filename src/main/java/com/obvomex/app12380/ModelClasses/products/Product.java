package com.obvomex.app12380.ModelClasses.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shop item as the server sends it: a product or a variation (WooCommerce keys), a blog post or
 * page in a dashboard section (title, content, date, link, images), or a banner entry (image_src,
 * type, link_url, type_id). The app adds its own state: the cart quantity, the attributes the user
 * picked and the "frequently bought together" ticks.
 * Serializable, because it travels in Intents and Bundles; Java, because Kotlin callers use both
 * the fields and some getters.
 */
public class Product implements Serializable {

    public Integer id;

    @SerializedName("parent_id")
    public Integer parentId;

    public Integer ams_default_variation_id;

    public String name;

    public String slug;

    public String permalink;

    /** "simple", "variable", "variation"; for a banner: "basic", "external", "cms", "product", "category". */
    public String type;

    public String status;

    public Boolean featured;

    @SerializedName("catalog_visibility")
    public String catalogVisibility;

    public String description;

    @SerializedName("short_description")
    public String shortDescription;

    public String sku;

    /** Current price as text; variations send it under "price_". */
    @SerializedName(value = "price", alternate = {"price_"})
    public String price_;

    @SerializedName("regular_price")
    public String regularPrice_;

    @SerializedName("sale_price")
    public String salePrice_;

    @SerializedName("price_html")
    public String priceHtml;

    @SerializedName("on_sale")
    public Boolean onSale;

    public Boolean purchasable;

    @SerializedName("total_sales")
    public Integer totalSales;

    public Boolean virtual;

    public Boolean downloadable;

    public List<Object> downloads;

    @SerializedName("download_limit")
    public Integer downloadLimit;

    @SerializedName("download_expiry")
    public Integer downloadExpiry;

    @SerializedName("external_url")
    public String externalUrl;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("tax_class")
    public String taxClass;

    @SerializedName("tax_status")
    public String taxStatus;

    public Boolean manage_stock;

    @SerializedName("stock_quantity")
    public Integer stockQuantity;

    /** "instock", "outofstock", ... */
    public String stock_status;

    public String backorders;

    @SerializedName("backorders_allowed")
    public Boolean backordersAllowed;

    public Boolean backordered;

    @SerializedName("sold_individually")
    public Boolean soldIndividually;

    public String weight;

    public Object dimensions;

    @SerializedName("shipping_required")
    public Boolean shippingRequired;

    @SerializedName("shipping_taxable")
    public Boolean shippingTaxable;

    @SerializedName("shipping_class")
    public String shippingClass;

    @SerializedName("shipping_class_id")
    public Integer shippingClassId;

    @SerializedName("reviews_allowed")
    public Boolean reviewsAllowed;

    @SerializedName("average_rating")
    public String averageRating;

    @SerializedName("rating_count")
    public Integer ratingCount;

    @SerializedName("related_ids")
    public List<Integer> relatedIds;

    @SerializedName("upsell_ids")
    public List<Integer> upsellIds;

    @SerializedName("cross_sell_ids")
    public List<Integer> crossSellIds;

    @SerializedName("grouped_products")
    public List<Integer> groupedProducts;

    @SerializedName("purchase_note")
    public String purchaseNote;

    public List<Object> categories;

    public ArrayList<Image> images;

    /** A variation's or category's own single image. */
    public Image image;

    public ArrayList<Attribute> attributes;

    @SerializedName("default_attributes")
    public List<Attribute> defaultAttribute;

    /** Ids of the variations of a variable product. */
    public List<Integer> variations;

    /** Set when the item is a variation picked in the cart. */
    public String variation_id;

    public String variation_description;

    public String product_type;

    public String prod_min_price_;

    public String prod_max_price_;

    public ArrayList<Product> frequently_bought_together;

    // blog posts and pages
    public Title title = new Title();

    public Content content;

    public String date;

    public String link;

    public String featured_image_src;

    public BlogImages blog_images;

    public String target_url;

    // banner entries
    public String image_src;

    public String link_url;

    public String type_id;

    // kept by the app
    public Integer quantity;

    public List<Attribute> selected_attributes;

    /** The options the user picked; empty for a product without a choice (the cart lists them). */
    public ArrayList<String> userSelectionList = new ArrayList<>();

    public Boolean isFrequentBought;

    public Product() {
    }

    public Product(ArrayList<Image> images, String name, String price_) {
        this.images = images;
        this.name = name;
        this.price_ = price_;
    }

    public Integer getId() {
        return id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public Image getImage() {
        return image;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public Boolean getOnSale() {
        return onSale;
    }

    public String getPrice_() {
        return price_;
    }

    /** price_ as a number, 0 when it is missing or not a number. */
    public float getPrice() {
        return toFloat(price_);
    }

    /** salePrice_ as a number, 0 when it is missing or not a number. */
    public float getSalePrice() {
        return toFloat(salePrice_);
    }

    public String getVariationId() {
        return variation_id;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setUserSelectionList(ArrayList<String> userSelectionList) {
        this.userSelectionList = userSelectionList;
    }

    private static float toFloat(String price) {
        try {
            return price == null ? 0f : Float.parseFloat(price);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The sizes of a blog post's featured image. */
    public static class BlogImages implements Serializable {

        public String medium;

        public String large;
    }
}
