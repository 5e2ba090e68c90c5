/*
 * Binds a list of DynamicModel posts to ListView rows and turns taps on parts of a row into
 * actions. getView inflates or reuses a row, fills it from the item at that position, and attaches
 * one click listener to the content text, more, comment, praise and avatar views; the listener
 * dispatches on the tapped view's id. Content and comment taps go through startDetailActivity,
 * which notifies the IItemClickListener before opening the detail screen, and more taps hand the
 * position and image to that listener. Praise taps update the model and the row at once and send
 * the request through the praise logic, so setData and setPraiseSecretLogic must be called before
 * rows are shown or tapped.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.gifview.GifView;
import cn.dalvinia.lemonheart.javabean.adapter.DynamicModel;
import cn.dalvinia.lemonheart.logic.http.DeleteSecretLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.logic.http.ReportSecretLogic;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;

import java.util.List;

/**
 * 心社区Fragment中ListView的Adapter
 */
public class HeartComunityAdapter extends BaseAdapter{
	// 上下文
	private Context context;
	// 接口对象供主Fragment调用对应的抽象方法
	private IItemClickListener listener;
	// 布局加载器
	private LayoutInflater inflater;
	// 初始化列表的显示对象的格式
	private ViewGroup.LayoutParams textParams;
	// 列表数据
	private List<DynamicModel> data;
	// 原始对齐方式
	private int oriGravity = 0;
	// 点赞Logic
	private PraiseSecretLogic praiseSecretLoic;
	// 举报Logic
	private ReportSecretLogic reportLogic;
	// 删除Logic
	private DeleteSecretLogic deleteSecretLogic;
	// 话题名
	private String topicName;
	
	/**
	 * The list is held by reference, so later changes made by the caller appear after
	 * notifyDataSetChanged.
	 */
	public void setData(List<DynamicModel> data) {
		this.data = data;
	}
	
	/**
	 * The click handler calls this logic without a null check, so it must be set before any praise
	 * tap.
	 */
	public void setPraiseSecretLogic(PraiseSecretLogic logic){
		this.praiseSecretLoic = logic;
	}
	
	public void setReportLogic(ReportSecretLogic reportLogic){
		this.reportLogic = reportLogic;
	}
	
	public void setDeleteSecretLogic(DeleteSecretLogic logic){
		this.deleteSecretLogic = logic;
	}
	
	/**
	 * Sent as the topicName extra each time the detail screen opens; it stays null if never set.
	 */
	public void setTopicName(String topicName){
		this.topicName = topicName;
	}

