/*
 * Holds one budget setting (a type code, an amount, a reminder value and a cycle start day) tied
 * to a book by its uid, and carries it between Android components as a Parcel. The fields are
 * filled either through the setters or by the Parcel constructor, which CREATOR calls.
 * writeToParcel and that constructor must handle the same fields in the same order.
 */
package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

public class BudgetDataNew implements Parcelable {
    int budgetType;//预算类型
    double budgetMoney;//预算金额
    /**
     * Starts at 2 for objects built with the no-arg constructor; the Parcel constructor replaces
     * it with the stored value.
     */
    int bugetOverRemain = 2;//预算剩余提前提醒通知

    /**
     * Starts at 1 unless a setter or the Parcel constructor supplies another value.
     */
    int bugetStartDay = 1;//记账周期开始日期
    String bookUid;//所属账本uid

    public BudgetDataNew() {
    }

    public int getBudgetType() {
        return budgetType;
    }

    public void setBudgetType(int budgetType) {
        this.budgetType = budgetType;
    }

    public double getBudgetMoney() {
        return budgetMoney;
    }

    public void setBudgetMoney(double budgetMoney) {
        this.budgetMoney = budgetMoney;
    }

    public int getBugetStartDay() {
        return bugetStartDay;
    }

    public void setBugetStartDay(int bugetStartDay) {
        this.bugetStartDay = bugetStartDay;
    }

    public String getBookUid() {
        return bookUid;
    }

    public void setBookUid(String bookUid) {
        this.bookUid = bookUid;
    }

    public int getBugetOverRemain() {
        return bugetOverRemain;
    }

    public void setBugetOverRemain(int bugetOverRemain) {
        this.bugetOverRemain = bugetOverRemain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is budgetType, bugetOverRemain, budgetMoney, bugetStartDay, bookUid, which
        // is not the declaration order; the Parcel constructor must read in this exact sequence,
        // or values land in the wrong fields.
        dest.writeInt(this.budgetType);
        dest.writeInt(this.bugetOverRemain);
        dest.writeDouble(this.budgetMoney);
        dest.writeInt(this.bugetStartDay);
        dest.writeString(this.bookUid);
    }

    /**
     * Mirrors writeToParcel step for step, so a new field has to be added at the same position in
     * both methods.
     */
    protected BudgetDataNew(Parcel in) {
        this.budgetType = in.readInt();
        this.bugetOverRemain = in.readInt();
        this.budgetMoney = in.readDouble();
        this.bugetStartDay = in.readInt();
        this.bookUid = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<BudgetDataNew> CREATOR = new Creator<BudgetDataNew>() {
        @Override
        public BudgetDataNew createFromParcel(Parcel source) {
            return new BudgetDataNew(source);
        }

        @Override
        public BudgetDataNew[] newArray(int size) {
            return new BudgetDataNew[size];
        }
    };
}
