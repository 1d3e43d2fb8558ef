/*
 * Shows a paged picker of class types in a ViewPager, with a row of radio-button dots and an
 * "n/total" label that follow the current page. init inflates the layout, wires the page listener
 * and the adapter, then calls setData, which fills the datas list and the dots. setHasAD rebuilds
 * both through setData. A pick from the adapter is passed on to callBackListener only when its
 * CreateCircleData carries a non-blank name; otherwise a toast asks for one.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.Adapters.ChooseClassAdapter;
import com.elvotix.onestrokecharge.group.entitys.ClassTypeData;
import com.elvotix.onestrokecharge.group.entitys.CreateCircleData;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChooseClassView extends FrameLayout {

    ViewPager vp;
    TextView tvPagerNum;
    RadioGroup radioGroup;
    public ChooseClassView(Context context) {
        super(context);
        init(context);
    }

    public ChooseClassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseClassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    Context context;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    CallBackListener callBackListener;

    ChooseClassAdapter adapter;
    /**
     * Page count used by the label and the dot row; setData overwrites it with 4, or with 5 when
     * hasAD is true.
     */
    int pageNum=4;
    /**
     * Index of the page selected last, kept so the page being left can be reset on the next
     * change.
     */
    int pageIndex;

    /**
     * Changing the flag rebuilds dots, label and data together. Before any call, setData has
     * already run from init with four pages.
     */
    public void setHasAD(boolean hasAD) {
        this.hasAD = hasAD;
        setData();
    }

    boolean hasAD=false;
    List<ClassTypeData> datas=new ArrayList<>();

    void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.group_layout_choose_class,this);

        radioGroup= (RadioGroup) findViewById(R.id.group_choose_circle_rg);
        tvPagerNum= (TextView) findViewById(R.id.group_choose_circle_tv_page_num);
        vp= (ViewPager) findViewById(R.id.group_choose_circle_vp);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
                tvPagerNum.setText((position + 1) + "/" + pageNum);
                // resetView must get the old pageIndex before it is overwritten; swapping these
                // two lines would reset the page just selected instead.
                adapter.resetView(pageIndex);
                pageIndex = position;
            }
        });

        adapter=new ChooseClassAdapter(context,datas);
        adapter.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                CreateCircleData ccd= (CreateCircleData) object;
                String name=ccd.getName();
                // Blank covers null, empty and whitespace-only names. Such picks stop here and the
                // outer listener is not called.
                if(StringUtils.isBlank(name)){
                    Toast.makeText(context,"请输入账本名称！",Toast.LENGTH_SHORT).show();
                }else {
                    if(callBackListener!=null){
                        callBackListener.CallBack(code,object);
                    }
                }
            }
        });

        setData();
    }

    void setData(){
        int margin= Tools.dip2px(context,5f);
        // Example: hasAD true gives pageNum 5 and a starting label of "1/5".
        pageNum=hasAD?5:4;
        tvPagerNum.setText("1/"+pageNum);
        // Old dots are removed first so that repeated calls do not stack extra buttons.
        radioGroup.removeAllViews();
        for (int i = 0; i < pageNum; i++) {
            RadioButton radioButton=new RadioButton(context);
            radioButton.setButtonDrawable(R.drawable.radiobtn_viewpager_dot);
            RadioGroup.LayoutParams layoutParams=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(margin,margin,margin,margin);
            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
        }
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);

        datas.clear();
        // Adds the classTypeDataMap entries for keys 4, 3, 2 and 1 in that order, so the first
        // page shows key 4.
        for (int i = 4; i >0; i--) {
            datas.add(GroupConstants.classTypeDataMap.get(i));
        }
        if(hasAD){
            // Extra last page with id -1 and its own drawables and colour, present only when hasAD
            // is true.
            ClassTypeData ctdAD=new ClassTypeData();
            ctdAD.setId(-1);
            ctdAD.setBg(R.drawable.group_class_bg_ad);
            ctdAD.setTxt(R.drawable.group_class_txt_ad);
            ctdAD.setColor(Color.parseColor("#dd45536a"));
            datas.add(ctdAD);
        }
        // Goes back to 0 to match the first dot checked above, and the adapter is attached only
        // after datas is refilled.
        pageIndex = 0;
        vp.setAdapter(adapter);
    }
}
