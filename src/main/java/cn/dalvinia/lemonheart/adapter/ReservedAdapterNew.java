/*
 * Binds each OrderReservedModel to one reserved-order list row. The row shows the order number, a
 * status label, the expert and three service kinds (voice, face-to-face, text), each with its
 * count, price and a hideable horizontal strip of per-session states. Taps on the row's buttons
 * and pending-payment labels go to the four logic objects injected through the setters, or they
 * start an activity. The AppConfigs singleton's voiceOpenNum, faceOpenNum and textOpenNum fields
 * hold the row positions whose strips getView reopens on the next bind. The setters must be called
 * before the user can tap, because every handler calls its logic object without a null check.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.http.pay.CancelOrderLogic;
import cn.dalvinia.lemonheart.logic.http.pay.RefundOrderLogic;
import cn.dalvinia.lemonheart.logic.http.pay.UrgeExpertLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.ConfirmPayLogic;
import cn.dalvinia.lemonheart.model.OrderReservedModel;
import cn.dalvinia.lemonheart.ui.expert.ExpertDetailActivityNew;
import cn.dalvinia.lemonheart.ui.expert.OrderValidationInfosActivity;
import cn.dalvinia.lemonheart.ui.expert.ToPayActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.text.DecimalFormat;

public class ReservedAdapterNew extends BasicAdapter<OrderReservedModel> {


	/**
	 * Request objects that the owner supplies through the setters below; this adapter never
	 * creates them and only calls their execute methods from click handlers.
	 */
	private UrgeExpertLogic urgeExpertLogic;
	private CancelOrderLogic cancelOrderLogic;
	private RefundOrderLogic refundOrderLogic;
	private ConfirmPayLogic confirmPayLogic;

	public void setConfirmPayLogic(ConfirmPayLogic confirmPayLogic) {
		this.confirmPayLogic = confirmPayLogic;
	}

	public void setCancelOrderLogic(CancelOrderLogic cancelOrderLogic) {
		this.cancelOrderLogic = cancelOrderLogic;
	}

	public void setRefundOrderLogic(RefundOrderLogic refundOrderLogic) {
		this.refundOrderLogic = refundOrderLogic;
	}

	public void setUrgeExpertLogic(UrgeExpertLogic urgeExpertLogic) {
		this.urgeExpertLogic = urgeExpertLogic;
	}

	/**
	 * Formats every price with exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Builds or reuses the row view, fills it from the model at position, and rebuilds the three
	 * session strips on every call. It also replaces the row's click listeners so they refer to
	 * this model, then reopens any strip the AppConfigs fields point at. All per-row state is
	 * reset here, because a recycled convertView still carries the previous row's settings.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final View view;
		// No view to recycle: inflate the layout and look up every child once, so later binds can
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_of_order_reserved, null);
			holder.tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
			holder.tvOrderStatus = (TextView) view
					.findViewById(R.id.tv_order_status);
			holder.civExpertImg = (CircleImageView) view
					.findViewById(R.id.civ_expert_img);
			holder.tvExpertName = (TextView) view
					.findViewById(R.id.tv_expert_name);
			holder.tvExpertGrade = (TextView) view
					.findViewById(R.id.tv_expert_grade);
			holder.tvVoiceNum = (TextView) view.findViewById(R.id.tv_voice_num);
			holder.tvVoiceValue = (TextView) view
					.findViewById(R.id.tv_voice_value);
			holder.tvCurVoiceNum = (TextView) view
					.findViewById(R.id.tv_voice_nn);
			holder.tvFaceNum = (TextView) view.findViewById(R.id.tv_face_num);
			holder.tvFaceValue = (TextView) view
					.findViewById(R.id.tv_face_value);
			holder.tvCurFaceNum = (TextView) view.findViewById(R.id.tv_face_nn);
			holder.tvTextNum = (TextView) view.findViewById(R.id.tv_text_num);
			holder.tvTextValue = (TextView) view
					.findViewById(R.id.tv_text_value);
			holder.tvCurTextNum = (TextView) view.findViewById(R.id.tv_text_nn);
			holder.ivVoiceDetails = (ImageView) view
					.findViewById(R.id.iv_voice_details);
			holder.ivFaceDetails = (ImageView) view
					.findViewById(R.id.iv_face_details);
			holder.ivTextDetails = (ImageView) view
					.findViewById(R.id.iv_text_details);
			holder.llVoice = (LinearLayout) view.findViewById(R.id.ll_voice);
			holder.llFace = (LinearLayout) view.findViewById(R.id.ll_face);
			holder.llText = (LinearLayout) view.findViewById(R.id.ll_text);
			holder.hsvVoiceDetails = (HorizontalScrollView) view
					.findViewById(R.id.hsv_voice_details);
			holder.hsvFaceDetails = (HorizontalScrollView) view
					.findViewById(R.id.hsv_face_details);
			holder.hsvTextDetails = (HorizontalScrollView) view
					.findViewById(R.id.hsv_text_details);
			holder.llVoiceDetails = (LinearLayout) view
					.findViewById(R.id.ll_voice_details);
			holder.llFaceDetails = (LinearLayout) view
					.findViewById(R.id.ll_face_details);
			holder.llTextDetails = (LinearLayout) view
					.findViewById(R.id.ll_text_details);
			holder.tvValueSum = (TextView) view.findViewById(R.id.tv_value_sum);
			holder.btnPay1 = (Button) view.findViewById(R.id.btn_pay_1);
			holder.btnPay2 = (Button) view.findViewById(R.id.btn_pay_2);
			// The holder lives in the view's tag, which is how the else branch gets it back for a
			// recycled row.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Every listener created below captures this model and position. Because the listeners are
		// set again on each bind, a recycled view never acts on an older row's order.
		final OrderReservedModel model = data.get(position);
		// Selected rows get the shaded reserve background and all others get plain white; both
		// branches run so a recycled row never keeps a stale highlight.
		if (model.isSelected()) {
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shapes_bg_shade_reserve));
		} else {
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.white));
		}

		holder.tvOrderNum.setText(model.getOrderNum());
		// Maps the numeric order status to a label, a colour and the two action buttons. Statuses
		// 1 and 2 show cancel plus a yellow second button (complete info or pay), status 4 shows
		// refund plus a blue remind button, and statuses 3, 5, 6, 7 and any negative value hide
		// both buttons. The button texts set here are what btn_pay_1 and btn_pay_2 later branch
		// on, by status.
		if (model.getOrderStatus() == 1) {
			holder.tvOrderStatus.setText("等待完善信息");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.yellow_num_text));
			holder.btnPay1.setVisibility(View.VISIBLE);
			holder.btnPay2.setVisibility(View.VISIBLE);
			holder.btnPay1.setText("取消订单");
			holder.btnPay2.setText("完善信息");
			holder.btnPay2.setTextColor(context.getResources().getColor(
					R.color.yellow_num_text));
			holder.btnPay2.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shape_fillet_text_border_yellow));
		} else if (model.getOrderStatus() == 2) {
			holder.tvOrderStatus.setText("等待付款");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.yellow_num_text));
			holder.btnPay1.setVisibility(View.VISIBLE);
			holder.btnPay2.setVisibility(View.VISIBLE);
			holder.btnPay1.setText("取消订单");
			holder.btnPay2.setText("去付款");
			holder.btnPay2.setTextColor(context.getResources().getColor(
					R.color.yellow_num_text));
			holder.btnPay2.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shape_fillet_text_border_yellow));
		} else if (model.getOrderStatus() == 3) {
			holder.tvOrderStatus.setText("支付确认中");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.blue_in_tab));
			// Payment being confirmed: no action is offered, so both buttons are removed from
			// layout instead of disabled.
			holder.btnPay1.setVisibility(View.GONE);
			holder.btnPay2.setVisibility(View.GONE);
		} else if (model.getOrderStatus() == 4) {
			holder.tvOrderStatus.setText("等待咨询师确认");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.blue_in_tab));
			holder.btnPay1.setVisibility(View.VISIBLE);
			holder.btnPay2.setVisibility(View.VISIBLE);
			holder.btnPay1.setText("申请退款");
			holder.btnPay2.setText("提醒Ta");
			holder.btnPay2.setTextColor(context.getResources().getColor(
					R.color.blue_in_tab));
			holder.btnPay2.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shape_fillet_text_border_blue));
		} else if (model.getOrderStatus() == 5) {
			holder.tvOrderStatus.setText("退款处理中");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.blue_in_tab));
			holder.btnPay1.setVisibility(View.GONE);
			holder.btnPay2.setVisibility(View.GONE);
		} else if (model.getOrderStatus() == 6) {
			holder.tvOrderStatus.setText("服务中");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.blue_in_tab));
			holder.btnPay1.setVisibility(View.GONE);
			holder.btnPay2.setVisibility(View.GONE);
		} else if (model.getOrderStatus() == 7) {
			holder.tvOrderStatus.setText("已完成");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.blue_in_tab));
			holder.btnPay1.setVisibility(View.GONE);
			holder.btnPay2.setVisibility(View.GONE);
		} else if (model.getOrderStatus() < 0) {
			holder.tvOrderStatus.setText("已取消");
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.blue_in_tab));
			holder.btnPay1.setVisibility(View.GONE);
			holder.btnPay2.setVisibility(View.GONE);
		}

		// An empty expert image URL falls back to the bundled user icon; otherwise the URL is
		// loaded into the circular view.
		if (model.getExpertImg().equals("")) {
			ImageLoaderUtil.displayFromDrawable(R.drawable.icon_user,
					holder.civExpertImg);
		} else {
			ImageLoaderUtil.displayImage(model.getExpertImg(),
					holder.civExpertImg);
		}
		holder.tvExpertName.setText(model.getExpertName());
		holder.tvExpertGrade.setText(model.getExpertGrade());
		// Each service line shows its total count, its price via df, and a "done/total" progress
		// such as "2/5" when getCurVoiceNum() is 2 and getVoiceNum() is 5.
		holder.tvVoiceNum.setText("语音咨询服务" + model.getVoiceNum() + "次");
		holder.tvVoiceValue.setText("" + df.format(model.getVoiceValue()));
		holder.tvCurVoiceNum.setText(model.getCurVoiceNum() + "/"
				+ model.getVoiceNum());
		holder.tvFaceNum.setText("面对面咨询服务" + model.getFaceNum() + "次");
		holder.tvFaceValue.setText("" + df.format(model.getFaceValue()));
		holder.tvCurFaceNum
				.setText(model.getCurFaceNum() + "/" + model.getFaceNum());
		holder.tvTextNum.setText("文字咨询服务" + model.getTextNum() + "次");
		holder.tvTextValue.setText("" + df.format(model.getTextValue()));
		holder.tvCurTextNum
				.setText(model.getCurTextNum() + "/" + model.getTextNum());
		// 服务开始前不显示进度和详情箭头
		if (model.getOrderStatus() < 6) {
			// Negative cancelled statuses are below 6 as well, so they also hide progress and
			// arrows. The ll_voice, ll_face and ll_text handlers check these arrows' visibility,
			// so hiding them here also keeps those rows from expanding.
			holder.tvCurVoiceNum.setVisibility(View.GONE);
			holder.ivVoiceDetails.setVisibility(View.GONE);
			holder.tvCurFaceNum.setVisibility(View.GONE);
			holder.ivFaceDetails.setVisibility(View.GONE);
			holder.tvCurTextNum.setVisibility(View.GONE);
			holder.ivTextDetails.setVisibility(View.GONE);
		} else {
			holder.tvCurVoiceNum.setVisibility(View.VISIBLE);
			holder.ivVoiceDetails.setVisibility(View.VISIBLE);
			holder.tvCurFaceNum.setVisibility(View.VISIBLE);
			holder.ivFaceDetails.setVisibility(View.VISIBLE);
			holder.tvCurTextNum.setVisibility(View.VISIBLE);
			holder.ivTextDetails.setVisibility(View.VISIBLE);
		}
		// All strips start collapsed on each bind; the performClick calls at the end reopen the
		// ones recorded in AppConfigs.
		holder.hsvVoiceDetails.setVisibility(View.GONE);
		holder.hsvFaceDetails.setVisibility(View.GONE);
		holder.hsvTextDetails.setVisibility(View.GONE);
		// The footer uses the real (paid) sum, not getAllValueSum; 199.5 renders as "合计：199.50元".
		holder.tvValueSum.setText("合计：" + df.format(model.getRealValueSum())
				+ "元");

		// 生成语音列表
		holder.llVoiceDetails.removeAllViews();
		// A recycled row still holds the previous row's session columns; without clearing, each
		// bind would add another set of columns after the old ones.
		holder.llFaceDetails.removeAllViews();
		holder.llTextDetails.removeAllViews();

		// Builds one vertical column per voice session, numbered from 1, each holding the ordinal
		// label, a 30 dp icon and a state label. A 45 dp by 1 dp gray line goes before every
		// column except the first, so three sessions give five children: column, line, column,
		// line, column. A count of 0 adds nothing, and the row itself is hidden further down.
		for (int i = 1; i <= model.getVoiceNum(); i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(lp);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView tvNum = new TextView(context);
			tvNum.setLayoutParams(lp);
			tvNum.setText("第" + i + "次");

			TextView tvState = new TextView(context);
			tvState.setLayoutParams(lp);
			ImageView imageView = new ImageView(context);
			// dip2px turns the 30 dp size and 5 dp padding into pixels for the current screen
			// density, so the icon keeps the same physical size on every device.
			imageView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 30), DensityUtil.dip2px(context, 30)));
			imageView.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5));
			// getCallStatus() holds one character per voice session, in order. If it is empty, the
			// columns keep only their ordinal text, with no icon and an empty state label.
			if (!model.getCallStatus().equals("")) {
				// Session i reads character i-1. The string therefore needs at least getVoiceNum()
				// characters, or charAt throws StringIndexOutOfBoundsException. The character
				// values 0, 1, 2 and 3 select not started, in progress, awaiting payment and
				// finished; any other character leaves the column unstyled.
				if (("" + model.getCallStatus().charAt(i - 1)).equals("0")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_start_blue));
					tvState.setText("未开始");
					tvState.setTextColor(context.getResources().getColor(
							R.color.blue_in_tab));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				} else if (("" + model.getCallStatus().charAt(i - 1))
						.equals("1")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_ing_yellow));
					tvState.setText("进行中");
					tvState.setTextColor(context.getResources().getColor(
							R.color.yellow_num_text));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				} else if (("" + model.getCallStatus().charAt(i - 1))
						.equals("2")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context
							.getResources()
							.getDrawable(R.drawable.icon_reserved_wait_pay_green));
					tvState.setText("待支付");
					tvState.setTextColor(context.getResources().getColor(
							R.color.green));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.shape_fillet_text_border_green));
					// The loop variable changes on each pass, so the handler captures this final
					// copy. Tapping the third session's label calls execute(orderNum, 3, "call").
					final int j = i;
					tvState.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							confirmPayLogic.execute(model.getOrderNum(), j,
									"call");
							// Records this row's position so that the next getView for it, for
							// example after the list refreshes on the payment result, reopens its
							// voice strip through performClick.
							AppConfigs.getInstance().voiceOpenNum = position;
						}
					});

				} else if (("" + model.getCallStatus().charAt(i - 1))
						.equals("3")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.gray_heart_beat));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_end_gray));
					tvState.setText("已完成");
					tvState.setTextColor(context.getResources().getColor(
							R.color.gray_heart_beat));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				}
			}
			// The 5 dp by 2 dp padding is applied to every state label, so the green bordered
			// background of a pending one has room around its text.
			tvState.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 2),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 2));

			// The explicit indexes fix the top-to-bottom order inside the column: ordinal, icon,
			// state.
			linearLayout.addView(tvNum, 0);
			linearLayout.addView(imageView, 1);
			linearLayout.addView(tvState, 2);

			// The separator is created on every pass but only added from the second session on, so
			// it sits between columns and never before the first one.
			View view2 = new View(context);
			view2.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					45), DensityUtil.dip2px(context, 1)));
			if (i > 1) {
				view2.setBackgroundColor(context.getResources().getColor(
						R.color.gray_light2));
				holder.llVoiceDetails.addView(view2);
			}

			holder.llVoiceDetails.addView(linearLayout);
		}

		// Same construction as the voice loop, for face-to-face sessions. It reads getF2fStatus(),
		// tags payments with "f2f" and records faceOpenNum.
		for (int i = 1; i <= model.getFaceNum(); i++) {

			LinearLayout linearLayout = new LinearLayout(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(lp);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView tvNum = new TextView(context);
			tvNum.setLayoutParams(lp);
			tvNum.setText("第" + i + "次");

			TextView tvState = new TextView(context);
			tvState.setLayoutParams(lp);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 30), DensityUtil.dip2px(context, 30)));
			imageView.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5));
			// One character per face-to-face session, with the same length precondition and the
			// same 0 to 3 meanings as the call status string.
			if (!model.getF2fStatus().equals("")) {
				if (("" + model.getF2fStatus().charAt(i - 1)).equals("0")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_start_blue));
					tvState.setText("未开始");
					tvState.setTextColor(context.getResources().getColor(
							R.color.blue_in_tab));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				} else if (("" + model.getF2fStatus().charAt(i - 1))
						.equals("1")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_ing_yellow));
					tvState.setText("进行中");
					tvState.setTextColor(context.getResources().getColor(
							R.color.yellow_num_text));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				} else if (("" + model.getF2fStatus().charAt(i - 1))
						.equals("2")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context
							.getResources()
							.getDrawable(R.drawable.icon_reserved_wait_pay_green));
					tvState.setText("待支付");
					tvState.setTextColor(context.getResources().getColor(
							R.color.green));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.shape_fillet_text_border_green));
					// Captures the 1-based face-to-face session index for the payment request.
					final int j = i;
					tvState.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							confirmPayLogic.execute(model.getOrderNum(), j,
									"f2f");
							// Marks this row's face-to-face strip to be reopened on the next bind
							// of this position.
							AppConfigs.getInstance().faceOpenNum = position;
						}
					});
				} else if (("" + model.getF2fStatus().charAt(i - 1))
						.equals("3")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.gray_heart_beat));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_end_gray));
					tvState.setText("已完成");
					tvState.setTextColor(context.getResources().getColor(
							R.color.gray_heart_beat));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				}
			}
			tvState.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 2),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 2));

			linearLayout.addView(tvNum, 0);
			linearLayout.addView(imageView, 1);
			linearLayout.addView(tvState, 2);

			View view2 = new View(context);
			view2.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					45), DensityUtil.dip2px(context, 1)));
			if (i > 1) {
				view2.setBackgroundColor(context.getResources().getColor(
						R.color.gray_light2));
				holder.llFaceDetails.addView(view2);
			}

			holder.llFaceDetails.addView(linearLayout);
		}

		// Same construction again for text sessions, driven by getTextStatus(); payments are
		// tagged "text" and the position goes into textOpenNum.
		for (int i = 1; i <= model.getTextNum(); i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(lp);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView tvNum = new TextView(context);
			tvNum.setLayoutParams(lp);
			tvNum.setText("第" + i + "次");

			TextView tvState = new TextView(context);
			tvState.setLayoutParams(lp);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 30), DensityUtil.dip2px(context, 30)));
			imageView.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5));
			// One character per text session. It must cover getTextNum() characters, as in the
			// other two loops.
			if (!model.getTextStatus().equals("")) {
				if (("" + model.getTextStatus().charAt(i - 1)).equals("0")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_start_blue));
					tvState.setText("未开始");
					tvState.setTextColor(context.getResources().getColor(
							R.color.blue_in_tab));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				} else if (("" + model.getTextStatus().charAt(i - 1))
						.equals("1")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_ing_yellow));
					tvState.setText("进行中");
					tvState.setTextColor(context.getResources().getColor(
							R.color.yellow_num_text));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				} else if (("" + model.getTextStatus().charAt(i - 1))
						.equals("2")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.black_text));
					imageView.setImageDrawable(context
							.getResources()
							.getDrawable(R.drawable.icon_reserved_wait_pay_green));
					tvState.setText("待支付");
					tvState.setTextColor(context.getResources().getColor(
							R.color.green));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.shape_fillet_text_border_green));
					// Captures the 1-based text session index for the payment request.
					final int j = i;
					tvState.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							confirmPayLogic.execute(model.getOrderNum(), j,
									"text");
							// Marks this row's text strip to be reopened on the next bind of this
							// position.
							AppConfigs.getInstance().textOpenNum = position;
						}
					});
				} else if (("" + model.getTextStatus().charAt(i - 1))
						.equals("3")) {
					tvNum.setTextColor(context.getResources().getColor(
							R.color.gray_heart_beat));
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_reserved_end_gray));
					tvState.setText("已完成");
					tvState.setTextColor(context.getResources().getColor(
							R.color.gray_heart_beat));
					tvState.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
					tvState.setOnClickListener(null);
				}
			}
			tvState.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 2),
					DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 2));

			linearLayout.addView(tvNum, 0);
			linearLayout.addView(imageView, 1);
			linearLayout.addView(tvState, 2);

			View view2 = new View(context);
			view2.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					45), DensityUtil.dip2px(context, 1)));
			if (i > 1) {
				view2.setBackgroundColor(context.getResources().getColor(
						R.color.gray_light2));
				holder.llTextDetails.addView(view2);
			}

			holder.llTextDetails.addView(linearLayout);
		}

		// 设置监听
		final ViewHolder holder2 = holder;
		// One listener serves the avatar, the three service rows and both buttons, and picks the
		// action from the clicked view's id.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				// Opens the expert detail screen, passing the expert id under the key "expertId".
				case R.id.civ_expert_img:// 前往专家详情
					context.startActivity(new Intent(context,
							ExpertDetailActivityNew.class).putExtra("expertId",
							model.getExpertId()));
					break;
				case R.id.ll_voice:
					// Only rows whose arrow is visible, meaning status 6 or higher, toggle their
					// strip; in statuses 1 to 5 and cancelled ones a tap on the row does nothing.
					if (holder2.ivVoiceDetails.getVisibility() == View.VISIBLE) {
						if (holder2.hsvVoiceDetails.getVisibility() == View.GONE) {
							holder2.hsvVoiceDetails.setVisibility(View.VISIBLE);
							// 加载完成后scroll位置
							Handler handler = new Handler();
							// The scroll is posted 100 ms later because the strip has just changed
							// from GONE to VISIBLE and has not been laid out yet; scrolling at
							// once would run before its content has any width.
							handler.postDelayed(new Runnable() {
								public void run() {
									// The scroll offset is (done count - 2) × 90 dp, converted to
									// pixels. With 4 sessions done this is 180 dp; with 0 or 1
									// done the value is negative, and HorizontalScrollView's
									// scrollTo clamps it to the start.
									int i = DensityUtil.dip2px(context,
											(model.getCurVoiceNum() - 2) * 90);
									holder2.hsvVoiceDetails.scrollTo(i, 0);
								}
							}, 100);

						} else if (holder2.hsvVoiceDetails.getVisibility() == View.VISIBLE) {
							holder2.hsvVoiceDetails.setVisibility(View.GONE);
						}
					}
					break;
				case R.id.ll_face:
					// Same toggle and delayed scroll as the voice case, using the face-to-face
					// views and getCurFaceNum().
					if (holder2.ivFaceDetails.getVisibility() == View.VISIBLE) {
						if (holder2.hsvFaceDetails.getVisibility() == View.GONE) {
							holder2.hsvFaceDetails.setVisibility(View.VISIBLE);
							// 加载完成后scroll位置
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									int i = DensityUtil.dip2px(context,
											(model.getCurFaceNum() - 2) * 90);
									holder2.hsvFaceDetails.scrollTo(i, 0);
								}
							}, 100);
						} else if (holder2.hsvFaceDetails.getVisibility() == View.VISIBLE) {
							holder2.hsvFaceDetails.setVisibility(View.GONE);
						}
					}
					break;
				case R.id.ll_text:
					// Same toggle and delayed scroll for the text strip, driven by
					// getCurTextNum().
					if (holder2.ivTextDetails.getVisibility() == View.VISIBLE) {
						if (holder2.hsvTextDetails.getVisibility() == View.GONE) {
							holder2.hsvTextDetails.setVisibility(View.VISIBLE);
							// 加载完成后scroll位置
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									int i = DensityUtil.dip2px(context,
											(model.getCurTextNum() - 2) * 90);
									holder2.hsvTextDetails.scrollTo(i, 0);
								}
							}, 100);
						} else if (holder2.hsvTextDetails.getVisibility() == View.VISIBLE) {
							holder2.hsvTextDetails.setVisibility(View.GONE);
						}
					}
					break;
				case R.id.btn_pay_1:
					// The first button's action depends on the status: cancel for 1 and 2, refund
					// for 4. In other statuses the button is GONE, so no branch is needed.
					if (model.getOrderStatus() == 1) {
						// 取消订单（状态1）
						cancelOrderLogic.execute(model.getOrderNum());
					} else if (model.getOrderStatus() == 2) {
						// 取消订单（状态2）
						cancelOrderLogic.execute(model.getOrderNum());
					} else if (model.getOrderStatus() == 4) {
						// 申请退款
						refundOrderLogic.execute(model.getOrderNum());
					}
					break;
				case R.id.btn_pay_2:
					// These extras are put for every status, but only the activity launches for
					// statuses 1 and 2 use them.
					Bundle bundle = new Bundle();
					bundle.putString("orderId", model.getOrderNum());
					bundle.putString("expertName", model.getExpertName());
					bundle.putString("expertGrade", model.getExpertGrade());
					bundle.putString("expertImgUrl", model.getExpertImg());
					// The "cur…" keys carry the total counts from getVoiceNum(), getFaceNum() and
					// getTextNum(), not the getCur… progress values.
					bundle.putInt("curVoiceNum", model.getVoiceNum());
					bundle.putInt("curFaceNum", model.getFaceNum());
					bundle.putInt("curTextNum", model.getTextNum());
					bundle.putDouble("allValueSum", model.getAllValueSum());
					bundle.putDouble("realValueSum", model.getRealValueSum());
					// Status 1 opens the info-completion screen, status 2 opens the payment
					// screen, and status 4 sends the remind request through urgeExpertLogic.
					if (model.getOrderStatus() == 1) {
						// 完善信息
						context.startActivity(new Intent(context,
								OrderValidationInfosActivity.class)
								.putExtras(bundle));
					} else if (model.getOrderStatus() == 2) {
						// 去付款
						context.startActivity(new Intent(context,
								ToPayActivity.class).putExtras(bundle));
					} else if (model.getOrderStatus() == 4) {
						// 提醒Ta
						urgeExpertLogic.execute(model.getOrderNum());
					}
					break;
				}
			}
		};
		// Setting the listeners on every bind replaces the previous row's listener on a recycled
		// view, so taps reach the current model.
		holder.civExpertImg.setOnClickListener(listener);
		holder.llVoice.setOnClickListener(listener);
		holder.llFace.setOnClickListener(listener);
		holder.llText.setOnClickListener(listener);
		holder.btnPay1.setOnClickListener(listener);
		holder.btnPay2.setOnClickListener(listener);
		// 服务项次数为0，则不显示
		if (model.getVoiceNum() == 0) {
			holder.llVoice.setVisibility(View.GONE);
		} else {
			holder.llVoice.setVisibility(View.VISIBLE);
		}
		if (model.getFaceNum() == 0) {
			holder.llFace.setVisibility(View.GONE);
		} else {
			holder.llFace.setVisibility(View.VISIBLE);
		}
		if (model.getTextNum() == 0) {
			holder.llText.setVisibility(View.GONE);
		} else {
			holder.llText.setVisibility(View.VISIBLE);
		}
		// 重新展开之前打开的详情
		if (position == AppConfigs.getInstance().voiceOpenNum) {
			// The strips were set to GONE above, so this click switches the recorded strip back to
			// VISIBLE and schedules its scroll. It only has an effect when the arrow is visible,
			// and it runs after the listeners are attached so that the click has a handler.
			holder.llVoice.performClick();
		}
		if (position == AppConfigs.getInstance().faceOpenNum) {
			holder.llFace.performClick();
		}
		if (position == AppConfigs.getInstance().textOpenNum) {
			holder.llText.performClick();
		}
		// The same view object is returned whether it was inflated or recycled.
		return view;
	}

	/**
	 * Holds the row's child views, found once when the layout is inflated and stored in the view's
	 * tag. The llXxx fields are the tappable service rows, the hsvXxx fields are the strips they
	 * toggle, and the llXxxDetails fields are the containers that the loops fill with session
	 * columns.
	 */
	class ViewHolder {

		TextView tvOrderNum, tvOrderStatus;
		CircleImageView civExpertImg;
		TextView tvExpertName, tvExpertGrade, tvVoiceNum, tvVoiceValue,
				tvFaceNum, tvFaceValue, tvTextNum, tvTextValue, tvCurVoiceNum,
				tvCurFaceNum, tvCurTextNum, tvValueSum;
		LinearLayout llVoiceDetails, llFaceDetails, llTextDetails, llFace,
				llVoice, llText;
		HorizontalScrollView hsvVoiceDetails, hsvFaceDetails, hsvTextDetails;
		ImageView ivVoiceDetails, ivFaceDetails, ivTextDetails;
		Button btnPay1, btnPay2;
	}

}
