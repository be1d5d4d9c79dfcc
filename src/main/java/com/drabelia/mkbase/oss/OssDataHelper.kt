/*
 * Talks to an OSS bucket over plain HTTP requests built with RxRequests, signing each one itself
 * in the OSS header form "OSS <AccessKeyId>:<signature>". The bucket name, endpoint host, access
 * keys and STS token all come from OssHelper, and every request sends the token as
 * x-oss-security-token and puts it into the string it signs. appendFile first asks
 * getContentLength for the object's next append position and then posts the file at that offset.
 * getDataVersion turns Last-Modified into epoch milliseconds, getObject fetches an object, and
 * putJson uploads a JSON string along with user metadata headers. Each build*Authorization method
 * must see exactly the Date, Content-Type and headers that its request sends, or the signature
 * will not verify.
 */
package com.drabelia.mkbase.oss

import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.http.RxRequests
import app.util.getErrorCode2
import com.alibaba.sdk.android.oss.common.auth.HmacSHA1Signature
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.drabelia.mkbase.logger.LogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.c

object OssDataHelper {

    suspend fun appendFile(objectKey: String, file: String) {
        LogUtils.info("OssDataHelper", "appendFile  objectKey = $objectKey")
        // This one timestamp goes into both the Date header and the signed string, which must
        // agree for the signature to verify.
        val dataTime = DateUtil.formatRfc822Date(Date())
        val contentType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(file).lowercase(Locale.getDefault())
            ) ?: "*/*"

