-- db_demo rows of the bag area: the items (type 1) of the item bag. 20 is a template (制作模板):
-- its bag row and reward entry carry eid and lv, the equipment it makes.
INSERT INTO items (type, iid, name, des) VALUES
 (1, 20, '制作模板', '使用后选择前缀和后缀,制作一件#9自制#a装备'),
 (1, 101, '金币袋', '使用后获得#2100金币#a'),
 (1, 102, '改名卡', '使用后可以修改角色名称'),
 (1, 103, '模板兑换券', '使用后选择一件装备,兑换它的#9制作模板#a'),
 (1, 104, '伙伴自选券', '使用后从所有伙伴中选择一位招募'),
 (1, 105, '圣物自选券', '使用后打开圣物自选兑换'),
 (1, 106, '附魔水晶', '萃取所得的词条水晶,可用于附魔'),
 (1, 107, '灵木', '常见的材料');
