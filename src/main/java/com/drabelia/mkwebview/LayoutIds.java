/*
 * Maps each screen layout's name to the integer id that the binding classes pass to
 * LayoutInflater.inflate when they build their view trees.
 */
package com.drabelia.mkwebview;

public final class LayoutIds {
  public static int activity_browser = 0x7F0C0032;

  public static int activity_scan = 0x7F0C003C;

  public static int customer_service_req_view = 0x7F0C0051;

  public static int fragment_mkwebview = 0x7F0C006C;

  public static int item_more_popup = 0x7F0C0089;

  public static int layout_mkwebview_more = 0x7F0C0098;

  private LayoutIds() {
  }
}
