/*
 * Circle home screen: a CircleListView loads the circles, and a title bar toggles a drop-down
 * panel. When the list callback reports id 0 and the screen was not opened with "Jump", it opens
 * the circle class chooser. It returns from there, reloading on result code 1 or closing if that
 * chooser was forced and nothing was chosen. onStart reloads the list when more than three minutes
 * have passed since the last load, and the back key must be pressed twice within two seconds to
 * leave.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.group.customerviews.CircleListView;
import com.elvotix.onestrokecharge.group.customerviews.GroupClassMenu;
import com.elvotix.onestrokecharge.group.entitys.GroupClassData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.BootLoad;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;

public class GroupMainActivity extends BaseActivity {
    //圈子列表
    CircleListView cirlceListView;
    //添加圈子按钮
    ImageView ivClass;
    //显示圈子分类的FrameLayout
    FrameLayout flGroup;
    //显示个人计帐的FrameLayou
    FrameLayout flPersonal;
    //显示背景的FrameLayou
    FrameLayout flBg;
    //标题三角
    ImageView imageView;
    //返回按钮
    ImageView ivBack;

    /**
     * Set when launched with the "Jump" extra, which opens the chooser at once and stops the list
     * callback from opening it again.
     */
    boolean isJumpToAdd;
    //是否带分类数据进入
    boolean isMenuIn;
    //是否点中了标题
    boolean isDrop = false;

    GroupClassData gcd;
    GroupClassMenu classMenu = null;

    /**
     * Stays 0 until the list first reports back, which keeps autoRefresh idle before the initial
     * load completes.
     */
    long lastLoadTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_main);
        if (savedInstanceState != null) {
            // A restore from saved state reruns the boot step before any views are set up.
            BootLoad.getInstance(this).Boot();
        }
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        autoRefresh();
    }

    /**
     * Marks that the chooser was opened from the list callback, so backing out of it with no
     * result finishes this screen.
     */
    boolean hasNoCicle;


    void autoRefresh() {
        if (lastLoadTime != 0) {
            // The threshold is 1000 * 60 * 3 = 180000 ms; for example, a load at t = 0 triggers a
            // reload on any onStart after t = 180 s.
            if (System.currentTimeMillis() - lastLoadTime > 1000 * 60 * 3) {
                lastLoadTime = System.currentTimeMillis();
                cirlceListView.getData();
            }
        }
    }

    void init() {
        flBg = findViewById(R.id.group_main_titlebar_fl_bg);
        flGroup = findViewById(R.id.group_main_titlebar_fl_group);
        flPersonal = findViewById(R.id.group_main_titlebar_fl_personal);
        imageView = findViewById(R.id.group_main_titlebar_iv_triangle);
        ivClass = findViewById(R.id.group_main_titlebar_iv_plus);
        ivBack = findViewById(R.id.group_main_titlebar_iv_back);

        cirlceListView = findViewById(R.id.group_main_circle_list);
        cirlceListView.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int callbackId, Object obj) {
                // Every callback stamps lastLoadTime, but only id 0 on a non-Jump launch opens the
                // chooser.
                if (callbackId == 0 && !isJumpToAdd) {
                    hasNoCicle = true;
                    addChoose();
                }
                lastLoadTime = System.currentTimeMillis();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMainActivity.this.finish();
            }
        });

        // Opens the chooser and collapses the drop-down panel.
        ivClass.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                addChoose();
                isDrop = false;
                setTitleDrop();
            }
        });

        // A "classData" extra supplies the class; otherwise a default named "全部" is built.
        if (getIntent().hasExtra("classData")) {
            gcd = (GroupClassData) getIntent().getSerializableExtra("classData");
            isMenuIn = true;
        } else {
            gcd = new GroupClassData();
            gcd.setName("全部");
        }
        setTitleBar();
        if (getIntent().hasExtra("Jump")) {
            isJumpToAdd = true;
            addChoose();
        }
        cirlceListView.getData();

    }

    void addChoose() {
        Intent it = new Intent();
        it.setClass(this, GroupChooseCircleClassActivity.class);
        startActivityForResult(it, 1);
    }


    /**
     * A height of -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the background covers the screen
     * only while the panel is open.
     */
    void setTitleDrop() {
        if (isDrop) {
            flPersonal.setVisibility(View.VISIBLE);
            flBg.getLayoutParams().height = -1;
        } else {
            flPersonal.setVisibility(View.GONE);
            flBg.getLayoutParams().height = -2;
        }
    }

    @Override
    protected void setTitleBar() {
        // Each tap on the title flips isDrop and redraws the panel.
        flGroup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                isDrop = !isDrop;
                setTitleDrop();

            }
        });
        flBg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tapping the background hides the panel and shrinks the background without
                // changing isDrop.
                flPersonal.setVisibility(View.GONE);
                flBg.getLayoutParams().height = -2;
            }
        });
        flPersonal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GroupMainActivity.this.finish();
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 reloads the list; any other result from request 1 closes the screen when
        // hasNoCicle is set.
        if (resultCode == 1) {
            cirlceListView.getData();
        } else {
            if (requestCode == 1 && hasNoCicle) {
                this.finish();
            }
        }
    }

    long mKeyTime;
    int downCount;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First press, or one more than 2 s after mKeyTime, sets downCount to 1, stamps the time
        // and shows the toast; a second press within 2 s passes to the default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            {
                if (System.currentTimeMillis() - mKeyTime < 2000) {
                    if (downCount >= 1) {
                        return super.onKeyDown(keyCode, event);
                    } else {
                        downCount++;
                    }
                } else {
                    downCount = 1;
                    mKeyTime = System.currentTimeMillis();
                }
                Toast.makeText(App.getContext(), "再按一次返回键退出多人版", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
