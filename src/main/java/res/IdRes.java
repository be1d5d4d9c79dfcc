package res;

/** The app's R.id values under the name the base library's code uses. */
public final class IdRes {
    public static final int btn_retry = com.briteto.parent.R.id.btn_retry;
    public static final int loading_text = com.briteto.parent.R.id.loading_text;
    public static final int loading_text_tip = com.briteto.parent.R.id.loading_text_tip;
    public static final int progress_bar = com.briteto.parent.R.id.progress_bar;
    public static final int progress_text = com.briteto.parent.R.id.progress_text;
    public static final int tipImageView = com.briteto.parent.R.id.tipImageView;
    public static final int tip_text_content = com.briteto.parent.R.id.tip_text_content;
    public static final int tip_text_title = com.briteto.parent.R.id.tip_text_title;
    public static final int toast_icon = com.briteto.parent.R.id.toast_icon;
    public static final int toast_text = com.briteto.parent.R.id.toast_text;
    public static final int tvEmptyContent = com.briteto.parent.R.id.tvEmptyContent;
    public static final int tvErrorTips = com.briteto.parent.R.id.tvErrorTips;
    public static final int tv_cancel = com.briteto.parent.R.id.tv_cancel;
    public static final int tv_confirm = com.briteto.parent.R.id.tv_confirm;
    public static final int tv_content = com.briteto.parent.R.id.tv_content;
    public static final int tv_title = com.briteto.parent.R.id.tv_title;
    public static final int xpopup_divider1 = com.briteto.parent.R.id.xpopup_divider1;
    public static final int xpopup_divider2 = com.briteto.parent.R.id.xpopup_divider2;
}
