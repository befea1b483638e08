package com.obvomex.app12380.drawer.data;

import com.obvomex.app12380.ModelClasses.GenericDrawer.Data;

/** A drawer entry that opens to show its sub-categories. */
public class GroupItem extends BaseItem {

    public GroupItem(String name, int cat, int level, Data data) {
        super(name, cat, level, data);
    }
}
