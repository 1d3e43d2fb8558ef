/*
 * Builds a drop-down filter panel with a time sub-panel and a category sub-panel. The time
 * sub-panel has a range seek bar over every month between the earliest and latest stored dates,
 * plus year and month checkbox grids. The category sub-panel has an expense/income radio group, a
 * "check all" box and a category checklist. init wires views and listeners, controlPanel opens,
 * switches or closes the sub-panels, and clickOK turns the selections into a SearchParameterData
 * plus summary item lists for the OK callback. removeFilter undoes one summary item, then rebuilds
 * the list and re-runs clickOK; selectCates is the state all of them share.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.CheckCateAdapter;
import com.elvotix.onestrokecharge.adapters.CheckDateAdapter;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.CheckBoxData;
import com.elvotix.onestrokecharge.entitys.SearchParameterData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 自定义搜索过滤面板
 */

public class MySearchFilterView extends LinearLayout {

    View root;
    RangeSeekBar rangeSeekBar;
    RecyclerView rvYear, rvMonth,recyclerView;
    List<CheckBoxData> cbdYears = new ArrayList<>(); //年
    List<CheckBoxData> cbdMonths = new ArrayList<>();//月
    /**
     * One-character keys "0" and "1" mean the whole expense or whole income side; longer keys are
     * category type ids. clickOK tells the two kinds apart only by key length.
     */
    Map<String,Integer> selectCates=new TreeMap<>();//选中的分类
    List<CheckBoxData> cbds=new ArrayList<>();//分类集

    LinearLayout llTimePanel, llCatePanel,llPanel,llCheckAll,llLastSelect;

    ImageView imgCheckBox;

    TextView tvDateTime;

    /**
     * Seek bar labels: "不限" (unbounded) at index 0 and at the last index, with one "yyyy-MM" label
     * for each month in between.
     */
    String[] rsbData;

    /**
     * Indices into rsbData. dateMin starts at 0 and init sets dateMax to the last index, so the
     * untouched bar means "no date range".
     */
    int dateMin, dateMax;

    CheckDateAdapter cdaYear, cdaMonth;

    CheckCateAdapter cateAdapter;

    CallBackListener okCallBackListener;

    RadioGroup radioGroup;

    SearchParameterData spd=new SearchParameterData();

    /**
     * 0 selects the expense side and 1 the income side. The value is matched against
     * CategoryData.getIsRevenue and used as the side's key in selectCates.
     */
    int payOrIn=0;

    /**
     * Both lists are rebuilt by clickOK as summary items. Their type codes are 0 unlimited, 1
     * year, 2 month, 3 category and 4 date range.
     */
    List<CheckBoxData> selectTimes=new ArrayList<>(); //选中的时间

    List<CheckBoxData> selectCateList=new ArrayList<>();

    public MySearchFilterView(Context context) {
        super(context);
        init(context);
    }

    public MySearchFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MySearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    public void setOkCallBackListener(CallBackListener okCallBackListener) {
        this.okCallBackListener = okCallBackListener;
    }

    public List<CheckBoxData> getSelectTimes() {
        return selectTimes;
    }

    public void setSelectTimes(List<CheckBoxData> selectTimes) {
        this.selectTimes = selectTimes;
    }

    public List<CheckBoxData> getSelectCateList() {
        return selectCateList;
    }

    public void setSelectCateList(List<CheckBoxData> selectCateList) {
        this.selectCateList = selectCateList;
    }


    void init(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.layout_searchfilter, null);
        addView(root);
        rangeSeekBar = (RangeSeekBar) root.findViewById(R.id.sf_rsb);
        rvYear = (RecyclerView) root.findViewById(R.id.sf_rv_year);
        rvMonth = (RecyclerView) root.findViewById(R.id.sf_rv_month);

        rvYear.setLayoutManager(new CustomGridLayoutManager(context, 5));
        rvMonth.setLayoutManager(new CustomGridLayoutManager(context, 5));

        llPanel=(LinearLayout) root.findViewById(R.id.sf_ll_panel);
        llTimePanel = (LinearLayout) root.findViewById(R.id.sf_ll_timepanel);
        llCatePanel = (LinearLayout) root.findViewById(R.id.sf_ll_catepanel);
        recyclerView = (RecyclerView) root.findViewById(R.id.sf_recycler);
        llCheckAll = (LinearLayout) root.findViewById(R.id.sf_ll_checkall);
        imgCheckBox = (ImageView) root.findViewById(R.id.sf_cb_check);

        // The panel starts hidden; only controlPanel makes it visible.
        llPanel.setVisibility(GONE);

