-- TeleStar_ConfigCollect (working folder run/telestar, zxDBCollect.xml): the ZX resource schema
-- zxt10na that its SQL names, the 中创信测 database zcxcdb (its ls_info/lsl_info/zc_link), and the
-- INMS tables it reads and writes in inms. Load after inms.sql:
--   mariadb -h127.0.0.1 -uinms -pinms < zxconfig.sql
CREATE DATABASE IF NOT EXISTS zxt10na DEFAULT CHARACTER SET utf8mb4;
USE zxt10na;

-- 交换局: 机型 S1240、AXE10、C&C08; 局别名为空的局不采集.
DROP TABLE IF EXISTS mon_rltn_exc_station_name;
CREATE TABLE mon_rltn_exc_station_name (
  exc_station_name VARCHAR(64), arm_alias VARCHAR(32), city VARCHAR(32), machine_type VARCHAR(16));
INSERT INTO mon_rltn_exc_station_name VALUES
  ('惠州S1240局', 'HZS1', '惠城区', 'S1240'),
  ('惠州AXE10局', 'HZA1', '惠阳', 'AXE10'),
  ('惠州CC08局', 'HZC1', '惠城区', 'C&C08'),
  ('博罗CC08局', NULL, '博罗', 'C&C08');

-- 模块局及其大客户.
DROP TABLE IF EXISTS mon_rltn_excs_bigcust;
CREATE TABLE mon_rltn_excs_bigcust (
  exc_module_no VARCHAR(64), exc_module_name VARCHAR(64), bigcust_card_no VARCHAR(32), cust_user_id VARCHAR(32));
INSERT INTO mon_rltn_excs_bigcust VALUES
  ('惠州S1240局', '江北模块局', 'C001', 'U001'),
  ('惠州S1240局', '河南岸模块局', NULL, NULL);

-- V5接口: 交换侧 (模块, V5号) 与接入网侧 (节点, "模块-V5号").
DROP TABLE IF EXISTS mon_rltn_anv5_bigcust;
CREATE TABLE mon_rltn_anv5_bigcust (
  exc_station_name VARCHAR(64), an_v5_module VARCHAR(8), an_v5_no VARCHAR(8), bigcust_card_no VARCHAR(32));
INSERT INTO mon_rltn_anv5_bigcust VALUES
  ('惠州CC08局', '003', '01', 'C002'),
  ('惠州CC08局', '004', '02', NULL);
DROP TABLE IF EXISTS mon_rltn_exc_an_v5;
CREATE TABLE mon_rltn_exc_an_v5 (
  exc_station_no VARCHAR(64), v5_name_exc VARCHAR(16), an_node_name VARCHAR(32), v5_name_an VARCHAR(16));
INSERT INTO mon_rltn_exc_an_v5 VALUES
  ('惠州CC08局', '3', 'HZOLT1', '3-2'),
  ('惠州CC08局', '3', 'HZOLT1', '5');

-- 中继群、信令链路、AXE10的DIP、S1240的NA.
DROP TABLE IF EXISTS mon_rltn_excs_relay_bigcust;
CREATE TABLE mon_rltn_excs_relay_bigcust (
  exc_station_name VARCHAR(64), group_name VARCHAR(64), bigcust_card_no VARCHAR(32));
INSERT INTO mon_rltn_excs_relay_bigcust VALUES
  ('惠州S1240局', '至惠阳中继', 'C003'),
  ('惠州AXE10局', '至惠城中继', NULL);
DROP TABLE IF EXISTS mon_rltn_excs_signal_bigcust;
CREATE TABLE mon_rltn_excs_signal_bigcust (
  exc_station_name VARCHAR(64), ts_no VARCHAR(16), bigcust_card_no VARCHAR(32));
INSERT INTO mon_rltn_excs_signal_bigcust VALUES ('惠州AXE10局', '16', NULL);
DROP TABLE IF EXISTS mon_rltn_axe10_info;
CREATE TABLE mon_rltn_axe10_info (exc_station_name VARCHAR(64), dip VARCHAR(16));
INSERT INTO mon_rltn_axe10_info VALUES ('惠州AXE10局', 'DIP1');
DROP TABLE IF EXISTS mon_rltn_s1240_na;
CREATE TABLE mon_rltn_s1240_na (exc_station_name VARCHAR(64), alias VARCHAR(16));
INSERT INTO mon_rltn_s1240_na VALUES ('惠州S1240局', 'NA1');

-- 结构: S1240的机架/框/槽, CC08的模块/框/槽/端口.
DROP TABLE IF EXISTS mon_rltn_s1240_info;
CREATE TABLE mon_rltn_s1240_info (
  exc_station_name VARCHAR(64), rack_no VARCHAR(8), shelf_no VARCHAR(8), slot_no VARCHAR(8));
INSERT INTO mon_rltn_s1240_info VALUES
  ('惠州S1240局', 'R1', 'S1', '1'),
  ('惠州S1240局', 'R1', 'S1', '2'),
  ('惠州S1240局', 'R1', 'S2', '1');
DROP TABLE IF EXISTS mon_rltn_cc08_info;
CREATE TABLE mon_rltn_cc08_info (
  exc_station_name VARCHAR(64), module_no VARCHAR(8), shelf_no VARCHAR(8), slot_no VARCHAR(8), port_no VARCHAR(8));
