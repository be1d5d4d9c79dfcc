/*
 * Gson model of the logged-in account, with expiry checks that compare stored Unix timestamps
 * against LoginMgr's apiUnixTime. isExpiry picks which deadline applies from the currently
 * selected bound user. It uses an activated card's own expiry, or the senior expiry when that
 * user's card differs from masterDeviceCardNo, or else the account's expiryTimestamp.
 */
package com.briteto.parent.login.model

import com.google.gson.annotations.SerializedName

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.utils.GsonUtil

class UserInfoModel {

    @SerializedName("Id") var id: String = ""
    @SerializedName("Name") var name: String = ""
    @SerializedName("Avatar") var avatar: String = ""
    @SerializedName("PhoneNumber") var phoneNumber: String = ""
    @SerializedName("Mail") var mail: String = ""
    @SerializedName("UnionId") var unionId: String = ""
    @SerializedName("Source") var source: String = ""
    @SerializedName("CreateTime") var createTime: String = ""
    /**
     * Fields without SerializedName map to JSON keys spelled exactly as the field names.
     */
    var ExpiryTime: String = ""
    var SeniorExpiryTime: String = ""
    var IsSetSeniorPassword: Boolean = false
    @SerializedName("ExpiryTimestamp") var expiryTimestamp: Long = 0
    @SerializedName("SeniorExpiryTimestamp") var seniorExpiryTimestamp: Long = 0
    @SerializedName("MasterDeviceCardNo") var masterDeviceCardNo: String = ""
    var IsMaster: Boolean = false
    var MasterUserId: String = ""
    var MasterName: String = ""
    var MasterPhoneNumber: String = ""
    var ShareGuardUserId: String = ""
    var ShareGuardUserName: String = ""
    var ExtendData: String = ""
    var AgentFlag: String = ""

    @SerializedName("LocalUpdateTimeMillis") var localUpdateTimeMillis: Long = 0

    fun extendDataModel(): ExtendDataModel {
        // Falls back to a default ExtendDataModel when GsonUtil yields null, so the result is
        // never null.
        return GsonUtil.fromJson(ExtendData, ExtendDataModel::class.java) ?: ExtendDataModel()
    }

    /**
     * 0 = not expired, 1 = own expiry passed, 2 = senior expiry passed (other device),
     * 3 = activated card expired.
     */
    fun isExpiry(): Int {
        val selectBindUser = LoginMgr.instance.selectBindUser
        var selectCardNoData = selectBindUser?.cardNoData
        // Example: with an activated card whose expiryTimestamp is 100, an apiUnixTime of 150
        // gives 3 and 90 gives 0, whatever this user's own timestamps are.
        if(selectCardNoData != null && selectCardNoData.isActivate()){
            if(selectCardNoData.expiryTimestamp < LoginMgr.instance.apiUnixTime){
                return 3
            }
            return 0
        }else if (selectBindUser != null && selectBindUser.cardNo != masterDeviceCardNo) {
            if(seniorExpiryTimestamp < LoginMgr.instance.apiUnixTime){
                return 2
            }
            return 0
        }else{
            if(expiryTimestamp < LoginMgr.instance.apiUnixTime){
                return 1
            }
            return 0
        }
    }

    fun isSeniorExpiry(): Boolean {
        // Strict comparison, so a timestamp equal to apiUnixTime is not yet expired.
        return  seniorExpiryTimestamp < LoginMgr.instance.apiUnixTime
    }


}
