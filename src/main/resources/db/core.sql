-- The data version (the server's dver) and the currencies (items type 3) that rewards name.
INSERT INTO version VALUES (1, '1');
INSERT INTO items (type, iid, name, des) VALUES
 (3, 1, '金币', '通用货币'),
 (3, 2, '钻石', '稀有货币'),
 (3, 3, '绑钻', '绑定的钻石'),
 (3, 4, '灵石', '修炼用的灵石'),
 (3, 5, '灵气', '战斗消耗的体力'),
 (3, 6, '经验', '角色经验');
