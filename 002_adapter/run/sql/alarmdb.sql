-- alarmdb: the vendor alarm database that the database alarm adapters read (DBAdapter,
-- SynViewAlarmAdapter, SynDBAlarmAdapter), with the style tables of StyleChange.
-- Load: mariadb -h127.0.0.1 -uinms -pinms < sql/alarmdb.sql
create database if not exists alarmdb;
use alarmdb;

drop table if exists EMS_ALARM, EMS_ALARM_ERROR, EMS_CUR_ALARM, EMS_NE, NORTH_OP_EXE, ALMSYN_OP_EXE_LOG,
  tTrnsltSnro, tTranslate;
drop procedure if exists ALARM_SYN_PROC;

-- new alarms that DBAdapter reads after the last ALARM_ID and deletes once the Agent has them
create table EMS_ALARM (
  ALARM_ID int primary key,
  OBJ_NAME varchar(128),
  SEVERITY int,
  PROB_CAUSE int,
  SPEC_PROBLEM varchar(128),
  EVENT_TIME varchar(19),
  ADD_TEXT varchar(255)
);
insert into EMS_ALARM values
  (1, '/Ne=NE-1/Board=1', 2, 1001, 'LOS', '2024-05-01 10:00:00', 'port 1'),
  (2, '/Ne=NE-1/Board=2', 3, 1002, 'LOF', 'unknown', 'time lost'),
  (3, '/Ne=NE-2/Board=1', 1, 1003, 'AIS', '2024-05-01 10:02:00', 'port 3');

-- the vendor's current alarms that the sync adapters read, with the NE they belong to
create table EMS_NE (
  NE_ID int primary key,
  NE_NAME varchar(64)
);
insert into EMS_NE values (1, 'NE-1'), (2, 'NE-2');

create table EMS_CUR_ALARM (
  ALARM_ID int primary key,
  NE_ID int,
  OBJ_NAME varchar(128),
  SEVERITY int,
  PROB_CAUSE int,
  SPEC_PROBLEM varchar(128),
  EVENT_TIME varchar(19)
);
insert into EMS_CUR_ALARM values
  (11, 1, '/Ne=NE-1/Board=1', 2, 1001, 'LOS', '2024-05-01 09:00:00'),
  (12, 1, '/Ne=NE-1/Board=3', 3, 1004, 'TEMP HIGH', '2024-05-01 11:00:00'),
  (13, 2, '/Ne=NE-2/Board=1', 1, 1003, 'AIS', '2024-05-01 11:30:00'),
  (14, 2, '/Ne=NE-2/Board=2', 4, 1005, 'FAN', '2024-05-02 08:00:00');

-- SynDBAlarmAdapter runs this before each sync: it answers the number of current alarms
-- (synType 1: all of them; 2: those of one vendor object)
create procedure ALARM_SYN_PROC(in synType int, in vendorObj varchar(64))
  select count(*) from EMS_CUR_ALARM, EMS_NE
  where EMS_CUR_ALARM.NE_ID = EMS_NE.NE_ID and (synType = 1 or EMS_NE.NE_NAME = vendorObj);

-- sync requests of the northbound interface (OP_FLAG 1 new, 2 accepted, 3 done, 99 failed)
create table NORTH_OP_EXE (
  OP_ID int primary key,
  OP_NAME varchar(32),
  OP_FLAG int,
  ACCEPT_TIME varchar(19),
  FINISH_TIME varchar(19),
  REMARD varchar(255)
);
insert into NORTH_OP_EXE values (1, 'syncALLAlarm', 1, null, null, null);

-- sync log of the CORBA restart (STATE 0 new, 1 running, 2 done, 3 failed, 4 skipped)
create table ALMSYN_OP_EXE_LOG (
  ID int primary key,
  STATE int,
  BEGIN_TIME varchar(19),
  FINISH_TIME varchar(19),
  REMARK varchar(255)
);
insert into ALMSYN_OP_EXE_LOG values (1, 0, null, null, null), (2, 0, null, null, null);

-- StyleChange: a style (tTrnsltSnro) and its rules (tTranslate; nMatchStyle 0 equal,
-- 1 value contains cOldValue, 2 cOldValue contains value)
create table tTrnsltSnro (
  nId int primary key,
  cName varchar(64),
  cDefault varchar(64),
  cRemark varchar(255)
);
create table tTranslate (
  nSnroId int,
  nMatchStyle int,
  cOldValue varchar(128),
  cNewValue varchar(128),
  nLevel int
);
insert into tTrnsltSnro values (1, '告警小类', '900', 'specific problem to alarm sub type'),
  (2, '告警大类', '9', 'alarm sub type to alarm type');
insert into tTranslate values
  (1, 1, 'LOS', '101', 1), (1, 1, 'AIS', '102', 1), (1, 0, 'TEMP HIGH', '201', 1),
  (2, 0, '101', '1', 1), (2, 0, '102', '1', 1), (2, 0, '201', '2', 1);
