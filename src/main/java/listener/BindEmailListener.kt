package listener

/** What the bind-e-mail overlay (BindEmailView) reports: the address and mail code entered, or a failure (-1: cancelled). */
interface BindEmailListener {
    fun onSubmit(email: String, emailCode: String)

    fun onFail(code: Int, message: String)
}
