-- The downloaded content database. MySQLiteHelper runs this file statement by statement (split on
-- the semicolons, so no semicolon inside a statement) where the tables must exist; the server
-- stand-in builds the download from it with executescript.

-- The menu tree: parentid is the _id of the parent entry (or of the dashboard entry that opens it).
CREATE TABLE IF NOT EXISTS Menu (_id INTEGER PRIMARY KEY, text TEXT, parentid INTEGER, target TEXT, sortorder INTEGER);

-- The dashboard's entries, in sort_order.
CREATE TABLE IF NOT EXISTS Dashboard (_id INTEGER PRIMARY KEY, name TEXT, icon TEXT, target TEXT, sort_order INTEGER, button_bg_image TEXT, text_color TEXT);

-- The contents of a menu or dashboard entry (contacts, profiles, galleries): property/value rows.
CREATE TABLE IF NOT EXISTS Entities (_id INTEGER PRIMARY KEY AUTOINCREMENT, menu_id INTEGER, property TEXT, value TEXT, tail TEXT);

-- The url of a "url", "web_view" or "youtube" entry (Link) and of an "html" entry (Webview).
CREATE TABLE IF NOT EXISTS Link (_id INTEGER PRIMARY KEY AUTOINCREMENT, menu_id INTEGER, url TEXT);
CREATE TABLE IF NOT EXISTS Webview (_id INTEGER PRIMARY KEY AUTOINCREMENT, menu_id INTEGER, url TEXT);

-- The messages; Parish_DashBoard reads the first five columns by position. important is "1" for
-- an important message.
CREATE TABLE IF NOT EXISTS Message (_id INTEGER PRIMARY KEY, heading TEXT, description TEXT, date TEXT, image TEXT, thumbnail TEXT, video_url TEXT, file TEXT, audio TEXT, important TEXT, author TEXT);

-- Key/value settings; the row named "dashboard" holds the dashboard type.
CREATE TABLE IF NOT EXISTS settings (_id TEXT, name TEXT, value TEXT);

-- The dashboard banners, shown in sort order.
CREATE TABLE IF NOT EXISTS banners (_id INTEGER PRIMARY KEY AUTOINCREMENT, image TEXT, sort TEXT);

-- The message groups the user has chosen, and the family menus the user may edit.
CREATE TABLE IF NOT EXISTS selected_groups (group_id TEXT);
CREATE TABLE IF NOT EXISTS editable_family_menu (menu_id TEXT);

-- The contacts the user added from the family menus (their menu ids).
CREATE TABLE IF NOT EXISTS deletion_contacts (menu_id TEXT);

-- The app's about and disclaimer details.
CREATE TABLE IF NOT EXISTS about_disclaimer (name TEXT, phone TEXT, email TEXT, address TEXT, domain TEXT, logo TEXT, disclaimer_link TEXT);

-- A magazine entry: its pages are file_name + page number in the collection.
CREATE TABLE IF NOT EXISTS magazine (menu_id INTEGER, page_count INTEGER, file_name TEXT, collection_name TEXT);
