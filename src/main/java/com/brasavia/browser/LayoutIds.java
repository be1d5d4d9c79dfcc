package com.brasavia.browser;

/** Layouts the brasavia bindings inflate, from the generated R (its scan screen and version dialog have other roots than the app's layouts of those names). */
public final class LayoutIds {
  public static final int activity_scan = R.layout.activity_scan_brasavia;

  public static final int customer_service_req_view = R.layout.customer_service_req_view;

  public static final int dialog_version_update = R.layout.dialog_version_update_brasavia;

  private LayoutIds() {
  }
}
