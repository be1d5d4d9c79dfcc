package res;

/** The app's R.dimen values under the name the base library's code uses. */
public final class Dimen {
    public static final int dp_4 = com.briteto.parent.R.dimen.dp_4;
    public static final int dp_5 = com.briteto.parent.R.dimen.dp_5;
    public static final int dp_8 = com.briteto.parent.R.dimen.dp_8;
    public static final int dp_12 = com.briteto.parent.R.dimen.dp_12;
    public static final int dp_14 = com.briteto.parent.R.dimen.dp_14;
    public static final int sp_7 = com.briteto.parent.R.dimen.sp_7;
    public static final int sp_8 = com.briteto.parent.R.dimen.sp_8;
    public static final int dp_297 = com.briteto.parent.R.dimen.dp_297;
    public static final int dp_400 = com.briteto.parent.R.dimen.dp_400;
}
