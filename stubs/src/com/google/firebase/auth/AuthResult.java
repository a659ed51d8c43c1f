package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult (firebase-auth): the outcome of a sign-in. */
public interface AuthResult {
}
