-- ZTE E300 DWDM NMS (stand-in): the tables read by zx/e300. NE names are GB2312 bytes in a latin1
-- column, as the collector reads them (ISO-8859-1 -> GB2312).
create database if not exists v_zx_e300;
use v_zx_e300;
drop table if exists Ne;
create table Ne(NeId int, NeName varchar(64) character set latin1, Type int, DeviceType int);
insert into Ne values(1, cast(convert('杭州/M900' using gb2312) as binary), 61, 3);
insert into Ne values(2, cast(convert('宁波M900' using gb2312) as binary), 61, 3);
insert into Ne values(3, cast(convert('网管服务器' using gb2312) as binary), 10, 0);
drop table if exists NeBay;
create table NeBay(NeId int, BayNo int, BayType int);
insert into NeBay values(1, 1, 1);
insert into NeBay values(2, 1, 1);
drop table if exists BayShelf;
create table BayShelf(NeId int, BayNo int, ShelfNo int, ShelfType int);
insert into BayShelf values(1, 1, 1, 1);
insert into BayShelf values(2, 1, 1, 1);
drop table if exists wv3_BoardInstall;
create table wv3_BoardInstall(NeId int, BayNo int, ShelfNo int, SlotNo int, boardtype int);
insert into wv3_BoardInstall values(1, 1, 1, 3, 201);
insert into wv3_BoardInstall values(1, 1, 1, 5, 202);
insert into wv3_BoardInstall values(2, 1, 1, 3, 201);
