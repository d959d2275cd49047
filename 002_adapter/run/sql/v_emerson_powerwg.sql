-- Emerson power NMS with station groups (stand-in): the tables read by emerson/powerwg.
create database if not exists v_emerson_powerwg;
use v_emerson_powerwg;
drop table if exists CfgStation;
create table CfgStation(StationID int, StationName varchar(64), StationFather int, GroupID int, StationClass int);
-- areas (class 2, no father, no group)
insert into CfgStation values(1, '东区', 0, 0, 2);
insert into CfgStation values(2, '西区', 0, 0, 2);
-- stations in a station group, and one straight under its area
insert into CfgStation values(101, '城东机房', 1, 11, 3);
insert into CfgStation values(201, '城西机房', 2, 21, 3);
insert into CfgStation values(102, '东郊机房', 1, 0, 3);
drop table if exists CfgStationGroup;
create table CfgStationGroup(StationID int, StationName varchar(64), StationFather int);
insert into CfgStationGroup values(11, '东区一片', 1);
insert into CfgStationGroup values(21, '西区一片', 2);
drop table if exists CfgEquipment;
create table CfgEquipment(StationID int, EquipmentName varchar(64));
insert into CfgEquipment values(101, '高频开关电源');
insert into CfgEquipment values(102, '蓄电池组');
insert into CfgEquipment values(201, '空调');
