/*
 * Splits charge entries into a paid list and an unpaid list; nothing here checks each entry's
 * is_paid flag, and both lists stay null until set.
 */
package com.elvotix.onestrokecharge.group.entitys;

import java.util.List;

public class CollectListData {
    List<ChargeData> paid;
    List<ChargeData> unpaid;

    public List<ChargeData> getPaid() {
        return paid;
    }

    public void setPaid(List<ChargeData> paid) {
        this.paid = paid;
    }

    public List<ChargeData> getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(List<ChargeData> unpaid) {
        this.unpaid = unpaid;
    }
}
