package com.velvano.jssdk.common.consts;

/**
 * 状态码
 *
 */
public class StatusCode {
    /**
     * 请求能成功接收、理解、接受和继续完成。
     */
    public static final int OK = 1000;
    /**
     * 由于有正在处理的类似请求，所以没有进一步的资源再处理这个请求了。
     */
    public static final int BUSY = -1;
    /**
     * UDK内部错误 取消请求
     */
    public static final int CANCEL = 1001;
    /**
     * UDK内部错误
     */
    public static final int ERROR = 1002;
    /**
     * UDK内部错误 无此类型或文件
     */
    public static final int NOT_EXIST = 1004;
    /**
     * sdk内部错误 网络错误
     */
    public static final int NETWORK_ERROR = 4001;
    /**
     * sdk内部错误 网络错误_没有网络连接
     */
    public static final int NO_NETWORK = 4002;
    /**
     * sdk内部错误_其他错误_超时
     */
    public static final int TIMEOUT = 4003;
    /**
     * sdk内部错误_其他错误_未知
     */
    public static final int UNKNOWN_ERROR = 4004;
    /**
     * sdk内部错误,媒体文件 读取失败
     */
    public static final int LOADING_DATA_ERROR = 4005;
    /**
     * sdk内部错误,媒体文件 是空
     */
    public static final int EMPTY_MEDIA_FILE = 4006;

    /**
     * sdk内部错误,用户取消分享
     */
    public static final int SHARE_CANCEL = 4007;

}
