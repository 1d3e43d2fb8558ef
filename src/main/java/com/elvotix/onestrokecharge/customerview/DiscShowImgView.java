/*
 * Horizontal row of images loaded asynchronously through Universal Image Loader. initView sets the
 * orientation and one shared set of display options. initData clears the row and inflates one item
 * per URI, sized so that three fit across the screen.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DiscShowImgView extends LinearLayout{

    private List<String> list;
    private DisplayImageOptions options;

    public DiscShowImgView(Context context) {
        super(context);
        initView();
    }

    public DiscShowImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DiscShowImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(0x07);

        // Loading and failure placeholders, memory and disk caching, integer subsampling, and
        // RGB_565 at two bytes per pixel to save memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.onfail2).showImageOnFail(R.drawable.onfail2)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.onloading)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    public void initData(Context context, List<String> list){
        this.list=list;
        // Clearing first keeps repeated calls from stacking old images; a null or empty list
        // leaves the row empty.
        removeAllViews();
        addView(context,this.list);
    }


    private void addView(Context context, List<String> list) {

        if (list==null||list.size()==0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {

            LayoutParams params = new LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.rightMargin = Utils.dip2px(getContext(), 4);

            View view= LayoutInflater.from(context).inflate(R.layout.view_disc_showimgs,null);
            ImageView imageView=(ImageView) view.findViewById(R.id.img);
            LayoutParams imglayout = (LayoutParams) imageView.getLayoutParams();
            // Each width is a third of the screen after subtracting 30dp: a 1080-pixel screen at
            // density 3 gives (1080 - 90) / 3 = 330 pixels.
            params.width=(Utils.getScreenWidth(context)-Utils.dip2px(context,30)) / 3;
            imageView.setLayoutParams(imglayout);

            ImageLoader.getInstance().displayImage(list.get(i).toString(),imageView,options);
            // Each item's id is its position in the list, starting from 0.
            view.setId(i);

            addView(view,params);
        }

    }

}
