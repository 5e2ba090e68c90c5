// Stand-in for the com.wuxiaolong PullLoadMoreRecyclerView, written from the app's callers: a LinearLayout
// holding a SwipeRefreshLayout around `new RecyclerView(context)` (never inflated, so no RecyclerView R class is
// needed). Pulling down calls onRefresh(); scrolling to the last item calls onLoadMore(); both stay blocked
// until setPullLoadMoreCompleted().
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PullLoadMoreRecyclerView extends LinearLayout {
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout swipeRefresh;
    private PullLoadMoreListener listener;
    private boolean busy;

    public PullLoadMoreRecyclerView(Context context) { this(context, null); }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefresh = new SwipeRefreshLayout(context);
        swipeRefresh.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if (busy || listener == null) { swipeRefresh.setRefreshing(busy); return; }
                busy = true;
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0 || busy || listener == null) return;
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter != null && lastVisible() >= adapter.getItemCount() - 1) {
                    busy = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    private int lastVisible() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        int last = -1;
        if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
        }
        return last;
    }

    public void setStaggeredGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setAdapter(RecyclerView.Adapter adapter) { recyclerView.setAdapter(adapter); }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) { this.listener = listener; }

    public void setPullLoadMoreCompleted() {
        busy = false;
        swipeRefresh.setRefreshing(false);
    }

    public interface PullLoadMoreListener {
        void onRefresh();
        void onLoadMore();
    }
}
