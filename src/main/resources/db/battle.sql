-- db_demo rows of the battle area: monsters, the basic attack, map affixes, dwelling buildings,
-- the items that fights and buildings give, and quests.
INSERT INTO items (type, iid, name, des) VALUES
 (5, 1, '野狼', '成群出没的野狼'),
 (5, 2, '山贼', '拦路的山贼'),
 (5, 3, '骷髅兵', '游荡的骷髅'),
 (5, 4, '妖狐', '章节的守关妖狐'),
 (5, 5, '灭世魔龙', '世界boss'),
 (5, 6, '魔王', '魔界之主');
INSERT INTO items (type, iid, name, name2, des) VALUES
 (8, 500, '普通攻击', '撕咬', '对首个敌人造成攻击力的伤害');
INSERT INTO items (type, iid, name, des) VALUES
 (11, 1, '怪物生命+%s%%', '怪物生命按比例提高'),
 (11, 2, '怪物攻击+%s%%', '怪物攻击按比例提高'),
 (11, 3, '金币掉落+%s%%', '获得的金币按比例提高'),
 (11, 4, '经验获取+%s%%', '获得的经验按比例提高');
INSERT INTO items (type, iid, name, des) VALUES
 (12, 1, '洞府', '决定各建筑的等级上限'),
 (12, 2, '晶石矿', '产出升级用的晶石'),
 (12, 3, '金库', '产出金币'),
 (12, 4, '灵泉', '产出灵石'),
 (12, 5, '修炼室', '产出经验'),
 (12, 6, '药园', '产出灵草');
INSERT INTO items (type, iid, name, des) VALUES
 (1, 500, '强化石', '强化石副本的产出'),
 (1, 501, '宝石原石', '宝石副本的产出'),
 (1, 502, '挂机宝箱', '挂机副本的产出'),
 (1, 503, '灵草', '药园的产出');
-- One partner for the teams that fights need, until the partners area's rows land (then ignored or unused).
INSERT OR IGNORE INTO items (type, iid, name, des) VALUES (2, 1, '剑客', '伙伴');
INSERT INTO questype (id, name) VALUES (1, '主线任务'), (2, '每日任务'), (3, '每周任务');
INSERT INTO quest (ID, typeid, name, des, tips) VALUES
 (1, 1, '初入江湖', '来到这片大陆,先熟悉一下自己。', '达到1级即可完成'),
 (2, 1, '小有所成', '继续历练,提升等级。', '达到10级即可完成'),
 (3, 1, '百战之师', '在战斗中磨炼队伍。', '赢得10场战斗'),
 (101, 2, '每日签到', '今天上线即可完成。', '每日重置'),
 (102, 2, '每日历练', '今天赢得3场战斗。', '每日重置'),
 (201, 3, '每周签到', '本周上线即可完成。', '每周重置'),
 (202, 3, '每周历练', '本周赢得20场战斗。', '每周重置');
