package com.elvotix.onestrokecharge.group.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupReportNewActivityTest extends GroupTestBase {

    /** I paid 90 shared with B; B paid 60 alone. Returns the circle, me signed in. */
    static CircleData trip(String name, String me, String other) {
        int b = login(other);
        CircleData cd = shared(name, me, other);
        int a = Constants.configUserData.getUserId();
        bill(cd, 60, b, b);
        bill(cd, 90, a, a, b);
        return listed(name);
    }

    static GroupReportNewActivity report(CircleData cd, int type) throws Exception {
        Intent intent = new Intent(App.getContext(), GroupReportNewActivity.class).putExtra("data", cd).putExtra("type", type);
        final GroupReportNewActivity report = Robolectric.buildActivity(GroupReportNewActivity.class, intent).setup().get();
        idle(() -> ((RecyclerView) report.findViewById(R.id.group_report_new_rv)).getAdapter() != null);
        return report;
    }

    /** J13: the total report sums every bill; the personal one only my shares, and is shared. */
    @Test
    public void totalAndPersonalReport() throws Exception {
        List<BaseReq> sent = weChat();
        CircleData cd = trip("自驾游", "13900000071", "13900000072");
        GroupReportNewActivity all = report(cd, 1);
        assertEquals("¥150.00", ((TextView) all.findViewById(R.id.group_report_new_tv_total_money)).getText().toString());
        assertEquals(2, ((RecyclerView) all.findViewById(R.id.group_report_new_rv)).getAdapter().getItemCount());
        assertTrue(texts(all.findViewById(R.id.group_report_new_rv_rank_pay)).contains("餐饮 100%"));

        GroupReportNewActivity mine = report(cd, 2);
        assertEquals("个人分摊明细", ((TextView) mine.findViewById(R.id.group_report_new_tv_type)).getText().toString());
        assertEquals("¥45.00", ((TextView) mine.findViewById(R.id.group_report_new_tv_total_money)).getText().toString());
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.group_report_new_rv)).getAdapter().getItemCount());
        mine.findViewById(R.id.group_report_ll_share).performClick();
        String path = sharedPath(sent);
        assertTrue(path, path.contains("pageInfo=statement") && path.contains("&p=2"));
    }

    /** J14: balances say who pays whom; the result is shared to WeChat. */
    @Test
    public void reconciliation() throws Exception {
        List<BaseReq> sent = weChat();
        CircleData cd = trip("骑行", "13900000081", "13900000082");
        final GroupReconciliationActivity screen = start(GroupReconciliationActivity.class, cd, true);
        idle(() -> texts(screen.findViewById(R.id.group_reconciliation_rv_detail)).contains("用户0082应付我45元"));
        String rows = texts(screen.findViewById(R.id.group_reconciliation_rv_list));
        assertTrue(rows, rows.contains("我还应收45元") && rows.contains("用户0082还应付45元"));

        screen.findViewById(R.id.group_reconciliation_btn).performClick();
        String path = sharedPath(sent);
        assertTrue(path, path.contains("pageInfo=reckoning"));
    }
}
