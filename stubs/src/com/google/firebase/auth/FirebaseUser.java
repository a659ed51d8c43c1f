package com.google.firebase.auth;

/** Stand-in for Firebase Auth's FirebaseUser (firebase-auth): the signed-in user. */
public class FirebaseUser {
    FirebaseUser() {
    }
}
