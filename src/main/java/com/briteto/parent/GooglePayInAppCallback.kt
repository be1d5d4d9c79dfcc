/*
 * Relays a billing purchase result to the bridge callback inside a main-thread coroutine. A
 * productType of "subs" picks subscription wording; any other value picks purchase wording. On
 * success it shows a toast, refreshes the login state through onLoginSuccess and sends JSON with
 * code 200 and success true. Then, when a price is known for the product, it logs a purchase event
 * and refreshes device states.
 */
package com.briteto.parent

import android.app.Activity
import com.briteto.parent.log.devicestate.DeviceStateUtil
import com.briteto.parent.log.uselog.LogEventInfoModel
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.product.BillingMgr
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.util.getAppString

class GooglePayInAppCallback(private val productType: String, private val activity: Activity, private val callback: CallBackFunction?, private val mgr: MKWebMgr, private val productId: String) : BillingMgr.BillingListener {
    override fun success(orderId: String) {

        // Launching on Dispatchers.Main means the toast, the activity-based login refresh and the
        // bridge callback all run on the main thread, whatever thread calls success.
        MainScope().launch(Dispatchers.Main) {

            val message = if (productType == "subs") getAppString(R.string.word_sub) + " " + getAppString(R.string.word_successful) else getAppString(R.string.word_buy) + " " + getAppString(R.string.word_successful)
            ToastUtils.show(message )

            LoginMgr.getInstance().onLoginSuccess(false, "PaySuccess", activity)

            val resultMap = mapOf("code" to 200, "success" to true, "message" to message)
            val resultJson = GsonUtil.toJson(resultMap)
            callback?.onCallBack(resultJson)

            // 上报购买事件（金额、币种、订单号）
            val priceDataStr = mgr.getPriceForProduct(productId)
            // getPriceForProduct gives a pair of price text and currency, or null. With null, no
            // purchase event is logged and device states are not refreshed.
            if (priceDataStr != null) {
                val unitPriceData = priceDataStr.first
                val unitPrice = unitPriceData.toDouble()
                val currency = priceDataStr.second

                val bundle = LogEventInfoModel()
                bundle.currencyAmount = unitPrice
                bundle.currency = currency
                bundle.transaction_id = orderId
                UmengHelper.logEvent("purchase", bundle)

                DeviceStateUtil.refreshDeviceStates()
            }
        }
    }

    override fun onFailure(code: Int, message: String) {
        MainScope().launch(Dispatchers.Main) {
            val fullmessage = if (productType == "subs") getAppString(R.string.word_sub) + " " + getAppString(R.string.word_failed) +  "：" + message  else  getAppString(R.string.word_buy) + " " + getAppString(R.string.word_failed) + "：" + message
            // The code is shown in parentheses before the text, e.g. code 7 gives "(7)" then the
            // message; the JSON keeps the code as a separate field.
            ToastUtils.show( "(${code})" + fullmessage )

            val resultMap = mapOf("code" to code, "success" to false, "message" to fullmessage)
            val resultJson = GsonUtil.toJson(resultMap)
            callback?.onCallBack(resultJson)
        }
    }
}
