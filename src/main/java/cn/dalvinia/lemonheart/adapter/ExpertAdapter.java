/*
 * Binds expert models to list rows. Each row shows the avatar, name, location, a fixed price text,
 * the praise count with an icon, the description, and up to three expertise tags split from a
 * semicolon-separated string. A tap on the praise count reads the stored login flag. A logged-in
 * user's tap goes to the registered OnClickListener with the row position; otherwise LoginActivity
 * is started.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.http.expert.PraiseExpertLogic;
import cn.dalvinia.lemonheart.model.ExpertModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

public class ExpertAdapter extends BasicAdapter<ExpertModel> {

	private PraiseExpertLogic praiseExpertLogic;
	private OnClickListener listener;

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public void setPraiseExpertLogic(PraiseExpertLogic praiseExpertLogic) {
		this.praiseExpertLogic = praiseExpertLogic;
	}

	/**
	 * Implemented by the hosting screen to handle a praise tap; it receives only the tapped row's
	 * position and must be set with setListener before a logged-in tap.
	 */
	public interface OnClickListener{
		void onPraiseClick(int position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_expert_new, null);
			viewHolder.img = (CircleImageView) view.findViewById(R.id.expert_img);
			viewHolder.name = (TextView) view.findViewById(R.id.expert_name);
			viewHolder.location = (TextView) view.findViewById(R.id.location_text);
			viewHolder.value = (TextView) view.findViewById(R.id.expert_value);
			viewHolder.approveNum = (TextView) view.findViewById(R.id.praise_num);
			viewHolder.desc = (TextView) view.findViewById(R.id.expert_desc);

			viewHolder.tv_expert_tag_1 = (TextView) view.findViewById(R.id.tv_expert_tag_1);
			viewHolder.tv_expert_tag_2 = (TextView) view.findViewById(R.id.tv_expert_tag_2);
			viewHolder.tv_expert_tag_3 = (TextView) view.findViewById(R.id.tv_expert_tag_3);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final ExpertModel model = data.get(position);
		// A null entry returns the row without binding, so a recycled row still shows the previous
		// expert's content.
		if (model == null) {
			return view;
		}

		ImageLoaderUtil.displayImage(model.getImg(),viewHolder.img);
		viewHolder.name.setText(model.getName());
		viewHolder.location.setText(model.getLocation());
		viewHolder.value.setText("￥200-1024/次");
		viewHolder.approveNum.setText(model.getApproveNum() + "");
		// setCompoundDrawables draws only within the drawable's own bounds, so a 15 dp square is
		// set here first.
		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_praise_white);
		drawable.setBounds(0, 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));// 这一步必须要做,否则不会显示.
		viewHolder.approveNum.setCompoundDrawables(drawable, null, null, null);
		viewHolder.approveNum.setCompoundDrawablePadding(DensityUtil.dip2px(context, 3));
		viewHolder.desc.setText(model.getDesc());

		// The pattern matches a literal semicolon, so "A;BB;CCC;D" gives four tags, of which only
		// the first three are shown.
		String[] tags = model.getExpertise().split("\\;");
		TextView[] tvs = new TextView[] { viewHolder.tv_expert_tag_1, viewHolder.tv_expert_tag_2, viewHolder.tv_expert_tag_3 };
		// All three tag views are hidden first, so a recycled row keeps no tags from its previous
		// expert.
		for (int i = 0; i < 3; i++) {
			tvs[i].setVisibility(View.GONE);
		}

		for (int i = 0; i < 3; i++) {
			if (i < tags.length) {
				tvs[i].setText(tags[i]);
				// Tag width grows with character count. One to five characters map to 22, 33, 45,
				// 57 and 70 dp; longer tags wrap their content.
				if (tags[i].length() == 1) {
					tvs[i].setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 22), LinearLayout.LayoutParams.WRAP_CONTENT));
				} else if (tags[i].length() == 2) {
					tvs[i].setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 33), LinearLayout.LayoutParams.WRAP_CONTENT));

				} else if (tags[i].length() == 3) {
					tvs[i].setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 45), LinearLayout.LayoutParams.WRAP_CONTENT));

				} else if (tags[i].length() == 4) {
					tvs[i].setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 57), LinearLayout.LayoutParams.WRAP_CONTENT));

				} else if (tags[i].length() == 5) {
					tvs[i].setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 70), LinearLayout.LayoutParams.WRAP_CONTENT));
				} else {
					tvs[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				}
				tvs[i].setVisibility(View.VISIBLE);
			}
		}

		viewHolder.approveNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the stored value "1" counts as logged in; any other value opens the login
				// screen.
				String sign = AppConfigs.getInstance().getSharePreferenceData(context, "isLogin");
				if (sign.equals("1")) {
					listener.onPraiseClick(position);
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});
		return view;
	}

	/**
	 * Caches one row's avatar, text fields and the three tag views.
	 */
	class ViewHolder {
		CircleImageView img;
		TextView name, location, value, approveNum, desc;
		TextView tv_expert_tag_1,tv_expert_tag_2,tv_expert_tag_3;
	}
}
