/*
 * Shows the user's reservation orders in a paged list and reacts to order actions taken from its
 * rows. initLogic fetches five logic objects. The list logic loads pages, and the pay, cancel,
 * refund and urge logics go to the adapter for per-row actions. Replies arrive in
 * handleStateMessage: a list reply fills orderList, and a success from pay, cancel or refund
 * reloads from row 0. startRow is the shared paging cursor: 0 means the reply replaces the list,
 * and any other value means it is appended.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ReservedAdapterNew;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.pay.CancelOrderLogic;
import cn.dalvinia.lemonheart.logic.http.pay.RefundOrderLogic;
import cn.dalvinia.lemonheart.logic.http.pay.UrgeExpertLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.ConfirmPayLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetOrderInfosLogic;
import cn.dalvinia.lemonheart.model.OrderReservedModel;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 * 
 * 
 */
public class MyReservedActivity extends BasicActivity implements
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView ptrfv; // 下拉刷新上拉加载更多视图
	private ListView lv_my_reserved_list; // 预约列表
	private ReservedAdapterNew adapter; // 预约记录列表适配器
	private int startRow = 0; // 开始行数
	private ArrayList<OrderReservedModel> orderList; // 订单列表
	private GetOrderInfosLogic getOrderInfosLogic; // 获取预约订单列表逻辑
	private ConfirmPayLogic confirmPayLogic; // 确认支付逻辑
	private CancelOrderLogic cancelOrderLogic; // 取消订单逻辑
	private RefundOrderLogic refundOrderLogic; // 申请退款
	private UrgeExpertLogic urgeExpertLogic; // 催促专家逻辑
	private String curOrderId; // 前一个页面传递当前页面哪个订单
	/**
	 * Index inside orderList of the order named by the intent. Stays 0 if nothing matched.
	 */
	private int curPosition = 0; // 初始时选取项

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Requests the first page, and onResume sends the same offset-0 request again; each
		// offset-0 reply clears the list before adding, so repeated first-page replies do not
		// stack.
		getOrderInfosLogic.execute(startRow);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		this.setContentView(R.layout.activity_my_reserved);
		// 订单编号
		curOrderId = getIntent().getStringExtra("orderId");
		TLog.log("curOrderId==" + curOrderId);
	}

	@Override
	protected void initView() {
		super.initView();
		this.initTitleLeftTextEvent(true);
		this.titleLeftText.setText("我的预约");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		// 下拉刷新上拉加载更多视图
		ptrfv = (PullToRefreshView) this.findViewById(R.id.ptrfv);
		ptrfv.setHeadCanRefresh(false);
		ptrfv.setFootCanLoadMore(true);
		ptrfv.setOnFooterRefreshListener(this);
		// 预约订单列表
		lv_my_reserved_list = (ListView) findViewById(R.id.lv_my_reserved_list);
		adapter = new ReservedAdapterNew();
		orderList = new ArrayList<OrderReservedModel>();
		adapter.init(getActivity());
		// handleStateMessage changes orderList in place and then calls notifyDataSetChanged,
		// rather than calling setData again.
		adapter.setData(orderList);
		// These are the logic fields set in initLogic; if that had not run yet, the adapter would
		// receive null for each of them.
		adapter.setConfirmPayLogic(confirmPayLogic);
		adapter.setCancelOrderLogic(cancelOrderLogic);
		adapter.setRefundOrderLogic(refundOrderLogic);
		adapter.setUrgeExpertLogic(urgeExpertLogic);
		lv_my_reserved_list.setAdapter(adapter);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		// 获取预约订单列表逻辑
		getOrderInfosLogic = (GetOrderInfosLogic) this
				.getLogicByInterfaceClass(GetOrderInfosLogic.class);
		// 确认支付逻辑
		confirmPayLogic = (ConfirmPayLogic) this
				.getLogicByInterfaceClass(ConfirmPayLogic.class);
		// 取消订单逻辑
		cancelOrderLogic = (CancelOrderLogic) this
				.getLogicByInterfaceClass(CancelOrderLogic.class);
		// 申请退款逻辑
		refundOrderLogic = (RefundOrderLogic) this
				.getLogicByInterfaceClass(RefundOrderLogic.class);
		// 催促专家逻辑
		urgeExpertLogic = (UrgeExpertLogic) this
				.getLogicByInterfaceClass(UrgeExpertLogic.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to 0 makes the reply replace the list, so coming back from another screen
		// shows fresh rows instead of appending the first page again.
		startRow = 0;
		getOrderInfosLogic.execute(startRow);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page starts at the count already held: with 10 orders shown, offset 10 is sent
		// and the reply is appended.
		startRow = orderList.size();
		getOrderInfosLogic.execute(startRow);
		// Completion is signalled as soon as the request is sent, not when its reply arrives.
		ptrfv.onFooterRefreshComplete();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {

		case FusionCode.GET_ORDER_INFOS_SUCCESS:
			// The check uses startRow as it stands when the reply is handled, which is the offset
			// of the latest request.
			if (startRow == 0) {
				orderList.clear();
			}
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				json.optString("error");
				// getJSONArray throws when "orderList" is missing or not an array. The catch then
				// skips the adapter update and scrolling, but the empty-list toast below still
				// runs.
				JSONArray orderInfoList = json.getJSONArray("orderList");
				for (int i = 0; i < orderInfoList.length(); i++) {
					OrderReservedModel model = new OrderReservedModel(
							orderInfoList.optJSONObject(i));
					if (model.getOrderNum().equals(curOrderId)) {
						model.setSelected(true);
						// This is read before the add, so it is the index the matched row is about
						// to take: a match as the third row of a first page gives 2.
						curPosition = orderList.size();
					}
					orderList.add(model);
				}
				adapter.notifyDataSetChanged();
				TLog.log("curPos==" + curPosition);
				// Scrolling only on a first page keeps the list from jumping back to the marked
				// row whenever a later page is appended.
				if (startRow == 0) {
					lv_my_reserved_list.setSelection(curPosition);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (orderList.size() == 0) {
				showToast("没有预约记录");
			}
			break;
		case FusionCode.CANCEL_ORDER_ERROR:
			showToast(msg.obj.toString());
			break;
		case FusionCode.URGE_EXPERT_ERROR:
			showToast(msg.obj.toString());
			break;
		// 订单状态变化后重新加载列表
		case FusionCode.CONFIRM_PAPY_SUCCESS:
			// A changed order status can change how the list looks, so the whole list is reloaded
			// from offset 0 instead of being patched.
			startRow = 0;
			getOrderInfosLogic.execute(startRow);
			break;
		case FusionCode.CANCEL_ORDER_SUCCESS:
			startRow = 0;
			getOrderInfosLogic.execute(startRow);
			break;
		case FusionCode.REFUND_ORDER_SUCCESS:
			startRow = 0; 
			getOrderInfosLogic.execute(startRow);
			break;
		// 催单
		case FusionCode.URGE_EXPERT_SUCCESS:
			showToast("已提醒，等待咨询师确认。");
			break;
		default:
			break;
		}
	}

}
