package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthCredential (firebase-auth): what a provider signs in with. */
public class AuthCredential {
    AuthCredential() {
    }
}
