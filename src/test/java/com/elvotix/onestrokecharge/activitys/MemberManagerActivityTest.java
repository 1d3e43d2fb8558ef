package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPngBitmap.class)
public class MemberManagerActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The signed-in owner's default book, synced, which the other phones join; the owner stays signed in. */
    static void sharedBook(String... memberPhones) throws InterruptedException {
        new DBUtils().createDefaultBook();
        final boolean[] synced = {false};
        SyncUtils.getInstance().postAll((code, data) -> synced[0] = code == 1);
        TestBackend.waitFor(() -> synced[0]);
        new DBUtils().querySelectBook();
        String owner = Constants.loginSessionKey;
        for (String phone : memberPhones) {
            TestBackend.login(phone);
            TestBackend.join(Constants.configUserData.getSelectBookData().getServerId());
        }
        Constants.loginSessionKey = owner;
    }

    /**
     * The owner sees who joined the shared book, can invite more (a WeChat card with its image,
     * which passes the SDK's own checks), and lets all members record.
     */
    @Test
    public void membersAreListedAndMayAllRecord() throws Exception {
        TestBackend.login("13800000003");
        sharedBook("13800000004");

        MemberManagerActivity screen = Robolectric.buildActivity(MemberManagerActivity.class).setup().get();
        View grid = screen.findViewById(R.id.recyc_showMemberManager);
        TestBackend.waitFor(() -> StartTest.texts(grid).contains("用户0004"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scro_showData).getVisibility());
        SwitchButton allRecord = (SwitchButton) screen.findViewById(R.id.switch_all_account);
        assertEquals(true, allRecord.isChecked());

        ((RecyclerView) grid).getChildAt(2).performClick();
        TestBackend.waitFor(() -> screen.getFragmentManager().findFragmentByTag("share") != null);
        List<BaseReq> sent = new ArrayList<>();
        Field wxapi = Tools.class.getDeclaredField("wxapi");
        wxapi.setAccessible(true);
        wxapi.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0])));
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("share")).getDialog()
                .findViewById(R.id.dialog_shared_wechat).performClick();
        TestBackend.waitFor(() -> !sent.isEmpty());
        wxapi.set(null, null);
        assertTrue(sent.get(0).checkArgs());

        allRecord.performClick();
        TestBackend.waitFor(() -> !allRecord.isChecked());
        MemberManagerActivity again = Robolectric.buildActivity(MemberManagerActivity.class).setup().get();
        TestBackend.waitFor(() -> StartTest.texts(again.findViewById(R.id.recyc_showMemberManager)).contains("用户0004"));
        assertEquals(false, ((SwitchButton) again.findViewById(R.id.switch_all_account)).isChecked());
    }

    /**
     * The owner ticks two members, the earlier one first, and removes them; then removes the one
     * left on the same screen.
     */
    @Test
    public void checkedMembersAreRemoved() throws Exception {
        new LoginUtils().setUserInfo(App.getContext(), TestBackend.login("13800000013"));
        sharedBook("13800000014", "13800000015", "13800000016");
        MemberManagerActivity screen = Robolectric.buildActivity(MemberManagerActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyc_showMemberManager);
        TestBackend.waitFor(() -> StartTest.texts(grid).contains("用户0016"));
        grid.getChildAt(grid.getAdapter().getItemCount() - 1).performClick();

        MemberManagerDelActivity del = Robolectric.buildActivity(MemberManagerDelActivity.class,
                TestBackend.started(screen, MemberManagerDelActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) del.findViewById(R.id.recycler_member_manage_del);
        String kept = StartTest.texts(list.getChildAt(2));
        ((CheckBox) list.getChildAt(0).findViewById(R.id.img_isDel)).performClick();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.img_isDel)).performClick();
        del.findViewById(R.id.txt_del).performClick();
        TestBackend.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(kept, StartTest.texts(list.getChildAt(0)));

        ShadowToast.reset();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.img_isDel)).performClick();
        del.findViewById(R.id.txt_del).performClick();
        TestBackend.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, del.findViewById(R.id.txt_notData).getVisibility());
    }
}
