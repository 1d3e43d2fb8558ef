package com.elvotix.onestrokecharge.group.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupReportActivityTest extends GroupTestBase {

    static String text(GroupReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /**
     * J16: with no circle the report sums all my circles: one I made (90 shared with B, 60 of B's
     * alone) and one I joined (40 paid by B, shared with me); its bill list and circle chooser
     * list both circles.
     */
    @Test
    public void allCirclesReport() throws Exception {
        CircleData trip = GroupReportNewActivityTest.trip("自驾游", "13900000121", "13900000122");
        int a = trip.getCreate_user_id();
        CircleData camp = shared("露营", "13900000122", "13900000121");
        bill(camp, 40, camp.getCreate_user_id(), a, camp.getCreate_user_id());
        login("13900000121");

        final GroupReportActivity report = Robolectric.buildActivity(GroupReportActivity.class).setup().get();
        idle(() -> text(report, R.id.group_report_tv_billnum).equals("共生成2笔账单"));
        assertEquals("130", text(report, R.id.group_report_tv_total));
        assertEquals("65.0", text(report, R.id.group_report_tv_consume));
        assertEquals("1", text(report, R.id.group_report_tv_billmynum));
        assertEquals("我创建了1个账本", text(report, R.id.group_report_tv_createnum));
        assertEquals("我加入了1个账本", text(report, R.id.group_report_tv_joinnum));
        String classes = texts(report.findViewById(R.id.group_report_rv));
        assertTrue(classes, classes.contains("旅游"));

        report.findViewById(R.id.group_report_btn_billdetail).performClick();
        final GroupReportBillDetailActivity bills = Robolectric.buildActivity(GroupReportBillDetailActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        final RecyclerView billList = bills.findViewById(R.id.group_report_bills_rv);
        idle(() -> billList.getAdapter() != null && billList.getAdapter().getItemCount() == 3);

        report.findViewById(R.id.group_report_ll_title).performClick();
        final GroupChooseCircleActivity choose = Robolectric.buildActivity(GroupChooseCircleActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        final RecyclerView circles = choose.findViewById(R.id.group_choose_circle_rv);
        idle(() -> texts(circles).contains("全部账本") && texts(circles).contains("露营"));
    }
}
