-- Emerson power NMS (stand-in): the station and equipment tables read by emerson/power. The names
-- are GB2312 bytes in latin1 columns, as the collector reads them (ISO-8859-1 -> GB2312).
create database if not exists v_emerson_power;
use v_emerson_power;
drop table if exists CfgStation;
create table CfgStation(StationID int, StationName varchar(64) character set latin1);
insert into CfgStation values(1, cast(convert('城东机房' using gb2312) as binary));
insert into CfgStation values(2, cast(convert('城西机房' using gb2312) as binary));
drop table if exists CfgEquipment;
create table CfgEquipment(StationID int, EquipmentName varchar(64) character set latin1);
insert into CfgEquipment values(1, cast(convert('高频开关电源' using gb2312) as binary));
insert into CfgEquipment values(1, cast(convert('蓄电池组' using gb2312) as binary));
insert into CfgEquipment values(2, cast(convert('空调' using gb2312) as binary));
insert into CfgEquipment values(9, cast(convert('无站设备' using gb2312) as binary));
