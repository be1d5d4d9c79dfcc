package res;

/** The app's R.dimen values under the name the base library's code uses. */
public final class Dimen {
    public static final int dp_297 = com.briteto.parent.R.dimen.dp_297;
    public static final int dp_400 = com.briteto.parent.R.dimen.dp_400;
}
