package adb;

/**
 * An `final class` of layout id.
 */
public final class LayoutIds {


  /**
   * Holds static copies of R.layout ids and is never instantiated.
   */
  private LayoutIds() {
  }

  public static int activity_adb_activite = R.layout.activity_adb_activite;
  
}
