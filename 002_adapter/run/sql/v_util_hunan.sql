-- The INMS of the database tools that share xmlfile/config/dbconfig.xml (its destdb): util/hunan
-- writes tMoi2Circuit by position with three values, a layout that does not fit inmsdb's
-- six-column tMoi2Circuit; util/hangzhou's started step fills test_Table.
create database if not exists v_util_hunan;
use v_util_hunan;
drop table if exists tCircuit;
create table tCircuit(Circuit_Id bigint, State_Name varchar(64), Circuit_Name varchar(128));
insert into tCircuit values(301, '长株2M0001', '长沙-株洲 2M');
drop table if exists tMoi2Circuit;
create table tMoi2Circuit(nMoiId varchar(32), Circuit_Id bigint, cMoiName varchar(255));
insert into tMoi2Circuit values('OLD', 300, '/TransSystem=ECI SDH/Ne=旧网元');
drop table if exists test_Table;
create table test_Table(teststr varchar(1000));
