package com.google.firebase.auth;

/** Stand-in for Firebase Auth's GoogleAuthProvider (firebase-auth): a Google account's credential. */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