INSERT INTO mon_rltn_cc08_info VALUES ('惠州CC08局', '3', '5', '2', '7');

-- 电路: 交换局之间 (两端的DT号) 和交换局到接入网 (接入网端为 "框-槽-端口").
DROP TABLE IF EXISTS mon_rltn_circuit_exc_res;
CREATE TABLE mon_rltn_circuit_exc_res (
  circuit_no VARCHAR(32), exc_station_name_a VARCHAR(64), dt_no_a VARCHAR(32),
  exc_station_name_z VARCHAR(64), dt_no_z VARCHAR(32));
INSERT INTO mon_rltn_circuit_exc_res VALUES
  ('1001', '惠州S1240局', 'NA7', '惠州AXE10局', 'DIP2'),
  ('1002', '惠州CC08局', '1-03-05-02-08', '惠州S1240局', 'NA7'),
  ('1003', '惠州S1240局', 'NA8', '龙门局', '1-01');
DROP TABLE IF EXISTS mon_rltn_exc_an_circuit;
CREATE TABLE mon_rltn_exc_an_circuit (
  circuit_no VARCHAR(32), exc_station_name VARCHAR(64), exc_station_no VARCHAR(64), dt_no_a VARCHAR(32),
  an_node_name VARCHAR(32), dt_no_z VARCHAR(32));
INSERT INTO mon_rltn_exc_an_circuit VALUES
  ('2001', '惠州CC08局', '惠州CC08局', '03-06-01-01', 'HZOLT1', '1-02-05');

-- 中创信测 NO7 信令监测库.
CREATE DATABASE IF NOT EXISTS zcxcdb DEFAULT CHARACTER SET utf8mb4;
USE zcxcdb;
DROP TABLE IF EXISTS ls_info;
CREATE TABLE ls_info (offiname VARCHAR(64));
INSERT INTO ls_info VALUES ('惠州汇接局'), ('惠州S1240局');
DROP TABLE IF EXISTS lsl_info;
CREATE TABLE lsl_info (offiname VARCHAR(64), B_offiname VARCHAR(64), linkset VARCHAR(16));
INSERT INTO lsl_info VALUES ('惠州汇接局', '惠州S1240局', 'LS1');
DROP TABLE IF EXISTS zc_link;
CREATE TABLE zc_link (linkset VARCHAR(16), slc VARCHAR(8));
INSERT INTO zc_link VALUES ('LS1', '0'), ('LS1', '1');

-- INMS: the object instances (tObjectInstant of inms.sql, plus the city column), the cities, users
-- and circuits it looks up, and the tables of groups, links, circuit ends, related objects and
-- users that the collection writes.
USE inms;
ALTER TABLE tObjectInstant ADD COLUMN IF NOT EXISTS NCITYID INT;
DROP TABLE IF EXISTS TCITY;
CREATE TABLE TCITY (CITY_ID INT, CITY_NAME VARCHAR(32));
INSERT INTO TCITY VALUES (1, '惠城'), (2, '惠阳'), (3, '博罗');
DROP TABLE IF EXISTS TUser;
CREATE TABLE TUser (User_ID INT, User_Card_ID VARCHAR(32));
INSERT INTO TUser VALUES (1, 'C001'), (2, 'C002'), (3, 'C003');
CREATE TABLE IF NOT EXISTS tCircuit (Circuit_ID INT, state_name VARCHAR(64));
DELETE FROM tCircuit WHERE Circuit_ID IN (1001, 1002, 1003, 2001);
INSERT INTO tCircuit VALUES (1001, '1001'), (1002, '1002'), (1003, '1003'), (2001, '2001');
CREATE TABLE IF NOT EXISTS tGroupingInstant (nGoiId INT, cGoiName VARCHAR(64), nOriginalId INT);
DELETE FROM tGroupingInstant WHERE nGoiId IN (11, 12, 13);
INSERT INTO tGroupingInstant (nGoiId, cGoiName, nOriginalId) VALUES
  (11, 'S1240交换局', 1), (12, 'AXE10交换局', 7), (13, 'C&C08交换局', 3);
CREATE TABLE IF NOT EXISTS tMoi2Goi (nMoiId VARCHAR(64), nGoiId INT);
ALTER TABLE tMoi2Goi ADD COLUMN IF NOT EXISTS nFGoiId INT;
CREATE TABLE IF NOT EXISTS TMOILink (NMoiId VARCHAR(64), NLinkMocId INT, NAMoiId VARCHAR(64), NZMoiId VARCHAR(64));
CREATE TABLE IF NOT EXISTS TTransCirEnd (Circuit_ID INT, NAEndPortID VARCHAR(64), CAENDPORTNAME VARCHAR(255),
  NZEndPortID VARCHAR(64), CZENDPORTNAME VARCHAR(255));
CREATE TABLE IF NOT EXISTS TRelateMoi (NAMoiId VARCHAR(64), NBMoiId VARCHAR(64));
CREATE TABLE IF NOT EXISTS TSwitch2User (NSwiMoiId VARCHAR(64), NUserId INT, Cust_User_Id VARCHAR(32));
