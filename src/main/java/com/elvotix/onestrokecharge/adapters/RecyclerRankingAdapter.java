/*
 * Shows ranking rows of category totals, with a percent label, a proportional bar, an alert icon
 * and an optional date. Outside code sets the mode through setData and the chart parameters
 * through setParamData. onBindViewHolder then has each holder fill itself from the RankItem at its
 * index. When isClassfiy is false, tapping a row opens ClassifyChart with the row's category and
 * the stored type and date, then plays a sound and notifies the optional OnItemClickListener. When
 * it is true, taps do nothing and rows show the remark and date instead.
 */
package com.elvotix.onestrokecharge.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.ClassifyChart;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.RankItem;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.DecimalFormat;
import java.util.List;

/**
 *  排行adapter类
 */

public class RecyclerRankingAdapter extends RecyclerView.Adapter<RecyclerRankingAdapter.DetailHolder> {
	/**
	 * Passed unchanged as the "type" and "date" extras; date stays null until setParamData is
	 * called.
	 */
	int type = 0;
	int[] date;

	/**
	 * One formatter shared by every holder for the percent text.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	Context context;
	List<RankItem> data;

	private OnItemClickListener onItemClickListener;
	/**
	 * Overwritten on each inflate, so it only ever refers to the most recently created row.
	 */
	View view; // 视图view指定

	/**
	 * In classified mode rows show remark and date, and clicks do not navigate.
	 */
	boolean isClassfiy;  //流水是否分类

	public RecyclerRankingAdapter(Context context, List<RankItem>data) {
		this.context = context;
		this.data = data;
	}

	// 设置是否分类
	public void setData(boolean isClassfiy) {
		this.isClassfiy = isClassfiy;
	}

	// 设置参数选择
	public void setParamData(int type, int[] date) {
		this.type = type;
		this.date = date;
	}

	// RecyclerView 重要重写方法
	// create viewHolder
	@Override
	public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
		DetailHolder mViewHolder = new DetailHolder(view);
		return mViewHolder;
	}

	// 数据绑定
	@Override
	public void onBindViewHolder(DetailHolder holder, int position) {
		holder.setPosition(position);

	}

	// 数据条数
	@Override
	public int getItemCount() {
	    // A null list is treated as empty.
	    return data == null ? 0 : data.size();

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		/**
		 * Called with no arguments after the chart screen has been started.
		 */
		public void onItemClick();
	}


	// viewHolder 内部类 重要重写类
	class DetailHolder extends RecyclerView.ViewHolder {
		TextView txt_type, txt_total, txt_date; //相关显示
		GridLayout rank_item_gl;
		View line;
		ImageView typeIcon, trendImg;
		int position;
		/**
		 * Starts as an empty RankItem, so the click handler has an object to read before the first
		 * bind.
		 */
		RankItem itemdata = new RankItem();

		// 构造方法
		public DetailHolder(View view) {
			super(view);

			rank_item_gl = view.findViewById(R.id.rank_item_gl);
			line = view.findViewById(R.id.rank_item_line);
			txt_type = view.findViewById(R.id.rank_item_type);
			txt_total = view.findViewById(R.id.rank_item_total);
			typeIcon = view.findViewById(R.id.rank_item_typeIcon);
			trendImg = view.findViewById(R.id.rank_item_img_trend);
			txt_date = view.findViewById(R.id.rank_item_date);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With an Activity context the chart starts for a result with request code 0;
					// otherwise a plain startActivity is used.
					if (!isClassfiy) {
						// 跳转到分类图表界面
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClass(context, ClassifyChart.class);
						intent.putExtra("cate", itemdata.getType());
						intent.putExtra("type", type);
						intent.putExtra("date", date);
						if (context instanceof Activity) {
							((Activity) context).startActivityForResult(intent, 0);
						} else {
							context.startActivity(intent);
						}
						Tools.playSound(R.raw.click); // 播放音效
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick();
						}
					}
				}
			});
		}

		// 填充数据
		void setPosition(int pos) {
			position = pos;
			// When the index is out of range or data is null, the method returns and leaves the
			// row's views as they were.
			if (data == null || position >= data.size()) {
				return;
			}
			itemdata = data.get(position);
			CategoryData cd = Constants.CategoryDatas.get(itemdata.getType());

			// 保证数据存在 有效
			if (itemdata.getPercent() < 0) {
				itemdata.setPercent(0);
			}

			txt_total.setText(Tools.moneyWithComma(itemdata.getTotal()));
			// Scales the screen width less Tools.dip2px(context, 60) by the width fraction. For
			// example, if that gives 1000 px, a fraction of 0.3 gives 300 px.
			setWidth(itemdata.getWidthPercent());

			if (null != cd) {

				// The percent is a fraction here and is multiplied by 100, so 0.256 shows
				// "25.60%".
				txt_type.setText(cd.getName() + "  " + df.format(itemdata.getPercent() * 100) + "%");
				typeIcon.setImageResource(cd.getCategory());

				/**
				 * 本地自定义图片加载
				 */
				if (!cd.isDefault() && Constants.CategoryIcons.containsKey(cd.getType())) {
					// image set
					typeIcon.setImageBitmap(Constants.CategoryIcons.get(cd.getType()));
				}
			}

			// 警示图片显示
			if (itemdata.isAlert()) {
				trendImg.setVisibility(View.VISIBLE);
			}else {
				trendImg.setVisibility(View.GONE);
			}

			// A non-blank remark replaces the category name in the label. getRemark is trimmed
			// without a null check, so in this mode it must not be null.
			if (isClassfiy) {
				// 指定日期展示
				if (itemdata.getRemark().trim().length() > 0) {
					txt_type.setText(itemdata.getRemark() + "  " + df.format(itemdata.getPercent() * 100) + "%");
				}

				txt_date.setText(itemdata.getDateTime());
				txt_date.setVisibility(View.VISIBLE);
			}else {
				txt_date.setVisibility(View.GONE);
			}

		}

		// 设定宽度
		void setWidth(double per) {
			int width = context.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(context, 60);
			ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
			layoutParams.width = (int) (width * per);
			line.setLayoutParams(layoutParams);
		}

	}
}
