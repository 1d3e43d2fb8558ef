/*
 * Shows a list of RecorderEntity items in a RecyclerView, each row with the entity's name and a
 * mark image that is visible only when the entity is selected. The holder wires its click handler
 * once, in its constructor. On each bind, onBindViewHolder hands the holder its position, and
 * setPosition reads the entity from the shared list and fills the row. Taps pass the whole entity
 * to an optional OnItemClickListener set with setOnItemClickListener.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.RecorderEntity;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.List;

public class SelectRecorderAdapter extends RecyclerView.Adapter<SelectRecorderAdapter.MyViewHolder> {

    private Context context;
    /**
     * The adapter holds the caller's list itself, so changes the caller makes to it show up only
     * after the adapter is notified.
     */
    private final List<RecorderEntity> recorderList;


    public SelectRecorderAdapter(Context context, List<RecorderEntity> recorderList) {
        this.context = context;
        this.recorderList = recorderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pop_select_recorder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return recorderList.size();

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public int position;

        @ViewId(R.id.img_select)
        ImageView img_select;
        @ViewId(R.id.txt_name)
        TextView name;


        public MyViewHolder(View itemView) {
            super(itemView);
            // The @ViewId fields are read in setPosition, so inject must run here before any bind.
            Injector.inject(this, itemView);
            // The listener is created once per holder but reads the position field at click time,
            // so it reports the entity from the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.OnItemClick(recorderList.get(position));
                    }
                }
            });

        }

        public void setPosition(int position) {

            this.position = position;
            RecorderEntity data = recorderList.get(position);
            name.setText(data.getName());
            // Only a value of 1 shows the mark. Any other value hides it with GONE, which also
            // clears a mark left by an earlier bind of this recycled holder.
            if (data.getIsSelect() == 1) {
                img_select.setVisibility(View.VISIBLE);
            } else {
                img_select.setVisibility(View.GONE);
            }


        }

    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void OnItemClick(RecorderEntity recorderEntity);
    }
}
