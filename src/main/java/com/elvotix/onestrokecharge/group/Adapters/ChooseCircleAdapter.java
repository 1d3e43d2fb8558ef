/*
 * Lists CircleData circles to pick from, with each row showing the circle's name, member count and
 * a class icon. setPosition runs on each bind. It fills the row and re-attaches a click handler
 * that passes the chosen circle to the adapter's callback. Icons come from GroupConstants: the
 * class_id is matched against the groupClass entries, and the matching entry's icon key is mapped
 * to a drawable through classIconMap.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupClassData;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class ChooseCircleAdapter extends RecyclerView.Adapter<ChooseCircleAdapter.ChooseCircleViewHolder>{
    Context context;
    List<CircleData> data;

    CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public ChooseCircleAdapter(Context context, List<CircleData> data) {
        this.context = context;
        this.data = data;

    }

    int margin;
    int size;
    int mode;

    @Override
    public ChooseCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.group_item_choose_circle,parent,false);
        return new ChooseCircleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChooseCircleViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ChooseCircleViewHolder extends RecyclerView.ViewHolder{


        TextView tvNumber;
        TextView tvName;
        ImageView ivIcon;

        public ChooseCircleViewHolder(View itemView) {
            super(itemView);
            tvNumber=itemView.findViewById(R.id.group_item_choosecirlcle_tv_number);
            tvName=itemView.findViewById(R.id.group_item_choosecirlcle_tv_name);
            ivIcon=itemView.findViewById(R.id.group_item_choosecirlcle_iv);
            // Keeps the icon square by setting its height to its measured width whenever the two
            // differ, so a 120 x 100 px measurement becomes 120 x 120. Skipping equal sizes avoids
            // an extra layout request each time the callback fires.
            Tools.addLayoutListenerWhileAttached(itemView, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (ivIcon.getMeasuredWidth()!=ivIcon.getMeasuredHeight()) {
                        ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
                        params.height = ivIcon.getMeasuredWidth();
                        ivIcon.setLayoutParams(params);
                    }
                }
            });
        }

        CircleData cd;
        int position;
        /**
         * Sets the name, the count and the icon on every bind, so a reused holder shows none of
         * its previous circle's values.
         */
        public void setPosition(int position) {
            this.position=position;
            cd=data.get(position);
            tvName.setText(cd.getName());
            // A user_num of 0 leaves the count blank rather than showing zero members. Any other
            // value is shown with the member label.
            if (cd.getUser_num() == 0) {
                tvNumber.setText("");
            } else {
                tvNumber.setText("成员：" + cd.getUser_num() + "人");
            }

            // A class_id of 0 takes the "all" icon. If no groupClass entry matches, ivIcon is
            // cleared, so a reused holder does not keep the previous row's icon.
            if (cd.getClass_id()!=0) {
                ivIcon.setImageDrawable(null);
                // first class with matching id that has a known icon
                for (GroupClassData gcd : GroupConstants.groupClass) {
                    if (gcd.getId() == cd.getClass_id() && GroupConstants.classIconMap.containsKey(gcd.getIcon())) {
                        ivIcon.setImageResource(GroupConstants.classIconMap.get(gcd.getIcon()));
                        break;
                    }
                }
            }else{
                ivIcon.setImageResource(GroupConstants.classIconMap.get("all"));
            }
            // The listener reads cd when the row is clicked. It passes 1 as the first argument and
            // the circle as the second.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (callBackListener!=null){
                        callBackListener.CallBack(1,cd);
                    }
                }
            });

        }
    }
}
