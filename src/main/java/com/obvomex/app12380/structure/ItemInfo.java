package com.obvomex.app12380.structure;

/**
 * Where a row of a {@link MultiLevelListView} sits in the tree: its level (0 for the top), its
 * index among its siblings, how many siblings it has, and whether it can open or is open.
 */
public interface ItemInfo {

    int getLevel();

    int getLevelSize();

    int getIdxInLevel();

    boolean isExpanded();

    boolean isExpandable();
}
