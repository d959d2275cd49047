-- Sino BITS NMS (stand-in): the device and card tables read by sino/bits.
create database if not exists v_sino_bits;
use v_sino_bits;
drop table if exists Devices;
create table Devices(DeviceID int, DeviceTypeID int, Name varchar(64));
insert into Devices values(1, 1, '中心局/BITS');
insert into Devices values(2, 2, '城东局BITS');
insert into Devices values(0, 1, '网管本身');
drop table if exists DeviceCardCfg;
create table DeviceCardCfg(DeviceID int, CardAID varchar(32), CardTypeId int);
insert into DeviceCardCfg values(1, 'CLK-1', 10);
insert into DeviceCardCfg values(1, 'IN-2-1', 50);
insert into DeviceCardCfg values(2, 'CLK-1', 10);
drop table if exists DeviceCardType;
create table DeviceCardType(DeviceTypeId int, CardTypeId int, DeviceCardName varchar(32));
insert into DeviceCardType values(1, 10, '时钟卡');
insert into DeviceCardType values(1, 50, '2M输入');
insert into DeviceCardType values(2, 10, '时钟卡');
