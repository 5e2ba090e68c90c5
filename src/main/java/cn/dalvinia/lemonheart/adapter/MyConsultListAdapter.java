/*
 * Binds ConsultModel entries to rows listing a user's consultations, showing relationship, type
 * tag, a dot for new expert answers, a coloured status, the description and the commit time. The
 * delete label is the only view wired for clicks. It forwards the view, position and model to the
 * ClickInItem set through setClickInItem, which decides what the tap does.
 */
package cn.dalvinia.lemonheart.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.logic.http.consultLogic.DeleteConsultLogic;
import cn.dalvinia.lemonheart.model.ConsultModel;
import cn.dalvinia.lemonheart.util.DensityUtil;

public class MyConsultListAdapter extends BasicAdapter<ConsultModel>{

    private DeleteConsultLogic deleteConsultLogic;

    private ClickInItem clickInItem;

    public DeleteConsultLogic getDeleteConsultLogic() {
        return deleteConsultLogic;
    }

    public void setDeleteConsultLogic(DeleteConsultLogic deleteConsultLogic) {
        this.deleteConsultLogic = deleteConsultLogic;
    }

    public void setClickInItem(ClickInItem clickInItem) {
        this.clickInItem = clickInItem;
    }

    public ClickInItem getClickInItem() {
        return clickInItem;
    }

    /**
     * Callback that receives the tapped view, the row position and its model, so one handler can
     * serve every row.
     */
    public interface ClickInItem {
        void onClickInItem(View view, int position, ConsultModel model);
    }

    class ViewHolder {
        TextView tv_relationship;
        TextView tv_consult_type;
        ImageView iv_red_dot;
        TextView tv_consult_status;
        TextView tv_consult_content;
        TextView tv_consult_time;
        TextView tv_comment;
        TextView tv_reply;
        TextView tv_delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_my_consult, null);
            holder.tv_relationship = (TextView) convertView.findViewById(R.id.tv_relationship);
            holder.tv_consult_type = (TextView) convertView.findViewById(R.id.tv_consult_type);
            holder.iv_red_dot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            holder.tv_consult_status = (TextView) convertView.findViewById(R.id.tv_consult_status);
            holder.tv_consult_content = (TextView) convertView.findViewById(R.id.tv_consult_content);
            holder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ConsultModel model = data.get(position);
        // A null entry skips all binding and returns the row as it is.
        if(model == null) {
            return convertView;
        }

        // An empty relationship shows a fixed placeholder label instead of a blank.
        if(model.getRelationship().equals("")){
            holder.tv_relationship.setText("未选择");
        }else{
            holder.tv_relationship.setText(model.getRelationship());
        }
        holder.tv_consult_type.setText(model.getTag0());
        // The red dot is made INVISIBLE rather than GONE when there are no new answers, so the row
        // keeps its layout space.
        if(model.getNewExpertAnswer()==0){
            holder.iv_red_dot.setVisibility(View.INVISIBLE);
        }else{
            holder.iv_red_dot.setVisibility(View.VISIBLE);
        }
        // Status 0 is shown as ended in blue. Status 1 depends on the handler: an empty handler
        // means not yet taken, in red, and any other value means in progress, in green. Status 2
        // is a draft in red. Only these three values set the label.
        if(model.getStatus()==0){
            holder.tv_consult_status.setText("已结束");
            holder.tv_consult_status.setTextColor(context.getResources().getColor(R.color.blue_in_tab));
        }else if(model.getStatus()==1){
            if(("").equals(model.getHandler())){
                holder.tv_consult_status.setText("未接单");
                holder.tv_consult_status.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.tv_consult_status.setText("进行中");
                holder.tv_consult_status.setTextColor(context.getResources().getColor(R.color.green));
            }
        }else if(model.getStatus()==2){
            holder.tv_consult_status.setText("草稿");
            holder.tv_consult_status.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The icon gets a 17 dp square with setBounds because setCompoundDrawables draws a
        // drawable only at the bounds already set on it; the padding of 5 is in pixels.
        Drawable leftElf = context.getResources().getDrawable(R.drawable.ic_delete_consult_40);
        leftElf.setBounds(0, 0, DensityUtil.dip2px(context, 17)
                , DensityUtil.dip2px(context, 17));
        holder.tv_delete.setCompoundDrawables(leftElf, null, null, null);
        holder.tv_delete.setCompoundDrawablePadding(5);

        holder.tv_consult_content.setText(model.getDescription());
        holder.tv_consult_time.setText(model.getCommitTime());

        // A new listener is made on each bind so the callback gets this row's position and model,
        // not those of the item the recycled row showed before.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInItem.onClickInItem(v, position, model);
            }
        };
        holder.tv_delete.setOnClickListener(ocl);

        return convertView;
    }
}
