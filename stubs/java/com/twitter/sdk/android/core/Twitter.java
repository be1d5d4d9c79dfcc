// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, an old sign-in SDK the registry doesn't serve):
// Twitter sign-in goes through Firebase Authentication's "twitter.com" provider; starting the kit has nothing to do.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    public static void initialize(Context context) {
    }
}
