package listener

/** What the bind-phone overlay (BindPhoneView) reports: the number and SMS code entered, or a failure (-1: cancelled). */
interface BindPhoneListener {
    fun onSubmit(phone: String, smsCode: String)

    fun onFail(code: Int, message: String)
}