        // The HEAD request runs first so the append starts at the object's current end; for a
        // missing object the position is "0".
        val position = getContentLength(objectKey)
        // The position appears both in the URL query and in the resource that
        // buildAppendAuthorization signs.
        RxRequests.postBody2(
            "https://" + OssHelper.DEFAULT_ALIYUN_BUCKET + "." +
                    OssHelper.getEndpointHost() + "/" +
                    objectKey + "?append&position=$position"
        )
            .addHeader("Date", dataTime)
            .addHeader("Content-Type", contentType)
            .addHeader("x-oss-security-token", OssHelper.stsToken)
            .addHeader("Host", OssHelper.DEFAULT_ALIYUN_BUCKET + "." + OssHelper.getEndpointHost())
            .addHeader("Authorization", buildAppendAuthorization("POST", OssHelper.DEFAULT_ALIYUN_BUCKET, objectKey, dataTime, contentType, position))
            .setBody(File(file))
            .c()
            .await()
    }

    /**
     * 追加文件-获取Authorization方法
     */
    fun buildAppendAuthorization(
        VERB: String,
        BucketName: String,
        ObjectName: String,
        EXPIRES: String,
        ContentType: String,
        position: String,
    ): String {
        // String to sign, one field per line: verb, empty Content-MD5, Content-Type, date, the
        // token header, then the resource with its append and position sub-resources, e.g. POST,
        // "", image/png, the date, the token line, "/bucket/key?append&position=1024".
        val content = StringBuilder().apply {
            append(VERB)
            append("\n")
            append("")
            append("\n")
            append(ContentType)
            append("\n")
            append(EXPIRES)
            append("\n")
            append("x-oss-security-token:" + OssHelper.stsToken)
            append("\n")
            append("/$BucketName/$ObjectName?append&position=$position")
        }
        LogUtils.info("OssDataHelper", "getAppendAuthorization content =$content")
        // HMAC-SHA1 keyed with the access key secret; a null result becomes an empty signature.
        val signature = HmacSHA1Signature().computeSignature(OssHelper.accessKeySecret, content.toString()) ?: ""
        return "OSS " + "${OssHelper.accessKeyId}:" + signature
    }


    /**
     * 获取 contentLength
     */
    suspend fun getContentLength(objectKey: String): String {
        LogUtils.info("OssDataHelper", "getContentLength  objectKey = $objectKey")
        val dataTime = DateUtil.formatRfc822Date(Date())
        return try {
            val headers = RxRequests.headUrl("https://" + OssHelper.DEFAULT_ALIYUN_BUCKET + "." +
                    OssHelper.getEndpointHost() + "/" +
                    objectKey)
                .addHeader("Date", dataTime)
                .addHeader("x-oss-security-token", OssHelper.stsToken)
                .addHeader("Host", OssHelper.DEFAULT_ALIYUN_BUCKET + "." + OssHelper.getEndpointHost())
                .addHeader("Authorization", buildHeadAuthorization("HEAD", OssHelper.DEFAULT_ALIYUN_BUCKET, objectKey, dataTime))
                .execute()
                .headers
            // OSS reports the offset for the next append in this header; when it is absent the
            // offset is taken as 0.
            headers["x-oss-next-append-position"] ?: "0"
        } catch (throwable: Throwable) {
            // A 404 means the object does not exist yet, so appending starts at offset 0; any
            // other failure propagates to the caller.
            if (throwable.getErrorCode2() == 404) {
                "0"
            } else {
                throw throwable
            }
        }
    }

    /**
     * Not a suspend function: execute() performs the HEAD request on the calling thread and waits
     * for it.
     */
    fun getDataVersion(objectKey: String): Long {
        LogUtils.info("OssDataHelper", "getDataVersion  objectKey = $objectKey")
        val dataTime = DateUtil.formatRfc822Date(Date())
        return try {
            val headers = RxRequests.headUrl(
                "https://" + OssHelper.DEFAULT_ALIYUN_BUCKET + "." +
                        OssHelper.getEndpointHost() + "/" +
                        objectKey)
                .addHeader("Date", dataTime)
                .addHeader("x-oss-security-token", OssHelper.stsToken)
                .addHeader("Host", OssHelper.DEFAULT_ALIYUN_BUCKET + "." + OssHelper.getEndpointHost())
                .addHeader("Authorization", buildHeadAuthorization("HEAD", OssHelper.DEFAULT_ALIYUN_BUCKET, objectKey, dataTime))
                .execute()
                .headers
            // The version is the Last-Modified time in epoch milliseconds, or 0 when the header is
            // missing or does not parse.
            parseLastModified(headers["Last-Modified"])
        } catch (throwable: Throwable) {
            // A missing object reports version 0; other errors are rethrown.
            if (throwable.getErrorCode2() == 404) {
                0
            } else {
                throw throwable
            }
        }
    }

    fun buildHeadAuthorization(
        VERB: String,
        BucketName: String,
        ObjectName: String,
        EXPIRES: String,
    ): String {
        val headerStr = "x-oss-security-token:" + OssHelper.stsToken
        //获取规范化的资源
        val resourceStr = "/$BucketName/$ObjectName"
        // Both the Content-MD5 and Content-Type lines are left empty, which suits requests that
        // send no Content-Type; getObject reuses this method with the verb GET.
        val content =
            VERB.toString() + "\n" + "" + "\n" + "\n" + EXPIRES + "\n" + headerStr + "\n" + resourceStr
        //计算签名值
        val signature =
            HmacSHA1Signature().computeSignature(OssHelper.accessKeySecret, content) ?: ""
        //封装AUTHORIZATION
        return "OSS " + "${OssHelper.accessKeyId}:" + signature
    }

    fun parseLastModified(value: String?): Long {
        // Locale.US keeps English day and month names whatever the device locale is, and strict
        // parsing rejects out-of-range fields instead of rolling them over.
        val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
        sdf.isLenient = false
        try {
            // A null value becomes an empty string, which fails to parse and so yields 0.
            return sdf.parse(value ?: "")?.time ?: 0
        } catch (ignored: Exception) {
        }
        return 0
    }

    suspend fun getObject(objectKey: String): String {
        LogUtils.info("OssDataHelper", "getObject  objectKey = $objectKey")
        val dataTime = DateUtil.formatRfc822Date(Date())
        return RxRequests.getUrl("https://" + OssHelper.DEFAULT_ALIYUN_BUCKET + "." +
                OssHelper.getEndpointHost() + "/" +
                objectKey)
            .addHeader("Date", dataTime)
            .addHeader("x-oss-security-token", OssHelper.stsToken)
            .addHeader("Host", OssHelper.DEFAULT_ALIYUN_BUCKET + "." + OssHelper.getEndpointHost())
            .addHeader("Authorization", buildHeadAuthorization("GET", OssHelper.DEFAULT_ALIYUN_BUCKET, objectKey, dataTime))
            .c()
            .await()
    }

    /**
     * 上传-获取Authorization方法
     */
    fun buildPutAuthorization(
        VERB: String,
        BucketName: String,
        ObjectName: String,
        EXPIRES: String,
        ContentType: String,
        objectMetadata: ObjectMetadata?,
    ): String {
        val content = StringBuilder().apply {
            append(VERB)
            append("\n")
            append("")  // MD5摘要
            append("\n")
            append(ContentType)
            append("\n")
            append(EXPIRES)
            append("\n")
            // Each user-metadata entry becomes a "key:value" line under the same rules putJson
            // uses for its headers: an empty value is signed as "null" and spaces are removed,
            // e.g. "my file" becomes "myfile".
            val userMetadata = objectMetadata?.userMetadata
            if (userMetadata != null) {
                // toList copies the keys first; lines follow the map's iteration order, the same
                // order in which putJson adds the headers.
                for (key in userMetadata.keys.toList()) {
                    val value = if (TextUtils.isEmpty(userMetadata[key])) "null" else userMetadata[key]?.replace(" ", "")
                    append("$key:$value")
                    append("\n")
                }
            }
            append("/$BucketName/$ObjectName")
        }
        val signature = HmacSHA1Signature().computeSignature(OssHelper.accessKeySecret, content.toString()) ?: ""
        return "OSS " + "${OssHelper.accessKeyId}:" + signature
    }


    suspend fun putJson(objectKey: String, json: String, objectMetadata: ObjectMetadata) {
        LogUtils.info("OssDataHelper", "putJson  objectKey = $objectKey")
        val dataTime = DateUtil.formatRfc822Date(Date())
        val mimetype = "application/json; charset=UTF-8"
        val userMetadata = objectMetadata.userMetadata
        // Writes the token into the caller's metadata map, so it is sent as a header by the loop
        // below and also signed by buildPutAuthorization, which reads the same map.
        userMetadata["x-oss-security-token"] = OssHelper.stsToken
        val rxHttpCacheRequest = RxRequests.putBody2(
            "https://" + OssHelper.DEFAULT_ALIYUN_BUCKET + "." +
                    OssHelper.getEndpointHost() + "/" + objectKey
        )
            .addHeader("Date", dataTime)
            .addHeader("Content-Type", mimetype)
        for (key in userMetadata.keys.toList()) {
            // Same empty-to-"null" and space-stripping rule as buildPutAuthorization, so each
            // header value equals the signed one.
            val value = if (TextUtils.isEmpty(userMetadata[key])) "null" else userMetadata[key]?.replace(" ", "")
            rxHttpCacheRequest.addHeader(key, value)
        }
        // The Content-Type passed for signing must equal the header set above.
        rxHttpCacheRequest.addHeader("Host", OssHelper.DEFAULT_ALIYUN_BUCKET + "." + OssHelper.getEndpointHost())
            .addHeader("Authorization", buildPutAuthorization("PUT", OssHelper.DEFAULT_ALIYUN_BUCKET, objectKey, dataTime, mimetype, objectMetadata))
            .setBody(json.toRequestBody(mimetype.toMediaTypeOrNull()))
            .c()
            .await()
    }
}
