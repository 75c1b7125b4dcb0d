-- db_demo, the game data that the client downloads: tables and columns as the client reads them.
-- One statement per line group, each ending a line with ';'. The stand-in server runs the files
-- schema, core, bag, equip, partners, battle, shops in that order.
PRAGMA user_version = 3;
CREATE TABLE items (type INTEGER NOT NULL, iid INTEGER NOT NULL, name TEXT NOT NULL, name2 TEXT, des TEXT, PRIMARY KEY (type, iid));
CREATE TABLE eqsttrstr (ID INTEGER PRIMARY KEY, name TEXT, str TEXT, pos TEXT, talname TEXT, talstr TEXT);
CREATE TABLE flags (ID INTEGER NOT NULL, type TEXT NOT NULL, val TEXT NOT NULL);
CREATE TABLE quest (ID INTEGER PRIMARY KEY, typeid INTEGER, name TEXT, des TEXT, tips TEXT);
CREATE TABLE questype (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE version (ID INTEGER PRIMARY KEY, ver TEXT);
