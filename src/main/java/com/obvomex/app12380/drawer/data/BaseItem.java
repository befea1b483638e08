package com.obvomex.app12380.drawer.data;

import com.obvomex.app12380.ModelClasses.GenericDrawer.Data;

/**
 * One drawer entry: its label, its fixed position number (cat), its level in the menu tree and
 * the menu node it stands for. subCat is empty, so name + cat + subCat gives keys like
 * "My Account8".
 */
public class BaseItem {
    private final String name;
    private final int cat;
    private final String subCat = "";
    private final int level;
    private final Data data;

    public BaseItem(String name, int cat, int level, Data data) {
        this.name = name;
        this.cat = cat;
        this.level = level;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public int getCat() {
        return cat;
    }

    public String getSubCat() {
        return subCat;
    }

    public int getLevel() {
        return level;
    }

    public Data getData() {
        return data;
    }

    /** The menu node of this entry (the same object as getData()). */
    public Data getData_subCat() {
        return data;
    }
}
