package com.obvomex.app12380.ModelClasses.GenericFilter;

import java.util.ArrayList;

/**
 * A product attribute (API_FILTER_ATTRIBUTES) or one term of it (the attribute's "/terms"), plus
 * the filter state the app keeps on it: the terms loaded for an attribute, which of them are ticked
 * and how many.
 * Java, because Kotlin callers use both the field "selected" and the property "isSelected"; both
 * are the same state.
 */
public class Data {

    public Links _links;

    public boolean has_archives;

    public int id;

    public String name;

    public String order_by;

    public String slug;

    public String type;

    public String description;

    public int count;

    public int menu_order;

    /** The terms of this attribute, filled by BrandsActivity; empty until then. */
    public ArrayList<Data> filterAttributeOptionsList = new ArrayList<>();

    public int selectedCount;

    /** Ids of the ticked terms, sent as filter[slug]. */
    public ArrayList<String> selectedItems;

    public boolean selected;

    /** Gson builds the objects through this, so the list above starts empty, not null. */
    public Data() {
    }

    public Data(Links _links, boolean has_archives, int id, String name, String order_by, String slug,
                String type, String description, int count, int menu_order,
                ArrayList<Data> filterAttributeOptionsList, int selectedCount,
                ArrayList<String> selectedItems, boolean selected) {
        this._links = _links;
        this.has_archives = has_archives;
        this.id = id;
        this.name = name;
        this.order_by = order_by;
        this.slug = slug;
        this.type = type;
        this.description = description;
        this.count = count;
        this.menu_order = menu_order;
        this.filterAttributeOptionsList = filterAttributeOptionsList;
        this.selectedCount = selectedCount;
        this.selectedItems = selectedItems;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
