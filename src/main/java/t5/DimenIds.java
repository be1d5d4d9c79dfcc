package t5;

/** Dimensions VersionUpdateDialog names through this holder, from the app's generated R. */
public final class DimenIds {
  public static final int dp_250 = com.briteto.parent.R.dimen.dp_250;

  private DimenIds() {
  }
}
