package com.elvotix.onestrokecharge.group.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class GroupOptionActivityTest extends GroupTestBase {

    static View row(final RecyclerView list, final int position) throws Exception {
        idle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until no request is in flight and the replies have been handled. */
    static void settle() throws Exception {
        Field client = HttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        idle(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_ok).performClick();
    }

    /** J6: the owner renames the circle (every option row is shown); a member quits it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void renameAndQuit() throws Exception {
        shared("露营", "13900000031", "13900000032");
        final GroupOptionActivity owner = start(GroupOptionActivity.class, listed("露营"), true);
        idle(() -> texts(owner.findViewById(R.id.group_options_rv)).contains("意见反馈") && texts(owner.findViewById(R.id.group_options_rv)).contains("全员对账"));
        row((RecyclerView) owner.findViewById(R.id.group_options_rv), 0).findViewById(R.id.item_setting_myjp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.alert_et)).setText("海边露营");
        rename.findViewById(R.id.alert_tv_ok).performClick();
        idle(() -> texts(owner.findViewById(R.id.group_options_rv)).contains("海边露营"));
        assertEquals(1, shadowOf(owner).getResultCode());

        login("13900000032");
        final GroupOptionActivity member = start(GroupOptionActivity.class, listed("海边露营"), false);
        Button quit = member.findViewById(R.id.group_options_btn);
        assertEquals("退出账本", quit.getText().toString());
        quit.performClick();
        confirm();
        idle(member::isFinishing);
        assertEquals(2, shadowOf(member).getResultCode());
        assertNull(listed("海边露营"));
    }

    /** J7: the owner's announcement is what members read, and they cannot edit it. */
    @Test
    public void announcement() throws Exception {
        shared("篮球队", "13900000041", "13900000042");
        GroupNoticeActivity notice = start(GroupNoticeActivity.class, listed("篮球队"), true);
        ((EditText) notice.findViewById(R.id.group_notice_et)).setText("周六下午三点");
        notice.findViewById(R.id.group_notice_btn).performClick();
        idle(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        login("13900000042");
        GroupNoticeActivity read = start(GroupNoticeActivity.class, listed("篮球队"), false);
        EditText text = read.findViewById(R.id.group_notice_et);
        assertEquals("周六下午三点", text.getText().toString());
        assertFalse(text.isEnabled());
    }

    /** J8: the owner turns off "全员记账"; it stays off, also when the rows are drawn again, and members may no longer add bills. */
    @Test
    public void ownerStopsMembersAdding() throws Exception {
        shared("家庭", "13900000051", "13900000052");
        final GroupSettingActivity setting = start(GroupSettingActivity.class, listed("家庭"), true);
        final RecyclerView rows = setting.findViewById(R.id.group_setting_rv);
        idle(() -> ((SwitchButton) row(rows, 1).findViewById(R.id.group_item_setting_switch)).isChecked());
        settle();
        row(rows, 1).findViewById(R.id.group_item_setting_switch).performClick();
        idle(() -> call("c=V2_Together_Group&a=GetGroupSetting", "accountId", "" + listed("家庭").getAccount_id())
                .getDataAsJsonObject().getAsJsonObject("groupInfo").get("member_readonly").getAsInt() == 1);
        settle();
        rows.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwitchButton) row(rows, 1).findViewById(R.id.group_item_setting_switch)).isChecked());

        GroupSettingActivity again = start(GroupSettingActivity.class, listed("家庭"), true);
        final RecyclerView rowsAgain = again.findViewById(R.id.group_setting_rv);
        idle(() -> ((SwitchButton) row(rowsAgain, 0).findViewById(R.id.group_item_setting_switch)).isChecked());
        assertFalse(((SwitchButton) row(rowsAgain, 1).findViewById(R.id.group_item_setting_switch)).isChecked());
        login("13900000052");
        assertFalse(call("c=V2_Together_Group&a=GetGroupSetting", "accountId", "" + listed("家庭").getAccount_id())
                .getDataAsJsonObject().get("isAddAble").getAsBoolean());
    }

    /** J9, J10: the "+" cell shares an invitation card to WeChat; the owner removes a member. */
    @Test
    public void inviteAndRemoveMember() throws Exception {
        List<BaseReq> sent = weChat();
        CircleData cd = shared("同学&会", "13900000061", "13900000062");
        GroupOptionActivity options = start(GroupOptionActivity.class, cd, true);
        row((RecyclerView) options.findViewById(R.id.group_options_rv_member), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.group_dialog_member_addmode_ll_wx).performClick();
        assertEquals(1, sent.size());
        String path = sharedPath(sent);
        assertTrue(path, path.contains("accountId=" + cd.getAccount_id()) && path.contains("accountName=%E5%90%8C%E5%AD%A6%26%E4%BC%9A"));

        final GroupMemberActivity members = start(GroupMemberActivity.class, cd, true);
        row((RecyclerView) members.findViewById(R.id.group_member_rv), 1).performClick();
        confirm();
        idle(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, listed("同学&会").getUserlist().size());
    }

    /** J11: the owner adds a virtual member by name; it joins the circle as a dummy. */
    @Test
    public void dummyMember() throws Exception {
        login("13900000101");
        GroupDummyActivity dummy = start(GroupDummyActivity.class, circle("读书会", 3), true);
        ((EditText) dummy.findViewById(R.id.group_dummy_et_name)).setText("小明");
        dummy.findViewById(R.id.group_dummy_btn_save).performClick();
        idle(() -> "添加成功，快去邀请你的朋友吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", listed("读书会").getUserlist().get(1).getNickname());
        assertEquals(1, listed("读书会").getUserlist().get(1).getIs_dummy());

        ((EditText) dummy.findViewById(R.id.group_dummy_et_name)).setText("小红");
        Thread.sleep(700); // the button takes no second tap within 600 ms
        dummy.findViewById(R.id.group_dummy_btn_save).performClick();
        idle(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, listed("读书会").getUserlist().size());
        assertEquals("小红", listed("读书会").getUserlist().get(1).getNickname());

        // a member who does not own the circle opens the dummy to edit it
        long book = listed("读书会").getAccount_id();
        login("13900000102");
        call("c=V1_Together_Group&a=join", "accountId", "" + book);
        GroupMemberActivity members = start(GroupMemberActivity.class, listed("读书会"), false);
        row((RecyclerView) members.findViewById(R.id.group_member_rv), 1).performClick();
        assertEquals(GroupDummyActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());
    }
}
