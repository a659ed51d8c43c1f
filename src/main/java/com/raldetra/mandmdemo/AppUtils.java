/*
 * Wraps the app's "indigo" shared preferences, the same file AppController reads at startup, in
 * one getter and setter pair per key. Each setter takes a fresh editor, writes one value and
 * commits it synchronously on the calling thread, ignoring the boolean result. Each getter
 * supplies its own default when the key was never written, and those defaults differ between keys,
 * so callers must compare against the right one.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {

    private SharedPreferences prefs;
    /**
     * Replaced by a new editor in every setter, so no uncommitted change carries over from one
     * call to the next.
     */
    private SharedPreferences.Editor edit;
    private static final String SHARED_PREFS = "indigo";

    public AppUtils(Context context) {
        prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void setUUID(String UUID) {
        edit = prefs.edit();
        edit.putString("uuid", UUID);
        // commit writes to disk before returning, so the value is stored when the setter returns.
        edit.commit();
    }

    public String getUUID() {
        // An empty string when no UUID was ever stored; About_Disclaimer_Fetch reads it in its
        // constructor.
        return prefs.getString("uuid", "");
    }

    public void setEmailVerification(String value) {
        edit = prefs.edit();
        edit.putString("emailValue", value);
        edit.commit();
    }

    public String getEmailVerification() {
        return prefs.getString("emailValue", "");
    }

    public void setEmail(String Email) {
        edit = prefs.edit();
        edit.putString("emailid", Email);
        edit.commit();
    }

    public String getEmail() {
        return prefs.getString("emailid", "");
    }

    public void setMute(String mute) {
        edit = prefs.edit();
        edit.putString("mute", mute);
        edit.commit();
    }

    public String getMute() {
        // Defaults to "unmute" instead of an empty string.
        return prefs.getString("mute", "unmute");
    }

    public void setPhoneNumber(String phonenumber) {
        edit = prefs.edit();
        edit.putString("phonenumber", phonenumber);
        edit.commit();
    }

    public String getPhoneNumber() {
        return prefs.getString("phonenumber", "");
    }

    public void setGroups_first_time(String first_time) {
        edit = prefs.edit();
        edit.putString("groups_first_time", first_time);
        edit.commit();
    }

    public String getGroups_first_time() {
        // Defaults to "1" until a different value is stored; getMessages_first_time below follows
        // the same rule.
        return prefs.getString("groups_first_time", "1");
    }
    public void setMessages_first_time(String first_time) {
        edit = prefs.edit();
        edit.putString("messages_first_time", first_time);
        edit.commit();
    }

    public String getMessages_first_time() {
        return prefs.getString("messages_first_time", "1");
    }

    public void setDirectoryList(String directorymenu){
        edit =  prefs.edit();
        edit.putString("directorymenu",directorymenu);
        edit.commit();
    }
    public String getDirectoryList(){
        return prefs.getString("directorymenu","");
    }

    public void setMenuHighestSortOrder(int sortorder){
        edit =  prefs.edit();
        // This key holds an int, so it must be read with getInt as below; reading it with
        // getString would throw a ClassCastException.
        edit.putInt("sortorder",sortorder);
        edit.commit();
    }
    public int getMenuHighestSortOrder(){
        return prefs.getInt("sortorder",0);
    }

    public void setDelta_time(String time) {
        edit = prefs.edit();
        edit.putString("time_for_delta", time);
        edit.commit();
    }

    public String getDelta_time() {
        // Defaults to "0" rather than an empty string.
        return prefs.getString("time_for_delta","0");
    }

    public void setDB_downloadStatus(String downloadStatus){
        edit = prefs.edit();
        edit.putString("db_downloadStatus",downloadStatus);
        edit.commit();
    }
    public String getDB_downloadStatus(){
       // Both this and the zip status default to "0" until something is stored.
       return prefs.getString("db_downloadStatus","0");
    }

    public void setDB_ZipStatus(String zipStatus){
        edit = prefs.edit();
        edit.putString("db_ZipStatus",zipStatus);
        edit.commit();
    }
    public String getDB_ZipStatus(){
        return prefs.getString("db_ZipStatus","0");
    }

    public void setDBPath(String path){
        edit=prefs.edit();
        edit.putString("db_path",path);
        edit.commit();
    }
    public String getDBPath(){
        // An empty string when no database path was stored.
        return prefs.getString("db_path","");
    }

    public void setStatusBarPaletteColor(int statusBarPaletteColor){
        edit = prefs.edit();
        edit.putInt("statusBarPaletteColor",statusBarPaletteColor);
        edit.commit();
    }

    public int getStatusBarPaletteColor(){
        // Both palette colours default to the int 0 when never set.
        return prefs.getInt("statusBarPaletteColor",0);
    }

    public void setActionBarPaletteColor(int ActionBarPaletteColor){
        edit = prefs.edit();
        edit.putInt("ActionBarPaletteColor",ActionBarPaletteColor);
        edit.commit();
    }

    public int getActionBarPaletteColor(){
        return prefs.getInt("ActionBarPaletteColor",0);
    }


    public void Set_add_contact_privilege(String add_contact_privilege)
    {
        edit = prefs.edit();
        edit.putString("add_contact_privilege", add_contact_privilege);
        edit.commit();
    }

    public String Get_add_contact_privilege() {
        // The only getter here whose default is null, so callers must check for null before using
        // the result as a string.
        return prefs.getString("add_contact_privilege",null);
    }

    public void setUpdate(String value) {
        edit = prefs.edit();
        edit.putString("update", value);
        edit.commit();
    }

    public String getUpdate() {
        // The update, update-now and custom-login getters all default to an empty string.
        return prefs.getString("update", "");
    }

    public void setUpdateNow(String value) {
        edit = prefs.edit();
        edit.putString("updatenow", value);
        edit.commit();
    }

    public String getUpdateNow() {
        return prefs.getString("updatenow", "");
    }

    public void setCustomLogin(String value) {
        edit = prefs.edit();
        edit.putString("CustomLogin", value);
        edit.commit();
    }

    public String getCustomLogin() {
        return prefs.getString("CustomLogin", "");
    }

}
