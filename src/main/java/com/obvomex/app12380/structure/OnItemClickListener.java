package com.obvomex.app12380.structure;

import android.view.View;

/**
 * Taps on a {@link MultiLevelListView}: leaf rows go to onItemClicked, rows that can open go to
 * onGroupItemClicked after they were opened or closed.
 */
public interface OnItemClickListener {

    void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);

    void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);
}
