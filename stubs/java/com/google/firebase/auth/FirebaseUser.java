// Stand-in for Firebase Authentication's signed-in user (firebase-auth, not served).
package com.google.firebase.auth;

import android.net.Uri;

public interface FirebaseUser {
    String getUid();

    String getEmail();

    String getDisplayName();

    Uri getPhotoUrl();
}
