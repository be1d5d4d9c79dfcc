/*
 * Builds the server and web page addresses the app opens. The switchAPIUrl setting chooses among
 * production, test and local hosts, and AppSettingMgr's isCNCountry check chooses between two
 * regional host sets. No getter stores its result; each one recomputes its string on every read,
 * so a change to switchAPIUrl, localAPIUrl or the country takes effect on the next access. Many
 * page getters append a route and a query to getWebBaseUrl(), whose result ends in "#/", while
 * others use fixed hosts that ignore switchAPIUrl. Query values written as \${name} are escaped,
 * so they stay as literal placeholder text in the returned string and are not filled in here. The
 * alias block at the end exposes existing getters under other names, and the JvmName on webBaseUrl
 * keeps its JVM getter from clashing with getWebBaseUrl().
 */
package com.briteto.parent

import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.utils.SpDelegate

/**
 * Holds no state beyond the two SpDelegate-backed settings and the two private host strings; all
 * other members derive from these and from the country check.
 */
object ApiUrls {

    /**
     * Backed by SpDelegate under the key "switchAPIUrl" with default 0. Value 0 selects the
     * production hosts and 1 the test or sandbox hosts. Any other value makes getApiBaseUrl,
     * iosMdmUrl and the chat getters fall through to localAPIUrl.
     */
    private val switchApiUrlDelegate = SpDelegate("switchAPIUrl", 0)
    var switchAPIUrl by switchApiUrlDelegate

    /**
     * Read by getApiBaseUrl, iosMdmUrl and the chat URLs, only when switchAPIUrl is neither 0 nor 1.
     */
    private val localApiUrlDelegate = SpDelegate("localAPIUrl", "https://192.168.70.47:81")
    /**
     * chatUrl appends "/chat" directly to this value, so a stored value ending in "/" gives a
     * doubled slash there.
     */
    var localAPIUrl by localApiUrlDelegate

    /**
     * 获取API请求地址（内网测试时使用的地址）
     */
    fun getApiBaseUrl(): String {
        // Resolved on every call. For example, switchAPIUrl 1 with a CN country returns
        // API_TEST_HOST, 1 outside CN returns the sandbox API host, and 5 returns localAPIUrl
        // exactly as stored.
        return when(switchAPIUrl){
            0 -> {
                if (AppSettingMgr.getInstance().isCNCountry()){
                    API_PROD_HOST
                } else {
                    "https://api.familycare-global.example"
                }
            }
            1 -> {
                if (AppSettingMgr.getInstance().isCNCountry()){
                    API_TEST_HOST
                } else {
                    "https://apisandbox.familycare-global.example"
                }
            }
            else -> localAPIUrl
        }
    }

    /**
     * 获取WebApp请求地址（内网测试时使用的地址）
     */
    fun getWebBaseUrl(): String {
        // Unlike getApiBaseUrl, the fallback for values outside 0..1 does not read localAPIUrl. It
        // returns the same fixed address as value 1 with a CN country, so a local API setting
        // still loads web pages from that host. Every branch ends in "#/", so page getters append
        // a route such as "SiteSet?..." directly.
        return when(switchAPIUrl){
            0 -> {
                if (AppSettingMgr.getInstance().isCNCountry()){
                    "https://ossx-files.parentguard.example/websites/guardnew/index.html#/"
                } else {
                    "https://ossfiles.familycare-global.example/websites/guardnew/index.html#/"
                }
            }
            1 -> {
                if (AppSettingMgr.getInstance().isCNCountry()){
                    "https://ossx-files-example.parentguard.example/websites/guardnew/index.html#/"
                } else {
                    "https://ossfilessandbox.familycare-global.example/websites/guardnew/index.html#/"
                }
            }
            else -> "https://ossx-files-example.parentguard.example/websites/guardnew/index.html#/"
        }
    }

    /**正式版Host, 不带版本号 */
    private var API_PROD_HOST = "https://apix-main.parentguard.example"

    /** 测试版Host, 不带版本号 */
    private var API_TEST_HOST = "https://apitest.parentguard.example"

