-- Huawei RMS NMS (stand-in): the tables read by hw/rms. NE names are GB2312 bytes in latin1
-- columns, as the collector reads them (ISO-8859-1 -> GB2312).
create database if not exists v_hw_rms;
use v_hw_rms;
drop table if exists ne;
create table ne(ne_id int, ne_name varchar(64) character set latin1, ne_type int, idparent varchar(64) character set latin1);
-- groups (40000 < ne_id < 50000)
insert into ne values(40001, cast(convert('东区' using gb2312) as binary), 0, '');
insert into ne values(40002, cast(convert('西区' using gb2312) as binary), 0, '');
-- nodes (ne_id > 60000); idparent holds a subnetmap key after its first character
insert into ne values(100001, cast(convert('城东/A1' using gb2312) as binary), 1, 'SubNet-east');
insert into ne values(100002, cast(convert('城西B1' using gb2312) as binary), 0, 'SubNet-west');
insert into ne values(100003, cast(convert('南郊C1' using gb2312) as binary), 5, 'SubNet-south');
drop table if exists subsys_attrib;
create table subsys_attrib(ne_id int, stm_grade int);
insert into subsys_attrib values(100001, 1);
insert into subsys_attrib values(100001, 2);
insert into subsys_attrib values(100002, 0);
drop table if exists boards;
create table boards(ne_id int, b_id int, b_type int, b_name varchar(32));
insert into boards values(100001, 1, 11, 'SL16');
insert into boards values(100001, 3, 12, 'PQ1');
insert into boards values(100002, 2, 13, 'SL4');
drop table if exists plbrd_info;
create table plbrd_info(bd_type int, bd_class int, pl_level int, port_num int, path_num int);
insert into plbrd_info values(11, 1, 1, 1, 16);
insert into plbrd_info values(12, 0, 3, 0, 3);
insert into plbrd_info values(13, 1, 1, 2, 4);
drop table if exists link;
create table link(idne1 int, idne2 int);
-- a link to an NE that the ne table does not hold
insert into link values(100001, 100009);
insert into link values(100001, 100002);
insert into link values(100002, 100003);
insert into link values(40001, 100001);
