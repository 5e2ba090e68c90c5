/*
 * Binds question-and-answer entries into list rows through a ViewHolder kept in each row's tag,
 * showing the asker's avatar, gender, nickname, time, description, tags and reply count. One label
 * set through setPosition appears in the first tag of every row, and that tag's width follows the
 * label's length. Up to two tags from each model fill the other two slots.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.model.SelectedConsultModel;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

/** 精选问答的listview的adpater,与热门问答通用 */
public class SelectedConsultAdapter extends BasicAdapter<SelectedConsultModel> {

	/**
	 * Shared by all rows; the empty default has length zero, which the width switch lays out as
	 * wrap content. It only appears in rows bound after setPosition is called.
	 */
	private String position = "";

	public void setPosition(String position) {
		this.position = position;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		ViewHolder holder = null;
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = inflater.inflate(R.layout.list_item_hot_consult, null);
			holder.civ_consulter_img = (CircleImageView) arg1
					.findViewById(R.id.civ_consulter_img);
			holder.iv_consulter_sex = (ImageView) arg1
					.findViewById(R.id.iv_consulter_sex);
			holder.tv_consulter_name = (TextView) arg1
					.findViewById(R.id.tv_consulter_name);
			holder.tv_consult_time = (TextView) arg1
					.findViewById(R.id.tv_consult_time);
			holder.tv_consult_first_content = (TextView) arg1
					.findViewById(R.id.tv_consult_first_content);
			holder.tv_consult_tag_1 = (TextView) arg1
					.findViewById(R.id.tv_consult_tag_1);
			holder.tv_consult_tag_2 = (TextView) arg1
					.findViewById(R.id.tv_consult_tag_2);
			holder.tv_consult_tag_3 = (TextView) arg1
					.findViewById(R.id.tv_consult_tag_3);
			holder.tv_consults_num = (TextView) arg1
					.findViewById(R.id.tv_consults_num);

			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		SelectedConsultModel model = data.get(arg0);
		// An empty avatar URL falls back to the bundled user icon; getUser_headimg must not be
		// null, or equals throws.
		if (model.getUser_headimg().equals("")) {
			ImageLoaderUtil.displayFromDrawable(R.drawable.icon_user,
					holder.civ_consulter_img);
		} else {
			ImageLoaderUtil.displayImage(model.getUser_headimg(),
					holder.civ_consulter_img);
		}
		// Only the exact value "男" gives the male icon; any other value, including empty, shows
		// the female icon.
		holder.iv_consulter_sex
				.setImageResource((model.getGender().equals("男") ? (R.drawable.ic_male)
						: (R.drawable.ic_female)));
		holder.tv_consulter_name.setText(model.getUser_nickname());
		holder.tv_consult_time.setText(model.getCommitTime());
		holder.tv_consult_first_content.setText(model.getDescription());
		holder.tv_consult_tag_1.setText(position);
		// The tag width follows the length of the shared label shown in it: 2 characters get 33dp, 4
		// get 56dp, and any other length wraps its content.
		switch (position.length()) {
		case 2:
			holder.tv_consult_tag_1.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 33),LayoutParams.WRAP_CONTENT));
			break;
		case 4:
			holder.tv_consult_tag_1.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 56),LayoutParams.WRAP_CONTENT));
			break;
		default:
			holder.tv_consult_tag_1.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}

		// Exactly two tags fill both slots, and exactly one fills tag 2 and hides tag 3. Any other
		// count, zero or more than two, hides both. Visibility is set in every branch because a
		// recycled row keeps the previous row's state.
		if (model.getTagList().size() == 2) {
			holder.tv_consult_tag_2.setVisibility(View.VISIBLE);
			holder.tv_consult_tag_3.setVisibility(View.VISIBLE);
			holder.tv_consult_tag_2.setText((CharSequence) model.getTagList().get(0));
			holder.tv_consult_tag_3.setText((CharSequence) model.getTagList().get(1));

		} else if (model.getTagList().size() == 1) {
			holder.tv_consult_tag_2.setVisibility(View.VISIBLE);
			holder.tv_consult_tag_3.setVisibility(View.GONE);
			holder.tv_consult_tag_2.setText((CharSequence) model.getTagList().get(0));
		} else {
			holder.tv_consult_tag_2.setVisibility(View.GONE);
			holder.tv_consult_tag_3.setVisibility(View.GONE);
		}
		// Appending "" turns the reply count into a string before display.
		holder.tv_consults_num.setText(model.getReplyNum() + "");
		return arg1;
	}

	class ViewHolder {
		CircleImageView civ_consulter_img;// 提问人头像
		ImageView iv_consulter_sex;// 提问人性别
		TextView tv_consulter_name;// 提问人昵称
		TextView tv_consult_time;// 提问时间
		TextView tv_consult_first_content;// 问题描述
		/**
		 * Shows the shared position label, not a tag from the model.
		 */
		TextView tv_consult_tag_1;
		TextView tv_consult_tag_2;
		TextView tv_consult_tag_3;
		TextView tv_consults_num;// 回复条数
	}

}
