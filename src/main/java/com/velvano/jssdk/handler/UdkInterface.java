/*
 * Maps each JavaScript bridge method name to the handler class that serves it, with one enum
 * constant per exposed method. Every constant passes a method string identical to its own constant
 * name, so name() and getMethod() give the same text. The handler is kept as a Class object rather
 * than an instance, so creating a handler is left to whoever reads the mapping. To resolve a name
 * against the whole table, walk values() and call getHandler(String) on each constant until one
 * returns non-null. values() yields constants in declaration order, and inserting a constant
 * mid-list shifts the ordinal() of every constant after it.
 */
package com.velvano.jssdk.handler;

import com.velvano.jssdk.handler.audio.GetRecordCachedListHandler;
import com.velvano.jssdk.handler.audio.OpenTBSVideoPlayerHandler;
import com.velvano.jssdk.handler.audio.PauseVoiceHandler;
import com.velvano.jssdk.handler.audio.PlayVoiceHandler;
import com.velvano.jssdk.handler.audio.StopVoiceHandler;
import com.velvano.jssdk.handler.audio.UploadVoiceHandler;
import com.velvano.jssdk.handler.base.CheckJsApiHandler;
import com.velvano.jssdk.handler.base.CloseWebviewHandler;
import com.velvano.jssdk.handler.base.GetTSHandler;
import com.velvano.jssdk.handler.base.OpenActivityHandler;
import com.velvano.jssdk.handler.base.OpenNewWebviewHandler;
import com.velvano.jssdk.handler.base.OrientationStatusHandler;
import com.velvano.jssdk.handler.base.ProductInfoHandler;
import com.velvano.jssdk.handler.base.SetFullScreenHandler;
import com.velvano.jssdk.handler.base.SetMenuItemsHandler;
import com.velvano.jssdk.handler.base.SetPullDownRefreshHandler;
import com.velvano.jssdk.handler.base.SetReachBottomHandler;
import com.velvano.jssdk.handler.base.SetTSHandler;
import com.velvano.jssdk.handler.base.SetTitleBarVisibility;
import com.velvano.jssdk.handler.base.SetWebViewTitleHandler;
import com.velvano.jssdk.handler.base.ShareHandler;
import com.velvano.jssdk.handler.base.ToastHandler;
import com.velvano.jssdk.handler.course.BuyingCourseHandler;
import com.velvano.jssdk.handler.course.GetCachePeriodHandler;
import com.velvano.jssdk.handler.course.GetPeriodCachedListHandler;
import com.velvano.jssdk.handler.course.GetPeriodDownloadListHandler;
import com.velvano.jssdk.handler.course.JoinQQGroupHandler;
import com.velvano.jssdk.handler.course.OrderPayHandler;
import com.velvano.jssdk.handler.course.PeriodBatchDeleteHandler;
import com.velvano.jssdk.handler.course.PeriodBatchDownloadHandler;
import com.velvano.jssdk.handler.course.SetPeriodDownloadStateHandler;
import com.velvano.jssdk.handler.course.UpdatePeriodSeenHandler;
import com.velvano.jssdk.handler.image.ChooseImageHandler;
import com.velvano.jssdk.handler.image.PreviewImageHandler;
import com.velvano.jssdk.handler.elvotix.ADVideoHandler;
import com.velvano.jssdk.handler.elvotix.ShareDataHandler;
import com.velvano.jssdk.handler.elvotix.ToOpenWXAppHandler;
import com.velvano.jssdk.handler.elvotix.WxPyqShareHandler;
import com.velvano.jssdk.handler.elvotix.WxShareHandler;
import com.velvano.jssdk.handler.network.AjaxHandler;
import com.velvano.jssdk.handler.network.GettingCookieHandler;
import com.velvano.jssdk.handler.network.NetworkTypeHandler;
import com.velvano.jssdk.handler.network.UAjaxHandler;
import com.velvano.jssdk.handler.player.StartLivingPlayerHandler;
import com.velvano.jssdk.handler.player.StartUxueVODPlayerHandler;
import com.velvano.jssdk.handler.player.StartVODPlayerHandler;
import com.velvano.jssdk.handler.record.PauseRecordHandler;
import com.velvano.jssdk.handler.record.ResumeRecordHandler;
import com.velvano.jssdk.handler.record.StartRecordHandler;
import com.velvano.jssdk.handler.record.StopRecordHandler;
import com.velvano.jssdk.handler.test.TestMethodHandler;
import com.velvano.jssdk.handler.user.CheckLoginHandler;
import com.velvano.jssdk.handler.user.LoginHandler;
import com.velvano.jssdk.handler.user.UserInfoHandler;
import com.velvano.jssdk.handler.video.PauseVideoHandler;
import com.velvano.jssdk.handler.video.PlayVideoHandler;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * JS接口方法名与对应处理器的映射
 */

