/*
 * Lists VipGiftData.DataEntity gifts in item_vip_gift rows, each with an image loaded through
 * Universal Image Loader, a name, a description and a separator line. The list is fixed at
 * construction because there is no update method. Each holder reads its entry by position when
 * bound.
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
import com.elvotix.onestrokecharge.entitys.VipGiftData;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VipGiftAdapter extends RecyclerView.Adapter<VipGiftAdapter.MyViewHolder> {
	private Context context;
	private List<VipGiftData.DataEntity> list;

	public VipGiftAdapter(Context context, List<VipGiftData.DataEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_vip_gift, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.setPosition(position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		@ViewId(R.id.img_gift)
		ImageView img_gift;
		@ViewId(R.id.txt_gift_name)
		TextView txt_gift_name;
		@ViewId(R.id.txt_gift_des)
		TextView txt_gift_des;
		@ViewId(R.id.fengexian2)
		View fengexian2;

		public int position;

		public MyViewHolder(View itemView) {
			super(itemView);
			Injector.inject(this, itemView);
		}

		public void setPosition(int posi) {
			position = posi;
			// Hides the separator only under the last row. With three gifts, positions 0 and 1
			// show it, and position 2, where size equals position + 1, hides it. A single gift is
			// also the last row. Both branches set visibility explicitly because a recycled holder
			// may still carry the other state.
			if (list.size() == 1 || list.size() == position + 1) {
				fengexian2.setVisibility(View.GONE);
			} else {
				fengexian2.setVisibility(View.VISIBLE);
			}
			VipGiftData.DataEntity data = list.get(position);
			ImageLoader.getInstance().displayImage(data.getImgs(),img_gift);
			txt_gift_name.setText(data.getTitle());
			txt_gift_des.setText(data.getContent());
		}

	}


}
