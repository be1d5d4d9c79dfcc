package com.brasavia.common.version.model

/**
 * Gson builds this through its no-arg constructor, so any key missing from the datas JSON keeps
 * the initial value shown here.
 */
class VersionAppDataModel {
    var appPackageName = "" // 应用包名


    //显示隐藏导航栏
    var hiddenNav = false

    // 是否显示webView工具条
    var showWebViewTool = false


    //工具条TITLE
    var hiddenWebViewToolTitle = false
    var showWebViewToolIds = "" // 展示的工具id

    /**
     * Unlike the other flags, this one defaults to true when the key is absent.
     */
    var showWebTitle = true     // 是否显示标题，默认 true

    var forbidPopGesture = false // 是否禁用侧滑
    var openForbidden = false   // 是否弹出禁用配置
    var showHot = false         // 是否显示热门
    var showNew = false         // 是否显示最新


    var title = ""    // 标题

    var iconLocal = "" // 图标 本地
    var iconCloud = "" // 图标 网络
    var selectedIconLocal = "" // 选中图标 本地
    var selectedIconCloud = "" // 选中图标 网络


    var bannerBgCloud: String = "" //bannerBg图片链接
    var bannerBgLocal: String = "" //bannerBg本地图片
    var padBannerBgCloud: String = "" //bannerBg pad图片链接
    var padBannerBgLocal: String = "" //bannerBg pad本地图片

    var disShowDuration = 3000
    var disShowAfterCancelTimes = 3
    var startShowTime: String = "" //显示时间的开始时间
    var endShowTime: String = "" //显示时间的结束时间
    var url: String = ""
}