public enum UdkInterface {

	/**
	 * 设置头部标题
	 */
	setWebViewTitle("setWebViewTitle",SetWebViewTitleHandler.class),
	/**
	 * 设置头部标题文字和颜色
	 */
	setTS("setTS", SetTSHandler.class),
	/**
	 * 获取头部标题文字和颜色
	 */
	getTS("getTS",GetTSHandler.class),
	/**
	 * 设置头部标题是否隐藏
	 */
	setTitleBarVisibility("setTitleBarVisibility", SetTitleBarVisibility.class),
	/**
	 * 设置全屏是否显示
	 */
	setFullScreen("setFullScreen",SetFullScreenHandler.class),
	/**
	 * 获取渠道、版本号等产品信息
	 */
	getClientInfo("getClientInfo", ProductInfoHandler.class),
	/**
	 * 获取当前网络类型
	 */
	getNetworkType("getNetworkType",NetworkTypeHandler.class),
	/**
	 * 获取当前屏幕状态
	 */
	getOrientationStatus("getOrientationStatus", OrientationStatusHandler.class),
	/**
	 * 判断当前客户端版本是否支持指定JS接口
	 */
	checkJsApi("checkJsApi", CheckJsApiHandler.class),

	/**
	 * 分享
	 */
	share("share", ShareHandler.class),
	/**
	 * 浮层提醒
	 */
	toast("toast",ToastHandler.class),
	/**
	 * 开始录音
	 */
	startRecord("startRecord", StartRecordHandler.class),
	/**
	 * 结束录音
	 */
	stopRecord("stopRecord", StopRecordHandler.class),
	/**
	 * 暂停录音
	 */
	pauseRecord("pauseRecord", PauseRecordHandler.class),
	/**
	 * 恢复录音
	 */
	resumeRecord("resumeRecord", ResumeRecordHandler.class),
	/**
	 * 获取缓存语音列表
	 */
	getRecordCachedList("getRecordCachedList", GetRecordCachedListHandler.class),
	/**
	 * 播放语音
	 */
	playVoice("playVoice", PlayVoiceHandler.class),
	/**
	 * 暂停语音
	 */
	pauseVoice("pauseVoice", PauseVoiceHandler.class),
	/**
	 * 结束播放语音
	 */
	stopVoice("stopVoice", StopVoiceHandler.class),
	/**
	 * 上传语音
	 */
	uploadVoice("uploadVoice", UploadVoiceHandler.class),
	/**
	 * 播放视频
	 */
	playVideo("playVideo", PlayVideoHandler.class),
	/**
	 * 暂停视频
	 */
	pauseVideo("pauseVideo", PauseVideoHandler.class),
	/**
	 * 开启新的原生Activity
	 */
	openActivity("openActivity", OpenActivityHandler.class),

	/**
	 * 拍摄或从手机相册中选图接口
	 */
	chooseImage("chooseImage", ChooseImageHandler.class),

	/**
	 * 图片预览
	 */
	previewImage("previewImage", PreviewImageHandler.class),

	/**
	 * 定制原生标题栏menu
	 */
	setMenuItems("setMenuItems", SetMenuItemsHandler.class),

	/**
	  * 开启/关闭页面下拉刷新
	 */
	setPullDownRefresh("setPullDownRefresh",SetPullDownRefreshHandler.class),

	/**
	 * 开启/关闭页面上拉加载数据
	 */
	setReachBottom("setReachBottom",SetReachBottomHandler.class),

	/**
	 * 发起http请求
	 */
	ajax("ajax",AjaxHandler.class),

	/**
	 * 发起http请求
	 */
	uajax("uajax",UAjaxHandler.class),

	/**
	  * 是否处于登录状态
	 */
	isLogin("isLogin",CheckLoginHandler.class),


	/**
	  * 登录
	 */
	login("login",LoginHandler.class),

	/**
 	 * 获取登录用户信息
	 */
	getUserInfo("getUserInfo",UserInfoHandler.class),

	/**
	  * 直播播放器
	 */
	startLivingPlayer("startLivingPlayer",StartLivingPlayerHandler.class),

	/**
	 * 点播播放器
	 */
	startVODPlayer("startVODPlayer",StartVODPlayerHandler.class),

