/*
 * Shows a list of image URL strings as circular avatars in item_vip_show_headimg rows, loaded with
 * Glide. One circle-crop RequestOptions is built in the constructor and reused for every bind, and
 * setList swaps the URLs and refreshes all rows.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.List;

public class VipShowHeadimgAdapter extends RecyclerView.Adapter<VipShowHeadimgAdapter.MyViewHolder> {
	private Context context;
	private List<String> list;
	private RequestOptions requestOptions;

	public VipShowHeadimgAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// Built once so each bind reuses the same circle-crop transform instead of creating a new
		// one per row.
		requestOptions = RequestOptions.circleCropTransform();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_vip_show_headimg, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.setPosition(position);
	}

	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		@ViewId(R.id.show_headimg)
		ImageView show_headimg;

		public int position;

		public MyViewHolder(View itemView) {
			super(itemView);
			Injector.inject(this, itemView);

		}

		public void setPosition(int posti) {
			// The URL is trimmed so that surrounding whitespace does not change what Glide
			// requests. The head drawable shows until the image arrives, and the shared options
			// crop the result to a circle.
			GlideApp.with(context).load(list.get(posti).toString().trim()).placeholder(R.drawable.head).apply(requestOptions).into(show_headimg);
		}

	}


}
