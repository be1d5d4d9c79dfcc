/*
 * Stores one payment record as a Room entity in the paydata table, keyed by id, and maps its
 * function code to a display name for the list row.
 */
package com.briteto.parent.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.getAppString
import com.briteto.parent.R

@Entity(tableName = "paydata")
class PayDataModel{

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id:String = "" //订单ID

    @ColumnInfo(name = "userId")
    var userId:String = "" //谁的id

    /**
     * The list adapter shows Receipt as incoming in green and anything else as outgoing in red.
     */
    @ColumnInfo(name = "transactionType")
    var transactionType:String = "" //收款在 Receipt

    /**
     * Only WeiXin records get their remarks shown next to the time.
     */
    @ColumnInfo(name = "payType")
    var payType:String = "" //微信在 WeiXin

    @ColumnInfo(name = "function")
    var function:String = "" //支付功能名称

    @ColumnInfo(name = "timeMillis")
    var timeMillis:Long = 0L //支付时间 毫秒级的时间戳

    @ColumnInfo(name = "amount")
    var amount:Float = 0f //金额

    @ColumnInfo(name = "payee")
    var payee:String = "" //转账对方

    @ColumnInfo(name = "payeeAccount")
    var payeeAccount:String = "" //转账人账号

    @ColumnInfo(name = "status")
    var status:String = "" //支付状态

    @ColumnInfo(name = "remarks")
    var remarks:String = "" //备注

    /**
     * Whether this is empty sets the visibility of the list row's tvFromTip view.
     */
    @ColumnInfo(name = "timeDay")
    var timeDay:String = "" //内容时间

    //支付功能的显示名称
    fun functionRe():String{
        // Known function codes map to string resources; any other code shows as --.
        return when (function) {
            "WeiXinRedEnvelope" ->{
                getAppString(R.string.data_pay_wechat_redPacket)
            }

            "AlipayTransfer" ->{
                getAppString( R.string.data_pay_alipay_transfer)
            }

            "AlipayPayment" ->{
                getAppString( R.string.data_pay_alipay_pay)
            }

            "WeiXinPaymentPersonal" ->{
                getAppString(R.string.data_pay_wechatpay)
            }
            "WeiXinTransfer" ->{
                getAppString( R.string.data_pay_wechat_transfer)
            }
            else -> {
                "--"
            }

        }
    }
}