	/**
	  * 优学点播播放器
	 */
	startUxueVODPlayer("startUxueVODPlayer",StartUxueVODPlayerHandler.class),

	/**
 	 * 购买课程
	 */
	buyingCourse("buyingCourse",BuyingCourseHandler.class),


	/**
	  * 加入QQ群
	 */
	joinQQGroup("joinQQGroup",JoinQQGroupHandler.class),

	/**
 	 * 获取cookie
	 */
	gettingCookie("gettingCookie",GettingCookieHandler.class),


	/**
	 * 批量下载课时
	 */
	periodBatchDownload("periodBatchDownload", PeriodBatchDownloadHandler.class),

	/**
	 * 批量删除课时
	 */
	periodBatchDelete("periodBatchDelete", PeriodBatchDeleteHandler.class),

	/**
	 * 获取已缓存的课时列表
	 */
	getPeriodCachedList("getPeriodCachedList", GetPeriodCachedListHandler.class),

	/**
	 * 获取下载中的课时列表
	 */
	getPeriodDownloadList("getPeriodDownloadList", GetPeriodDownloadListHandler.class),

	/**
	 * 设置课时下载状态
	 */
	setPeriodDownloadState("setPeriodDownloadState",SetPeriodDownloadStateHandler.class),

	/**
	 * 获取缓存课时信息
	 */
	getCachePeriod("getCachePeriod", GetCachePeriodHandler.class),

	/**
	 * 更新课时观看记录
	 */
	updatePeriodSeen("updatePeriodSeen", UpdatePeriodSeenHandler.class),


	/**
 	 * 打开新的webview
	 */
	openNewWebview("openNewWebview", OpenNewWebviewHandler.class),

	/**
	 * 关闭webview
	 */
	closeWebview("closeWebview", CloseWebviewHandler.class),

	/**
	 * 打开TBS视频播放器
	 */
	openTBSVideoPlayer("openTBSVideoPlayer", OpenTBSVideoPlayerHandler.class),

	/**
	 * 测试接口
	 */
	testMethod("testMethod",TestMethodHandler.class),


	/**
	 * 批量下载
	 */
	batchDownloadVod("batchDownloadVod",BatchDownloadVodHandler.class),


	/**
	  * 分享到微信
	 */
	wxShare("wxShare",WxShareHandler.class),

	/**
	 * 分享到微信朋友圈
	 */
	pyqShare("pyqShare",WxPyqShareHandler.class),


	/**
	  * 分享数据
	 */
	shareData("shareData",ShareDataHandler.class),


	/**
	 *跳转微信 App
	 */
	toOpenWXApp("toOpenWXApp",ToOpenWXAppHandler.class),

	/**
	  * 广告视频
	 */
	videoSdk("videoSdk",ADVideoHandler.class),

	/**
 	 * 支付
	 */
	orderPay("orderPay", OrderPayHandler.class);


	/**
	 * Name the page uses when calling the bridge. Matching against it is exact and case-sensitive,
	 * so "SetTS" does not find setTS. It is assigned once in the constructor, and none of the
	 * shown code changes it afterwards.
	 */
	private String methodKey=null;
	/**
	 * Handler type for this method, bounded to BaseJsHandler subclasses so every entry can be
	 * driven through the shared handle(Message) entry point that each handler overrides. It is
	 * assigned once in the constructor, like methodKey.
	 */
	private Class<? extends BaseJsHandler>   handlerClass=null;

	/**
	 * Enum constructors run once per constant when the enum class initialises, so these
	 * name/handler pairs stay fixed for the life of the process. Exposing a new bridge method
	 * means adding a constant with its string and its handler class.
	 */
	UdkInterface(String methodKey, Class<? extends BaseJsHandler> clazz){
		this.methodKey=methodKey;
		this.handlerClass=clazz;
	}

	/**
	 * Returns the bridge method string, which for every constant declared here equals name().
	 */
	public String getMethod(){
		return methodKey;
	}

	/**
	 * Unconditional accessor that returns this constant's handler class without looking at any
	 * requested method name.
	 */
	public  Class<? extends BaseJsHandler> getHandler(){
		return handlerClass;
	}
	/**
	 * Returns the handler class only when the argument equals this constant's key, and null
	 * otherwise. A null or differently cased argument also yields null, because String.equals is
	 * exact. For example, setTS.getHandler("setTS") gives SetTSHandler.class, while
	 * setTS.getHandler("getTS") gives null even though getTS exists, since only this one constant
	 * is tested.
	 */
	public  Class<? extends BaseJsHandler> getHandler(String method){
		return this.methodKey.equals(method)?handlerClass:null;
	}

}
