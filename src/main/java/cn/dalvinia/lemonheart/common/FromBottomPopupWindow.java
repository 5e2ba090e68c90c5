/*
 * Bottom sheet that shows wish entries in a pull-to-refresh list and scrolls to the entry for the
 * current essay. The constructor inflates the layout and makes the close icon dismiss the window.
 * It passes the caller's refresh and item-click listeners to the list, fills an adapter from the
 * given list, and dims the host window. Getters and setters let callers reach the list view, the
 * adapter, the data and the refresh view after construction.
 */
package cn.dalvinia.lemonheart.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.WishesAdapter;
import cn.dalvinia.lemonheart.model.WishModel;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

public class FromBottomPopupWindow extends PopupWindow {
    private ImageView ivClose;
    private ListView lvWishes;
    private View mainView;
    private Context context;
    /**
     * Holds the list passed to the constructor; setWishesList replaces only this field and does
     * not touch the adapter.
     */
    private ArrayList<WishModel> wishesList;
    private WishesAdapter wishesAdapter;
    private PullToRefreshView ptrfv;
    /**
     * Essay id whose row is scrolled to when the window opens; setCurEssayId changes only this
     * field and not the value already given to the adapter.
     */
    private int curEssayId;
    /**
     * Index of the last row whose essay id equals curEssayId, or 0 when no row matches.
     */
    private int curPosition;

    public int getCurEssayId() {
        return curEssayId;
    }

    public void setCurEssayId(int curEssayId) {
        this.curEssayId = curEssayId;
    }

    public ListView getLvWishes() {
        return lvWishes;
    }

    public void setLvWishes(ListView lvWishes) {
        this.lvWishes = lvWishes;
    }

    public ArrayList<WishModel> getWishesList() {
        return wishesList;
    }

    public void setWishesList(ArrayList<WishModel> wishesList) {
        this.wishesList = wishesList;
    }

    public WishesAdapter getWishesAdapter() {
        return wishesAdapter;
    }

    public void setWishesAdapter(WishesAdapter wishesAdapter) {
        this.wishesAdapter = wishesAdapter;
    }

    public PullToRefreshView getPtrfv() {
        return ptrfv;
    }

    public void setPtrfv(PullToRefreshView ptrfv) {
        this.ptrfv = ptrfv;
    }

    /**
     * context must be an Activity, because it is cast to one to dim the window, and wishes must
     * not be null, because its size is read.
     */
    public FromBottomPopupWindow(Context context, ArrayList<WishModel> wishes, int curEssayId, View.OnClickListener itemsOnClick,
                                 AdapterView.OnItemClickListener onItemClickListener,
                                 PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener,
                                 PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener) {
        super(context);
        this.context = context;
        this.wishesList = wishes;
        this.curEssayId = curEssayId;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(R.layout.layout_popupwindow_from_bottom, null);

        ivClose = (ImageView) mainView.findViewById(R.id.iv_close_popwindow);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ptrfv = (PullToRefreshView) mainView
                .findViewById(R.id.ptrfv);
        // Turns on both pull-down refresh and pull-up load-more; what each one does depends on the
        // listeners passed in.
        ptrfv.setHeadCanRefresh(true);
        ptrfv.setFootCanLoadMore(true);
        ptrfv.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
        ptrfv.setOnFooterRefreshListener(mOnFooterRefreshListener);
        lvWishes = (ListView) mainView.findViewById(R.id.lv_wishes_list);
        wishesAdapter = new WishesAdapter();
        wishesAdapter.init(this.context);
        wishesAdapter.setData(wishesList);
        wishesAdapter.setCurEssayId(this.curEssayId);
        lvWishes.setAdapter(wishesAdapter);
        // The loop does not stop at the first match, so with repeated ids the last one wins; for
        // example, ids [3, 5, 5] with current id 5 give position 2.
        for (int i = 0; i < wishesList.size(); i++) {
            if (wishesList.get(i).getEssayId() == this.curEssayId) {
                curPosition = i;
            }
        }
        // Scrolls so the current essay's row is at the top; with no match the list stays at row 0.
        lvWishes.setSelection(curPosition);
        wishesAdapter.notifyDataSetInvalidated();
        lvWishes.setOnItemClickListener(onItemClickListener);

        // 设置弹出窗体的尺寸和View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 400 dp converted to pixels for the screen density, so the sheet has the same physical
        // height on every device.
        this.setHeight(DensityUtil.dip2px(context, 400.0f));
        this.setContentView(mainView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Makes the host window 60% opaque while the sheet is up; it stays that way until
        // setBgAlpha is called again with 1.
        setBgAlpha((Activity) context, 0.6f);
    }


    /**
     * Reads the window attributes, changes them and writes them back, because changes to the
     * returned object take effect only through setAttributes.
     */
    public void setBgAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

}
