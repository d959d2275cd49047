-- INMS tables that the database tools (database/util, lucent ImportFaultTypeToDb) read and write,
-- with a few rows. Run after inmsdb.sql.
create database if not exists inmsdb;
use inmsdb;

-- resource names by code, which util/hangzhou looks up
drop table if exists ne;
create table ne(code varchar(32), name varchar(64));
insert into ne values('HW001', 'HZ-OSN3500-1'), ('HW002', 'HZ-OSN3500-2');

-- circuits: the older 18-column layout that util/ImportCircuitData fills by position
-- (id, state name, -, rate, -, level, service type, -, circuit type, station A, station B, -, -,
-- DT_A, DT_B, status, -, -); ImportLmoiToCircuit reads DT_A/DT_B of ids from 500
drop table if exists tCircuit;
create table tCircuit(Circuit_Id bigint, State_Name varchar(64), Circuit_Name varchar(128), nRateId int,
  Order_No varchar(64), Circuit_Level varchar(32), Service_Type varchar(32), Subnetwork varchar(64),
  Circuit_Type varchar(32), Station_A varchar(64), Station_B varchar(64), Equip_Addr_A varchar(128),
  Equip_Addr_B varchar(128), DT_A varchar(128), DT_B varchar(128), Status int, OpenTime varchar(32),
  CloseTime varchar(32));
insert into tCircuit(Circuit_Id, State_Name, Circuit_Name) values(1, '杭宁2M0001', '杭州-宁波 2M');
insert into tCircuit(Circuit_Id, State_Name, Circuit_Name) values(2, '杭宁2M0002', '杭州-宁波 2M');
drop table if exists tlmoi2circuit;
create table tlmoi2circuit(circuit_id bigint, node varchar(64), lloc varchar(128), lmoi varchar(255));
drop table if exists tUser;
create table tUser(User_Id int, User_Name varchar(64));
insert into tUser values(1, '省公安厅');
insert into tUser values(2, '市电力局');

-- util/MoiMappingCircuit: the ports of Lucent circuits, by circuit state name
drop table if exists tport;
create table tport(PORT varchar(32), NODE varchar(64), CIRCUIT_NAME varchar(64));
insert into tport values('3-1', 'ISM/杭州', '杭宁2M0001');
insert into tport values('5-2', 'ISM-宁波', '杭宁2M0002');
insert into tport values('5-3', 'ISM-宁波', '未开通电路');

-- util/DeleteDataFromInms: the objects of the version '朗讯七期' go, with every object named under them
drop table if exists node_group;
create table node_group(nmoiid varchar(32), version varchar(64));
insert into node_group values('L1', '朗讯七期');
insert into node_group values('H1', '华为二期');
insert into tObjectInstant(nMoiId, cMoiName) values('L1', 'TransSystem=LUCENT SDH/SdhNe=ISM-杭州');
insert into tObjectInstant(nMoiId, cMoiName) values('L2', 'TransSystem=LUCENT SDH/SdhNe=ISM-杭州/SdhShelf=1');
insert into tObjectInstant(nMoiId, cMoiName) values('H1', 'TransSystem=HUAWEISDH/SDHNE=城西B1');

-- lucent/sdh/ImportFaultTypeToDb lists the Lucent node names
drop table if exists Node;
create table Node(Node_Name varchar(64));
insert into Node values('ISM-杭州');
insert into Node values('ADM16-上海');

-- util/InsertFaultTypeToDb loads config/lucent/fault_info.data here
drop table if exists fault_info_inms;
create table fault_info_inms(fault_id varchar(16), fault_name varchar(64), fault_level varchar(16),
  fault_class varchar(32), fault_cause varchar(128), fault_advice varchar(128));

-- util/ImportData lists the network elements of alarm_table
drop table if exists alarm_table;
create table alarm_table(ne varchar(64));
insert into alarm_table values('ISM-杭州');
insert into alarm_table values('SBS 2500');

-- util/huizhou/ImportCircuitData lists the object names of tRelate (GB2312 bytes in a latin1 column)
drop table if exists tRelate;
create table tRelate(moiname varchar(128) character set latin1, circuit_id bigint);
insert into tRelate values(cast(convert('惠州-博罗 2M' using gb2312) as binary), 1);
insert into tRelate values(null, 2);

-- util/hunan/Resource: the resource system's circuits, ports, network elements and boards
drop table if exists ia_circuit;
create table ia_circuit(circuitid int, code varchar(64), aendaddress varchar(128), zendaddress varchar(128));
insert into ia_circuit values(1, '长株2M0001', '长沙', '株洲');
insert into ia_circuit values(2, '长株2M0009', '长沙', '株洲');
drop table if exists ia_ne;
create table ia_ne(neid int, name varchar(64), nmsname varchar(64));
insert into ia_ne values(1, '长沙ECI', 'ECI传输网管');
insert into ia_ne values(2, '株洲OSN', 'T2000传输网管');
insert into ia_ne values(3, '湘潭OLT', '中兴接入网管');
drop table if exists ia_circuitpack;
create table ia_circuitpack(circuitpackid int, slot varchar(16));
insert into ia_circuitpack values(11, '3');
insert into ia_circuitpack values(21, '5');
insert into ia_circuitpack values(31, '1');
drop table if exists ia_port;
create table ia_port(portid int, no int, nameinems varchar(32), neid int, circuitpackid int);
insert into ia_port values(101, 1, '2M-1', 1, 11);
insert into ia_port values(201, 1, 'PPI-1', 2, 21);
insert into ia_port values(301, 1, '1', 3, 31);
insert into ia_port values(202, 2, 'PPI-2', 2, 21);
drop table if exists ia_port_circuit;
create table ia_port_circuit(portid int, circuitid int);
insert into ia_port_circuit values(101, 1);
insert into ia_port_circuit values(201, 1);
insert into ia_port_circuit values(301, 1);
insert into ia_port_circuit values(202, 2);
