/*
 * Shows date options as CheckBox rows and writes every check change back into the matching
 * CheckBoxData, so the list itself holds the current choices.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.CheckBoxData;

import java.util.List;

public class CheckDateAdapter extends RecyclerView.Adapter<CheckDateAdapter.CheckDateVH> {

    Context context;
    List<CheckBoxData> datas;

    public CheckDateAdapter(Context context,List<CheckBoxData> datas){
        this.context=context;
        this.datas=datas;
    }

    @Override
    public CheckDateVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_date_checkbox,null,false);
        return new CheckDateVH(inflate);
    }

    @Override
    public void onBindViewHolder(CheckDateVH holder, int position) {
    holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class CheckDateVH extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        int position;

        public CheckDateVH(View itemView) {
            super(itemView);
            checkBox=(CheckBox)itemView.findViewById(R.id.checkdate_cb) ;
        }

        public void setPosition(int pos){
            // position is updated before setChecked, so if the listener from an earlier bind
            // fires, it writes the new row's own value back into the new row.
            this.position=pos;
            CheckBoxData cbd = datas.get(pos);
            checkBox.setText(cbd.getText());
            checkBox.setChecked(cbd.isChecked());


            //建立监听
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    datas.get(position).setChecked(b);
                }
            });

        }
    }
}
