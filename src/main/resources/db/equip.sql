-- db_demo rows of the equip area.
-- Equipment (items type 4): iid = slot * 100 + quality, slot 1..9 (9 rings), quality 1..8.
INSERT INTO items (type, iid, name)
 SELECT 4, s.column1 * 100 + q.column1, q.column2 || s.column2
 FROM (VALUES (1, '长剑'), (2, '盾牌'), (3, '头盔'), (4, '战甲'), (5, '护腿'), (6, '战靴'), (7, '项链'), (8, '护符'), (9, '戒指')) s,
      (VALUES (1, '粗铁'), (2, '精钢'), (3, '玄铁'), (4, '灵纹'), (5, '宝光'), (6, '天工'), (7, '神铸'), (8, '传世')) q;
-- Equipment classes (items type 6): type2 = slot.
INSERT INTO items (type, iid, name) VALUES
 (6, 1, '武器'), (6, 2, '副手'), (6, 3, '头盔'), (6, 4, '衣服'), (6, 5, '护腿'), (6, 6, '鞋子'), (6, 7, '项链'), (6, 8, '护符'), (6, 9, '戒指');
-- Materials of the equipment screens (items type 1). The enchant crystal (106) and the template
-- (20) are the bag area's.
INSERT INTO items (type, iid, name, des) VALUES
 (1, 200, '强化石', '强化装备'),
 (1, 201, '幸运符', '强化成功率翻倍'),
 (1, 202, '洗练石', '洗练前缀和后缀的数值'),
 (1, 203, '前缀洗练石', '洗练前缀的数值'),
 (1, 204, '后缀洗练石', '洗练后缀的数值'),
 (1, 205, '基底洗练石', '洗练基本属性的数值'),
 (1, 206, '重铸石', '重铸解锁的词条'),
 (1, 207, '萃取水晶', '萃取任意词条'),
 (1, 208, '前缀萃取水晶', '萃取前缀词条'),
 (1, 209, '后缀萃取水晶', '萃取后缀词条'),
 (1, 210, '神赐石', '为装备神赐'),
 (1, 211, '指定附魔券', '附魔到指定的词条位置'),
 (1, 212, '解绑材料', '解除装备的绑定'),
 (1, 213, '模板还原书', '把自制装备还原成制作模板');
-- Attribute names of the equipment stat rows (the partners area's keys, which its stats count).
INSERT INTO eqsttrstr (name, str, pos) VALUES
 ('gj', '攻击+%s', '全部装备'),
 ('fy', '护甲+%s', '全部装备'),
 ('HP', '生命+%s', '全部装备'),
 ('SPD', '速度+%s', '全部装备'),
 ('STR', '力量+%s', '全部装备'),
 ('INT', '智力+%s', '全部装备'),
 ('CON', '体质+%s', '全部装备'),
 ('STA', '耐力+%s', '全部装备'),
 ('bj', '暴击+%s', '全部装备'),
 ('baoshang', '暴伤+%s', '全部装备'),
 ('miss', '闪避率+%s', '全部装备'),
 ('mingzhong', '命中率+%s', '全部装备'),
 ('pojie', '破甲+%s', '全部装备');
