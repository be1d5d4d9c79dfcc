package res;

import com.briteto.parent.R;

/**
 * Layout ids that the mkbase bindings inflate.
 */
public final class LayoutRes2 {
  public static final int layout_common_dialog = R.layout.layout_common_dialog;
  public static final int layout_common_load_view = R.layout.layout_common_load_view;
  public static final int layout_common_progress_view = R.layout.layout_common_progress_view;
  public static final int layout_empty_view = R.layout.layout_empty_view;
  public static final int layout_permission_tip_view = R.layout.layout_permission_tip_view;
  public static final int layout_toast = R.layout.layout_toast;

  private LayoutRes2() {
  }
}
