-- The INMS of the database tools that share xmlfile/config/dbconfig.xml (its destdb): util/hunan
-- writes tMoi2Circuit by position with three values, a layout that does not fit inmsdb's
-- six-column tMoi2Circuit; util/hangzhou copies the names of the Huawei nodes in temphuaweine that
-- inmsdb's ne and tObjectInstant both know into tNeNameTranslate.
create database if not exists v_util_hunan;
use v_util_hunan;
drop table if exists tCircuit;
create table tCircuit(Circuit_Id bigint, State_Name varchar(64), Circuit_Name varchar(128));
insert into tCircuit values(301, '长株2M0001', '长沙-株洲 2M');
drop table if exists tMoi2Circuit;
create table tMoi2Circuit(nMoiId varchar(32), Circuit_Id bigint, cMoiName varchar(255));
insert into tMoi2Circuit values('OLD', 300, '/TransSystem=ECI SDH/Ne=旧网元');
drop table if exists temphuaweine;
create table temphuaweine(necode varchar(32), nameinems varchar(64));
insert into temphuaweine values('HW001', 'OSN3500-1'), ('HW002', 'OSN3500-2'), ('HW003', 'OSN3500-3');
drop table if exists tObjectInstant;
create table tObjectInstant(cMoiName varchar(255), DevType int, nMocId int);
insert into tObjectInstant values('/TransSystem=HUAWEI SDH/SdhNe=OSN3500-1', 803, 602),
  ('/TransSystem=LUCENT SDH/SdhNe=OSN3500-2', 802, 602);
drop table if exists tNeNameTranslate;
create table tNeNameTranslate(cNeName varchar(64), cNeCode varchar(32), nDevType int, cNameInEms varchar(64));
