-- db_demo rows of the shops area.
-- Bag items (type 1) that the recruit screen counts and the shops sell or take as payment.
INSERT INTO items (type, iid, name, des) VALUES
 (1, 700, '招募碎片', '4个可合成1张普通招募券'),
 (1, 701, '普通招募券', '用于普通招募'),
 (1, 702, '精英招募券', '用于新人、特殊、标准和圣物招募'),
 (1, 703, '源晶', '可兑换钻石'),
 (1, 704, '荣誉', '在荣誉商店购买物品');
-- The market's category tree: ID = level 1..4, type = the key that the level above names in
-- its list. Each id is the filter the market applies: field=value or field=min-max.
INSERT INTO flags (ID, type, val) VALUES
 (1, '1', '{"list":[{"id":"type=0","name":"道具","canend":"1","qua":"1","list":"2"},{"id":"type=1","name":"附魔水晶","canend":"1","qua":"4","list":"3"},{"id":"type=2","name":"装备","canend":"1","qua":"5","list":"4"}]}'),
 (2, '2', '{"list":[{"id":"qua=1","name":"白色","canend":"1","qua":"1"},{"id":"qua=2","name":"绿色","canend":"1","qua":"2"},{"id":"qua=3","name":"蓝色","canend":"1","qua":"3"},{"id":"qua=4","name":"紫色","canend":"1","qua":"4"},{"id":"qua=5","name":"橙色","canend":"1","qua":"5"}]}'),
 (2, '3', '{"list":[{"id":"jie=1","name":"T1","canend":"1","qua":"2"},{"id":"jie=2","name":"T2","canend":"1","qua":"3"},{"id":"jie=3","name":"T3","canend":"1","qua":"4"},{"id":"jie=4","name":"T4","canend":"1","qua":"5"}]}'),
 (2, '4', '{"list":[{"id":"qua=1","name":"1品装备","canend":"1","qua":"1","list":"5"},{"id":"qua=2","name":"2品装备","canend":"1","qua":"2","list":"5"},{"id":"qua=3","name":"3品装备","canend":"1","qua":"3","list":"5"},{"id":"qua=4","name":"4品装备","canend":"1","qua":"4","list":"5"},{"id":"qua=5","name":"5品装备","canend":"1","qua":"5","list":"5"},{"id":"qua=6","name":"6品装备","canend":"1","qua":"6","list":"5"},{"id":"qua=7","name":"7品装备","canend":"1","qua":"7","list":"5"},{"id":"qua=8","name":"8品装备","canend":"1","qua":"8","list":"5"},{"id":"qua=9","name":"9品装备","canend":"1","qua":"9","list":"5"},{"id":"qua=10","name":"10品装备","canend":"1","qua":"10","list":"5"}]}'),
 (3, '5', '{"list":[{"id":"uselv=1-20","name":"1~20级","canend":"1","qua":"1","list":"6"},{"id":"uselv=21-40","name":"21~40级","canend":"1","qua":"1","list":"6"},{"id":"uselv=41-60","name":"41~60级","canend":"1","qua":"1","list":"6"},{"id":"uselv=61-80","name":"61~80级","canend":"1","qua":"1","list":"6"},{"id":"uselv=81-100","name":"81~100级","canend":"1","qua":"1","list":"6"}]}'),
 (4, '6', '{"list":[{"id":"eqlv=0","name":"未强化","canend":"1","qua":"1"},{"id":"eqlv=1-5","name":"强化+1~+5","canend":"1","qua":"2"},{"id":"eqlv=6-10","name":"强化+6~+10","canend":"1","qua":"3"},{"id":"eqlv=11-99","name":"强化+11以上","canend":"1","qua":"4"}]}');
