/*
 * Holds the integer ids of the icon images as named static fields. The class does no other work,
 * and it cannot be instantiated.
 */
package com.drabelia.mkwebview;

public final class DrawableIds {
  /**
   * These fields are static but not final. A reader gets whatever value is current when it reads
   * the field, and any code may assign a new one.
   */
  public static int icon_top_back = 0x7F0E0051;

  public static int mkweb_icon_album = 0x7F0E0074;

  public static int mkweb_icon_back = 0x7F0E0075;

  public static int mkweb_icon_browser = 0x7F0E0076;

  public static int mkweb_icon_chrome = 0x7F0E0077;

  public static int mkweb_icon_cleanrefresh = 0x7F0E0078;

  public static int mkweb_icon_close = 0x7F0E0079;

  public static int mkweb_icon_close_b = 0x7F0E007A;

  public static int mkweb_icon_copy = 0x7F0E007B;

  public static int mkweb_icon_forward = 0x7F0E007C;

  public static int mkweb_icon_home = 0x7F0E007D;

  public static int mkweb_icon_more = 0x7F0E007E;

  public static int mkweb_icon_refresh = 0x7F0E007F;

  private DrawableIds() {
  }
}
