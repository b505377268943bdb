#!/usr/bin/env python3
"""Stand-in for the race backend (https://api.example/) and the boat-tracking feed
(https://yb.tl/API3/Race/gp2018/), which can't be reached from here.

Serves exactly the paths that the app calls, from the seed data in data/, and keeps state in
memory while it runs: reactions per device and post (the feed's counts and this device's statuses
are derived from them), registered devices, and contact and get-involved messages. Image URLs in
the data point at the placeholder images in images/, served here too.

    python3 stubs/server/server.py [port]     (default 8080, on 127.0.0.1)
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
REACTIONS = ("like", "clap", "fav", "star")
COUNT_FIELDS = {"like": "likescount", "clap": "clapscount", "fav": "fabscount", "star": "starscount"}
STATUS_FIELDS = {"like": "likestatus", "clap": "clapstatus", "fav": "fabstatus", "star": "starstatus"}


def load(name):
    with open(os.path.join(HERE, "data", name + ".json")) as f:
        return json.load(f)


class Backend:
    def __init__(self):
        self.lock = threading.Lock()
        self.data = {name: load(name) for name in
                     ("posts", "nextrace", "crews", "members", "aboutus", "previousrecords", "notifications", "positions")}
        # (postid, deviceid) -> {"like": bool, "clap": bool, "fav": bool, "star": bool}
        self.reactions = {(r["postid"], r["deviceid"]): {k: r[k] for k in REACTIONS} for r in load("reactions")}
        self.devices = {}
        self.messages = {"contactus": [], "getenvolved": []}

    def posts(self, form):
        device = form.get("device_id", "")
        with self.lock:
            feed = []
            for post in self.data["posts"]:
                row = dict(post)
                mine = self.reactions.get((post["postid"], device), {})
                for kind in REACTIONS:
                    row[COUNT_FIELDS[kind]] = str(sum(1 for (postid, _), r in self.reactions.items()
                                                      if postid == post["postid"] and r[kind]))
                    row[STATUS_FIELDS[kind]] = "true" if mine.get(kind) else "false"
                feed.append(row)
            return feed

    def react(self, form, is_new):
        key = (form.get("postid", ""), form.get("deviceid", ""))
        if not key[1] or key[0] not in {p["postid"] for p in self.data["posts"]}:
            return {"response": "failure", "message": "Unknown post or device."}
        with self.lock:
            if (key in self.reactions) == is_new:
                return {"response": "failure",
                        "message": "Already reacted: use update." if is_new else "No reaction yet: use addlike."}
            self.reactions[key] = {kind: form.get(kind + "status") == "true" for kind in REACTIONS}
        return {"response": "success"}

    def deviceadd(self, form):
        if not form.get("device_id"):
            return {"response": "failure", "message": "device_id is required."}
        with self.lock:
            self.devices[form["device_id"]] = form.get("firebase_token", "")
        return {"response": "success"}

    def message(self, kind, form, required):
        missing = [name for name in required if not form.get(name, "").strip()]
        if missing:
            return {"response": "failure", "message": "Missing: " + ", ".join(missing)}
        with self.lock:
            self.messages[kind].append(form)
        return {"response": "success"}

    def crewmembers(self, query):
        crew_id = query.get("id", "")
        return [m for m in self.data["members"] if m["crew_id"] == crew_id]

    def updatemarkers(self):
        # The time of the newest position in the tracking data.
        return {"response": max(p["gpsAt"] for team in self.data["positions"]["teams"] for p in team["positions"])}

    def addmap(self):
        return {"response": str(len(self.data["positions"]["teams"])) + " markers"}


BACKEND = None


class Handler(BaseHTTPRequestHandler):
    def route(self, method, path, query, form):
        b = BACKEND
        routes = {
            ("POST", "/api/deviceadd"): lambda: b.deviceadd(form),
            ("POST", "/api/posts/"): lambda: b.posts(form),
            ("POST", "/api/addlike"): lambda: b.react(form, True),
            ("POST", "/api/update"): lambda: b.react(form, False),
            ("POST", "/api/contactus"): lambda: b.message("contactus", form, ("firstname", "lastname", "email", "comment")),
            ("POST", "/api/getenvolved"): lambda: b.message("getenvolved", form, ("name", "email")),
            ("GET", "/api/nextrace"): lambda: b.data["nextrace"],
            ("GET", "/api/allcrews"): lambda: b.data["crews"],
            ("GET", "/api/crewmembers"): lambda: b.crewmembers(query),
            ("GET", "/api/aboutusgpr"): lambda: b.data["aboutus"],
            ("GET", "/api/previousrecords"): lambda: b.data["previousrecords"],
            ("GET", "/api/getnotifications"): lambda: b.data["notifications"],
            ("GET", "/updatemarkers"): b.updatemarkers,
            ("GET", "/addmap"): b.addmap,
            ("GET", "/API3/Race/gp2018/GetPositions"): lambda: b.data["positions"],
        }
        handler = routes.get((method, path))
        return handler() if handler else None

    def answer(self, method):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        form = {}
        if method == "POST":
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
            form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        if method == "GET" and url.path.startswith("/images/"):
            return self.image(os.path.basename(url.path))
        result = self.route(method, url.path, query, form)
        if result is None:
            return self.send(404, b'{"response":"failure","message":"Not found."}', "application/json")
        # Image URLs in the seed data are relative to this server.
        text = json.dumps(result).replace("{server}", "http://" + self.headers.get("Host", "127.0.0.1"))
        self.send(200, text.encode(), "application/json")

    def image(self, name):
        path = os.path.join(HERE, "images", name)
        if not os.path.isfile(path):
            return self.send(404, b"", "text/plain")
        with open(path, "rb") as f:
            self.send(200, f.read(), "image/png")

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")


if __name__ == "__main__":
    BACKEND = Backend()
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("Race backend stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
