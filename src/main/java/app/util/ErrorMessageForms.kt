package app.util

/** `getDisplayMessage(e)`: the same text as [Throwable.getDisplayMessage]. */
@JvmName("getDisplayMessageOf")
fun getDisplayMessage(throwable: Throwable): String = throwable.getDisplayMessage()
