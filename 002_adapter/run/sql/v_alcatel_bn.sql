-- Alcatel BN NMS (stand-in): the tables that alcatel/bn's started step (collectCircuitRoute) reads.
-- A path row holds up to seven hop groups c1..c7, each with two ends (node cM_nN, adapter address
-- cM_aN = (shelf-1)*65536 + (slot-1)*256 + port, channel cM_cN) and a sub-call cM_srl walked
-- forward (cM_bf 1) or backward (cM_bf 2).
create database if not exists v_alcatel_bn;
use v_alcatel_bn;
drop table if exists node;
create table node(node_id int, type int, short_name varchar(64));
insert into node values(1, 5, 'BN/杭州');
insert into node values(2, 13, 'BN-宁波');
insert into node values(3, 15, 'DXC-上海');
drop table if exists stats_call;
create table stats_call(call_id int, name varchar(64), type int, status int,
  ep1_node_id int, ep1_shf_no int, ep1_slot_no int, ep1_dev_no int, ep1_circ_no int,
  ep2_node_id int, ep2_shf_no int, ep2_slot_no int, ep2_dev_no int, ep2_circ_no int);
insert into stats_call values(100, '杭州-宁波 2M', 2, 1, 1, 1, 3, 1, 0, 2, 1, 3, 1, 0);
insert into stats_call values(101, 'TEST 杭州-宁波', 2, 1, 1, 1, 3, 2, 0, 2, 1, 3, 2, 0);
insert into stats_call values(102, '杭州-宁波 64K', 6, 1, 1, 1, 3, 3, 0, 2, 1, 3, 3, 0);
insert into stats_call values(103, '杭州-宁波 子电路', 4, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
drop table if exists cable;
create table cable(ep1_node_id int, ep1_shf_no int, ep1_slot_no int, ep1_dev_no int,
  ep2_node_id int, ep2_shf_no int, ep2_slot_no int, ep2_dev_no int);
insert into cable values(1, 1, 3, 1, 3, 1, 9, 1);
insert into cable values(2, 1, 3, 1, 3, 1, 9, 2);
drop table if exists card;
create table card(node_id int, shf_no int, slot_no int, curr_card_type int);
insert into card values(1, 1, 4, 240);
insert into card values(2, 2, 5, 100);
drop table if exists device;
create table device(node_id int, shf_no int, slot_no int, dev_no int, type int);
insert into device values(1, 1, 4, 1, 12);
insert into device values(2, 2, 5, 6, 54);
drop table if exists path;
create table path(call_id int, seq_no int, sup_seq_no int,
  c1_n1 int default 0, c1_a1 int default 0, c1_c1 int default 0, c1_n2 int default 0, c1_a2 int default 0, c1_c2 int default 0, c1_srl int default 0, c1_bf int default 0,
  c2_n1 int default 0, c2_a1 int default 0, c2_c1 int default 0, c2_n2 int default 0, c2_a2 int default 0, c2_c2 int default 0, c2_srl int default 0, c2_bf int default 0,
  c3_n1 int default 0, c3_a1 int default 0, c3_c1 int default 0, c3_n2 int default 0, c3_a2 int default 0, c3_c2 int default 0, c3_srl int default 0, c3_bf int default 0,
  c4_n1 int default 0, c4_a1 int default 0, c4_c1 int default 0, c4_n2 int default 0, c4_a2 int default 0, c4_c2 int default 0, c4_srl int default 0, c4_bf int default 0,
  c5_n1 int default 0, c5_a1 int default 0, c5_c1 int default 0, c5_n2 int default 0, c5_a2 int default 0, c5_c2 int default 0, c5_srl int default 0, c5_bf int default 0,
  c6_n1 int default 0, c6_a1 int default 0, c6_c1 int default 0, c6_n2 int default 0, c6_a2 int default 0, c6_c2 int default 0, c6_srl int default 0, c6_bf int default 0,
  c7_n1 int default 0, c7_a1 int default 0, c7_c1 int default 0, c7_n2 int default 0, c7_a2 int default 0, c7_c2 int default 0, c7_srl int default 0, c7_bf int default 0);
-- call 100: node 1 shelf 1 slot 4 port 5 (card type 240: port 1), then node 2 shelf 2 slot 5 port 6
insert into path(call_id, seq_no, sup_seq_no, c1_n1, c1_a1, c1_c1, c1_n2, c1_a2, c1_c2) values(100, 1, 0, 1, 773, 2, 2, 66566, 2);
-- call 101 is a test circuit, left out by its name
insert into path(call_id, seq_no, sup_seq_no, c1_n1, c1_a1, c1_c1) values(101, 1, 0, 1, 773, 3);
-- call 102: its first hop group is sub-call 103 walked forward, then node 2 again
insert into path(call_id, seq_no, sup_seq_no, c1_srl, c1_bf, c2_n1, c2_a1, c2_c1) values(102, 1, 0, 103, 1, 2, 66566, 5);
insert into path(call_id, seq_no, sup_seq_no, c1_n1, c1_a1, c1_c1) values(103, 1, 0, 1, 773, 5);
-- filled by ImportConfigTypeData from config/alcateddn/alcateddn.dat (the type names as GB2312 bytes)
drop table if exists tconfigtype_inms;
create table tconfigtype_inms(main_type int, sub_type int, sub_type_name varchar(64) character set latin1);
