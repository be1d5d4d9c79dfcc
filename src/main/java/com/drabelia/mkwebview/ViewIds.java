/*
 * Holds the integer ids of individual views. The binding classes hand each id to
 * ViewBindings.findChildViewById to fetch a required child. When a lookup fails, they turn the
 * same id back into a resource name for the error message.
 */
package com.drabelia.mkwebview;

public final class ViewIds {
  /**
   * Several ids are shared by more than one binding. For example, common_title, iv_back and
   * iv_close are used by two layouts, and tv_title by two others.
   */
  public static int btn_cancel = 0x7F090099;

  public static int common_title = 0x7F09011E;

  public static int fl_content = 0x7F090182;

  public static int fragment_content = 0x7F09018D;

  public static int ivAlbum = 0x7F0901FF;

  public static int ivTorch = 0x7F09020E;

  public static int iv_back = 0x7F090216;

  public static int iv_close = 0x7F09021B;

  public static int iv_icon = 0x7F090223;

  public static int line = 0x7F090248;

  public static int pop_more = 0x7F0902E0;

  public static int recyclerView1 = 0x7F09030D;

  public static int recyclerView2 = 0x7F09030E;

  public static int surfaceView = 0x7F09037F;

  public static int tv_common_title = 0x7F090437;

  public static int tv_right_title = 0x7F090465;

  public static int tv_tips_msg = 0x7F090476;

  public static int tv_title = 0x7F090477;

  public static int view_bottom = 0x7F0904B8;

  public static int viewfinderView = 0x7F0904C7;

  private ViewIds() {
  }
}
