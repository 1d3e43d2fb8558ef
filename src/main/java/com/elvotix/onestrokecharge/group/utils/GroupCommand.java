/*
 * Sets up shared lookup data for the group screens in GroupConstants. init fills static maps from
 * category and class keys to drawable ids and builds one ClassTypeData per background style, while
 * getBaseData loads the class list from the server asynchronously. Both write into static fields,
 * so screens reading those maps or groupClass see whatever has been stored by the time they run.
 * init needs no network; getBaseData needs Constants.loginSessionKey already set.
 */
package com.elvotix.onestrokecharge.group.utils;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.entitys.ClassTypeData;
import com.elvotix.onestrokecharge.group.entitys.GroupClassData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCommand {

    public void init(){
        //初始化账单分类图标ICON MAP
        GroupConstants.cateIconMap.put("eat", R.drawable.ic_group_cate_eat);
        GroupConstants.cateIconMap.put("house", R.drawable.ic_group_cate_reside);
        GroupConstants.cateIconMap.put("travel", R.drawable.ic_group_cate_travel);
        GroupConstants.cateIconMap.put("sports", R.drawable.ic_group_cate_sport);
        GroupConstants.cateIconMap.put("play", R.drawable.ic_group_cate_play);
        GroupConstants.cateIconMap.put("other", R.drawable.ic_group_cate_other);
        //初始化账单分类图标ICON MAP
        GroupConstants.cateIconMap.put("eat", R.drawable.ic_group_cate_eat);
        GroupConstants.cateIconMap.put("house", R.drawable.ic_group_cate_reside);
        GroupConstants.cateIconMap.put("travel", R.drawable.ic_group_cate_travel);
        GroupConstants.cateIconMap.put("sports", R.drawable.ic_group_cate_sport);
        GroupConstants.cateIconMap.put("play", R.drawable.ic_group_cate_play);
        GroupConstants.cateIconMap.put("other", R.drawable.ic_group_cate_other);

        //初始化账单分类图标ICON FILL MAP
        GroupConstants.cateIconMapFill.put("eat", R.drawable.cate2_2);
        GroupConstants.cateIconMapFill.put("house", R.drawable.cate18_2);
        GroupConstants.cateIconMapFill.put("travel", R.drawable.cate19_2);
        GroupConstants.cateIconMapFill.put("sports", R.drawable.cate7_2);
        GroupConstants.cateIconMapFill.put("play", R.drawable.cate8_2);
        GroupConstants.cateIconMapFill.put("other", R.drawable.cate_setting2);

        //初始化分组班级图标
        GroupConstants.classMenuMap.put("schoolmate",R.drawable.ic_group_class_menu_schoolmate);
        GroupConstants.classMenuMap.put("colleague",R.drawable.ic_group_class_menu_colleague);
        GroupConstants.classMenuMap.put("countrymen",R.drawable.ic_group_class_menu_countrymen);
        GroupConstants.classMenuMap.put("friend",R.drawable.ic_group_class_menu_friend);
        GroupConstants.classMenuMap.put("family",R.drawable.ic_group_class_menu_family);
        GroupConstants.classMenuMap.put("other",R.drawable.ic_group_class_menu_other);
        GroupConstants.classMenuMap.put("all",R.drawable.ic_group_class_menu_all);
        //初始化账本类别图标
        GroupConstants.classIconMap.putAll(GroupConstants.classMenuMap);

        //初始化圈子背景分类风格
        Object[][] objects={
                {4,"#dd281f23",R.drawable.group_class_bg_partty
                        ,R.drawable.group_class_txt_partty
                        ,R.drawable.class_flag_partty
                        ,R.drawable.circle_title_bg_partty
                },
                {3,"#dd324447",R.drawable.group_class_bg_travel
                        ,R.drawable.group_class_txt_travel
                        ,R.drawable.class_flag_travel
                        ,R.drawable.circle_title_bg_travel
                },
                {2,"#dd292244",R.drawable.group_class_bg_team
                        ,R.drawable.group_class_txt_team
                        ,R.drawable.class_flag_team
                        ,R.drawable.circle_title_bg_team
                },
                {1,"#dd7f3833",R.drawable.group_class_bg_classmate
                        ,R.drawable.group_class_txt_classmate
                        ,R.drawable.class_flag_class
                        ,R.drawable.circle_title_bg_class
                }

        };
        // The casts depend on that layout, and a row in another order fails with
        // ClassCastException. Entries are keyed by id, so a repeated id would replace the earlier
        // entry.
        for (Object[] temp : objects){
            ClassTypeData classTypeData=new ClassTypeData();
            classTypeData.setId((Integer) temp[0]);
            classTypeData.setBg((Integer) temp[2]);
            classTypeData.setTxt((Integer) temp[3]);
            classTypeData.setFlag((Integer) temp[4]);
            classTypeData.setCircleBG((Integer) temp[5]);
            // Color.parseColor turns the hex string into an ARGB int and throws
            // IllegalArgumentException for a string it cannot parse.
            classTypeData.setColor(Color.parseColor(temp[1].toString()));
            GroupConstants.classTypeDataMap.put(classTypeData.getId(),classTypeData);
        }

    }

    //初始化云圈班级
    public void getBaseData(){
        Map<String, String> params = new HashMap<>();
        // The session key is read when this method runs, so it must be set before the call.
        params.put("loginSessionKey", Constants.loginSessionKey);

        HttpUtils.initGroup(GroupConstants.API_GetClass).setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ApiResultData resultData = Tools.apiResultConvertData(object);
                if (resultData.hasDataChild()) {

                    // TypeToken keeps the generic ArrayList<GroupClassData> type, which a plain
                    // class literal would lose to erasure.
                    GroupConstants.groupClass= new Gson().fromJson(resultData.getDataChild(), new TypeToken<ArrayList<GroupClassData>>(){}.getType());
                }
            }
        }).asyncPost();
    }



}
