package com.elvotix.onestrokecharge.entitys;

/**
 * 即时更新账本列表信息数据
 */
public class ResActualTimeUpBookEndity {
}
