// Stand-in for Firebase Authentication's OAuth provider (firebase-auth, not served), e.g. "twitter.com".
package com.google.firebase.auth;

public class OAuthProvider {
    public final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
