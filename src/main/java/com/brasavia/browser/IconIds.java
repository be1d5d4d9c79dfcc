package com.brasavia.browser;

/** Icons of the brasavia version dialog, from the generated R. */
public final class IconIds {
  public static final int icon_upgrade_green = R.mipmap.icon_upgrade_green;

  private IconIds() {
  }
}
