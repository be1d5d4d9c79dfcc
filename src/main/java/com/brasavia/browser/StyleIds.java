package com.brasavia.browser;

/** Styles of the brasavia dialogs, from the generated R. */
public final class StyleIds {
  public static final int BaseDialogTheme = R.style.BaseDialogTheme;

  private StyleIds() {
  }
}
