package com.elvotix.onestrokecharge.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.activitys.MembershipProvilegesActivity;
import com.elvotix.onestrokecharge.activitys.VipFunctionActivity;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.AccountBackend;
import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /**
     * A signed-in user sees profile, coins and VIP; sign-in adds coins, and so do the sign-in
     * dialog's video and the reward video; paying leaves no VIP.
     */
    @Test
    public void profileSignInGivesCoinsAndVipStaysUnpaid() throws Exception {
        new DBUtils().createDefaultBook();
        Constants.configUserData.setUserInfo(TestBackend.login("13900002222"));
        Constants.configUserData.setLoginSessionKey(Constants.loginSessionKey);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the ad settings come with the start; Mine's banner, and with it the reward video, needs them
        TestBackend.waitFor(() -> SharedPreferencesUtils.getObject(main, "AdInfor") != null);
        main.findViewById(R.id.mybtn_setting).performClick();
        idle();
        TextView coins = (TextView) main.findViewById(R.id.txt_coin);
        TextView sign = (TextView) main.findViewById(R.id.txt_sign);
        waitFor(sign, "签到+10");
        assertEquals("用户2222", text(main, R.id.my_info_tv_nickname));
        assertEquals("0", coins.getText().toString());
        assertEquals("开通会员", text(main, R.id.txt_to_open_vip));

        main.findViewById(R.id.llayout_sign).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || dialog.findViewById(R.id.txt_tips) == null); i++) {
            idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        // the sign-in dialog plays its video at once: 10 for signing, 20 for the video (doubled)
        assertEquals("签到成功，金币+10", ((TextView) dialog.findViewById(R.id.txt_tips)).getText().toString());
        waitFor(coins, "30");
        assertEquals("明日+10", sign.getText().toString());

        View video = main.findViewById(R.id.Rlayout_see_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        waitFor(coins, "50");

        // signing again the same day offers one more video (SignDialog2), paid without doubling
        main.findViewById(R.id.llayout_sign).performClick();
        Dialog signed = dialog;
        for (int i = 0; i < 100 && (dialog == signed || dialog.findViewById(R.id.txt_tips) == null); i++) {
            idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertEquals("今天已签到，看视频再领金币", ((TextView) dialog.findViewById(R.id.txt_tips)).getText().toString());
        waitFor(coins, "60");

        main.findViewById(R.id.Rlayout_vip).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(MembershipProvilegesActivity.class.getName(), vip.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(MembershipProvilegesActivity.class, vip).setup().get();
        RecyclerView products = (RecyclerView) pay.findViewById(R.id.vip_recycle);
        for (int i = 0; i < 100 && products.getChildCount() < 3; i++) {
            idle();
        }
        assertEquals("58", ((TextView) products.getChildAt(1).findViewById(R.id.txt_price)).getText().toString());
        products.getChildAt(1).findViewById(R.id.LlayoutBg).performClick();
        pay.findViewById(R.id.txt_topay).performClick();
        TestBackend.waitFor(() -> AccountBackend.orders().size() == 1);
        assertEquals("vip_half_year", AccountBackend.orders().get(0).get("productId").getAsString());
        assertEquals("未开通", text(pay, R.id.isOpenVIp));
        assertEquals("0", Constants.configUserData.getUserInfo().getVipInfo().getIsVip());

        // the other VIP screen lists the same products, and its order stays unpaid too
        VipFunctionActivity function = Robolectric.buildActivity(VipFunctionActivity.class).setup().get();
        waitFor((TextView) function.findViewById(R.id.txt_type_1), "年卡");
        function.findViewById(R.id.vip_set_meal_1).performClick();
        TestBackend.waitFor(() -> AccountBackend.orders().size() == 2);
        for (JsonObject order : AccountBackend.orders()) {
            assertFalse(order.get("paid").getAsBoolean());
        }
    }

    static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !view.getText().toString().equals(text); i++) {
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
