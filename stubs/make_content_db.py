#!/usr/bin/env python3
"""Makes the content DB asset src/main/assets/icon_fonts.ttf (v1) and stubs/content_v2.db (v2, served
by the stand-in API server as the content update). Run from the project root: python3 stubs/make_content_db.py

practices.content / new_content are stored as the app reads them (ViewActivity): the Base64 text of
AES/CBC/PKCS5 cipher text (the placeholder key and IV of helpers/Encrypt.java), reversed.
Both files carry PRAGMA user_version=1: ChapterDatabase recopies the asset over any other version.
The content version (2) is only what the server reports as db_version."""
import base64, os, sqlite3, struct, zlib
from cryptography.hazmat.primitives import padding
from cryptography.hazmat.primitives.ciphers import Cipher, algorithms, modes

KEY, IV = b"CONTENT_KEY_PLACEHOLDER"[:16], b"CONTENT_IV_PLACEHOLDER"[:16]


def store(text):
    padder = padding.PKCS7(128).padder()
    enc = Cipher(algorithms.AES(KEY), modes.CBC(IV)).encryptor()
    data = enc.update(padder.update(text.encode()) + padder.finalize()) + enc.finalize()
    return base64.b64encode(data).decode()[::-1]


def png(w, h, rgb):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def html(title, body):
    return "<p><b>%s</b></p><p>%s</p>" % (title, body)


BOOKS = [(1, "ریاضی ششم", "1.png", 2), (2, "علوم ششم", "2.png", 1)]
CHAPTERS = [
    (1, 1, "عددنویسی و الگوها", "فصل اول", 1), (2, 1, "کسر", "فصل دوم", 0),
    (3, 1, "اعداد اعشاری", "فصل سوم", 0), (4, 2, "زندگی ما و شیمی", "فصل اول", 1),
    (5, 2, "سفر انرژی", "فصل دوم", 0), (6, 2, "الکتریسیته", "فصل سوم", 0),
    (7, 0, "ویدیوهای ریاضی", "آموزش تصویری", 1), (8, 0, "ویدیوهای علوم", "آموزش تصویری", 0),
    (9, 0, "ویدیوهای نگارش", "به زودی", 0),
]
IMG = base64.b64encode(png(60, 30, (40, 120, 200))).decode()
PRACTICES = [  # id, chapter_id, page_number, name, content, new_content
    (1, 1, 10, "تمرین ۱", None, html("پاسخ تمرین ۱", "الگوی ۲، ۴، ۶، ۸ هر بار دو تا زیاد می‌شود.")),
    (2, 1, 12, "تمرین ۲", None, "<table><tr><th>عدد</th><th>دو برابر</th></tr><tr><td>۳</td><td>۶</td></tr></table>"),
    (3, 1, 10, "فعالیت ۱", None, html("پاسخ فعالیت ۱", "عدد ۱۲۳۴ یک هزار و دویست و سی و چهار است.")),
    (4, 2, 20, "تمرین ۱", store(IMG), None),
    (5, 2, 22, "تمرین ۲", store("data:image/png;base64," + IMG), ""),
    (6, 3, 30, "تمرین ۱", None, html("پاسخ تمرین ۱", "۰٫۵ برابر با کسر یک دوم است.")),
    (7, 4, 8, "فعالیت ۱", None, html("پاسخ فعالیت ۱", "آب در صفر درجه یخ می‌زند.")),
    (8, 5, 15, "تمرین ۱", store(IMG), html("پاسخ تمرین ۱", "انرژی از بین نمی‌رود، تبدیل می‌شود.")),
]
V2_CHAPTERS = [(10, 2, "نیرو", "فصل چهارم", 0)]
V2_PRACTICES = [
    (9, 10, 40, "تمرین ۱", None, html("پاسخ تمرین ۱", "نیرو اندازه و جهت دارد.")),
    (10, 3, 32, "تمرین ۲", None, html("پاسخ تمرین ۲", "۲٫۵ + ۱٫۵ = ۴")),
]


def make(path, chapters, practices):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript("""
        CREATE TABLE books(id INTEGER PRIMARY KEY, name TEXT, image TEXT, sort INTEGER);
        CREATE TABLE chapters(id INTEGER PRIMARY KEY, book_id INTEGER, name TEXT, nic_name TEXT, free INTEGER);
        CREATE TABLE practices(id INTEGER PRIMARY KEY, chapter_id INTEGER, page_number INTEGER, name TEXT,
                               content TEXT, new_content TEXT);""")
    db.executemany("INSERT INTO books VALUES (?,?,?,?)", BOOKS)
    db.executemany("INSERT INTO chapters VALUES (?,?,?,?,?)", chapters)
    db.executemany("INSERT INTO practices VALUES (?,?,?,?,?,?)",
                   [(i, c, p, n, old, new and store(new)) for i, c, p, n, old, new in practices])
    db.execute("PRAGMA user_version=1")
    db.commit()
    db.execute("VACUUM")
    db.close()


make("src/main/assets/icon_fonts.ttf", CHAPTERS, PRACTICES)
make("stubs/content_v2.db", CHAPTERS + V2_CHAPTERS, PRACTICES + V2_PRACTICES)
