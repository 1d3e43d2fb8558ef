/*
 * Backs a RecyclerView of picked images that holds up to three entries, with one trailing "add
 * image" slot while fewer than three are present. Each bound holder loads its image through the
 * shared ImageLoader, using the options built in the constructor and an http or file URI derived
 * from the stored path. Clicks go to OnClickItemListener: addPhoto for the trailing slot and
 * clickItem for real images. listData is the caller's own list, assigned directly, so its changes
 * appear once the adapter is notified.
 */
package com.elvotix.onestrokecharge.tools.pickImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ShowImgAdapter extends RecyclerView.Adapter<ShowImgAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MyImageItem> listData;
    /**
     * Placeholders cover loading, empty URIs and failures. RGB_565 uses two bytes per pixel
     * instead of four, and results are cached in memory and on disk.
     */
    private final DisplayImageOptions options;
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * addPhoto fires for the trailing add slot and clickItem for an existing image; each receives
     * the adapter position.
     */
    public interface OnClickItemListener {
        void addPhoto(int position);
        void clickItem(int position);
    }

    public ShowImgAdapter(Context context, ArrayList<MyImageItem> listData) {
        this.context = context;
        this.listData = listData;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.onfail2)
                .showImageOnFail(R.drawable.onfail2)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.onloading)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    /**
     * Returns how many more images may be picked. With size below three, 3 - (size + 1) + 1
     * reduces to 3 - size, so two images give 1 and an empty list gives 3.
     */
    public int getCountCanSelect() {
        return listData.size() == 3 ? 0 : 3 - getItemCount() + 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pick_img_show, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // Size plus one reserves the add slot. At exactly three images the slot disappears and the
        // count is 3.
        return listData.size() != 3 ? listData.size() + 1 : 3;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout ll_itemView;
        public ImageView img_showPickImg;
        /**
         * Adapter position captured at bind time and read later by onClick.
         */
        public int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_showPickImg = (ImageView) itemView.findViewById(R.id.img_showPickImg);
            ll_itemView = (LinearLayout) itemView.findViewById(R.id.ll_itemView);
            ll_itemView.setOnClickListener(this);
        }

        public void setPosition(int posi) {
            this.position = posi;
            // The extra last slot shows the "add image" button
            if (listData.size() < 3 && getItemCount() - 1 == posi) {
                // A recycled holder may still have a pending load for an earlier image, and that
                // load would replace the add icon when it finished.
                ImageLoader.getInstance().cancelDisplayTask(img_showPickImg);
                img_showPickImg.setImageDrawable(null);
                img_showPickImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_img));
            } else {
                String uri = listData.get(posi).getImagePath();
                if (uri.contains("images.bookkeeping.example/")) {
                    if (uri.contains("http://") || uri.contains("https://")) {
                        ImageLoader.getInstance().displayImage(uri, img_showPickImg, options);
                    } else {
                        ImageLoader.getInstance().displayImage("http://" + uri, img_showPickImg, options);
                    }
                } else {
                    ImageLoader.getInstance().displayImage("file://" + uri, img_showPickImg, options);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_itemView:
                    // Uses the same test as setPosition, so the click matches what the slot shows.
                    if (listData.size() < 3 && getItemCount() - 1 == position) {
                        if (onClickItemListener != null) {
                            onClickItemListener.addPhoto(position);
                        } else {
                            // Without a listener, a tap on the add slot only shows a short toast,
                            // and taps on images do nothing.
                            Toast.makeText(context, "点击了", Toast.LENGTH_SHORT).show();
                        }
                    } else if (onClickItemListener != null) {
                        onClickItemListener.clickItem(position);
                    }
                    break;
            }
        }
    }
}
