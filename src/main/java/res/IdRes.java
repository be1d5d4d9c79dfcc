package res;

import com.briteto.parent.R;

/**
 * View ids that the mkbase bindings look up.
 */
public final class IdRes {
  public static final int btn_retry = R.id.btn_retry;
  public static final int loading_text = R.id.loading_text;
  public static final int loading_text_tip = R.id.loading_text_tip;
  public static final int progress_bar = R.id.progress_bar;
  public static final int progress_text = R.id.progress_text;
  public static final int tipImageView = R.id.tipImageView;
  public static final int tip_text_content = R.id.tip_text_content;
  public static final int tip_text_title = R.id.tip_text_title;
  public static final int toast_icon = R.id.toast_icon;
  public static final int toast_text = R.id.toast_text;
  public static final int tvEmptyContent = R.id.tvEmptyContent;
  public static final int tvErrorTips = R.id.tvErrorTips;
  public static final int tv_cancel = R.id.tv_cancel;
  public static final int tv_confirm = R.id.tv_confirm;
  public static final int tv_content = R.id.tv_content;
  public static final int tv_title = R.id.tv_title;
  public static final int xpopup_divider1 = R.id.xpopup_divider1;
  public static final int xpopup_divider2 = R.id.xpopup_divider2;

  private IdRes() {
  }
}
