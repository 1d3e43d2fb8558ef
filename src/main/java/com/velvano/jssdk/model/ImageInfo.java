package com.velvano.jssdk.model;

/**
 * 图片预览请求；宿主不读其内容
 */
public class ImageInfo {
}
