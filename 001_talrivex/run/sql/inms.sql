-- INMS database of 001 (config.xml Database/Default): the style tables that StyleChange reads.
-- Load: mariadb -h127.0.0.1 -uinms -pinms < inms.sql
CREATE DATABASE IF NOT EXISTS inms DEFAULT CHARACTER SET utf8mb4;
USE inms;

-- 样式转换: tTrnsltSnro is a style (scenario), tTranslate its rules (nMatchStyle 0 equal,
-- 1 value contains cOldValue, 2 cOldValue contains value; higher nLevel first).
DROP TABLE IF EXISTS tTrnsltSnro;
CREATE TABLE tTrnsltSnro (
  nId      INT PRIMARY KEY,
  cName    VARCHAR(64) NOT NULL,
  cDefault VARCHAR(255),
  cRemark  VARCHAR(255)
);
DROP TABLE IF EXISTS tTranslate;
CREATE TABLE tTranslate (
  nSnroId     INT NOT NULL,
  nMatchStyle INT NOT NULL,
  cOldValue   VARCHAR(255),
  cNewValue   VARCHAR(255),
  nLevel      INT NOT NULL DEFAULT 0
);
INSERT INTO tTrnsltSnro VALUES
  (1, '告警级别转换', '4', '告警级别文字转为级别号'),
  (2, '告警分类转事件类型', '-1', '告警分类转为事件类型号');
INSERT INTO tTranslate VALUES
  (1, 0, '紧急', '1', 4),
  (1, 0, '重要', '2', 3),
  (1, 0, '次要', '3', 2),
  (1, 0, '提示', '4', 1),
  (2, 1, '中继', '2', 1),
  (2, 1, '电源', '5', 1),
  (2, 2, '传输,信令', '2', 0);

-- 对象实例: moiChange maps cSrcMoiName (a MOI prefix as the device names it) to cMoiName; the
-- other columns are the ones the configuration collectors write and the Huawei AN style reads.
DROP TABLE IF EXISTS tObjectInstant;
CREATE TABLE tObjectInstant (
  nMoiId      VARCHAR(64),
  nMocId      INT,
  cMoiName    VARCHAR(255),
  nFMoiId     VARCHAR(64),
  nState      INT,
  dModifyTime VARCHAR(32),
  DevType     INT,
  Disp_Name   VARCHAR(255),
  Type        VARCHAR(32),
  cSrcMoiName VARCHAR(255)
);
INSERT INTO tObjectInstant (nMoiId, nMocId, cMoiName, cSrcMoiName, Disp_Name) VALUES
  ('1', 1401, '/Switch=HZ_SW1', '/Switch=SW1', 'HZ_SW1');

-- 告警小类: 小类名转小类ID and Emerson告警小类转告警大类.
DROP TABLE IF EXISTS tEventSubType;
CREATE TABLE tEventSubType (
  nSubTypeId    INT PRIMARY KEY,
  nParentTypeId INT,
  cSubType      VARCHAR(64)
);
INSERT INTO tEventSubType VALUES (101, 1, '中继电路故障'), (102, 5, '电源板输出电压低');

-- 信令点: 交换专业MOI中APC/DPC转换.
DROP TABLE IF EXISTS tPostCode;
CREATE TABLE tPostCode (
  cPostCode VARCHAR(32) PRIMARY KEY,
  cNeName   VARCHAR(64)
);
INSERT INTO tPostCode VALUES ('1-2-3', 'HZ_SW1');

-- CC08设备号端口号对应.
DROP TABLE IF EXISTS tCC08Translate;
CREATE TABLE tCC08Translate (
  nPort    INT,
  cOffice  VARCHAR(32),
  nModule  INT,
  nShelf   INT,
  nSlot    INT,
  nMinCode INT,
  nMaxCode INT
);
INSERT INTO tCC08Translate VALUES (7, 'HZLS7', 34, 5, 2, 32, 63);
