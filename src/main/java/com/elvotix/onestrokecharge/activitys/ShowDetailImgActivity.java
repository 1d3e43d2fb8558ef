/*
 * Displays a set of images given as a JSON string array in the "data" extra. A three-column grid
 * shows them through ShowDetailImgAdapter, and a pager shows one zoomable PhotoView per image.
 * Both read the same imgListData, so a grid position is also a pager position, and clickItem moves
 * the pager to the tapped image. The pager creates pages on demand, choosing a remote or local
 * source for each path.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.ShowDetailImgAdapter;
import com.elvotix.onestrokecharge.view.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ShowDetailImgActivity extends BaseActivity implements View.OnClickListener,ShowDetailImgAdapter.OnClickItemListener{

    private RecyclerView recycl_showImg;
    private ShowDetailImgAdapter recycAdapter;
    private MyViewPager viewpagers; //图片展示
    private MyPagerAdpter myPagerAdpter;
    private LinearLayout bottomShowImg;
    private List<View> viewList;
    private ImageView img_title_return;

    private Intent intent;
    private String imgdata;
    private List<String> imgListData = new ArrayList<>(); //图片集合
    /** ImageLoader配置文件 */
    private DisplayImageOptions options;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_detail_img);
        initView();
        bindData();

        // Missing, failed and loading images show placeholder drawables. Images are cached in
        // memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.onfail1)
                .showImageOnFail(R.drawable.onfail1)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.onloading)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(
                        Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    private void initView() {
        recycl_showImg = (RecyclerView)findViewById(R.id.recycl_showImg);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShowDetailImgActivity.this,3);
        recycl_showImg.setLayoutManager(gridLayoutManager);

        viewpagers = (MyViewPager)findViewById(R.id.viewpagers);
        viewList = new ArrayList<>();
        bottomShowImg = (LinearLayout)findViewById(R.id.bottomShowImg);
        // An alpha of 85 out of 255 leaves the bottom bar's background about one third opaque.
        bottomShowImg.getBackground().setAlpha(85);

        img_title_return = (ImageView)findViewById(R.id.img_title_return);
        img_title_return.setOnClickListener(this);

        // 获取意图传递过来的数据
        intent = getIntent();
        imgdata =  intent.getStringExtra("data");
        // With no extra, or an empty array, imgListData stays an empty list and both views show
        // nothing. For example, '["a.jpg","images.example/b.png"]' gives two entries.
        // Arrays.asList gives a fixed-size list backed by the array.
        if(imgdata!=null){
            Gson gson = new Gson();
            String[] imgarr = gson.fromJson(imgdata,String[].class);
            if (imgarr.length!=0){
                imgListData = Arrays.asList(imgarr);
            }
        }

    }

    private void bindData() {

        recycAdapter =  new ShowDetailImgAdapter(ShowDetailImgActivity.this,imgListData);
        recycAdapter.setOnClickItemListener(this);
        recycl_showImg.setAdapter(recycAdapter);

        myPagerAdpter = new MyPagerAdpter();
        viewpagers.setAdapter(myPagerAdpter);

        viewpagers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.img_title_return:
                finish();
                break;
        }
    }

    @Override
    public void clickItem(int position) {
        // The grid reports the tapped index, which matches the same index in the pager.
        viewpagers.setCurrentItem(position);
    }

    //自定义展示图片适配器
    private class MyPagerAdpter extends PagerAdapter{
        @Override
        public int getCount() {
            return imgListData.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position,Object object) {
            // Removes the page from the container and from viewList, matching the add in
            // instantiateItem.
            container.removeView((View) object);
            viewList.remove(object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(ShowDetailImgActivity.this).inflate(R.layout.pager_view, null);
            PhotoView scaleView = (PhotoView) view.findViewById(R.id.imgview);
            String temp = imgListData.get(position).toString();
            if (temp.contains("images.example/"))
            {
                if(temp.contains("http://" ) || temp.contains("https://"))
                {
                    ImageLoader.getInstance().displayImage(temp, scaleView,options);
                }else{
                    ImageLoader.getInstance().displayImage("http://" + temp, scaleView,options);
                }
            }else{
                ImageLoader.getInstance().displayImage("file://" + temp, scaleView,options);
            }
            viewList.add(view);
            container.addView(view);
            return view;
        }
    }

}