	/**
	 * The inflater is created once from the context and reused for every row this adapter
	 * inflates.
	 */
	public HeartComunityAdapter(Context context,IItemClickListener listener){
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);	
	}
	
	@Override
	public int getCount() {
		// data starts out null, so the list must not ask for a count before setData has been
		// called.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final ViewHolder holder;
		// A recycled row is discarded and a fresh one inflated when isNeedReloadView says so;
		// otherwise its cached ViewHolder is reused.
		if (convertView == null || isNeedReloadView(convertView,position)) {
			convertView = inflater.inflate(
					R.layout.list_item_heart_comunity_new, null);
			viewHolder = new ViewHolder();
			viewHolder.dynamicContentText = (TextView) convertView
					.findViewById(R.id.dyanamic_content_text);
			viewHolder.locationIcon = (ImageView) convertView
					.findViewById(R.id.location_icon);
			viewHolder.locationText = (TextView) convertView
					.findViewById(R.id.location_text);
			viewHolder.moreImg = (ImageView) convertView
					.findViewById(R.id.more_img);
			viewHolder.commentImg = (ImageView) convertView
					.findViewById(R.id.comment_img);
			viewHolder.commentNumText = (TextView) convertView
					.findViewById(R.id.comment_num_text);
			viewHolder.approveImg = (ImageView) convertView
					.findViewById(R.id.approve_img);
			viewHolder.approveNumText = (TextView) convertView
					.findViewById(R.id.approve_num_text);
			viewHolder.userImg = (CircleImageView) convertView
					.findViewById(R.id.user_img);
			viewHolder.userSex = (ImageView) convertView
					.findViewById(R.id.user_sex);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.publishTime = (TextView) convertView.findViewById(R.id.time);
			viewHolder.expertMark = (ImageView) convertView.findViewById(R.id.expert_mark);
			viewHolder.gifview = (GifView) convertView.findViewById(R.id.gifview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// holder is the final reference that the click listener and the delayed runnable below
		// capture.
		holder = viewHolder;
		//根据位置得到要显示的对象
		viewHolder.dynamicContentText.setText(data.get(position)
				.getDynamicContent());
		viewHolder.locationText.setText(data.get(position).getLocation());
		viewHolder.commentNumText.setText(data.get(position).getCommentNum());
		viewHolder.approveNumText.setText(data.get(position).getApproveNum());
		//导入用户头像
		FinalBitmapTool.getInstance().display(viewHolder.userImg,
				data.get(position).getUserImg(), 5);
		//设置用户昵称
		viewHolder.userName.setText(data.get(position).getUserNickName());
		//设置动态发表时间
		viewHolder.publishTime.setText(data.get(position).getTime());
		//设置标识性别图标
		if(data.get(position).isMale())
			viewHolder.userSex.setImageResource(R.drawable.boy);
		else
			viewHolder.userSex.setImageResource(R.drawable.girl);
		//判断是否为专家，若是，显示专家标识
		if(data.get(position).isExpert())
			viewHolder.expertMark.setVisibility(View.VISIBLE);
		else
			viewHolder.expertMark.setVisibility(View.GONE);
		//设置已点赞或未点赞图标
		if(data.get(position).getIsPraised())
			viewHolder.approveImg.setImageResource(R.drawable.approved_icon);
		else
			viewHolder.approveImg.setImageResource(R.drawable.approve_icon);
		//隐藏点赞的动画
		viewHolder.gifview.setVisibility(View.GONE);
		
		//处理用户点击事件，与主Fragment抽象出自定义接口
		final View.OnClickListener listener = new View.OnClickListener() {
			
			/**判断View的ID号，然后调用对应的方法
			 */
			@Override
			public void onClick(View v) {
				// One listener instance serves five views, so it switches on the tapped view's id;
				// position and holder are fixed to this binding.
				int viewID = v.getId();
				switch(viewID){
					case R.id.dyanamic_content_text:
						startDetailActivity(position);
						break;
					case R.id.more_img:
						//当前点击的item的位置position
						HeartComunityAdapter.this.listener.onMoreLayClick(position, holder.moreImg);
						break;
					case R.id.comment_img:
						startDetailActivity(position);
						break;
					case R.id.approve_img:
						//点赞或者取消赞
						if(!data.get(position).getIsPraised()){
							//未点赞的图标情况
							//异步操作发送点赞请求
							praiseSecretLoic.execute(data.get(position).getDynamicID(), "praise");
							//修改数据
							data.get(position).setIsPraised(true);
							// The count is stored as a string, so it is parsed, increased and
							// written back; for example "7" becomes "8". A non-numeric count makes
							// parseInt throw NumberFormatException. The request is sent before
							// this local update, and its result is not checked here.
							int curApproveNum = Integer.parseInt(data
									.get(position).getApproveNum());
							data.get(position).setApproveNum(
									(curApproveNum + 1) + "");
							//显示已点赞的图标
							holder.approveImg
									.setImageResource(R.drawable.approved_icon);
							// The praise GIF plays once over the row, and the posted task pauses
							// and hides it 600 ms later on the thread that created the Handler.
							holder.gifview.setVisibility(View.VISIBLE);
							holder.gifview.setGifImage(R.drawable.praise);
							holder.gifview.setLoopAnimation();
							holder.gifview.setLoopNumber(1);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
                                    holder.gifview.pauseGifAnimation();
									holder.gifview.setVisibility(View.GONE);
								}
							}, 600);
						}else{
							//已点赞的图标情况
							praiseSecretLoic.execute(data.get(position).getDynamicID(), "cancel");
							//设置成未点赞状态
							data.get(position).setIsPraised(false);
							// The cancel branch mirrors the praise branch without the animation;
							// for example "8" becomes "7".
							int curApproveNum = Integer.parseInt(data.get(position).getApproveNum());
							data.get(position).setApproveNum((curApproveNum - 1) + "");
							holder.approveImg.setImageResource(R.drawable.approve_icon);
						}
						// Only this row's count text is updated in place; notifyDataSetChanged is
						// not called.
						holder.approveNumText.setText(data.get(position).getApproveNum());
						break;
					case R.id.user_img:
						//跳到个人主页
						Intent intent = new Intent(context,UserHomePageActivity.class);
						// The user's phone number is what the home page receives under the key
						// userId.
						intent.putExtra("userId", data.get(position).getUserPhoneNum());
						context.startActivity(intent);
						break;
				}
			}
		};
		//对各view设置监听
		viewHolder.dynamicContentText.setOnClickListener(listener);
		viewHolder.moreImg.setOnClickListener(listener);
		viewHolder.commentImg.setOnClickListener(listener);
		viewHolder.approveImg.setOnClickListener(listener);
		viewHolder.userImg.setOnClickListener(listener);
		return convertView;
	}
	
	//判断convertView是否需要重新加载
	private boolean isNeedReloadView(View convertView,int position) {
		// Returns true only when the item's image URL equals the empty string and the recycled
		// row's content text has a gravity value of 17. A null image URL would make equals throw.
		ViewHolder viewHolder = (ViewHolder)convertView.getTag();
		return data.get(position).getImgUrl().equals("") && viewHolder.dynamicContentText.getGravity() == 17;
	}
	
	//跳转到动态详情页
	private void startDetailActivity(int position){
		// The listener is told first, then the detail screen opens with the post id under the key
		// dinamicID and the current topic name.
		listener.onItemClick(position);
		Intent intent = new Intent(context,DynamicDetailActivity.class);
		intent.putExtra("dinamicID", data.get(position).getDynamicID());
		intent.putExtra("topicName", topicName);
		context.startActivity(intent);
	}
	
	/**
	 * 内部类，用来缓存listView的item的组件对象的
	 *
	 */
	private final class ViewHolder {
		// 动态文字部分
		public TextView dynamicContentText;
		// 定位图标
		public ImageView locationIcon;
		// 定位文字
		public TextView locationText;
		// 更多层
		public ImageView moreImg;
		// 评论图标
		public ImageView commentImg;
		// 评论数
		public TextView commentNumText;
		// 点赞图标
		public ImageView approveImg;
		// 点赞数
		public TextView approveNumText;
		// 用户头像图片
		public CircleImageView userImg;
		// 用户性别
		public ImageView userSex;
		// 用户昵称
		public TextView userName;
		// 动态发表时间
		public TextView publishTime;
		//专家标识
		public ImageView expertMark;
		//点赞的动画效果
		public GifView gifview;
	}

	/**
	 * 主Fragment实现的接口，用来为对应的点击事件服务
	 * 主要是更多-弹层的实现
	 */
	public interface IItemClickListener {
		/**
		 * popWin_Layout receives the tapped more image of the row at position.
		 */
		public void onMoreLayClick(int position,View popWin_Layout);
		public void onItemClick(int position);
	}
}
