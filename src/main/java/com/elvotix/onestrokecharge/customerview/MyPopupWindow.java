/*
 * A popup that lists up to three entries with the largest amounts, shown above an anchor and
 * centered on an x position set beforehand, with an arrow pointing at that x. setData sorts and
 * trims the list into topData, then updates the title and adapter. setXPoint followed by
 * showAsDropDown places the window and moves the arrow, so it still points at x when the popup
 * sits against a screen edge. The window is 190 dp wide, and its height grows with the entry
 * count.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.RecyclerTopAdapter;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyPopupWindow extends PopupWindow {
    Context context;
    private View rootView;
    RecyclerView recyclerView;
    RecyclerTopAdapter adapter;
    int x = 0;

    TextView title;

    List<AccountDetailData> topData = new ArrayList<>();

    int width = 0;
    int height = 0;
    int screenWidth = 0;
    View arrow;
    LinearLayout llPanel;

    int arrowWidth = 0;

    public MyPopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_mypopup, null);
        setContentView(rootView);
        // Fixed width; showAsDropDown centers the window on x using width / 2.
        width = Tools.dip2px(context, 190);
        setWidth(width);
        arrowWidth = Tools.dip2px(context, 30);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        title = (TextView) rootView.findViewById(R.id.pop_tv_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pop_recycler);
        arrow = rootView.findViewById(R.id.pop_arrow);
        llPanel = (LinearLayout) rootView.findViewById(R.id.pop_ll_panel);
        adapter = new RecyclerTopAdapter(context, topData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    //设置箭头所指的X坐标
    public void setXPoint(int xpoint) {
        x = xpoint;
    }

    /**
     * Sorts the caller's list in place by descending amount, then copies its first three items
     * into topData.
     */
    public void setData(List<AccountDetailData> data) {
        topData.clear();
        if (data != null) {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(data, new MyComparator());
            // 只取金额最大的前三笔
            int index = 0;
            for (AccountDetailData add : data) {
                topData.add(add);
                ++index;
                // index reaches 3 after the third item, so at most three entries are kept.
                if (index > 2)
                    break;
            }
        }
        title.setBackgroundResource(R.drawable.chart_popup_title);
        // For no entries, the title shows a no-data message and loses its background; for one
        // entry, a single-entry message; otherwise the count.
        if (topData.size() == 0) {
            title.setText("无数据");
            title.setBackground(null);
        } else if (topData.size() == 1)
            title.setText("只记录了一笔");
        else
            title.setText("数目最大的" + topData.size() + "笔账");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!isShowing()) {
            // Positioning height is 25 dp per entry plus 45 dp, while the window itself gets 60 dp
            // extra. For three entries that is 120 dp and 135 dp, and the popup's top sits 120 dp
            // above the anchor's screen top.
            height = Tools.dip2px(context, topData.size() * 25 + 45);
            //因为是dp
            setHeight(Tools.dip2px(context, topData.size() * 25 + 60));
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, x - width / 2, location[1] - height);
            // The arrow is centered unless x is within half the popup width of a screen edge; then
            // it follows x. With width 570, arrow 90 and screen 1080: x 200 gives 200 - 45 = 155,
            // x 1000 gives 570 - 1080 + 1000 - 45 = 445, and x 540 gives 240.
            int point = width / 2 - arrowWidth / 2;
            if (width / 2 > x)
                point = x - arrowWidth / 2;
            else if (screenWidth - x < width / 2)
                point = width - screenWidth + x - arrowWidth / 2;

            FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) arrow.getLayoutParams();
            frameLayout.leftMargin = point;
            arrow.setLayoutParams(frameLayout);
        }
    }

    static class MyComparator implements Comparator<AccountDetailData> {
        @Override
        public int compare(AccountDetailData o1, AccountDetailData o2) {
            // Equal amounts compare as 0; otherwise the larger amount sorts first.
            if (o1.getMoney() == o2.getMoney())
                return 0;
            return new Double(o2.getMoney()).compareTo(new Double(o1.getMoney()));
        }
    }

}
