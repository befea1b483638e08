/*
 * Passes every argument to BaseItem unchanged; only its type tells it apart from GroupItem.
 */
package com.obvomex.app12380.drawer.data;

import com.obvomex.app12380.ModelClasses.GenericDrawer.Data;

/** A drawer entry without children. */
public class Item extends BaseItem {

    public Item(String name, int cat, int level, Data data) {
        super(name, cat, level, data);
    }
}
