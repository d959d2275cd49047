-- CATT exchange NMS (stand-in): the office table read by catt/exchange.
create database if not exists v_catt_exchange;
use v_catt_exchange;
drop table if exists office;
create table office(offi_code varchar(16), cname varchar(64), mach_id int);
insert into office values('A01', '城东局', 2);
insert into office values('000', '本局', 2);
insert into office values('B02', '城西局', 24);
insert into office values('C03', '南郊局', 21);
insert into office values('D04', '北郊局', 7);
