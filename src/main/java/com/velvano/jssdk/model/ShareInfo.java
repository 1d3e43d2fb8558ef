package com.velvano.jssdk.model;

/**
 * 页面的分享请求；宿主不读其内容
 */
public class ShareInfo {
}
