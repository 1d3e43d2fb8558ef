/*
 * Shows a group's rules in one TextView. It picks one of three fixed four-item texts by the
 * class_id of the CircleData passed as the "data" extra.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.group.entitys.CircleData;

public class GroupRuleExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_rule_notice);
        setTitleBar();
        initView();
    }

    void initView() {
        TextView tvNotice = findViewById(R.id.group_rule_tv_notice);
        StringBuilder sb = new StringBuilder();
        // The "data" extra is required here, since there is no branch for it being absent.
        CircleData cd = (CircleData) getIntent().getSerializableExtra("data");
        // class_id 1 and 2 get texts with the same structure but different wording. Every other
        // class_id, including 0, gets the third text.
        if (cd.getClass_id() == 1) {
            sb.append("1.默认只有群主可以记账，可修改记账权限，允许全员记账，或指定相关同学记账。");
            // Items are separated by a blank line made of two CRLF pairs.
            sb.append("\r\n\r\n");
            sb.append("2.所有消费都从班费中扣除，账单全体同学可见，但只有群主可以修改。");
            sb.append("\r\n\r\n");
            sb.append("3.群主每记一笔消费，所有已进入的同学都将接受实时消息提醒。");
            sb.append("\r\n\r\n");
            sb.append("4.下载预记APP，群主可使用更多高级功能'");
        } else if (cd.getClass_id() == 2) {
            sb.append("1.默认只有群主可以记账，可修改记账权限，允许全员记账，或指定相关成员记账。");
            sb.append("\r\n\r\n");
            sb.append("2.所有消费都从团建经费中扣除，账单全体成员可见，但只有群主可以修改。");
            sb.append("\r\n\r\n");
            sb.append("3.群主每记一笔消费，所有已进入的成员都将接受实时消息提醒。");
            sb.append("\r\n\r\n");
            sb.append("4.下载预记APP，群主可使用更多高级功能'");
        } else {
            sb.append("1.默认全员可以记账，群主可开启记账权限，禁止成员记账。");
            sb.append("\r\n\r\n");
            sb.append("2.所有消费都AA结算，账目清晰。");
            sb.append("\r\n\r\n");
            sb.append("3.活动结束后可点击“全员对账”。分享群成员一起公帐清算。");
            sb.append("\r\n\r\n");
            sb.append("4.下载预记APP，群主可使用更多高级功能。");
        }
        tvNotice.setText(sb);
    }
}
