// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, a sign-in service the registry doesn't
// serve): there is no Firebase project here, so no one is signed in and every sign-in answers with a failed task;
// the app's own sign-ins (mail code, password) don't need it. Tasks are the real play-services-tasks ones.
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private static <T> Task<T> unavailable() {
        return Tasks.forException(new IllegalStateException("Firebase Authentication is not available"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    /** A sign-in link carries mode=signInWithEmailLink and its one-time code. */
    public boolean isSignInWithEmailLink(String link) {
        if (link == null) return false;
        Uri uri = Uri.parse(link);
        return "signInWithEmailLink".equals(uri.getQueryParameter("mode")) && uri.getQueryParameter("oobCode") != null;
    }

    public Task<AuthResult> signInWithEmailLink(String email, String link) {
        return unavailable();
    }

    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        return unavailable();
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return unavailable();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return unavailable();
    }
}
