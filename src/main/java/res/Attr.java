package res;

/** The app's R.attr values under the name the base library's code uses. */
public final class Attr {
    public static final int mainViewBackground = com.briteto.parent.R.attr.mainViewBackground;
}
