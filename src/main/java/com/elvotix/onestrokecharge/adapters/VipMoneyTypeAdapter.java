/*
 * Presents VIP price options as single-choice item_vip_money rows and tracks the chosen row in the
 * adapter-level selected index. Binding marks the selected row and fills in the duration text, the
 * price and a struck-through old price. Tapping a row stores its index, reports the product id to
 * the optional OnItemClickListener, and refreshes every row so only the new choice stays
 * highlighted. setList replaces the options.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.VipProductsInfo;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.List;

public class VipMoneyTypeAdapter extends RecyclerView.Adapter<VipMoneyTypeAdapter.MyViewHolder> {
	private Context context;
	private List<VipProductsInfo> listData;
	/**
	 * Index of the chosen option. Starting at 0 makes the first row appear selected before any
	 * tap, and setList leaves it unchanged.
	 */
	private int selected = 0;

	public VipMoneyTypeAdapter(Context context, List<VipProductsInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	public void setList(List<VipProductsInfo> list) {
		listData = list;
		notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_vip_money, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		holder.setPosition(position);
	}

	@Override
	public int getItemCount() {
		return listData.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		@ViewId(R.id.txt_how_long)
		TextView txt_how_long;
		@ViewId(R.id.txt_old_price)
		TextView txt_old_price;
		@ViewId(R.id.txt_price)
		TextView txt_price;
		@ViewId(R.id.LlayoutBg)
		LinearLayout LlayoutBg;

		public int position;

		public MyViewHolder(View itemView) {
			super(itemView);
			Injector.inject(this, itemView);
			// The listener is attached once per holder but reads the position field that
			// setPosition updates on each bind, so a recycled holder reports its current row.
			// notifyDataSetChanged then rebinds all rows, which clears the highlight on the
			// previous choice.
			LlayoutBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selected = position;
					LlayoutBg.setSelected(true);
					if (onItemClickListener != null) {
						onItemClickListener.OnItemClick(position, listData.get(position).getProductId());
					}
					VipMoneyTypeAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public void setPosition(int posi) {
			position = posi;
			if (selected == position) {
				LlayoutBg.setSelected(true);
			} else {
				LlayoutBg.setSelected(false);
			}
			VipProductsInfo vipProductsInfo = listData.get(position);
			txt_how_long.setText(vipProductsInfo.getTips());
			txt_price.setText("" + vipProductsInfo.getPrice());
			// setFlags replaces the paint's whole flag set, which drops anti-aliasing, so
			// anti-aliasing is turned back on right after.
			txt_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			txt_old_price.getPaint().setAntiAlias(true);
			// An empty or "0" original price shows nothing, so only a real earlier price is struck
			// through; for example "0" leaves the field blank, while "30" shows 30 struck through.
			if (vipProductsInfo.getDelPrice().equals("") || vipProductsInfo.getDelPrice().equals("0")) {
				txt_old_price.setText("");
			} else {
				txt_old_price.setText(vipProductsInfo.getDelPrice());
			}
		}

	}

	// check类样式的单选框接口
	public interface OnItemClickListener {
		void OnItemClick(int position, String productsId);
	}

	// check类样式的单选框事件
	private OnItemClickListener onItemClickListener = null;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