    /**
     * Values outside 0..1 are checked first and give localAPIUrl plus "/chat". For 0 and 1, all
     * four country branches return the same chat address, so neither the value nor the country
     * changes the result there.
     */
    val chatUrl: String
        get() = if (switchAPIUrl !in 0..1) "${localAPIUrl}/chat" else if (switchAPIUrl == 1){
            if (AppSettingMgr.getInstance().isCNCountry()){
                "https://chattest.parentguard.example/chat"
            } else {
                "https://chattest.parentguard.example/chat"
            }
        }else{
            if (AppSettingMgr.getInstance().isCNCountry()){
                "https://chattest.parentguard.example/chat"
            } else {
                "https://chattest.parentguard.example/chat"
            }
        }

    /**
     * Uses the same selection as chatUrl but without the "/chat" suffix. A local setting returns
     * localAPIUrl itself, and 0 or 1 return the same host in every branch.
     */
    val chatHostUrl: String
        get() = if (switchAPIUrl !in 0..1) localAPIUrl else if (switchAPIUrl == 1){
            if (AppSettingMgr.getInstance().isCNCountry()){
                "https://chattest.parentguard.example"
            } else {
                "https://chattest.parentguard.example"
            }
        }else{
            if (AppSettingMgr.getInstance().isCNCountry()){
                "https://chattest.parentguard.example"
            } else {
                "https://chattest.parentguard.example"
            }
        }

    /**
     * 获取家长web端访问基础地址
     * @return String
     */
    // 保持内网测试地址和正式地址一致
    val childWebBase: String
        get() = "https://www.parentguard.example/fdchild/"

    /**
     * QQ 插件页面
     */
    val plugInQqUrl: String
        get() =  "${getWebBaseUrl()}PlugInQQ?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * APP 状态
     */
    val statusUrl: String
        get() = "${getWebBaseUrl()}status?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * APP 设置页面
     */
    val siteSetUrl: String
        get() = "${getWebBaseUrl()}SiteSet?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 添加家长
     */
    val addGuardUrl: String
        get() = "${getWebBaseUrl()}AddGuard?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 高级版设定
     */
    val seniorSetUrl: String
        get() = "${getWebBaseUrl()}SeniorSet?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * Carries the same query as seniorSetUrl, but on the SeniorSet2 route.
     */
    val seniorSet2Url: String
        get() = "${getWebBaseUrl()}SeniorSet2?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 家长授权设定页面
     */
    val guardMyUrl: String
        get() = "${getWebBaseUrl()}guardmy?language=\${language}&regionCode=\${regionCode}&token=\${token}&userid=\${userid}"

    /**
     * 会员卡页面
     */
    val vipCardUrl: String
        get() = "${getWebBaseUrl()}vipCard?isHead=1&language=\${language}&regionCode=\${regionCode}&token=\${token}&userid=\${userid}&realname=\${realname}&username=\${username}"

    /**
     * 精细化管理页面
     */
    val appDataUrl: String
        get() = "${getWebBaseUrl()}appData?language=\${language}&packagename=\${packagename}&token=\${token}&userid=\${userid}"

    /**
     * 应用心跳报告页面
     */
    val appKeepUrl: String
        get() = "${getWebBaseUrl()}appkeep?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 远程授权页面
     */
    val authorizeUrl: String
        get() = "${getWebBaseUrl()}authorize?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 授权信息显示页面
     */
    val approvalUrl: String
        get() = "${getWebBaseUrl()}Approval?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 远程设置页面
     */
    val remoteSettingUrl: String
        get() = "${getWebBaseUrl()}remoteSetting?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 回放页面
     */
    val replayUrl: String
        get() = "${getWebBaseUrl()}Replay?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 断开连接页面
     */
    val unConnectorUrl: String
        get() = "${getWebBaseUrl()}unConnector?language=\${language}&childrenUserId=\${childrenUserId}&token=\${token}&userid=\${userid}"

    /**
     * 临时使用页面
     */
    val tempUseableUrl: String
        get() = "${getWebBaseUrl()}TempUseable?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 微信插件页面
     */
    val pluginWxUrl: String
        get() = "${getWebBaseUrl()}PluginWX?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 工具插件页面
     */
    val pluginUrl: String
        get() = "${getWebBaseUrl()}plugin?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 选择应用页面
     */
    val chooseAppsUrl: String
        get() = "${getWebBaseUrl()}chooseApps?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 录音页面
     */
    val takeRecordUrl: String
        get() = "${getWebBaseUrl()}TakeRecord?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 拍照、接收图片状况一览
     */
    val takePictureUrl: String
        get() = "${getWebBaseUrl()}TakePicture?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 手机备忘录
     */
    val phoneNoteUrl: String
        get() = "${getWebBaseUrl()}PhoneNote?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 权限检查页面
     */
    val checkPermissionUrl: String
        get() = "${getWebBaseUrl()}checkPermission?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     *本地限制页面
     */
    val localLimitUrl: String
        get() = "${getWebBaseUrl()}localLimit?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     *新用户绑定
     */
    val newBindUrl: String
        get() = "${getWebBaseUrl()}newBind?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     *新页面限制
     */
    val newPagesUrl: String
        get() = "${getWebBaseUrl()}newPages?language=\${language}&childrenUserId=\${childrenUserId}&token=\${token}&userid=\${userid}"

