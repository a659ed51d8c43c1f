package org.apache.cordova;

/** Stand-in for Apache Cordova's CordovaPlugin (cordova-android): a plugin; the stand-in has none. */
public class CordovaPlugin {
}
