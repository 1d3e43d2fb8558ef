package com.elvotix.onestrokecharge.group.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupCircleActivityTest extends GroupTestBase {

    /** Taps keys on the keyboard that the amount opens. */
    static void amount(GroupAddActivity add, int... keys) {
        add.findViewById(R.id.group_add_ll_total).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (int key : keys) {
            keyboard.findViewById(key).performClick();
        }
    }

    /** J3, J4: a bill split three ways shows on the circle screen with the total and my share. */
    @Test
    public void addedBillShowsWithTotals() throws Exception {
        shared("周末旅行", "13900000011", "13900000012", "13900000013");
        final GroupAddActivity add = start(GroupAddActivity.class, listed("周末旅行"), true);
        idle(() -> ((TextView) add.findViewById(R.id.group_add_tv_member)).getText().toString().equals("全员参与(3人)")
                && ((RecyclerView) add.findViewById(R.id.group_add_rv_cate)).getAdapter() != null);
        amount(add, R.id.keyb_btn_1, R.id.keyb_btn_0, R.id.keyb_btn_0, R.id.keyb_btn_finish);
        ((EditText) add.findViewById(R.id.group_add_et_remark)).setText("烤鱼");
        add.findViewById(R.id.group_add_btn_save).performClick();
        idle(add::isFinishing);

        final GroupCircleActivity circle = start(GroupCircleActivity.class, listed("周末旅行"), true);
        idle(() -> texts(circle.findViewById(R.id.group_circle_rv)).contains("烤鱼"));
        assertEquals("总消费", ((TextView) circle.findViewById(R.id.group_circle_tv_funds_title)).getText().toString());
        assertEquals("100", ((TextView) circle.findViewById(R.id.group_circle_tv_funds_number)).getText().toString());
        // the payer takes what the even split leaves: 100 - 2 x 33.33
        assertEquals("33.34", ((TextView) circle.findViewById(R.id.group_circle_tv_pay_number)).getText().toString());
    }

    /** J5: the bill's detail shows payer and share; it is shared, edited (its category stays), and deleted from the circle. */
    @Test
    public void billDetailEditAndDelete() throws Exception {
        List<BaseReq> sent = weChat();
        int me = login("13900000021");
        final CircleData cd = circle("聚餐", 4);
        bill(cd, "202", 30, me, me);
        GroupBillData bd = new Gson().fromJson(call("c=V2_Together_Group&a=chargeList", "accountId", "" + cd.getAccount_id())
                .getDataChild().getAsJsonArray().get(0), GroupBillData.class);

        Intent intent = new Intent(App.getContext(), GroupBillDetailActivity.class).putExtra("data", cd).putExtra("billData", bd);
        final GroupBillDetailActivity shown = Robolectric.buildActivity(GroupBillDetailActivity.class, intent).setup().get();
        idle(() -> ((TextView) shown.findViewById(R.id.group_bill_detail_tv_cate_name)).getText().toString().equals("公交"));
        String text = texts(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("消费金额:30元") && text.contains(" 付款") && text.contains("全员参与(1人)"));
        shown.findViewById(R.id.group_bill_detail_iv_share).performClick();
        String path = sharedPath(sent);
        assertTrue(path, path.contains("pageInfo=details") && path.contains("chargeId=" + bd.getCharge_id()));

        shown.findViewById(R.id.group_bill_detail_btn_edit).performClick();
        final GroupAddActivity edit = Robolectric.buildActivity(GroupAddActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        idle(() -> ((RecyclerView) edit.findViewById(R.id.group_add_rv_member)).getAdapter() != null
                && ((RecyclerView) edit.findViewById(R.id.group_add_rv_cate)).getAdapter() != null);
        amount(edit, R.id.keyb_btn_4, R.id.keyb_btn_5, R.id.keyb_btn_finish);
        ((EditText) edit.findViewById(R.id.group_add_et_remark)).setText("改过");
        edit.findViewById(R.id.group_add_btn_save).performClick();
        idle(edit::isFinishing);
        JsonObject saved = call("c=V2_Together_Group&a=chargeList", "accountId", "" + cd.getAccount_id()).getDataChild().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("改过", saved.get("remark").getAsString());
        assertEquals(45, saved.get("value").getAsDouble(), 0);
        assertEquals("公交", saved.get("cate_name").getAsString());

        shown.findViewById(R.id.group_bill_detail_btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_ok).performClick();
        idle(shown::isFinishing);
        assertEquals(2, shadowOf(shown).getResultCode());
        assertEquals(0, call("c=V2_Together_Group&a=chargeList", "accountId", "" + cd.getAccount_id()).getDataChild().getAsJsonArray().size());
    }

    /** A bill paid from the receipts is edited from its detail; it is still paid from the receipts. */
    @Test
    public void editedDeductBillStaysDeduct() throws Exception {
        int me = login("13900000022");
        CircleData cd = circle("班级活动", 4);
        call("c=V1_Together_Charge&a=post", "accountId", "" + cd.getAccount_id(), "value", "30", "cateId", "202", "cateFid", "2",
                "payType", "5", "consume", "[{\"user_id\":" + me + ",\"value\":30}]", "isDeduct", "1", "payer", "[{\"user_id\":" + me + ",\"value\":30}]",
                "chargeTime", "" + System.currentTimeMillis() / 1000, "remark", "", "img", "[]");
        GroupBillData bd = new Gson().fromJson(call("c=V2_Together_Group&a=chargeList", "accountId", "" + cd.getAccount_id())
                .getDataChild().getAsJsonArray().get(0), GroupBillData.class);
        Intent intent = new Intent(App.getContext(), GroupBillDetailActivity.class).putExtra("data", cd).putExtra("billData", bd);
        GroupBillDetailActivity shown = Robolectric.buildActivity(GroupBillDetailActivity.class, intent).setup().get();
        shown.findViewById(R.id.group_bill_detail_btn_edit).performClick();
        final GroupAddActivity edit = Robolectric.buildActivity(GroupAddActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        idle(() -> ((RecyclerView) edit.findViewById(R.id.group_add_rv_member)).getAdapter() != null
                && ((RecyclerView) edit.findViewById(R.id.group_add_rv_cate)).getAdapter() != null);
        ((EditText) edit.findViewById(R.id.group_add_et_remark)).setText("改过");
        edit.findViewById(R.id.group_add_btn_save).performClick();
        idle(edit::isFinishing);
        JsonObject saved = call("c=V2_Together_Group&a=chargeList", "accountId", "" + cd.getAccount_id()).getDataChild().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("改过", saved.get("remark").getAsString());
        assertEquals(1, saved.get("is_deduct").getAsInt());
    }

    /** J12: the owner collects class fees; the class circle shows collected, spent and left. */
    @Test
    public void collectedFundsShowOnClassCircle() throws Exception {
        int me = login("13900000091");
        CircleData cd = circle("三年二班", 1);
        final GroupCollectRecordActivity collect = start(GroupCollectRecordActivity.class, cd, true);
        // a lone "." is no amount: it is refused and nothing is collected (the total below stays 200)
        ((EditText) collect.findViewById(R.id.group_collect_record_met_money)).setText(".");
        collect.findViewById(R.id.group_collect_record_btn).performClick();
        assertEquals("请输入有效金额!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(700); // past the 600 ms double-click guard (wall clock)
        ((EditText) collect.findViewById(R.id.group_collect_record_met_money)).setText("200");
        collect.findViewById(R.id.group_collect_record_btn).performClick();
        idle(() -> ((TextView) collect.findViewById(R.id.group_collect_record_tv_total)).getText().toString().equals("200"));
        assertEquals(1, shadowOf(collect).getResultCode());
        assertEquals("已收班费总额(元)", ((TextView) collect.findViewById(R.id.group_collect_record_tv_title)).getText().toString());
        String rows = texts(collect.findViewById(R.id.group_collect_record_rv));
        assertTrue(rows, rows.contains("增收班费200元"));

        bill(cd, 50, me, me);
        final GroupCircleActivity circle = start(GroupCircleActivity.class, listed("三年二班"), true);
        idle(() -> ((TextView) circle.findViewById(R.id.group_circle_tv_balance_number)).getText().toString().equals("150"));
        assertEquals("总收班费", ((TextView) circle.findViewById(R.id.group_circle_tv_funds_title)).getText().toString());
        assertEquals("200", ((TextView) circle.findViewById(R.id.group_circle_tv_funds_number)).getText().toString());
        assertEquals("50", ((TextView) circle.findViewById(R.id.group_circle_tv_pay_number)).getText().toString());
    }

    /** 发起收款 before any amount is typed asks for one; nothing is collected. */
    @Test
    public void collectWithoutAmount() throws Exception {
        login("13900000131");
        CircleData cd = circle("毕业旅行", 1);
        GroupCollectMoneyActivity money = start(GroupCollectMoneyActivity.class, cd, true);
        money.findViewById(R.id.group_collect_btn_collectone).performClick();
        GroupCollectOneActivity one = Robolectric.buildActivity(GroupCollectOneActivity.class, shadowOf(money).getNextStartedActivity()).setup().get();
        one.findViewById(R.id.group_collectone_btn).performClick();
        assertEquals("请输入有效金额!", ShadowToast.getTextOfLatestToast());
        assertFalse(one.isFinishing());
        assertEquals(0, call("c=V1_Together_Group&a=RechargeList", "accountId", "" + cd.getAccount_id()).getDataChild().getAsJsonArray().size());
    }
}
