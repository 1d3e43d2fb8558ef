/*
 * Collects a report's summary: request context strings, a date range, circle and charge counts,
 * consumption totals, and lists that break consumption down by circle class, by circle and by
 * category. All fields are plain state behind getters and setters. Nothing here computes a total
 * from the lists or checks that the totals and lists agree.
 */
package com.elvotix.onestrokecharge.group.entitys;

import java.util.List;

/**
 * With no constructor declared, the numeric totals start at 0, and the lists and groupInfo start
 * at null.
 */
public class GroupReportInfo {
    /**
     * The five strings start empty, so their getters return non-null until a setter stores null;
     * startDate and endDate are kept as text with no format check here.
     */
    String actName = "";
    String ctlName = "";
    String pageType = "";
    String startDate = "";
    String endDate = "";
    int createAccountNum;//创建的圈子数
    int joinAccountNum;//加入的圈子数
    /**
     * totalChargeNum and myPayChargeNum are independent counts; nothing here checks that
     * myPayChargeNum is at most totalChargeNum.
     */
    int totalChargeNum;
    int myPayChargeNum;
    double myConsume;//我的消费
    double totalConsume;//总消费
    double recharge;
    /**
     * accountClassConsumeArr and catelist share the GroupReportColorInfo element type, while
     * accountArr holds GroupReportCircleInfo, and callers must check each list for null before
     * iterating.
     */
    List<GroupReportColorInfo> accountClassConsumeArr;//圈子类型统计比例
    List<GroupReportCircleInfo> accountArr;
    List<GroupReportColorInfo> catelist;

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getCtlName() {
        return ctlName;
    }

    public void setCtlName(String ctlName) {
        this.ctlName = ctlName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCreateAccountNum() {
        return createAccountNum;
    }

    public void setCreateAccountNum(int createAccountNum) {
        this.createAccountNum = createAccountNum;
    }

    public int getJoinAccountNum() {
        return joinAccountNum;
    }

    public void setJoinAccountNum(int joinAccountNum) {
        this.joinAccountNum = joinAccountNum;
    }

    public int getTotalChargeNum() {
        return totalChargeNum;
    }

    public void setTotalChargeNum(int totalChargeNum) {
        this.totalChargeNum = totalChargeNum;
    }

    public int getMyPayChargeNum() {
        return myPayChargeNum;
    }

    public void setMyPayChargeNum(int myPayChargeNum) {
        this.myPayChargeNum = myPayChargeNum;
    }

    public double getMyConsume() {
        return myConsume;
    }

    public void setMyConsume(double myConsume) {
        this.myConsume = myConsume;
    }

    public double getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(double totalConsume) {
        this.totalConsume = totalConsume;
    }

    public List<GroupReportColorInfo> getAccountClassConsumeArr() {
        return accountClassConsumeArr;
    }

    public void setAccountClassConsumeArr(List<GroupReportColorInfo> accountClassConsumeArr) {
        this.accountClassConsumeArr = accountClassConsumeArr;
    }

    public List<GroupReportCircleInfo> getAccountArr() {
        return accountArr;
    }

    public void setAccountArr(List<GroupReportCircleInfo> accountArr) {
        this.accountArr = accountArr;
    }

    public List<GroupReportColorInfo> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<GroupReportColorInfo> catelist) {
        this.catelist = catelist;
    }

    public double getRecharge() {
        return recharge;
    }

    public void setRecharge(double recharge) {
        this.recharge = recharge;
    }
    /**
     * groupInfo is declared after the accessors above but behaves like the other fields:
     * package-private and null until set.
     */
    GroupChargeData groupInfo;

    public GroupChargeData getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupChargeData groupInfo) {
        this.groupInfo = groupInfo;
    }
}
