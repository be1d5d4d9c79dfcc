package com.brasavia.browser;

/** Drawables of the brasavia version dialog, from the generated R. */
public final class DrawableIds {
  public static final int update_btn_selector_green = R.drawable.update_btn_selector_green;

  private DrawableIds() {
  }
}
