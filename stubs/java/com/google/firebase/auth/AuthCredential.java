// Stand-in for Firebase Authentication's credential of another provider (firebase-auth, not served).
package com.google.firebase.auth;

public class AuthCredential {
    public final String provider;
    public final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
