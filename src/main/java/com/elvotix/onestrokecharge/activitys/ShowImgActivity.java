/*
 * Shows the photos held in the shared list Bimp.tempSelectBitmap as a three-column thumbnail grid
 * and as a swipeable full-size pager. The user can delete the page being shown or add more photos
 * through the image picker. It finishes with result code 1 and an "isEditImg" extra telling the
 * caller whether the list was changed. The grid adapter and the pager both read the same static
 * list directly, so every deletion or addition rebuilds both adapters instead of notifying them.
 * Picker results come back in onActivityResult under request code 0.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.bean.ImageItem;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.tools.pickImg.Bimp;
import com.elvotix.onestrokecharge.tools.pickImg.ImagePickerHelper;
import com.elvotix.onestrokecharge.tools.pickImg.MyImageItem;
import com.elvotix.onestrokecharge.tools.pickImg.ShowImgAdapter;
import com.elvotix.onestrokecharge.view.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 用于展示已选照片
 */
public class ShowImgActivity extends BaseActivity implements View.OnClickListener,ShowImgAdapter.OnClickItemListener{

    private RecyclerView        recycl_showImg;// 用于显示缩略图
    private MyViewPager viewpagers;
    private List<View> viewList;
    private TextView txt_content;

    private ImageView img_title_return;
    private TextView tv_title_delete;

    private LinearLayout bottomShowImg;

    private ShowImgAdapter recycAdapter;
    private MyPagerAdpter myPagerAdpter;

    private ArrayList<ImageItem> images ;

    /**
     * Starts at 0 and becomes 1 on any delete press or addPhoto call; onClick and onBackPressed
     * return it to the caller as the "isEditImg" extra.
     */
    private int isEditImg = 0;

