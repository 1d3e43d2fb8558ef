/*
 * Shows a report screen for one group. The CircleData and a numeric type arrive through the
 * launching intent, and the title and a type label are set from them. The same values go to a
 * ReportView, which then loads its data. The share row passes that CircleData, a type-2 flag and
 * the view to GroupTools.shareReport.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.group.customerviews.ReportView;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.utils.GroupTools;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;

public class GroupReportNewActivity extends BaseActivity {

    ReportView reportView;
    CircleData cd;
    int type;
    private TextView tvtype;
    private LinearLayout llshare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_report_new);
        initView();
    }

    void initView() {
        tvtype = findViewById(R.id.group_report_new_tv_type);
        llshare = findViewById(R.id.group_report_ll_share);
        reportView = findViewById(R.id.group_report_new_report);
        // The click reads cd and type only when it fires, so it sees the values set below even
        // though the listener is registered first.
        llshare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                GroupTools.shareReport(GroupReportNewActivity.this, cd, type == 2, reportView);
            }
        });
        // Without the "data" extra, the plain title is used, cd stays null and type stays 0. No
        // label is then set and the report view is not loaded.
        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            setTitleBar(cd.getName() + "(" + cd.getUser_num() + ")");
            // A missing "type" extra counts as 1.
            type = getIntent().getIntExtra("type", 1);
            setTypeText();
            reportView.setCd(cd);
            reportView.setType(type);
            reportView.getData();
        } else setTitleBar();

    }

    void setTypeText() {
        // Type 1 has one fixed label. Type 2 picks among three labels by class_id: 2, 1, or
        // anything else. Any other type leaves the label as the layout set it.
        switch (type) {
            case 1:
                tvtype.setText("总消费明细");
                break;
            case 2:
                if (2 == cd.getClass_id()) {
                    tvtype.setText("团建经费明细");
                } else if (1 == cd.getClass_id()) {
                    tvtype.setText("班费明细");
                } else {
                    tvtype.setText("个人分摊明细");
                }
                break;
        }
    }
}
