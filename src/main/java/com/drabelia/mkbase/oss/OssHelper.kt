/*
 * Talks to an OSS object store using short-lived STS credentials fetched from a backend endpoint,
 * and offers suspend functions to read objects, look up their versions, overwrite them and append
 * to them. The companion holds the credentials and one shared OSSClient in volatile fields.
 * fetchStsAndInit fills them through applyStsModel and stamps lastInitTime, and each private oss*
 * method first refreshes them when needsStsRefresh reports a missing or six-hour-old client. Each
 * public companion method creates a fresh OssHelper, runs its oss* method, and turns to
 * OssDataHelper if that call throws. Missing objects (HTTP 404) come back as length 0, version 0
 * or empty content rather than as errors.
 */
package com.drabelia.mkbase.oss

import android.os.Build

import androidx.annotation.Keep

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.IOUtils
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.HeadObjectRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppContext

import bootstrap.AppBootstrap
import app.http.RxRequests
import app.util.describeError

import java.util.Date

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class OssHelper {
    companion object {
        /**
         * Only applyStsModel writes this value, under the companion lock. Because it is volatile,
         * readers on other threads see the latest STS value without taking the lock.
         */
        @Volatile
        var accessKeyId = ""
            private set
        @Volatile
        var accessKeySecret = ""
            private set
        @Volatile
        private var securityToken = ""
        @Volatile
        private var endpoint = ""
        @Volatile
        private var defaultBucket = ""
        @Volatile
        private var bucketFiles = ""
        @Volatile
        private var extranetDomain = ""
        @Volatile
        private var extranetDomainFiles = ""
        /**
         * Stays 0 until the first successful fetch. It is set only after applyStsModel returns, so
         * a failed fetch leaves the client counted as stale.
         */
        @Volatile
        private var lastInitTime: Long = 0L

        /**
         * Stays null until applyStsModel runs for the first time. Each STS fetch replaces the
         * whole client, so callers always read this field afresh and never keep their own copy.
         */
        @Volatile
        private var ossClient: OSSClient? = null

        /** The STS bucket and token under the names the REST fallback reads. */
        val DEFAULT_ALIYUN_BUCKET: String get() = defaultBucket
        val stsToken: String get() = securityToken

        /** Fetches STS credentials in the background (the host calls this once the user agreed). */
        fun init() = reqInit()

        /**
         * Unlike init, this runs the fetch on the calling thread and lets any error reach the
         * caller.
         */
        fun refresh() = fetchStsAndInit()

        suspend fun getRemoteObjectVersion(bucketName: String = defaultBucket, objectKey: String): Long = getDataVersion(bucketName, objectKey)

        suspend fun getContentByPath(objectKey: String, bucketName: String = defaultBucket): String = getObject(objectKey, bucketName)
        /**
         * Holds the credential provider built from the current key id, secret and token. Each
         * applyStsModel call replaces it together with the client.
         */
        @Volatile
        private var credentialProvider: OSSStsTokenCredentialProvider? = null

        /**
         * Falls back to OssDataHelper.appendFile on any failure of the direct append, whatever
         * state the credentials are in.
         */
        suspend fun append(objectKey: String, filePath: String, bucketName: String = defaultBucket) {
            val helper = OssHelper()
            runCatching {
                helper.ossAppend(bucketName, objectKey, filePath)
            }.onFailure {
                // 安全网方案：通过OSS上层服务写入
                OssDataHelper.appendFile(objectKey, filePath)
            }
        }


        /**
         * 获取版本
         */
        suspend fun getDataVersion(bucketName: String = defaultBucket, objectKey: String): Long {
            val helper = OssHelper()
            // 第一个方案：OSS直连方案
            return runCatching {
                helper.ossGetDataVersion(bucketName, objectKey)
            }.getOrElse fail@{
                // The fallback runs only when the key id, secret, token and default bucket are all
                // non-empty. Otherwise the direct call's error goes back to the caller unchanged.
                if (accessKeyId.isEmpty() || accessKeySecret.isEmpty() || securityToken.isEmpty() || defaultBucket.isEmpty()) {
                    // A throw is an expression in Kotlin, so this rethrows the original failure
                    // from inside getOrElse.
                    return@fail throw it
                }
                // 安全网方案：通过OSS上层服务查询版本
                OssDataHelper.getDataVersion(objectKey)
            }
        }

        /**
         * get文件
         */
        suspend fun getObject(objectKey: String, bucketName: String = defaultBucket): String {
            val helper = OssHelper()
            // 第一方案：OSS直连方案
            return runCatching {
                helper.ossGetObject(bucketName, objectKey)
            }.getOrElse fail@{
                // Uses the same credential check as getDataVersion before turning to
                // OssDataHelper.getObject.
                if (accessKeyId.isEmpty() || accessKeySecret.isEmpty() || securityToken.isEmpty() || defaultBucket.isEmpty()) {
                    return@fail throw it
                }
                // 安全网方案：通过OSS上层服务获取文件
                OssDataHelper.getObject(objectKey)
            }
        }

        /**
         * 文件直接写入，会覆盖已存在的同名文件
         */
        suspend fun uploadString(
            objectKey: String,
            content: String,
            bucketName: String = defaultBucket,
            metadata: ObjectMetadata = ObjectMetadata()
        ) {
            val helper = OssHelper()
            runCatching {
                helper.ossUploadString(bucketName, objectKey, content, metadata)
            }.getOrElse fail@{
                // Any failure of the direct upload, including a non-200 status, reaches this
                // block. It rethrows only when some credential field or the default bucket is
                // empty.
                if (accessKeyId.isEmpty() || accessKeySecret.isEmpty() || securityToken.isEmpty() || defaultBucket.isEmpty()) {
                    return@fail throw it
                }
                // 安全网方案：通过OSS上层服务上传文件
                OssDataHelper.putJson(objectKey, content, metadata)
            }
        }

        fun getEndpointHost(): String = endpoint.removePrefix("http://").removePrefix("https://")

        /**
         * 6 * 3600 * 1000 = 21,600,000 ms, which is six hours. abs keeps a backwards clock jump
         * larger than that from hiding a stale client.
         */
        fun needsStsRefresh(): Boolean = ossClient == null || abs(System.currentTimeMillis() - lastInitTime) > 6 * 3600 * 1000

        /** Checks again under the lock, so requests that find the STS stale together fetch it once. */
        @Synchronized
        fun refreshStsIfNeeded() {
            // fetchStsAndInit and applyStsModel lock the same companion monitor. The nested call
            // therefore re-enters the lock this method already holds.
            if (needsStsRefresh()) fetchStsAndInit()
        }

        /**
         * Assigns every field before building the provider and the client, because both are built
         * from the fields just set.
         */
        @Synchronized
        fun applyStsModel(data: OssStsModel) {
            accessKeyId = data.AccessKeyId
            accessKeySecret = data.AccessKeySecret
            endpoint = data.Endpoint
            defaultBucket = data.Bucket
            bucketFiles = data.BucketFiles
            extranetDomain = data.ExtranetDomain
            extranetDomainFiles = data.ExtranetDomainFiles
            securityToken = data.SecurityToken
            credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
            val conf = ClientConfiguration().apply {
                connectionTimeout = 30 * 1000 // 连接超时
                socketTimeout = 30 * 1000 // socket超时
                maxConcurrentRequest = 5 // 最大并发请求数
                // With no client retries, a failed request reaches the caller, and its fallback,
                // straight away.
                maxErrorRetry = 0 // 失败后最大重试次数
            }
            // The client is created with the application context, the new endpoint and the shared
            // provider.
            ossClient = OSSClient(AppContext.getApp(), endpoint, credentialProvider, conf)
            LogUtils.info("OSSHelper", "oss初始化成功 defaultBucket =$defaultBucket endPoint = $endpoint")
        }

        fun reqInit() {
            // Runs the fetch on the IO dispatcher and only logs failures. A failed init therefore
            // never throws into the host; the next oss* call just sees needsStsRefresh as true.
            MainScope().launch(Dispatchers.IO) {
                try {
                    fetchStsAndInit()
                } catch (e: Throwable) {
                    val throwable = e
                    LogUtils.error("OSSHelper", "reqInit Throwable = ${describeError(throwable)}")
                }
            }
        }

        @Synchronized
        fun fetchStsAndInit() {
            val appBootstrap = AppBootstrap
            val timeStamp = System.currentTimeMillis().toString()
            val sn = appBootstrap.getDeviceSn()
            val mac = Build.MODEL
            val appKey = "mac"
            // The Sign header comes from the device model, the serial number, the fixed app key
            // and the timestamp. All four are also sent as headers so the server can check the
            // signature.
            val appSecret = appBootstrap.sign(mac, sn, appKey, timeStamp)
            val httpsUrl = "/api/systems/oss-sts"
            val response = RxRequests.factory.newRequest(httpsUrl)
                .addHeader("Model", mac)
                .addHeader("SN", sn)
                .addHeader("MAC", appKey)
                .addHeader("TimeStamp", timeStamp)
                .addHeader("Sign", appSecret)
                .executeClass(OssStsResponse::class.java)

            // Any Code other than 200 aborts before the current credentials are touched, so the
            // previous client stays in use.
            if (response.Code != 200) {
                throw Throwable("OSS初始化报错:code = ${response.Code},message = ${response.Message}")
            }

            val data = response.Data
            // Data must carry a token, an endpoint and a bucket. Other fields may be empty.
            if (data == null || data.SecurityToken.isEmpty() || data.Endpoint.isEmpty() || data.Bucket.isEmpty()) {
                throw Throwable("OSS初始化报错:Data 为空")
            }

            applyStsModel(data)
            // The timestamp is set after the client is built, so it starts the six-hour window
            // used by needsStsRefresh.
            lastInitTime = System.currentTimeMillis()
        }
    }

    /**
     * These fields belong to each instance. Since every public call makes a new OssHelper,
     * progress throttling starts from 0 for each append.
     */
    private var lastProgress = 0.00f
    private var lastProgressTime = 0L

    /**
     *  文件内容追加，参数说明：
     *  @param bucketName bucketName
     *  @param objectKey 服务端ObjectKey
     *  @param filePath   要上传的文件本地路径
     */
    private suspend fun ossAppend(bucketName: String, objectKey: String, filePath: String) {
        try {
            // A quick check without the lock comes first. refreshStsIfNeeded then checks again
            // under the lock, so concurrent callers fetch only once.
            if (needsStsRefresh()) {
                refreshStsIfNeeded()
            }
        } catch (e: Throwable) {
            LogUtils.error(
                "OSSHelper",
                "ossAppend fail ，objectKey = $objectKey， reqStart Throwable = ${describeError(e)} "
            )
            throw e
        }

        // An empty bucket name falls back to defaultBucket. The same substitution is repeated for
        // the request and the length lookup so all three use the same bucket.
        val metadata = this.withPublicReadAcl(null, objectKey, bucketName.ifEmpty { defaultBucket })
        val request = AppendObjectRequest(bucketName.ifEmpty { defaultBucket }, objectKey, filePath, metadata)

        try {
            // Appends must start at the object's current next-append position. For a missing
            // object this is 0, which makes the append create it.
            val length = ossGetContentLength(bucketName.ifEmpty { defaultBucket }, objectKey)
            request.position = length
        } catch (e: Throwable) {
            LogUtils.error(
                "OSSHelper",
                "ossAppend fail ，objectKey = $objectKey， ossGetContentLength Throwable = ${describeError(e)} "
            )
            throw e
        }
        request.progressCallback =
            OSSProgressCallback<AppendObjectRequest> { _, currentSize, totalSize ->
                val progress = (currentSize * 1.0 / totalSize).toFloat()
                if (progress <= lastProgress) {
                    return@OSSProgressCallback
                }
                if (progress < 1.0f) {
                    val currentTime = System.currentTimeMillis()
                    // Progress below 1.0 is recorded at most every 50 ms. A value of 1.0 always
                    // gets past this check.
                    if (currentTime - lastProgressTime < 50) {
                        return@OSSProgressCallback
                    }
                    lastProgressTime = currentTime
                }
                lastProgress = progress
            }
        // The refresh above can succeed without ever setting a client, for example on first use
        // when no fetch has completed. This check turns that case into an IllegalStateException.
        if (ossClient == null) {
            LogUtils.error("OSSHelper", "ossAppend fail objectKey = $objectKey, throw = mOss 未初始化")
            throw IllegalStateException("mOss 未初始化")
        }
        ossClient?.run {

            try {
                val appendResult = appendObject(request)
                if (appendResult.statusCode == 200) {
                    LogUtils.info("OSSHelper", "ossAppend success objectKey = $objectKey,filePath = $filePath")
                } else {
                    LogUtils.error(
                        "OSSHelper",
                        "ossAppend fail objectKey = $objectKey,filePath = $filePath, appendResult = ${appendResult.statusCode}"
                    )
                }
                // A non-200 status is logged above and then thrown here. The catch below logs it
                // again and rethrows it to append, which then uses the fallback.
                if (appendResult.statusCode != 200) {
                    throw IllegalStateException("追加失败：${appendResult.statusCode}")
                }
            } catch (e: Throwable) {
                LogUtils.error(
                    "OSSHelper",
                    "ossAppend throwable objectKey = $objectKey,filePath = $filePath, throw = ${describeError(e)}"
                )
                throw e
            }

        }
    }

    /**
     * 获取OSS云端文件大小（适用于append文件）
     * @param bucketName Bucket名称
     * @param objectKey 文件路径
     * @return 文件大小（单位：字节），文件不存在返回0
     */
    private suspend fun ossGetContentLength(bucketName: String, objectKey: String): Long {
        try {
            if (needsStsRefresh()) {
                refreshStsIfNeeded()
            }
        } catch (e: Throwable) {
            LogUtils.error(
                "OSSHelper",
                "ossGetContentLength fail ，objectKey = $objectKey， reqStart Throwable = ${describeError(e)} "
            )
            throw e
        }
        val request = HeadObjectRequest(bucketName.ifEmpty { defaultBucket }, objectKey)
        if (ossClient == null) {
            LogUtils.error("OSSHelper", "ossGetContentLength fail objectKey = $objectKey, throw = mOss 未初始化")
            throw IllegalStateException("mOss 未初始化")
        }
        return ossClient?.let { mOss ->

            try {
                val result = mOss.headObject(request)
                var contentLength = 0L
                if (result != null) {
                    // Reads the next-append position header as a string. A missing or non-string
                    // header gives 0, and a non-numeric string throws NumberFormatException into
                    // the catch below.
                    contentLength =
                        (result.metadata?.rawMetadata?.get("x-oss-next-append-position") as? String)?.toLong() ?: 0L
                    LogUtils.info(
                        "OSSHelper",
                        "ossGetContentLength seccess ，contentLength = $contentLength ， objectKey = $objectKey"
                    )
                }
                contentLength

            } catch (e: Throwable) {
                LogUtils.error(
                    "OSSHelper",
                    "ossGetContentLength fail ，contentLength = 0 ， objectKey = $objectKey，Throwable = ${describeError(
                        e
                    )}"
                )
                // A 404 means the object does not exist yet, so its length counts as 0. Every
                // other error is rethrown.
                if (e is ServiceException && e.statusCode == 404) {
                    0L
                } else {
                    throw e
                }
            }

        } ?: 0L
    }

    private suspend fun ossGetDataVersion(bucketName: String, objectKey: String): Long {
        try {
            if (needsStsRefresh()) {
                refreshStsIfNeeded()
            }
        } catch (e: Throwable) {
            LogUtils.error(
                "OSSHelper",
                "ossGetDataVersion fail ，objectKey = $objectKey， reqStart Throwable = ${describeError(e)} "
            )
            throw e
        }
        if (ossClient == null) {
            LogUtils.error("OSSHelper", "ossGetDataVersion fail ， mOss 未初始化 ， objectKey = $objectKey")
            throw IllegalStateException("mOss 未初始化")
        }

        // Stays 0 if headObject returns null or the object has no metadata.
        var dataVersion = 0L
        try {
            val requestStartTime = System.currentTimeMillis()
            val request = HeadObjectRequest(bucketName.ifEmpty { defaultBucket }, objectKey)
            ossClient?.run {
                val result = headObject(request)
                if (result != null) {
                    dataVersion = result.metadata?.run {
                        // Uses the custom data-version user metadata when it is present and
                        // non-zero. Otherwise it uses the Last-Modified time in epoch
                        // milliseconds, so a version of 0 with a Last-Modified of 1000 ms gives
                        // 1000.
                        val version = (userMetadata["x-oss-meta-data-version"] as? String)?.toLong() ?: 0L
                        // 无版本号时以最后修改时间作为版本
                        if (version == 0L) (rawMetadata["Last-Modified"] as? Date)?.run { time } ?: 0L else version
                    } ?: 0L
                    val requestDuration = System.currentTimeMillis() - requestStartTime
                    LogUtils.info(
                        "OSSHelper",
                        "ossGetDataVersion seccess requestDuration = $requestDuration，dataVersion = $dataVersion ， objectKey = $objectKey"
                    )
                }
            }

        } catch (e: Throwable) {
            LogUtils.error(
                "OSSHelper",
                "ossGetDataVersion fail ，dataVersion = $dataVersion ， objectKey = $objectKey,Throwable = ${describeError(e)}"
            )
            // A missing object reports version 0 instead of failing.
            if (e is ServiceException && e.statusCode == 404) {
                return 0
            }
            throw e
        }
        return dataVersion
    }

    private suspend fun ossGetObject(bucketName: String, objectKey: String): String {
        try {
            if (needsStsRefresh()) {
                refreshStsIfNeeded()
            }
        } catch (e: Throwable) {
            LogUtils.error(
                "OSSHelper",
                "ossGetObject fail ，objectKey = $objectKey， reqStart Throwable = ${describeError(e)} "
            )
            throw e
        }
        if (ossClient == null) {
            LogUtils.error("OSSHelper", "ossGetObject fail ， mOss 未初始化 ， objectKey = $objectKey")
            throw IllegalStateException("mOss 未初始化")
        }
        try {
            val requestStartTime = System.currentTimeMillis()
            val request = GetObjectRequest(bucketName.ifEmpty { defaultBucket }, objectKey)
            // The !! relies on the null check just above.
            val content = ossClient!!.getObject(request).run {
                if (statusCode != 200) {
                    LogUtils.info(
                        "OSSHelper",
                        "ossGetObject fail,getResult = $statusCode , objectKey = $objectKey"
                    )
                    // This exception is caught below and rethrown, since it is not a 404
                    // ServiceException.
                    throw IllegalStateException("下载失败：${statusCode}")
                }

                val bytes = IOUtils.readStreamAsBytesArray(objectContent)

                val requestEndTime = System.currentTimeMillis()

                val requestDuration = requestEndTime - requestStartTime
                LogUtils.info(
                    "OSSHelper",
                    "ossGetObject success ,requestDuration = ${requestDuration}, objectKey = $objectKey"
                )
                // Decodes the body with the platform default charset, which is UTF-8 on Android.
                String(bytes!!)
            }
            return content
        } catch (e: Throwable) {
            LogUtils.error("OSSHelper", "ossGetObject fail ， objectKey = $objectKey， Throwable = ${describeError(e)} ")
            // A missing object reads as an empty string, so callers cannot tell it apart from an
            // empty object.
            return if (e is ServiceException && e.statusCode == 404) {
                ""
            } else {
                throw e
            }
        }
    }

    private suspend fun ossUploadString(
        bucketName: String,
        objectKey: String,
        content: String,
        metadata: ObjectMetadata
    ) {
        try {
            if (needsStsRefresh()) {
                refreshStsIfNeeded()
            }
        } catch (e: Throwable) {
            LogUtils.error(
                "OSSHelper",
                "ossUploadString fail ，objectKey = $objectKey， reqStart Throwable = ${describeError(e)} "
            )
            throw e
        }

        // String.toByteArray encodes as UTF-8, which matches the decoding in ossGetObject.
        val byteContent = content.toByteArray()
        // The ACL header is added to the metadata argument, which is sent with the direct upload.
        val metadataWithAcl = this.withPublicReadAcl(metadata, objectKey, bucketName.ifEmpty { defaultBucket })
        val request =
            PutObjectRequest(bucketName.ifEmpty { defaultBucket }, objectKey, byteContent, metadataWithAcl)
        if (ossClient == null) {
            LogUtils.error("OSSHelper", "ossUploadString fail ， mOss 未初始化 ， objectKey = $objectKey")
            throw IllegalStateException("mOss 未初始化")
        }
        ossClient?.run {

            try {
                val putResult = putObject(request)
                if (putResult.statusCode == 200) {
                    LogUtils.info("OSSHelper", "ossUploadString success objectKey = $objectKey")
                } else {
                    LogUtils.error(
                        "OSSHelper",
                        "ossUploadString fail objectKey = $objectKey, putResult = ${putResult.statusCode},${putResult.serverCallbackReturnBody}"
                    )
                }
                // A non-200 status is logged above and then thrown. This lets uploadString decide
                // whether to use the fallback.
                if (putResult.statusCode != 200) {
                    throw IllegalStateException("上传失败：${putResult.statusCode}")
                }
            } catch (e: Throwable) {
                LogUtils.error(
                    "OSSHelper",
                    "ossUploadString throwable objectKey = $objectKey, throw = ${describeError(e)}"
                )
                throw e
            }

        }

    }

    /**
     * Returns the given metadata, or a new object when it is null. The header is set on that same
     * instance, so a caller's metadata is changed in place.
     */
    private fun withPublicReadAcl(metadata: ObjectMetadata?, objectKey: String, bucketName: String): ObjectMetadata {
        val effectiveMetadata = metadata ?: ObjectMetadata()
        // Only buckets whose names contain one of these two substrings get the ACL header. For all
        // other buckets the metadata is returned untouched.
        if (!bucketName.contains("x-example-datas") && !bucketName.contains("x-briteto-datas")) {
            return effectiveMetadata
        }
        // For example, the key "uploads/images/a.png" in a matching bucket gets x-oss-object-acl
        // set to public-read.
        if (objectKey.contains("uploads/images/") || objectKey.contains("imessage/")) {
            effectiveMetadata.setHeader("x-oss-object-acl", "public-read")
        }
        return effectiveMetadata
    }

    @Keep
    class OssStsModel {
        var AccessKeyId: String = ""
        var AccessKeySecret: String = ""
        var SecurityToken: String = ""
        var Region: String = ""
        var Endpoint: String = ""
        var Bucket: String = ""
        var BucketFiles: String = ""
        var ExtranetDomain: String = ""
        var ExtranetDomainFiles: String = ""
        var Expiration: String = ""
    }

    /**
     * Code must be 200 and Data must be non-null for fetchStsAndInit to accept the response.
     */
    @Keep
    class OssStsResponse {
        var Code: Int = 0
        var Data: OssStsModel? = null
        var Message: String = ""
    }
}
