package com.obvomex.app12380.structure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree data for a {@link MultiLevelListView}. Subclasses say which objects can open, give their
 * children and draw a row; the adapter keeps the tree and shows its open part as a flat list.
 */
public abstract class MultiLevelListAdapter {

    private MultiLevelListView mView;
    private final List<Node> mRoots = new ArrayList<>();
    private final List<Node> mFlatItems = new ArrayList<>();
    private final RowsAdapter mRowsAdapter = new RowsAdapter();

    /** The children of an expandable object, asked each time it is opened. */
    protected abstract List<?> getSubObjects(Object object);

    protected abstract boolean isExpandable(Object object);

    protected abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /** Replaces the whole top level. The adapter must be set on a view first. */
    public void setDataItems(List<?> dataItems) {
        if (mView == null) {
            throw new IllegalStateException("Adapter not connected");
        }
        mRoots.clear();
        mRoots.addAll(createNodes(dataItems, 0));
        reloadData();
    }

    void setView(MultiLevelListView view) {
        mView = view;
    }

    BaseAdapter getRowsAdapter() {
        return mRowsAdapter;
    }

    Node getFlatItem(int position) {
        return mFlatItems.get(position);
    }

    /** Opens a closed node or closes an open one, then redraws the rows. */
    void toggle(Node node) {
        if (node.expanded) {
            node.expanded = false;
        } else {
            if (mView.getNestType() == NestType.SINGLE) {
                for (Node sibling : node.siblings) {
                    sibling.expanded = false;
                }
            }
            expand(node);
        }
        reloadData();
    }

    private void expand(Node node) {
        node.children = createNodes(getSubObjects(node.object), node.level + 1);
        node.expanded = true;
    }

    private List<Node> createNodes(List<?> objects, int level) {
        List<Node> nodes = new ArrayList<>();
        if (objects == null) {
            return nodes;
        }
        for (int i = 0; i < objects.size(); i++) {
            Node node = new Node(objects.get(i), level, i, objects.size(), nodes);
            node.expandable = isExpandable(node.object);
            if (node.expandable && mView.isAlwaysExpanded()) {
                expand(node);
            }
            nodes.add(node);
        }
        return nodes;
    }

    private void reloadData() {
        mFlatItems.clear();
        addVisible(mRoots);
        mRowsAdapter.notifyDataSetChanged();
    }

    private void addVisible(List<Node> nodes) {
        for (Node node : nodes) {
            mFlatItems.add(node);
            if (node.expanded) {
                addVisible(node.children);
            }
        }
    }

    /** One object of the tree with its place in it. */
    static class Node implements ItemInfo {
        final Object object;
        final int level;
        final int idxInLevel;
        final int levelSize;
        final List<Node> siblings;
        boolean expandable;
        boolean expanded;
        List<Node> children = new ArrayList<>();

        Node(Object object, int level, int idxInLevel, int levelSize, List<Node> siblings) {
            this.object = object;
            this.level = level;
            this.idxInLevel = idxInLevel;
            this.levelSize = levelSize;
            this.siblings = siblings;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public int getLevelSize() {
            return levelSize;
        }

        @Override
        public int getIdxInLevel() {
            return idxInLevel;
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public boolean isExpandable() {
            return expandable;
        }
    }

    /** The flat list of visible rows handed to the inner ListView. */
    private class RowsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFlatItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mFlatItems.get(position).object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Node node = mFlatItems.get(position);
            return getViewForObject(node.object, convertView, node);
        }
    }
}
