/*
 * Carries one asset-account record as a mutable holder of fourteen strings and one int, with a
 * setter and getter for each and no logic between them. Every string starts non-null: balance
 * starts as "0" and the others as empty strings. A newly built instance therefore returns no null
 * from any getter until a setter is passed null.
 */
package com.elvotix.onestrokecharge.entitys;

public class SysncAccountAssetsData {

    private String actionType ="";
    private String assetId="";
    private String clientUid="";
    private String accountTypeUid="";
    private String accountName="";
    private String accountType="";
    /**
     * isCredit and isDelete are text flags, not booleans, and nothing here limits which values
     * they take.
     */
    private String isCredit="";
    /**
     * amount and balance are both text and nothing here parses them, so any arithmetic needs the
     * caller to convert them. Their defaults differ: amount starts empty, while balance starts as
     * "0".
     */
    private String amount="";
    private String payType="";
    private String remark="";
    private String repayDate="";
    private String cardLastNumber="";
    private String isDelete="";
    /**
     * isRemind is the only int field, so it reads 0 when left unset rather than empty text like
     * its neighbours.
     */
    private int isRemind;
    private String balance="0";
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public void setAccountTypeUid(String accountTypeUid) {
        this.accountTypeUid = accountTypeUid;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setCardLastNumber(String cardLastNumber) {
        this.cardLastNumber = cardLastNumber;
    }

    public void setIsDelete(String isDelete){
        this.isDelete = isDelete;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getClientUid() {
        return clientUid;
    }

    public String getAccountTypeUid() {
        return accountTypeUid;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayType() {
        return payType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getCardLastNumber() {
        return cardLastNumber;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getActionType() {
        return actionType;
    }

    /**
     * actionType has no fixed set of values here; whatever string is passed is stored unchanged.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
