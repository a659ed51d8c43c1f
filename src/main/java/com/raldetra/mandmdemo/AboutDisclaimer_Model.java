/*
 * Holds the about and disclaimer details as seven plain strings, each with a getter and a setter
 * that only read or assign it. Nothing is checked or derived, so every field stays null until its
 * setter is called.
 */
package com.raldetra.mandmdemo;

/** The app's about and disclaimer details as the server sends them (the about_disclaimer table's row). */
public class AboutDisclaimer_Model {
    /**
     * Each field maps one to one to the getter and setter named after it, and the class keeps no
     * other state.
     */
    private String _name;
    private String _phone;
    private String _email;
    private String _address;
    private String _domain;
    /**
     * The logo and disclaimer link are stored as whatever strings were set; nothing here checks
     * that they are well-formed or reachable.
     */
    private String _logo;
    private String _disclaimer_link;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_phone() {
        return _phone;
    }

    public void set_phone(String _phone) {
        this._phone = _phone;
    }

    public String get_email() {
        return _email;
    }

    public void set_email(String _email) {
        this._email = _email;
    }

    public String get_address() {
        return _address;
    }

    public void set_address(String _address) {
        this._address = _address;
    }

    public String get_domain() {
        return _domain;
    }

    public void set_domain(String _domain) {
        this._domain = _domain;
    }

    public String get_logo() {
        return _logo;
    }

    public void set_logo(String _logo) {
        this._logo = _logo;
    }

    public String get_disclaimer_link() {
        return _disclaimer_link;
    }

    public void set_disclaimer_link(String _disclaimer_link) {
        this._disclaimer_link = _disclaimer_link;
    }
}