    private DisplayImageOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);

        initView();
        bindData();

        // Display settings used by every pager page: a loading placeholder, a fallback drawable on
        // an empty URI or a failed load, memory and disk caching, and EXIF rotation. Bitmaps are
        // downsampled by an integer factor and decoded as RGB_565, which uses two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.onfail1)
                .showImageOnFail(R.drawable.onfail1)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.onloading)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        if (savedInstanceState != null){
            Log.i("ShowImg","null");
        }
    }

    private void initView() {
        recycl_showImg = (RecyclerView) findViewById(R.id.recycl_showImg);

        // Three thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);

        recycl_showImg.setLayoutManager(gridLayoutManager);

        viewpagers = (MyViewPager) findViewById(R.id.viewpagers);
        txt_content = (TextView) findViewById(R.id.txt_content);

        viewList = new ArrayList<>();

        bottomShowImg = (LinearLayout) findViewById(R.id.bottomShowImg);
        // 85 of 255 leaves the bottom strip's background about one third opaque, so the pager
        // shows through it.
        bottomShowImg.getBackground().setAlpha(85);

        img_title_return = (ImageView) findViewById(R.id.img_title_return);
        img_title_return.setOnClickListener(ShowImgActivity.this);

        tv_title_delete = (TextView) findViewById(R.id.tv_title_delete);
        tv_title_delete.setOnClickListener(ShowImgActivity.this);

    }

    private void    bindData(){

        // The adapter is handed the shared list itself, and the pager counts and indexes that same
        // list, so a grid position and a pager page always refer to the same photo.
        recycAdapter = new ShowImgAdapter(ShowImgActivity.this,Bimp.tempSelectBitmap);
        recycAdapter.setOnClickItemListener(ShowImgActivity.this);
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
        switch (v.getId()){
            case R.id.img_title_return:
                Intent        intent = new Intent();
                intent.putExtra("isEditImg",isEditImg);
                setResult(1,intent);
                finish();
                break;
            case R.id.tv_title_delete:
                // Set before the emptiness check, so a delete press on an empty list still reports
                // an edit to the caller.
                isEditImg = 1;
                if (Bimp.tempSelectBitmap.size() == 0){
                    txt_content.setVisibility(View.VISIBLE);
                }else {
                    // Removes the photo on the current pager page. With four photos on page 2,
                    // element 2 is removed and the old element 3 becomes element 2.
                    int   deletePos = viewpagers.getCurrentItem();
                    Bimp.tempSelectBitmap.remove(deletePos);
                    // The list was changed in place, so both adapters are rebuilt to match its new
                    // size and order.
                    recycAdapter = new ShowImgAdapter(ShowImgActivity.this,Bimp.tempSelectBitmap);
                    recycAdapter.setOnClickItemListener(ShowImgActivity.this);
                    recycl_showImg.setAdapter(recycAdapter);
                    viewpagers.setAdapter(new MyPagerAdpter());
                    // Shows the empty-state text once the last photo has been deleted.
                    if (Bimp.tempSelectBitmap.size() == 0){
                        txt_content.setVisibility(View.VISIBLE);
                    }
                }


                break;
        }

    }

    @Override
    public void clickItem(int position) {
        // A grid position is used directly as a pager index; this holds because both views read
        // the same list.
        viewpagers.setCurrentItem(position);
    }

    @Override
    public void addPhoto(int position) {
        isEditImg = 1;
        // The picker opens only when storage write, storage read and camera are all granted;
        // otherwise the three are requested together under request code 101 and no picker opens on
        // this call.
        int hasWRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int canReadSdCard = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int canOpenCamera = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if ( hasWRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED
                && canReadSdCard == PackageManager.PERMISSION_GRANTED
                && canOpenCamera == PackageManager.PERMISSION_GRANTED) {
            // Request code 0 routes the result to the matching case in onActivityResult; the
            // adapter's getCountCanSelect caps how many photos can be picked.
            ImagePickerHelper.selectMultiPhoto(this, 0, recycAdapter.getCountCanSelect(), true);
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://选择照片
                // Only result code 1004 is handled; any other result leaves the list unchanged and
                // just reaches the log below.
                if (resultCode == 1004) { //添加图片返回
                    if (data != null && requestCode == 0) {
                        images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        for (int i = 0; i < images.size(); i++) {
                            ImageItem ImageItem = images.get(i);
                            String path = ImageItem.path;
                            // Entries without a path are skipped. The others are appended after
                            // the existing photos as MyImageItem with imgtype false and an
                            // absolute path.
                            if (path != null) {
                                File file = new File(path);
                                path = file.getAbsolutePath();
                                MyImageItem   item = new MyImageItem();
                                item.setImgtype(false);
                                item.setImagePath(path);
                                Bimp.tempSelectBitmap.add(item);
                            }
                        }

                        recycAdapter = new ShowImgAdapter(ShowImgActivity.this,Bimp.tempSelectBitmap);
                        recycAdapter.setOnClickItemListener(ShowImgActivity.this);
                        recycl_showImg.setAdapter(recycAdapter);
                        viewpagers.setAdapter(new MyPagerAdpter());

                        // Hides the empty-state text once at least one photo exists.
                        if (Bimp.tempSelectBitmap.size() != 0){
                            txt_content.setVisibility(View.GONE);
                        }


                    } else {
                        // No data came back with the 1004 result, so the user is told no image was
                        // chosen.
                        Toast.makeText(ShowImgActivity.this, "未选择图片", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every request-code-0 result, whatever the result code, and logs the
                // current list size.
                int     imgs = Bimp.tempSelectBitmap.size();
                Log.i("imgs","=====" + imgs);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the return icon; super is not called, so finish() ends the activity here.
        Intent         intent = new Intent();
        intent.putExtra("isEditImg",isEditImg);
        setResult(1,intent);
        finish();
    }

    /**
     * Builds one page per entry of the shared list; getCount reads the list's size each time, so a
     * rebuilt adapter reflects deletions and additions.
     */
    private class MyPagerAdpter extends PagerAdapter {

        @Override
        public int getCount() {
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // viewList holds the pages currently instantiated: each is added in instantiateItem
            // and removed here.
            viewList.remove(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then attached to the container by hand below.
            View v = LayoutInflater.from(ShowImgActivity.this).inflate(R.layout.pager_view, null);
            PhotoView scaleView = (PhotoView) v.findViewById(R.id.imgview);
            String      uri = Bimp.tempSelectBitmap.get(position).getImagePath();
            if (uri.contains("images.imgserver.example/")){
                if (uri.contains("http://") || uri.contains("https://")){
                    ImageLoader.getInstance().displayImage(uri,scaleView,options);
                }else {
                    ImageLoader.getInstance().displayImage("http://" + uri,scaleView,options);
                }
            }else {
                ImageLoader.getInstance().displayImage("file://" + uri,scaleView,options);
            }
            viewList.add(v);
            container.addView(v);
            return v;
        }
    }
}
