#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had: it answers the code's
https://<host>/api.php?api=NAME calls, the content database download (PrefetchData), the files the
content names, the Play Store page Flash reads for the version, and ACRA's crash-report address.

    python3 stubs/server.py ADDRESS CONTENT.json STATE_DIR [--watch-stdin]

(--watch-stdin: it stops when its standard input closes, as when the test JVM that started it ends.)

HTTPS on ADDRESS:443 (target/stand-in/cert.pem and key.pem, written by stubs/settings.sh) and plain
HTTP on ADDRESS:8080, where the JVM's http.proxyHost sends http:// URLs (absolute URL in the request
line). Answers are computed from the content file (read again on every request) and the state
directory, where it keeps what the app sends. Files the content names are served from the folder
`files` beside the content file (https://<any host>/files/NAME). An endpoint is a few lines:

    @api("name")
    def name(req):        # req.params, req.files, req.json; content(), rows(), add_row(), load(), save()
        return {"status": "ok"}             # or (http_code, body[, content_type])
"""
import email.parser
import email.policy
import html
import http.server
import json
import mimetypes
import os
import random
import sqlite3
import ssl
import sys
import threading
import time
import traceback
import urllib.parse

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SCHEMA = os.path.join(ROOT, "src/main/assets/content_schema.sql")
CONTENT = STATE = None
LOCK = threading.RLock()
API = {}    # api.php?api=NAME -> handler
PAGES = {}  # other URL paths -> handler


def api(name):
    def register(handler):
        API[name] = handler
        return handler
    return register


def page(path):
    def register(handler):
        PAGES[path] = handler
        return handler
    return register


def content():
    with open(CONTENT, encoding="utf-8") as f:
        return json.load(f)


def load(name, default):
    """A value the stand-in kept in the state directory (STATE/NAME.json)."""
    path = os.path.join(STATE, name + ".json")
    with LOCK:
        if not os.path.exists(path):
            return default
        with open(path, encoding="utf-8") as f:
            return json.load(f)


def save(name, value):
    with LOCK:
        path = os.path.join(STATE, name + ".json")
        with open(path + ".tmp", "w", encoding="utf-8") as f:
            json.dump(value, f, indent=1)
        os.replace(path + ".tmp", path)


def rows(table):
    """The rows of a content table: the content file's, then those the app added (kept in the state)."""
    return content().get("tables", {}).get(table, []) + load("tables", {}).get(table, [])


def add_row(table, row):
    """Keeps a row the app sent; later answers and content downloads show it."""
    with LOCK:
        tables = load("tables", {})
        tables.setdefault(table, []).append(row)
        save("tables", tables)
    return row


def next_id(table, key="_id"):
    return max([int(r[key]) for r in rows(table) if str(r.get(key, "")).isdigit()] or [0]) + 1


def known_app(req):
    return req.params.get("appid") == content().get("appid")


UNAUTHORIZED = (401, {"status": "Unauthorized", "remark": "You are not authorised to view this content"})


class Request:
    def __init__(self, handler, url):
        self.host = handler.headers.get("Host") or url.netloc
        self.params = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        self.files, self.json = {}, None
        self.body = handler.read_body()
        ctype = handler.headers.get("Content-Type", "")
        if ctype.startswith("application/x-www-form-urlencoded"):
            form = urllib.parse.parse_qs(self.body.decode("utf-8"), keep_blank_values=True)
            self.params.update({k: v[0] for k, v in form.items()})
        elif ctype.startswith("multipart/form-data"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + self.body)
            for part in msg.iter_parts():
                name, data = part.get_param("name", header="content-disposition"), part.get_payload(decode=True)
                if part.get_filename() is None:
                    self.params[name] = data.decode("utf-8")
                else:
                    self.files[name] = (part.get_filename(), data)
        elif ctype.startswith("application/json") and self.body:
            self.json = json.loads(self.body)


class Handler(http.server.BaseHTTPRequestHandler):
    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            body = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                body += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    return body
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        try:
            req = Request(self, url)
            if url.path.endswith("/api.php"):
                handler = API.get(req.params.get("api"))
                result = handler(req) if handler else (404, {"status": "error", "remark": "unknown api"})
            elif url.path in PAGES:
                result = PAGES[url.path](req)
            else:
                result = serve_file(url.path)
        except Exception as e:
            traceback.print_exc()
            result = (500, {"status": "error", "remark": repr(e)})
        self.reply(*(result if isinstance(result, tuple) else (200, result)))

    do_POST = do_GET

    def reply(self, code, body, ctype=None):
        if isinstance(body, (dict, list)):
            body, ctype = json.dumps(body).encode(), ctype or "application/json"
        elif isinstance(body, str):
            body, ctype = body.encode(), ctype or "text/html; charset=utf-8"
        self.send_response(code)
        self.send_header("Content-Type", ctype or "application/octet-stream")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def serve_file(path):
    folder = os.path.join(os.path.dirname(os.path.abspath(CONTENT)), "files")
    name = os.path.normpath(os.path.join(folder, urllib.parse.unquote(path).split("/files/", 1)[-1]))
    if not path.startswith("/files/") or not name.startswith(folder + os.sep) or not os.path.isfile(name):
        return 404, {"status": "error", "remark": "no such file"}
    with open(name, "rb") as f:
        return 200, f.read(), mimetypes.guess_type(name)[0]


def chosen_groups(phone):
    """The message group ids a phone has: those it chose (select_groups), until then the content's
    selected_groups."""
    return load("selected_groups", {}).get(phone, [str(r["group_id"]) for r in rows("selected_groups")])


def build_database(phone):
    """The downloadable content database: the main code's schema filled with the content's tables,
    with that phone's message groups (chosen_groups)."""
    path = os.path.join(STATE, "content.db")
    with LOCK:
        if os.path.exists(path + ".tmp"):
            os.remove(path + ".tmp")
        db = sqlite3.connect(path + ".tmp")
        with open(SCHEMA, encoding="utf-8") as f:
            db.executescript(f.read())
        for table in set(content().get("tables", {})) | set(load("tables", {})) | {"selected_groups"}:
            for row in ([{"group_id": g} for g in chosen_groups(phone)] if table == "selected_groups"
                        else rows(table)):
                db.execute('INSERT INTO "%s" (%s) VALUES (%s)' % (
                    table, ",".join('"%s"' % c for c in row), ",".join("?" * len(row))), list(row.values()))
        db.commit()
        db.close()
        os.replace(path + ".tmp", path)
        with open(path, "rb") as f:
            return f.read()


@api("get_content")
def get_content(req):
    """PrefetchData's first call: the content's update time (the app sends it back unencoded in its
    URLs' time=, so it holds no spaces), where to download the content, and the settings."""
    if not known_app(req):
        return UNAUTHORIZED
    with LOCK:
        devices = load("devices", {})
        devices[req.params.get("phone1", "")] = {k: req.params.get(k) for k in ("phone2", "uuid", "gcm_key", "density", "time")}
        save("devices", devices)
    c = content()
    if not any(c.get("tables", {}).values()):
        return {"status": "no_items"}
    url = "https://%s/api.php?api=download_content&appid=%s&phone1=%s" % (
        req.host, urllib.parse.quote(c["appid"]), urllib.parse.quote(req.params.get("phone1", "")))
    return dict(c.get("settings", {}), status="ok", updatetime=c["updatetime"], database=url)


@api("download_content")
def download_content(req):
    if not known_app(req):
        return UNAUTHORIZED
    return 200, build_database(req.params.get("phone1", "")), "application/x-sqlite3"


@page("/store/apps/details")
def store_page(req):
    return ('<html><head><title>%s</title></head><body><div itemprop="softwareVersion">%s</div></body></html>'
            % (html.escape(req.params.get("id", "")), html.escape(content()["store_version"])))


@page("/acra-reports/_design/acra-storage/_update/report")
def crash_report(req):
    """ACRA's reports, one file each under STATE/reports/."""
    with LOCK:
        folder = os.path.join(STATE, "reports")
        os.makedirs(folder, exist_ok=True)
        name = os.path.join(folder, "%d.json" % (len(os.listdir(folder)) + 1))
        with open(name, "wb") as f:
            f.write(req.body)
    return 201, {"ok": True, "id": os.path.basename(name)}


@page("/uploads/magazine2/index.php")
def magazine_page(req):
    """A magazine page (Magazine): the image PAGE of COLLECTION, from files/COLLECTION/PAGE."""
    image = "/files/%s/%s" % (urllib.parse.quote(req.params.get("collection", "")), urllib.parse.quote(req.params.get("page", "")))
    if serve_file(image)[0] != 200:
        return 404, "<html><body>No such page</body></html>"
    return '<html><body style="margin:0"><img src="%s" style="width:100%%"></body></html>' % html.escape(image)


@api("about_reseller")
def about_reseller(req):
    """About_Disclaimer_Fetch: the reseller's details and the disclaimer page's address ("about")."""
    about = content().get("about")
    if not known_app(req):
        return {"status": "error", "remark": UNAUTHORIZED[1]["remark"]}
    if not about:
        return {"status": "error", "remark": "No details found"}
    return dict(about, status="Success")


def sql_value(value):
    return "'%s'" % str(value).replace("'", "''")


@api("get_contact_categories")
def get_contact_categories(req):
    """Menus: the categories a contact from the phone can be added under ("contact_categories")."""
    if not known_app(req):
        return {"status": "error", "remark": UNAUTHORIZED[1]["remark"]}
    return {"status": "ok", "contact_categories": [
        {"category_id": str(c["category_id"]), "category_name": c["category_name"]}
        for c in content().get("contact_categories", [])]}


@api("get_contact_fields")
def get_contact_fields(req):
    """Add_Contact_From_Phone: the form of a category (field_id, label, type text/textarea/image, name)."""
    for c in content().get("contact_categories", []):
        if known_app(req) and str(c["category_id"]) == req.params.get("category_id"):
            return {"status": "ok", "fields": content().get("contact_fields", [])}
    return {"status": "error", "fields": []}


@api("add_contact")
def add_contact(req):
    """Add_Contact_From_Phone's multipart save: the fields, and the photo kept under STATE/contacts/."""
    if not known_app(req):
        return UNAUTHORIZED
    with LOCK:
        contacts = load("contacts", [])
        contact = {k: v for k, v in req.params.items() if k not in ("api", "appid")}
        folder = os.path.join(STATE, "contacts")
        os.makedirs(folder, exist_ok=True)
        for name, (filename, data) in req.files.items():
            path = os.path.join(folder, "%d_%s_%s" % (len(contacts) + 1, name, os.path.basename(filename)))
            with open(path, "wb") as f:
                f.write(data)
            contact[name] = os.path.basename(path)
        contacts.append(contact)
        save("contacts", contacts)
    return {"status": "ok"}


@api("add_priest_from_family")
def add_priest_from_family(req):
    """Menus' priest dialog: the priest with that profile_id joins the family menu. The answer holds
    the SQL that adds his entry to the app's database; later downloads hold it too."""
    priest = [p for p in content().get("priests", []) if str(p.get("profile_id")) == req.params.get("profile_id")]
    if not known_app(req) or not priest or not req.params.get("menu_id", "").isdigit():
        return {"status": "error", "remark": "No priest with this ID"}
    with LOCK:
        menu = add_row("Menu", {"_id": next_id("Menu"), "text": priest[0]["name"],
                                "parentid": int(req.params["menu_id"]), "target": "special_profile", "sortorder": 0})
        entities = [{"menu_id": menu["_id"], "property": k, "value": v, "tail": ""}
                    for k, v in priest[0].items() if k != "profile_id"]
        entities.append({"menu_id": menu["_id"], "property": "relation", "value": req.params.get("relation", ""),
                         "tail": req.params.get("related_to", "")})
        for row in entities:
            add_row("Entities", row)
    insert = "INSERT INTO %s (%s) VALUES %s"
    return {"status": "success", "menu_id": str(menu["_id"]),
            "add_menu": insert % ("Menu", ", ".join(menu), "(%s)" % ", ".join(sql_value(v) for v in menu.values())),
            "add_entities": insert % ("Entities", ", ".join(entities[0]), ", ".join(
                "(%s)" % ", ".join(sql_value(v) for v in row.values()) for row in entities))}


@api("send_otp")
def send_otp(req):
    """RegisterActivity: issues a one-time code for the number and keeps the text message it would
    send (STATE/sms.json); the app stores the code to check what the user types."""
    phone = req.params.get("phone1", "")
    if not known_app(req):
        return {"status": "error", "remark": UNAUTHORIZED[1]["remark"]}
    if len(phone) < 10 or not phone.isdigit():
        return {"status": "error", "remark": "Enter a valid phone number"}
    code = "%06d" % random.SystemRandom().randrange(1000000)
    with LOCK:
        save("sms", load("sms", []) + [{"phone": phone, "text": "Your verification code is " + code}])
    return {"status": "ok", "otp": code}


@api("app_admin_authentication_text")
def app_admin_authentication_text(req):
    """SyromalabarAdmiMsgActivity: what the admin asks of a user who signs up, and the admin's contact."""
    text = content().get("admin_text")
    if not known_app(req) or not text:
        return {"status": "error"}
    return {"status": "success", "content": text}


@api("app_user_authentication")
def app_user_authentication(req):
    """AuthenticationActivity (custom login): the user's phone number must be one of the content's users."""
    if known_app(req) and req.params.get("phone1") in [u.get("phone") for u in content().get("users", [])]:
        return {"status": "success"}
    return {"status": "error", "remark": "This number is not registered. Please contact the admin"}


MESSAGE_KEYS = ("heading", "description", "date", "image", "thumbnail", "video_url", "file", "audio", "important", "author")


@api("get_messages_2")
def get_messages_2(req):
    """MessageOps' download and Parish_DashBoard's strip: every message (content's and those the app
    sent), each key a string as MessageOps reads them."""
    if not known_app(req):
        return {"status": "error", "remark": UNAUTHORIZED[1]["remark"]}
    return {"status": "ok", "result": [dict({k: str(m.get(k) or "") for k in MESSAGE_KEYS}, id=str(m["_id"]))
                                       for m in rows("Message")]}


@api("send_message")
def send_message(req):
    """NewMessage (through MessageOps): the form's heading and description become a message; later
    downloads show it."""
    if not known_app(req):
        return {"status": "error", "remark": UNAUTHORIZED[1]["remark"]}
    if not req.params.get("description", "").strip():
        return {"status": "error", "remark": "The message is empty"}
    with LOCK:
        add_row("Message", dict({k: "" for k in MESSAGE_KEYS}, _id=next_id("Message"),
                                heading=req.params.get("heading", ""), description=req.params["description"],
                                date=time.strftime("%I:%M%p %m/%d/%Y"), important="0",
                                author=req.params.get("phone1", "")))
    return {"status": "ok"}


@api("get_single_message")
def get_single_message(req):
    """Message_SinglePage (a pushed message): the message with that message_id. The stand-in sends no
    pushes, so it has no hashes to check."""
    found = [m for m in rows("Message") if str(m["_id"]) == req.params.get("message_id")]
    if not known_app(req) or not found:
        return {"status": "error", "remark": "No such message"}
    m = found[0]
    return {"status": "success", "message": {"title": m.get("heading", ""), "time": m.get("date", ""),
                                             "content": m.get("description", ""), "image": m.get("image") or ""}}


@api("list_groups")
def list_groups(req):
    """Message_GroupList: the content's groups, this phone's (chosen_groups) marked selected=1."""
    if not known_app(req):
        return {"status": "error"}
    chosen = chosen_groups(req.params.get("phone1", ""))
    return {"status": "ok", "result": {"groups": [
        {"id": str(g["id"]), "name": g["name"], "selected": 1 if str(g["id"]) in chosen else 0}
        for g in content().get("groups", [])]}}


@api("select_groups")
def select_groups(req):
    """Message_GroupList's submit: the groups this phone chose (comma list of ids), kept in the state."""
    if not known_app(req):
        return {"status": "error"}
    known = [str(g["id"]) for g in content().get("groups", [])]
    with LOCK:
        chosen = load("selected_groups", {})
        chosen[req.params.get("phone1", "")] = [i for i in req.params.get("selected_group_ids", "").split(",") if i in known]
        save("selected_groups", chosen)
    return {"status": "ok"}


def main():
    global CONTENT, STATE
    address, CONTENT, STATE = sys.argv[1:4]
    os.makedirs(STATE, exist_ok=True)
    if "--watch-stdin" in sys.argv:
        threading.Thread(target=lambda: (sys.stdin.read(), os._exit(0)), daemon=True).start()
    secure = http.server.ThreadingHTTPServer((address, 443), Handler)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    stand_in = os.path.join(ROOT, "target/stand-in")
    tls.load_cert_chain(os.path.join(stand_in, "cert.pem"), os.path.join(stand_in, "key.pem"))
    secure.socket = tls.wrap_socket(secure.socket, server_side=True, do_handshake_on_connect=False)
    plain = http.server.ThreadingHTTPServer((address, 8080), Handler)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print("stand-in listening on %s:443 and %s:8080" % (address, address), flush=True)
    secure.serve_forever()


if __name__ == "__main__":
    main()