    /**
     *新时间限制
     */
    val newTimeUrl: String
        get() = "${getWebBaseUrl()}newTime?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     *护眼设置
     */
    val eyeProtectSetUrl: String
        get() = "${getWebBaseUrl()}EyeProtectSet?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     *视听分流
     */
    val sxbAppUrl: String
        get() = "${getWebBaseUrl()}sxbapp?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     *远程屏幕
     */
    val remoteScreenUrl: String
        get() = "${getWebBaseUrl()}remote?language=\${language}&type=screen&token=\${token}&userid=\${userid}"

    /**
     *远程协助
     */
    val remoteAssistUrl: String
        get() = "${getWebBaseUrl()}remote?language=\${language}&type=assist&token=\${token}&userid=\${userid}"

    /**
     *爱学习学习包安卓
     */
    val asxbAppUrl: String
        get() = "${getWebBaseUrl()}Asxbapp?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * 消息列表页面
     */
    val messageListUrl: String
        get() = "${getWebBaseUrl()}MessageList?type=2&language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * Built on a fixed host, so it ignores both switchAPIUrl and the country. Besides the usual
     * three placeholders it carries childrenUserId, date, expiryTimestamp and vipType as literal
     * placeholders.
     */
    val guardReportApplyUrl: String
        get() = "https://guardreport.parentguard.example/apply/?language=\${language}&token=\${token}&userid=\${userid}&childrenUserId=\${childrenUserId}&date=\${date}&expiryTimestamp=\${expiryTimestamp}&vipType=\${vipType}"

    /**
     * 0 gets the production MDM host, 1 the sandbox one, and a local API setting the local URL.
     */
    val iosMdmUrl: String
        get() = if (switchAPIUrl !in 0..1) localAPIUrl else if (switchAPIUrl == 0){
            if (AppSettingMgr.getInstance().isCNCountry()){
                "https://iosmdm.parentguard.example"
            } else {
                "https://iosmdm.familycare-global.example"
            }
        }else{
            // Reached only for switchAPIUrl 1, because 0 and out-of-range values have already
            // returned.
            if (AppSettingMgr.getInstance().isCNCountry()){
                "https://iosmdmsandbox.parentguard.example"
            } else {
                "https://iosmdmsandbox.familycare-global.example"
            }
        }

    /**
     * 视频中心
     */
    val videoPageUrl: String
        get() =  if (AppSettingMgr.getInstance().isCNCountry()){
            "https://www.parentguard.example/videoPage?language=\${language}"
        } else {
            "https://www.familycare-global.example/videoPage?language=\${language}"
        }


    /**
     * MALL
     */
    val mallUrl: String
        get() = "https://mall.parentguard.example/?language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * Ignores switchAPIUrl, so only the country picks the host. For a non-CN country it equals
     * getApiBaseUrl() at switchAPIUrl 0 plus a trailing "/", a slash that API_PROD_HOST and
     * API_TEST_HOST do not carry.
     */
    val baseHostUrl: String
        get() {
            return "https://${if(AppSettingMgr.getInstance().isCNCountry()) "p4bu.parentguard.example" else "api.familycare-global.example"}/"
        }

    /**
     * 服务协议/用户协议
     */
    val userAgreementUrl: String
        get() =  if (AppSettingMgr.getInstance().isCNCountry()){
            "https://ossx-files.parentguard.example/mp-configs/SXB/htmls/user.html?language=\${language}"
        } else {
            "https://ossfiles.familycare-global.example/mp-configs/SXB/htmls/user.html?language=\${language}"
        }

    /**
     * 隐私协议
     */
    val privacyUrl: String
        get() = if (AppSettingMgr.getInstance().isCNCountry()){
            "https://ossx-files.parentguard.example/mp-configs/SXB/htmls/privacy.html?language=\${language}"
        } else {
            "https://ossfiles.familycare-global.example/mp-configs/SXB/htmls/privacy.html?language=\${language}"
        }

