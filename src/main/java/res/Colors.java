package res;

/** The app's R.color values under the name the footprint screens use. */
public final class Colors {
    public static final int main_green = com.briteto.parent.R.color.main_green;
    public static final int text_white = com.briteto.parent.R.color.text_white;
}
