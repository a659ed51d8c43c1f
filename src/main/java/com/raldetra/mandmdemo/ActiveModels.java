package com.raldetra.mandmdemo;

import java.util.ArrayList;

/** The menu level shown on the Menus screen, kept while the user walks the tree. */
public class ActiveModels {
    public static ArrayList<MenuModel> menu_items;
}
