package com.elvotix.onestrokecharge.group.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupSettlementActivityTest extends GroupTestBase {

    /**
     * J15: I paid 90 for three, B paid 30 for B and C: C owes me 45, B owes me 15. Settling C's
     * pair takes it off the list and into the history.
     */
    @Test
    public void settleOnePair() throws Exception {
        int b = login("13900000112");
        int c = login("13900000113");
        CircleData cd = shared("合租", "13900000111", "13900000112", "13900000113");
        int a = Constants.configUserData.getUserId();
        bill(cd, 90, a, a, b, c);
        bill(cd, 30, b, b, c);

        final GroupSettlementActivity screen = start(GroupSettlementActivity.class, cd, true);
        final RecyclerView rows = screen.findViewById(R.id.group_settlement_person_rv);
        idle(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        String owed = texts(rows);
        assertTrue(owed, owed.contains("我应收用户011345.0元") && owed.contains("我应收用户011215.0元"));
        assertEquals("我还应收60元", ((TextView) screen.findViewById(R.id.group_settlement_tv_summary)).getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group_item_settlement_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_ok).performClick();
        idle(() -> rows.getAdapter().getItemCount() == 1);

        final GroupSettlementActivity again = start(GroupSettlementActivity.class, cd, true);
        final TextView collected = again.findViewById(R.id.group_settlement_history_tv_collect_list);
        idle(() -> collected.getText().toString().contains("收到用户011345.00元"));
        final RecyclerView left = again.findViewById(R.id.group_settlement_person_rv);
        idle(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1 && texts(left).contains("我应收用户011215.0元"));
    }
}
