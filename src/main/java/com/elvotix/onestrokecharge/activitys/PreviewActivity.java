package com.elvotix.onestrokecharge.activitys;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elvotix.onestrokecharge.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen, zoomable view of one image: the "img" extra, a local path or a URL. A tap closes it.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        PhotoView photoView = (PhotoView) findViewById(R.id.preview_img);
        Glide.with(this).load(getIntent().getStringExtra("img")).into(photoView);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }
}
