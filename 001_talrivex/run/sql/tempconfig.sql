-- Configuration tables of the template programs (001 report/config, configNew, append,
-- resource/config): device types and their MOC trees. Load after inms.sql:
-- mariadb -h127.0.0.1 -uinms -pinms < tempconfig.sql
CREATE DATABASE IF NOT EXISTS inms DEFAULT CHARACTER SET utf8mb4;
USE inms;

-- 设备类型: nPurpose is the access speciality (TempConfig 接入专业, Adapter Id).
DROP TABLE IF EXISTS tDevType;
CREATE TABLE tDevType (
  nDevTypeId   INT PRIMARY KEY,
  cDevTypeName VARCHAR(64) NOT NULL,
  nPurpose     INT
);
INSERT INTO tDevType VALUES (101, 'SW1', 1), (102, 'SW2', 1), (201, 'TR1', 2);

-- 对象类.
DROP TABLE IF EXISTS tObjectClass;
CREATE TABLE tObjectClass (
  nMocId   INT PRIMARY KEY,
  cMocName VARCHAR(64)
);
INSERT INTO tObjectClass VALUES (1401, '交换机'), (1402, '模块'), (1403, '机架');

-- MOC树: cMocSeries is dotted (the parent is the text before the last dot), nIncludeSubType
-- the device type.
DROP TABLE IF EXISTS tMocTree;
CREATE TABLE tMocTree (
  nMocId          INT,
  cMocSourceName  VARCHAR(64),
  cMocSeries      VARCHAR(64),
  nIncludeSubType INT
);
INSERT INTO tMocTree VALUES
  (1401, 'Switch', '1', 101),
  (1402, 'Module', '1.1', 101),
  (1403, 'Rack', '1.1.1', 101);

-- QueryTest (report/tool) reads the alarms of tAlarm through config.xml Database/Default.
DROP TABLE IF EXISTS tAlarm;
CREATE TABLE tAlarm (
  Specific_Problems VARCHAR(255),
  Additional_Text   VARCHAR(255),
  cMoiName          VARCHAR(255)
);
INSERT INTO tAlarm VALUES
  ('没有找到特定问题的', '局向=HZ 中继=7', '/Switch=S1240/Office=HZ'),
  ('中继电路故障', '模块=3', '/Switch=S1240/Office=NB');
