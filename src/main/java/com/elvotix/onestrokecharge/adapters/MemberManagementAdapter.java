/*
 * Shows group members as rows with avatar, nickname and a role label, and reports taps on a row's
 * container to a listener by position. Each bind reads the member at that position and loads the
 * avatar through Universal Image Loader, or clears the image when there is none. The label's text
 * and colour depend on whether the member's administrator field is "1". The tap listener must be
 * set before a tap, since clickItem is called without a null check.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.userInfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberManagementAdapter  extends RecyclerView.Adapter<MemberManagementAdapter.MyViewHolder> {

    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private Context context;
    private List<userInfoEntity> listData;

    public MemberManagementAdapter(Context context, List<userInfoEntity> listData) {
        this.context = context;
        this.listData = listData;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_member_management, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        // A list needs at least two members before any row shows. A size of 1 gives 0 rows, a size
        // of 2 gives 2, and an empty list gives 0.
        return listData.size() > 1 ? listData.size() : 0;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public ImageView img_member_head;
        public TextView tv_member_name;
        public TextView tv_admini;
        public ConstraintLayout consl_itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_member_head = (ImageView) itemView.findViewById(R.id.img_member_head);
            tv_member_name = (TextView) itemView.findViewById(R.id.tv_member_name);
            consl_itemView = (ConstraintLayout) itemView.findViewById(R.id.consl_itemView);
            tv_admini = (TextView) itemView.findViewById(R.id.tv_admini);

        }

        public void setPosition(int pos) {
            position = pos;
            // Trimmed before the emptiness check, so an all-whitespace avatar counts as absent.
            // The trimmed string is the one passed to the loader.
            String headImg = listData.get(pos).getAvator();
            if (headImg != null) {
                headImg = headImg.trim();
            }
            String name = listData.get(pos).getNickname();

            String admini = listData.get(pos).getAdministrator();

            // With no avatar, no image is loaded, and the view is cleared.
            if (headImg != null && !headImg.equals("")) {
                ImageLoader.getInstance().displayImage(headImg, img_member_head);
            } else {
                // Cancelling before clearing stops a load started for an earlier member of this
                // recycled holder from filling the image later.
                ImageLoader.getInstance().cancelDisplayTask(img_member_head);
                img_member_head.setImageDrawable(null);
            }

            // A null or empty name clears the text.
            if (name != null && !name.equals("")) {
                tv_member_name.setText(name);
            } else {
                tv_member_name.setText("");
            }

            // Only the exact string "1" gives the administrator label 管理员 and its colour. Anything
            // else, null included, gets the member label 成员 with the black font colour.
            if (admini != null && admini.equals("1")) {
                tv_admini.setText("管理员");
                tv_admini.setTextColor(context.getResources().getColor(R.color.group_cirlce_consume));
            } else {
                tv_admini.setText("成员");
                tv_admini.setTextColor(context.getResources().getColor(R.color.myfont_black2));
            }

            // The holder itself handles the click, and onClick checks the view id, so only the
            // container triggers clickItem.
            consl_itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.consl_itemView:
                    // Reports the position stored by the most recent setPosition call for this
                    // holder.
                    onClickItemListener.clickItem(position);
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnClickItemListener{
        public void clickItem(int position);
    }

}
