package com.briteto.parent.wxapi

import android.content.Intent
import com.briteto.parent.AppApplication
import com.briteto.parent.R
import com.briteto.parent.login.MainLoginFragment
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat answers the sign-in request (LoginFlow type 2) here: an authorized answer's code goes back to the
 * sign-in screen that asked (MainLoginFragment.onWxResp, sign-in type 3); any other answer just closes.
 */
class WXEntryActivity : BaseActivity(R.layout.activity_wxapi_entry), IWXAPIEventHandler {

    override fun initViews() {
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (AppApplication.wxApi?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        LogUtils.info("WXEntryActivity", "onResp type = ${resp.type}, errCode = ${resp.errCode}")
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MainLoginFragment.instance?.onWxResp(GsonUtil.toJson(mapOf("code" to resp.code)))
        }
        finish()
    }
}
