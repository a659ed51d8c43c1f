package com.raldetra.mandmdemo;

import android.os.Bundle;

/**
 * The edit screen of a family member's profile (a profile under one of the editable family
 * menus): the same form as EditableContact.
 */
public class EditableFamily extends EditableContact {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Edit family member " + SpecialProfile.title);
    }
}
