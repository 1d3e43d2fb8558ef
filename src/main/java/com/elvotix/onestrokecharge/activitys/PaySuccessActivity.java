/*
 * Shows the payment result page with a title, where both the action text and the back arrow set
 * MainActivity.isActivityReturn and the static paysuccess flag to 1 before starting MainActivity.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

public class PaySuccessActivity extends BaseActivity {

    @ViewId(R.id.must_expeience)
    TextView must_expeience;
    @ViewId(R.id.txt_base_title)
    TextView txt_base_title;
    @ViewId(R.id.img_basetitle_left)
    ImageView img_basetitle_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        // Binds the @ViewId fields to views of the layout, so it must run after setContentView and
        // before any of those fields is used.
        Injector.inject(this, PaySuccessActivity.this);
        txt_base_title.setText("支付结果");

        must_expeience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isActivityReturn = true;
                paysuccess = 1;
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        img_basetitle_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isActivityReturn = true;
                paysuccess = 1;
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Static, so the value outlives this screen; this class only ever sets it to 1.
     */
    public static int paysuccess = 0;
}
