// Stand-in for the handmark PullToRefreshListView (the app's fork), written from the app's callers: the
// refreshable view is a plain ListView; when the user's scroll stops with the last row in view, onGetmore() runs.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) { this(context, null); }

    public PullToRefreshListView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int state) {
                int count = view.getCount();
                if (state == SCROLL_STATE_IDLE && count > 0 && view.getLastVisiblePosition() >= count - 1) onReachedEnd();
            }

            @Override public void onScroll(AbsListView view, int first, int visible, int total) {}
        });
        return listView;
    }
}
