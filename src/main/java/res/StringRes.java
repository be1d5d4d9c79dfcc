package res;

/** The app's R.string values under the name the base library's code uses. */
public final class StringRes {
    public static final int esky_service_exception = com.briteto.parent.R.string.esky_service_exception;
    public static final int network_error = com.briteto.parent.R.string.network_error;
    public static final int notify_no_network = com.briteto.parent.R.string.notify_no_network;
    public static final int time_out_please_try_again_later = com.briteto.parent.R.string.time_out_please_try_again_later;
}
