-- UT netman2000 NMS (stand-in): the v_neinfo view of maps and their network elements, read by
-- ut/netman2000 (a table here).
create database if not exists v_ut_netman2000;
use v_ut_netman2000;
drop table if exists v_neinfo;
create table v_neinfo(mapname varchar(64), node_addr varchar(32), node_type varchar(32), nename varchar(64));
insert into v_neinfo values('城区', '1.1.1.1', 'PAS-600', '城区/端局1');
insert into v_neinfo values('城区', '1.1.1.2', 'PAS-600', '城区端局2');
insert into v_neinfo values('郊区', '1.1.2.1', 'PAS-300', '郊区端局1');
