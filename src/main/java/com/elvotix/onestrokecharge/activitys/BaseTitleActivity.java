/*
 * Variant of BaseActivity that draws a custom window title with left and right text and image
 * slots. onCreate applies the CustomTitle theme and requests the custom-title feature before
 * super.onCreate, because window features must be requested before content is added.
 */
package com.elvotix.onestrokecharge.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

public class BaseTitleActivity extends BaseActivity {

    public TextView txt_basetitle_left,txt_base_title,txt_basetitle_right;
    public ImageView img_basetitle_left,img_basetitle_right;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.CustomTitle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // This calls the base class's empty setCustomTitle, not the override below. The title
        // layout, the view fields and the back click are set up only when a subclass calls
        // setCustomTitle itself, and until then those fields stay null.
        super.setCustomTitle();
    }

    @Override
    public void setCustomTitle() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title_layout);
        initView();
        setClickListener();
    }

    private void initView(){
        txt_basetitle_left = (TextView) findViewById(R.id.txt_basetitle_left);
        txt_base_title     = (TextView) findViewById(R.id.txt_base_title);
        txt_basetitle_right= (TextView) findViewById(R.id.txt_basetitle_right);
        img_basetitle_left = (ImageView) findViewById(R.id.img_basetitle_left);
        img_basetitle_right= (ImageView) findViewById(R.id.img_basetitle_right);
    }

    private void setClickListener(){
        img_basetitle_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                finish();
            }
        });
    }
}
