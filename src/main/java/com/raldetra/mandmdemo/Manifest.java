/*
 * Holds the C2D_MESSAGE permission name as a compile-time constant in a nested permission class.
 */
package com.raldetra.mandmdemo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.raldetra.entekattakkada.permission.C2D_MESSAGE";
    }
}
