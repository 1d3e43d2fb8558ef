/*
 * Shows a list of image location strings in a RecyclerView and loads each one into a row ImageView
 * through Universal Image Loader. One DisplayImageOptions, built in the constructor, is shared by
 * all rows; it sets placeholder images for loading and failure and turns on memory and disk
 * caching. On bind, setPosition turns the stored string into a URI, either a web address or a
 * local file path, and hands it to ImageLoader. A tap on a row passes its position to the
 * OnClickItemListener.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvotix.onestrokecharge.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ShowDetailImgAdapter extends RecyclerView.Adapter<ShowDetailImgAdapter.MyViewHolder> {

    private Context context;
    private final List<String> listData;

    private final DisplayImageOptions options;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public ShowDetailImgAdapter(Context context, List<String> listData) {
        this.context = context;
        this.listData = listData;

        // Built once here and reused for every displayImage call, not rebuilt on each bind.
        options = new DisplayImageOptions.Builder()
                //设置图片Uri为空时显示的图片
                .showImageForEmptyUri(R.drawable.onfail2)
                //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.onfail2)
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.onloading)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                //考虑图片的EXIF信息
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                //设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pick_img_show, parent, false);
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

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;

        public ImageView img_showPickImg;
        public LinearLayout ll_itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_showPickImg = (ImageView) itemView.findViewById(R.id.img_showPickImg);
            ll_itemView = (LinearLayout) itemView.findViewById(R.id.ll_itemView);
            // Only the ll_itemView container gets the click handler. onClick matches that id and
            // forwards the position stored by the last setPosition.
            ll_itemView.setOnClickListener(this);

        }

        public void setPosition(int posi) {
            this.position = posi;


            String uri = listData.get(posi).toString().trim();

            if (uri.contains("images.photohost.example/")){
                if (uri.contains("http://") || uri.contains("https://")){
                    ImageLoader.getInstance().displayImage(uri, img_showPickImg, options);
                }else {
                    ImageLoader.getInstance().displayImage("http://"+uri, img_showPickImg, options);
                }
            }else {
                ImageLoader.getInstance().displayImage("file://"+uri, img_showPickImg, options);
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_itemView:
                    // Precondition: setOnClickItemListener must have been called before any row is
                    // tapped.
                    onClickItemListener.clickItem(position);

                    break;
                default:
                    break;
            }

        }
    }


    public interface OnClickItemListener{
        void clickItem(int position);
    }
    private OnClickItemListener onClickItemListener;
}
