package com.elvotix.onestrokecharge.entitys;

/**
 * 我的账本列表
 */
public class MyAccountBooksEntitys {

    /**
     * accountBookName : accountBookName
     * accountBookOnName : 匿名
     */

    public String accountBookName;
    /**
     * Public fields without accessors or defaults; both start null.
     */
    public String accountBookOnName;


}
