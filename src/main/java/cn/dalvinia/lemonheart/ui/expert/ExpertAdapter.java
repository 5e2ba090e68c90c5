/*
 * Binds rows that show either a counselling institution or a single expert, switching between two
 * layouts inside one inflated row. Institution rows show picture, city, description and expert
 * count, plus a more button that reports its position to the OnClickListener given through
 * setListener. Expert rows show avatar, badge, name, location, grade, workplace, praise count and
 * expertise. A top line or a split divider is then chosen by whether the entry sits inside an
 * institution.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;

public class ExpertAdapter extends BasicAdapter<ExpertModel> {
	/**
	 * Used only by the institution more button, whose handler calls it directly, so it has to be
	 * set before such a button is tapped.
	 */
	private OnClickListener listener;
	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}
	public interface OnClickListener{
		public void onMoreLayClick(int position);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_expert, null);
			holder.img = (CircleImageView) convertView
					.findViewById(R.id.expert_img);
			holder.vImg = (ImageView) convertView
					.findViewById(R.id.expert_v_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.expert_name);
			holder.location = (TextView) convertView
					.findViewById(R.id.location_text);
			holder.grade = (TextView) convertView
					.findViewById(R.id.expert_grade);
			holder.homeCompany = (TextView) convertView
					.findViewById(R.id.expert_home);
			holder.approveNum = (TextView) convertView
					.findViewById(R.id.praise_num);
			holder.approveLay = (LinearLayout) convertView
					.findViewById(R.id.praise_lay);
			holder.desc = (TextView) convertView
					.findViewById(R.id.expert_desc);
			holder.expertLay = (LinearLayout) convertView.findViewById(R.id.expert_lay);
			holder.institutionLay = (LinearLayout) convertView.findViewById(R.id.institution_lay);
			
			holder.institutionImg = (ImageView) convertView.findViewById(R.id.institution_img);
			holder.institutionName = (TextView) convertView.findViewById(R.id.institution_name);
			holder.institutionCity = (TextView) convertView.findViewById(R.id.institution_location_text);
			holder.institutionDesc = (TextView) convertView.findViewById(R.id.institution__desc);
			holder.institutionExpertNum = (TextView) convertView.findViewById(R.id.institution_expert_num);
			
			holder.moreLay = (ImageView) convertView.findViewById(R.id.more_lay);
			holder.split=convertView.findViewById(R.id.split);
			holder.topLine=convertView.findViewById(R.id.top_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpertModel expertModel=data.get(position);
		// A null entry skips all binding, so its recycled row keeps the content and visibility of
		// the item it showed last.
		if(expertModel!=null){
			// Each branch sets both layouts because a recycled row may come from the other kind of
			// entry.
			if(expertModel.isInstitution()){
				holder.expertLay.setVisibility(View.GONE);
				holder.institutionLay.setVisibility(View.VISIBLE);
				
				FinalBitmapTool.getInstance().display(holder.institutionImg, expertModel.getInstitutionPic(), 3);
				holder.institutionName.setText(expertModel.getInstitutionName());
				holder.institutionCity.setText(expertModel.getIsInstitutionCity());
				holder.institutionDesc.setText(expertModel.getInstitutionDesc());
				holder.institutionExpertNum.setText(expertModel.getInstitutionExpertNum()+"位咨询师");
				// Reset on every bind so the captured position matches the row's current item.
				holder.moreLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onMoreLayClick(position);
					}
				});
				// Shown only when the institution lists at least one expert and is not expanded: a
				// count of 4 with isExpanded false shows it, a count of 0 hides it either way.
				if(expertModel.getInstitutionExpertNum()!=0&&!expertModel.isExpanded()){
					holder.moreLay.setVisibility(View.VISIBLE);
				}else{
					holder.moreLay.setVisibility(View.GONE);
				}
				
			}else{
				holder.expertLay.setVisibility(View.VISIBLE);
				holder.institutionLay.setVisibility(View.GONE);
				
				FinalBitmapTool.getInstance().display(holder.img, expertModel.getImg(), 3);
				holder.vImg.setVisibility(View.VISIBLE);
				if (expertModel.isBuleV()) {
					holder.vImg.setImageResource(R.drawable.expert_v_blue);
				} else {
					holder.vImg.setImageResource(R.drawable.expert_v_yellow);
				}
				holder.name.setText(expertModel.getName());
				holder.location.setText(expertModel.getLocation());
				holder.grade.setText(expertModel.getGrade());
				holder.homeCompany.setText(expertModel.getHomeCompany());
				// Concatenating with "" turns the number into text; passing the int directly would
				// make setText treat it as a string resource id.
				holder.approveNum.setText(expertModel.getApproveNum()
						+ "");
				holder.desc.setText(expertModel.getExpertise());
				// Setting a listener, even an empty one, makes the praise area clickable, so taps
				// on it are handled there and not by the row.
				holder.approveLay
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
							}
						});
			}
			// Entries inside an institution get the top line and no divider; all others get the
			// divider instead.
			if(expertModel.isInInstitution()){
				holder.topLine.setVisibility(View.VISIBLE);
				holder.split.setVisibility(View.GONE);
			}else{
				holder.topLine.setVisibility(View.GONE);
				holder.split.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		return convertView;
	}

	class ViewHolder {
		CircleImageView img;
		ImageView vImg;
		TextView name;
		TextView location;
		TextView grade;
		TextView homeCompany;
		TextView approveNum;
		LinearLayout approveLay;
		TextView desc;
		
		LinearLayout expertLay;
		LinearLayout institutionLay;
		ImageView institutionImg;
		TextView institutionName;
		TextView institutionCity;
		TextView institutionDesc;
		TextView institutionExpertNum;
		
		ImageView moreLay;
		
		View split;
		View topLine;
	}
}
