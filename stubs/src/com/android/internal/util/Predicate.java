package com.android.internal.util;

/**
 * Stand-in for the framework's old hidden Predicate interface, which ACRA 4.9.2 (IOUtils) still
 * uses and which the framework no longer ships.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
