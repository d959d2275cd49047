-- HP BITS NMS (stand-in): the Devices table read by hp/bits.
create database if not exists v_hp_bits;
use v_hp_bits;
drop table if exists Devices;
create table Devices(Sid varchar(16), Level varchar(16), DeviceName varchar(64));
insert into Devices values('1001', 'PRS', '中心局/BITS主钟');
insert into Devices values('1002', 'LPR', '城东局/BITS从钟');
