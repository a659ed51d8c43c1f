package com.raldetra.mandmdemo;

/** Downloads the app's content database (the download itself comes with the server stand-in). */
public class PrefetchData {

    /** Folder of the downloaded content database; Flash sets it from R.string.package_name. */
    public static String DB_PATH = "/data/data/com.raldetra.entekattakkada/databases/";
    /** File name of the downloaded content database inside DB_PATH. */
    public static String DB_NAME = "content.db";
}