        // A click that reaches the outer panel itself, not a child that consumes it, closes the
        // whole panel without applying the filter.
        findViewById(R.id.sf_ll_panel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                llPanel.setVisibility(GONE);
            }
        });

        findViewById(R.id.sf_btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOK();
            }
        });

        //填充月份
        for (int i = 1; i <= 12; i++) {
            // Month items are type 2 with num 1 to 12; clickOK formats num as two digits for the
            // query.
            CheckBoxData cbd = new CheckBoxData();
            cbd.setNum(i);
            cbd.setText( i + "月");
            cbd.setType(2);
            cbdMonths.add(cbd);
        }

        //填充年度，查数据库最小日期和最大日期
        StringBuilder datetimes = new StringBuilder("不限,");
        // If the database call or date parsing throws, the year list stays empty and rsbData holds
        // only the two "不限" labels.
        try {
            DBUtils.openDb(context);
            String[] dates = DBUtils.getMinAndMaxDate();
            if (dates != null && dates[0] != null && dates.length == 2) {
                Calendar caStart = Calendar.getInstance();
                caStart.setTime(Tools.strToDate(dates[0]));

                Calendar caEnd = Calendar.getInstance();
                caEnd.setTime(Tools.strToDate(dates[1]));

                int yearStart = caStart.get(Calendar.YEAR);
                int monthStart = caStart.get(Calendar.MONTH) + 1;

                int yearEnd = caEnd.get(Calendar.YEAR);
                int monthEnd = caEnd.get(Calendar.MONTH) + 1;

                for (int i = yearStart; i <= yearEnd; i++) {
                    CheckBoxData cbd = new CheckBoxData();
                    cbd.setNum(i);
                    cbd.setText(i + "");
                    cbd.setType(1);
                    cbdYears.add(cbd);
                    int start = 1, end = 12;
                    if (i == yearStart)
                        start = monthStart;
                    if (i == yearEnd)
                        end = monthEnd;
                    for (int x = start; x <= end; x++) {
                        datetimes.append(i + "-" + String.format("%02d", x) + ",");//用来做数值
                    }
                }
            }
        } catch (Exception e) {
        }

        cdaYear = new CheckDateAdapter(root.getContext(), cbdYears);
        cdaMonth = new CheckDateAdapter(root.getContext(), cbdMonths);


        rvYear.setAdapter(cdaYear);
        rvMonth.setAdapter(cdaMonth);

        // The trailing "不限" fills the slot after the last comma, so both ends of the bar read
        // "不限".
        rsbData = datetimes.append("不限").toString().split(",");

        tvDateTime = (TextView) findViewById(R.id.sf_tv_datetbetween);
        tvDateTime.setText(rsbData[0] + "~" + rsbData[rsbData.length - 1]);
        rangeSeekBar.setmTextArray(rsbData);
        rangeSeekBar.setRange(0, rsbData.length - 1);
        rangeSeekBar.setValue(0, rsbData.length - 1);
        dateMax = rsbData.length - 1;

        rangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The float positions are cast to int and used directly as rsbData indices. They
                // are stored for clickOK, which compares them with the full span.
                tvDateTime.setText(rsbData[(int) min] + "~" + rsbData[(int) max]);
                dateMin = (int) min;
                dateMax = (int) max;
            }
        });

        cateAdapter = new CheckCateAdapter(root.getContext(), cbds);
        cateAdapter.setOnCheckedListener(new CallBackListener() {
            @Override
            public void CallBack(int position, Object object) {
                // Ticking a specific category while the "all" box is ticked unticks the box and
                // drops the current side's whole-side key, so specific choices replace "all".
                // Unticking a category only removes its key.
                boolean isChecked=(boolean)object;
                CheckBoxData selectCate= cbds.get(position);
                if(isChecked){
                    selectCates.put(selectCate.getId(),selectCate.getNum());
                    // When the box was already unticked, this returns early and skips the list
                    // refresh.
                    if(!getImageCheck()) return;
                    setImageCheck(false);
                    selectCates.remove(payOrIn+"");
                }else{
                    selectCates.remove(selectCate.getId());
                }

                cateAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));

        recyclerView.setAdapter(cateAdapter);
        // By default both whole sides are selected, which clickOK reports as no category
        // restriction.
        selectCates.put("0",0);
        selectCates.put("1",1);

        radioGroup=(RadioGroup) findViewById(R.id.sf_rg_payorin);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each radio button's tag holds "0" or "1". The list is then rebuilt for that
                // side, keeping selectCates entries from the other side.
                payOrIn=Integer.parseInt(radioGroup.findViewById(i).getTag().toString());
                changeCate();
            }
        });

        // Builds the expense list first, since payOrIn starts at 0. This also sets the box tag
        // that getImageCheck reads.
        changeCate();

        llCheckAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking the box clears every specific category of the current side and adds that
                // side's whole-side key. Unticking only removes the whole-side key, leaving the
                // side with no selection.
                setImageCheck(!getImageCheck());
                if(getImageCheck()){
                    //清空所有子分类
                    for (CheckBoxData cbd:cbds) {
                        cbd.setChecked(false);
                        selectCates.remove(cbd.getId());
                    }
                    cateAdapter.notifyDataSetChanged();
                    //加入全部 支出 或 全部 收入
                    selectCates.put(payOrIn+"",payOrIn);
                }else{
                    selectCates.remove(payOrIn+"");
                }
            }
        });
    }

    /**
     * 确定
     */
    public void clickOK() {
        StringBuilder sbYears=new StringBuilder();
        StringBuilder sbMonths=new StringBuilder();
        StringBuilder sbCates=new StringBuilder();
        // These are the same list objects the getters return, so holders of those references see
        // the new contents.
        selectTimes.clear();
        selectCateList.clear();
        spd.setAllPay(false);spd.setAllIncome(false);

        // A moved seek bar takes priority, and the year and month checkboxes are then ignored.
        // Example: with 6 labels, dateMin 0 and dateMax 3, the summary item reads "不限~2017-01".
        // The start is then replaced by "0000-00" so the query has a lower bound below any stored
        // date.
        if (dateMin != 0 || dateMax != rsbData.length - 1) {
            spd.setBetween(true);
            spd.setStart(rsbData[dateMin]);
            spd.setEnd(rsbData[dateMax]);

            CheckBoxData cbd = new CheckBoxData();
            cbd.setType(4);
            cbd.setText(spd.getStart()+"~"+spd.getEnd());
            selectTimes.add(cbd);

            if (dateMin == 0) spd.setStart("0000-00");
            if (dateMax == rsbData.length - 1) spd.setEnd("2999-12");
        }
        else {
            spd.setBetween(false);
            for (CheckBoxData cbd : cbdYears) {
                if (cbd.isChecked()) {
                    sbYears.append("'"+cbd.getNum()+"',");
                    selectTimes.add(cbd);
                }
            }
            for (CheckBoxData cbd : cbdMonths) {
                if (cbd.isChecked()) {
                    sbMonths.append(String.format("'%02d'",cbd.getNum())+",");
                    selectTimes.add(cbd);
                }
            }
        }

        // An empty selection falls back to both whole sides and ticks the box; removeFilter relies
        // on this.
        if(selectCates.size()==0){
            selectCates.put("0",0);
            selectCates.put("1",1);
            setImageCheck(true);
        }
        // Specific categories are quoted into the cates string and shown by name from
        // Constants.CategoryDatas. Whole-side keys only set the allPay or allIncome flags, and
        // their summary item is inserted at the front.
        for(Map.Entry<String,Integer> entry:selectCates.entrySet()) {
            if(entry.getKey().length()>1){
                sbCates.append("'"+entry.getKey()+"',");
                CategoryData cd=Constants.CategoryDatas.get(entry.getKey());
                if(cd!=null){
                    CheckBoxData cbd=new CheckBoxData();
                    cbd.setType(3);
                    cbd.setText(cd.getName());
                    cbd.setId(cd.getType());
                    selectCateList.add(cbd);
                }
            }else{
                CheckBoxData cbd=new CheckBoxData();
                cbd.setType(3);
                if(entry.getValue()==1){ //全部收入
                    spd.setAllIncome(true);
                    cbd.setText("全部收入");
                    cbd.setId("1");
                    selectCateList.add(0,cbd);
                }
                else if(entry.getValue()==0){//全部支出
                    spd.setAllPay(true);
                    cbd.setText("全部支出");
                    cbd.setId("0");
                    selectCateList.add(0,cbd);
                }
            }
        }
        if(selectTimes.size()==0){
            CheckBoxData timeDefault=new CheckBoxData();
            timeDefault.setType(0);
            timeDefault.setText("不限");
            selectTimes.add(timeDefault);
        }
        // With both whole sides selected, the category summary collapses to one "不限" item with id
        // "2".
        if(spd.isAllPay()&&spd.isAllIncome()){
            selectCateList.clear();
            CheckBoxData cbd=new CheckBoxData();
            cbd.setText("不限");
            cbd.setId("2");
            cbd.setType(0);
            cbd.setChecked(false);
            selectCateList.add(cbd);
        }
        removeEndChar(sbYears);
        removeEndChar(sbMonths);
        removeEndChar(sbCates);
        spd.setYears(sbYears.toString());
        spd.setMonths(sbMonths.toString());
        spd.setCates(sbCates.toString());

        if (okCallBackListener != null) {
            // The same spd instance is reused and overwritten on every call.
            okCallBackListener.CallBack(1,spd);
        }
        llPanel.setVisibility(GONE);//附带隐藏面板
    }

    void removeEndChar(StringBuilder sb){
        if(!StringUtils.isEmpty(sb) ){
            sb.deleteCharAt(sb.length()-1);
        }
    }

    /**
     * 控制两个面板显示层次
     *
     * @param position 0-TimePanel,1-CatePanel
     */
    public void controlPanel(int position) {
        llCatePanel.setVisibility(GONE);
        llTimePanel.setVisibility(GONE);
        LinearLayout ll=position==0?llTimePanel:llCatePanel;
        if(llLastSelect!=ll && llPanel.getVisibility()==VISIBLE ){
            llLastSelect.setVisibility(GONE);
            ll.setVisibility(VISIBLE);
        }
        else if (llPanel.getVisibility() == VISIBLE) {
            ll.setVisibility(GONE);
            llPanel.setVisibility(GONE);
        } else {
            ll.setVisibility(VISIBLE);
            llPanel.setVisibility(VISIBLE);
        }
        llLastSelect=ll;

    }

    /**
     * 根据支出收入 改变分类列表
     */
    void changeCate(){
        cbds.clear();
        //选择了全部收入 或 全部 支出
        if(selectCates.containsKey(payOrIn+"")){
            setImageCheck(true);
        }else{
            setImageCheck(false);
        }
        // Only categories of the current side are listed. num records the side, and the checked
        // state is restored from selectCates.
        for(CategoryData cd:Constants.CategoryDatas.values()){
            if(cd.getIsRevenue()==payOrIn){
                CheckBoxData cbd=new CheckBoxData();
                cbd.setText(cd.getName());
                cbd.setId(cd.getType());
                cbd.setNum(payOrIn);
                cbd.setType(3);
                cbd.setSort(cd.getSort());
                if(selectCates.containsKey(cd.getType())){
                    cbd.setChecked(true);
                }
                cbds.add(cbd);
            }
        }
        //按sort排序
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Sorts ascending by the category sort value.
        Collections.sort(cbds, new Comparator<CheckBoxData>() {
            @Override
            public int compare(CheckBoxData o1, CheckBoxData o2) {
                return o1.getSort()==o2.getSort()?0:o1.getSort()-o2.getSort();
            }
        });
        cateAdapter.notifyDataSetChanged();
    }

    void setImageCheck(boolean isChecked){
        if(isChecked){
            imgCheckBox.setImageResource(R.drawable.check_box);
        }else{
            imgCheckBox.setImageDrawable(null);
        }
        // The tag holds the box state because the ImageView has no checked state of its own.
        imgCheckBox.setTag(isChecked);

    }
    boolean getImageCheck(){
        // A missing tag counts as ticked; changeCate in init sets the tag before any user action
        // can read it.
        return imgCheckBox.getTag()==null?true: (boolean) imgCheckBox.getTag();
    }

    /**
     * Year and month items only get their grid redrawn; their checked flag is not changed here. A
     * category item loses its key and its summary entry, and a range item resets the bar to the
     * full span. Every call ends by rebuilding the list and re-applying through clickOK.
     */
    public void removeFilter(CheckBoxData cbd){
        if(cbd!=null){
            if(cbd.getType()==1){
                cdaYear.notifyDataSetChanged();
            }else if(cbd.getType()==2){
                cdaMonth.notifyDataSetChanged();
            }else if(cbd.getType()==3){
                selectCates.remove(cbd.getId());
                selectCateList.remove(cbd);
            }else if(cbd.getType()==4){
                if(rsbData.length>0){
                    rangeSeekBar.setValue(0,rsbData.length-1);
                }
            }
        }
        //重置分类面板
        changeCate();
        //重置过滤条件，selectCates为空时clickOK会变成全部选中
        clickOK();

    }

    /*
    自定义布局管理器
     */
    public class CustomGridLayoutManager extends GridLayoutManager {
        /**
         * Defaults to false, so the year and month grids never scroll vertically unless
         * setScrollEnabled(true) is called.
         */
        private boolean isScrollEnabled = false;

        public CustomGridLayoutManager(Context context, int spanCount) {
            super(context,spanCount);
        }

        public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context,spanCount,orientation,reverseLayout);
        }

        public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context,attrs,defStyleAttr,defStyleRes);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //仅在允许滚动时才可纵向滚动
            return isScrollEnabled && super.canScrollVertically();
        }
    }

}
