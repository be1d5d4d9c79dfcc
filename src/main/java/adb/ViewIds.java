/*
 * Copies view ids from R.id into static fields of a holder class that cannot be instantiated, so
 * code in the adb package reads them through ViewIds.
 */
package adb;

/**
 * An `final class` of View id.
 */
public final class ViewIds {


  private ViewIds() {
  }

  /**
   * Each field is assigned at class initialization from the same-named R.id entry.
   */
  public static int scrollView = R.id.scrollView;

  public static int logs = R.id.logs;
  public static int common_title = R.id.common_title;
  public static int terminalView = R.id.terminalView;
  public static int tvCommonTitle = R.id.tvCommonTitle;
  public static int tvBack = R.id.tvBack;
  public static int btnRunPerm = R.id.btnRunPerm;
  public static int tvTip = R.id.tvTip;
  public static int btnParing = R.id.btnParing;
  public static int ll_bottom = R.id.ll_bottom;
  public static int tvWaring = R.id.tvWaring;
  public static int btnRun = R.id.btnRun;
}
