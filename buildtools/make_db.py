# Rebuilds src/main/assets/instazz2.sqlite from src/main/assets/instazz2.sql.
import os, sqlite3
assets = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")
out = os.path.join(assets, "instazz2.sqlite")
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript(open(os.path.join(assets, "instazz2.sql")).read())
db.commit()
db.close()
