package com.brasavia.browser;

/**
 * View ids that the bindings of this package look up.
 */
public final class ViewIds {
  public static final int cl_top = R.id.cl_top;
  public static final int constraintLayout = R.id.constraintLayout;
  public static final int ivTorch = R.id.ivTorch;
  public static final int iv_back = R.id.iv_back;
  public static final int iv_close = R.id.iv_close;
  public static final int iv_top_image = R.id.iv_top_image;
  public static final int rl_title = R.id.rl_title;
  public static final int surfaceView = R.id.surfaceView;
  public static final int sv_flow = R.id.sv_flow;
  public static final int text = R.id.text;
  public static final int tv_message = R.id.tv_message;
  public static final int tv_tips_msg = R.id.tv_tips_msg;
  public static final int tv_update = R.id.tv_update;
  public static final int viewfinderView = R.id.viewfinderView;

  private ViewIds() {
  }
}
