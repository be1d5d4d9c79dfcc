package com.brasavia.browser;

/**
 * Layout ids that the bindings of this package inflate.
 */
public final class LayoutIds {
  public static final int activity_scan = R.layout.activity_scan;
  public static final int customer_service_req_view = R.layout.customer_service_req_view;
  public static final int dialog_version_update = R.layout.dialog_version_update;

  private LayoutIds() {
  }
}
