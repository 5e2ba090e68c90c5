// Stand-in for the handmark pull-to-refresh base view, written from the app's callers (a fork with OnGetmoreListener):
// a LinearLayout holding a SwipeRefreshLayout around the refreshable view. Pulling down calls
// onRefresh(); reaching the end (reported by the subclass) calls onGetmore(); both stay blocked until
// onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final SwipeRefreshLayout swipeRefresh;
    private OnRefreshListener onRefreshListener;
    private OnGetmoreListener onGetmoreListener;
    private boolean busy;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        swipeRefresh = new SwipeRefreshLayout(context);
        swipeRefresh.addView(refreshableView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if (busy || onRefreshListener == null) { swipeRefresh.setRefreshing(busy); return; }
                busy = true;
                onRefreshListener.onRefresh();
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Called by the subclass when the user has reached the last item. */
    protected void onReachedEnd() {
        if (busy || onGetmoreListener == null) return;
        busy = true;
        onGetmoreListener.onGetmore();
    }

    public final T getRefreshableView() { return refreshableView; }

    public void setOnRefreshListener(OnRefreshListener listener) { onRefreshListener = listener; }

    public void setOnGetmoreListener(OnGetmoreListener listener) { onGetmoreListener = listener; }

    public void onRefreshComplete() {
        busy = false;
        swipeRefresh.setRefreshing(false);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetmoreListener {
        void onGetmore();
    }
}