    /**
     * The region picks both the host and the query. The CN branch asks for id 100 with type 3, the
     * other branch the same id with type 6.
     */
    val faqItem100Url: String
        get() = if (AppSettingMgr.getInstance().isCNCountry()){
            "https://www.parentguard.example/FaqItem?id=100&type=3&language=\${language}"
        } else {
            "https://familycare-global.example/FaqItem?id=100&type=6&language=\${language}"
        }

    /**
     * The FAQ id differs by region, 57 for CN and 62 otherwise, and the type follows the same 3
     * versus 6 split as faqItem100Url.
     */
    val faqItemUrl: String
        get() = if (AppSettingMgr.getInstance().isCNCountry()){
            "https://www.parentguard.example/FaqItem?id=57&type=3&language=\${language}"
        } else {
            "https://familycare-global.example/FaqItem?id=62&type=6&language=\${language}"
        }

    /**
     * Both branches return the same address, so the country has no effect on this getter.
     */
    val faqItem96Url: String
        get() = if (AppSettingMgr.getInstance().isCNCountry()){
            "https://www.parentguard.example/FaqItem?id=96&type=5&language=\${language}"
        } else {
            "https://www.parentguard.example/FaqItem?id=96&type=5&language=\${language}"
        }

    /**
     * The three VipLimit getters differ only in the Tags query value. All three follow
     * getWebBaseUrl().
     */
    val vipLimitSeniorScreenUrl: String
        get() = "${getWebBaseUrl()}VipLimit?Tags=SeniorScreenPackage&language=\${language}&token=\${token}&userid=\${userid}"

    val vipLimitAudioUrl: String
        get() = "${getWebBaseUrl()}VipLimit?Tags=ContinuousAudioPackage&language=\${language}&token=\${token}&userid=\${userid}"

    val vipLimitVideoUrl: String
        get() = "${getWebBaseUrl()}VipLimit?Tags=ContinuousVideoPackage&language=\${language}&token=\${token}&userid=\${userid}"

    /**
     * Built from chatUrl, so with a local setting the result becomes localAPIUrl +
     * "/chat?language=${language}".
     */
    val chatPageUrl: String
        get() = "${chatUrl}?language=\${language}"

    /**
     * Only the country picks the host for this APK download; switchAPIUrl is not read.
     */
    val yqjcApkUrl: String
        get() = if (AppSettingMgr.getInstance().isCNCountry()){
            "https://ossx-files.parentguard.example/page/introduce/mdm/apk/yqjc.apk"
        } else {
            "https://ossfiles.familycare-global.example/page/introduce/mdm/apk/yqjc.apk"
        }

    /** The names the Home tab reads these pages under. */
    val webBaseUrl: String @JvmName("webBaseUrlValue") get() = getWebBaseUrl()
    /**
     * Each alias calls its source getter on every read and adds no text of its own, so it follows
     * the same switchAPIUrl and country rules as that getter.
     */
    val vipUrl: String get() = vipCardUrl
    /**
     * Goes through chatPageUrl to chatUrl. It is the only alias here that follows localAPIUrl
     * rather than getWebBaseUrl() or a fixed host.
     */
    val customerServiceUrl: String get() = chatPageUrl
    val helpUrl: String get() = faqItemUrl
    val functionVideosUrl: String get() = videoPageUrl
    val screenSettingIosUrl: String get() = faqItem96Url
    val timePlanUrl: String get() = newTimeUrl
    val sameScreenUrl: String get() = remoteScreenUrl
    val phoneUrl: String get() = phoneNoteUrl
    val appLimitUrl: String get() = chooseAppsUrl
    val classLimitUrl: String get() = newPagesUrl
    val plugManagerUrl: String get() = pluginUrl
    val eyeCareUrl: String get() = eyeProtectSetUrl
    val websiteBlockUrl: String get() = siteSetUrl
    val cameraUrl: String get() = takePictureUrl
    val audioRecordUrl: String get() = takeRecordUrl
    val switchModeUrl: String get() = remoteSettingUrl
    val studyModeAppUrl: String get() = sxbAppUrl
    val familyMemberUrl: String get() = addGuardUrl
    val superControlUrl: String get() = checkPermissionUrl
    val tempUseableTipUrl: String get() = tempUseableUrl
}
