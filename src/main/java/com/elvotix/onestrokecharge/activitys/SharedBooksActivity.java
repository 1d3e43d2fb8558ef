/*
 * Shows the shared-books screen: it inflates the layout, looks up the return image, user head,
 * user name and invite text, and registers the activity itself as their click listener. onClick
 * tells views apart by their id, and a tap on the return image closes the activity. Layout setup
 * also runs when the View overload of setContentView is called.
 */
package com.elvotix.onestrokecharge.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;

public class SharedBooksActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views are only usable after initView has run against the inflated layout.
     */
    private ImageView img_title_return, img_user_head;
    private TextView tv_user_name, tv_inviting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_books);
        initView();
        initListener();
    }

    /**
     * Layout and listeners are also set up when the View overload is called. The passed view is
     * then replaced by the layout resource.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setContentView(R.layout.activity_shared_books);
        initView();
        initListener();
    }

    private void initView() {
        img_title_return = (ImageView) findViewById(R.id.img_title_return);
        img_user_head = (ImageView) findViewById(R.id.img_user_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_inviting = (TextView) findViewById(R.id.tv_inviting);

    }

    private void initListener() {
        // Both views share this activity's onClick, which dispatches on the tapped view's id.
        img_title_return.setOnClickListener(this);
        tv_inviting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_return:
                finish();
                break;
        }
    }
}
