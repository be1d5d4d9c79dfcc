package res;

/** The app's R.style values under the name the base library's code uses. */
public final class Style {
    public static final int ActivityTheme_Dark = com.briteto.parent.R.style.ActivityTheme_Dark;
    public static final int ActivityTheme_Light = com.briteto.parent.R.style.ActivityTheme_Light;
    public static final int BaseDialogTheme = com.briteto.parent.R.style.BaseDialogTheme;
}
