-- Huawei T2000 NMS (stand-in): the map tables that hw/t2000's started step (collectNeGroup) reads.
-- Its SQL names them with the Sybase/MS SQL three-part form inmsdb..tbl_Submap, which MariaDB
-- refuses, so on this stand-in the run stops at that first select.
create database if not exists v_hw_t2000;
use v_hw_t2000;
drop table if exists tbl_Submap;
create table tbl_Submap(SubmapID int, LabelName varchar(64));
insert into tbl_Submap values(1, '东区');
insert into tbl_Submap values(2, '西区');
drop table if exists tbl_Node;
create table tbl_Node(NodeID int, LabelName varchar(64), ParentSubmapID int);
insert into tbl_Node values(11, '城东A1', 1);
insert into tbl_Node values(21, '城西B1', 2);
