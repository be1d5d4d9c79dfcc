package res;

/** The app's R.layout values under the name the base library's code uses. */
public final class LayoutRes2 {
    public static final int layout_common_dialog = com.briteto.parent.R.layout.layout_common_dialog;
    public static final int layout_common_load_view = com.briteto.parent.R.layout.layout_common_load_view;
    public static final int layout_common_progress_view = com.briteto.parent.R.layout.layout_common_progress_view;
    public static final int layout_empty_view = com.briteto.parent.R.layout.layout_empty_view;
    public static final int layout_permission_tip_view = com.briteto.parent.R.layout.layout_permission_tip_view;
    public static final int layout_toast = com.briteto.parent.R.layout.layout_toast;
}
