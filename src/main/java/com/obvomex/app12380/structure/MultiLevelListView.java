/*
 * Hosts one divider-less ListView that shows the open rows of a MultiLevelListAdapter's tree as a
 * flat list. A tap looks up the tapped row's node by its flat position. A row that can open is
 * toggled by the adapter, then reported as a group click; any other row is reported as an item
 * click. The adapter reads alwaysExpanded and nestType from this view while it builds and toggles
 * nodes. setAdapter must run before the adapter's setDataItems, which throws while no view is set.
 */
package com.obvomex.app12380.structure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list whose rows can open to show their children below them, one level deeper each time.
 * Rows come from a {@link MultiLevelListAdapter}; taps go to an {@link OnItemClickListener}.
 */
public class MultiLevelListView extends FrameLayout {

    private final ListView mListView;
    private MultiLevelListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read by the adapter only when it creates nodes, so set it before setDataItems; nodes that
     * already exist keep their state.
     */
    private boolean mAlwaysExpanded;
    /**
     * Read on each toggle; with SINGLE, opening a node first closes all its siblings.
     */
    private NestType mNestType = NestType.SINGLE;

    public MultiLevelListView(Context context) {
        this(context, null);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mListView = new ListView(context);
        mListView.setDivider(null);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // position indexes the adapter's flat list of open rows, which matches what the ListView
        // shows.
        mListView.setOnItemClickListener((parent, view, position, id) -> onRowClicked(view, position));
    }

    private void onRowClicked(android.view.View view, int position) {
        MultiLevelListAdapter.Node node = mAdapter.getFlatItem(position);
        // When always expanded, a group tap is only reported and its state never changes.
        if (node.isExpandable()) {
            if (!mAlwaysExpanded) {
                // The toggle runs before the listener, so the ItemInfo it gets already holds the
                // new expanded state.
                mAdapter.toggle(node);
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onGroupItemClicked(this, view, node.object, node);
            }
        } else if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(this, view, node.object, node);
        }
    }

    /** With true, every group is shown open and taps do not close it. */
    public void setAlwaysExpanded(boolean alwaysExpanded) {
        mAlwaysExpanded = alwaysExpanded;
    }

    public boolean isAlwaysExpanded() {
        return mAlwaysExpanded;
    }

    public void setNestType(NestType nestType) {
        mNestType = nestType;
    }

    public NestType getNestType() {
        return mNestType;
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        // The old adapter is detached so it no longer reads this view's settings.
        if (mAdapter != null) {
            mAdapter.setView(null);
        }
        mAdapter = adapter;
        adapter.setView(this);
        // The ListView shows only the rows adapter; the tree is rebuilt only by setDataItems or a
        // toggle.
        mListView.setAdapter(adapter.getRowsAdapter());
    }

    public MultiLevelListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
