package com.elvotix.onestrokecharge.entitys;

/*
    预算绑定的账本实体
 */
public class BudgetDataBook {
}
