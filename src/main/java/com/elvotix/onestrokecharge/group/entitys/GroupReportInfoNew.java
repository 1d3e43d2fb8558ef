package com.elvotix.onestrokecharge.group.entitys;

import java.util.List;

/**
 * 群账本报表
 */
public class GroupReportInfoNew {
    List<GroupReportColorInfo> catelist;
    List<GroupBillData> chargeList;
    GroupChargeData groupInfo;
    double myConsume;
    double totalConsume;

    public List<GroupReportColorInfo> getCatelist() {
        return catelist;
    }

    public List<GroupBillData> getChargeList() {
        return chargeList;
    }

    public GroupChargeData getGroupInfo() {
        return groupInfo;
    }

    public double getMyConsume() {
        return myConsume;
    }

    public double getTotalConsume() {
        return totalConsume;
    }
}
