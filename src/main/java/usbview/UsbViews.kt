package usbview

/** A confirmation the page is waiting on; the page only keeps and clears it. */
class PendingDialog(val message: String)

/** Device ids and models compare without case and surrounding blanks; blank matches nothing. */
fun isSameDeviceValue(a: String, b: String): Boolean =
    a.isNotBlank() && a.trim().equals(b.trim(), ignoreCase = true)
