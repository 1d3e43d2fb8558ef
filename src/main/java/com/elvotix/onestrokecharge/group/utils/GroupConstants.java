/*
 * Holds the group feature's server endpoints and the static state that GroupCommand and
 * GroupConfigUtils fill. Each API_ constant after the two base addresses is a query pair naming a
 * controller with c and an action with a, in the form that follows the "?" ending each base
 * address. The static fields are mutable and global, so whatever one screen writes is what every
 * other reader sees.
 */
package com.elvotix.onestrokecharge.group.utils;

import com.elvotix.onestrokecharge.group.entitys.ClassTypeData;
import com.elvotix.onestrokecharge.group.entitys.GroupClassData;
import com.elvotix.onestrokecharge.group.entitys.GroupSettingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 云圈常量类
 */
public class GroupConstants {
    public final static String API_URL="https://api.example/together.php?";
    public static final String API_URL_TEST="http://test.api.example/together.php?";
    //获取云圈班级列表接口
    public static final String API_GetClass="c=V2_Together_Group&a=GetClass";
    //获取账单列表接口
    public final static String API_ChargeList = "c=V2_Together_Group&a=chargeList";
    //发布/修改/删除账单
    public final static String API_ChargePost = "c=V1_Together_Charge&a=post";
    //删除账单
    public final static String API_ChargeDel="c=V1_Together_Charge&a=Del";



    //账单获取接口
    public final static String API_ChargeGet="c=V2_Together_Charge&a=get";
    //获取默认账单分类
    public final static String API_GetCategory="c=V1_Together_Category&a=Get";
    //发起结算
    public final static String API_Settle="c=V1_Together_Charge&a=Settle";

    //群组列表
    public static final String API_GroupList = "c=V2_Together_User&a=GroupList";
    //发布/修改/删除群组
    public static final String API_GroupPost = "c=V2_Together_Group&a=post";
    //获取群组信息
    public static final String API_GroupGet="c=V1_Together_Group&a=get";
    //获取群成员列表
    public static final String API_UserList = "c=V1_Together_User&a=list";
    //重置群账单
    public final static String API_GroupDel="c=V1_Together_Group&a=Del";
    //退群
    public static final String API_GroupQuit="c=V1_Together_Group&a=quit";

    //获取群账单列表
    public static final String API_RechargeList = "c=V1_Together_Group&a=RechargeList";



    //全部结算
    public final static String API_SettleList="c=V1_Together_Group&a=UserBill";

    //数据统计列表
    public final static String API_GroupBill="c=V2_Together_Group&a=GroupBill";

    //一笔一结数据统计
    public final static String API_BillList="c=V1_Together_Group&a=BillList";

    //云朵数据统计
    public final static String API_BillHistory="c=V2_Together_Group&a=BillHistory";


    //虚拟成员添加
    public static final String API_DummyAdd = "c=V1_Together_Dummy&a=Adduser";
    //获取用户信息
    public final static String API_DummyUserInfo="c=V1_Together_Dummy&a=UserInfo";


    //查群
    public final static String API_GroupSearch="c=V1_Together_Group&a=search";

    //获取汇总接口
    public static final String API_GroupReport = "c=V2_Together_Group&a=Report";
    //设置接口
    public static final String API_GroupGetSetting="c=V2_Together_Group&a=GetGroupSetting";
    /**
     * Reading and writing group settings use two separate actions of the same controller.
     */
    public static final String API_GroupSetSetting="c=V2_Together_Group&a=SetGroupSetting";



    //充值接口
    public static final String API_Recharge="c=V2_Together_Charge&a=recharge";
    /**
     * Uses the V1 controller, while API_Recharge uses the V2 one.
     */
    public static final String API_RechargeStatus="c=V1_Together_Charge&a=rechargeStatus";



    //保存设置
    public static GroupSettingData groupConfig=null;
    //云圈班级数据
    public static List<GroupClassData> groupClass=new ArrayList<>();

    //圈子班级Map
    public static Map<Integer,ClassTypeData> classTypeDataMap= new HashMap<>();

    //账单分类图标
    public static Map<String,Integer> cateIconMap=new Hashtable<String, Integer>();
    public static Map<String,Integer> cateIconMapFill=new Hashtable<String, Integer>();

    public static Map<String,Integer> cateBGMap=new Hashtable<String, Integer>();
    public static Map<String,Integer> cateBGBigMap=new Hashtable<String, Integer>();

    /**
     * GroupCommand.init copies classMenuMap into this map, so both hold the same entries after it
     * runs.
     */
    public static Map<String,Integer> classIconMap=new Hashtable<String, Integer>();
    public static Map<String,Integer> classMenuMap=new Hashtable<String, Integer>();






}
