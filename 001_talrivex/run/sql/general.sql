-- Rows of the INMS database (config.xml Database/Default) that the general adapter (run/general)
-- and the handling tools read. Load after inms.sql:
--   mariadb -h127.0.0.1 -uinms -pinms < general.sql
USE inms;

-- 样式转换: the styles of device_1.xml (SW1网管) and of TestStyleChanage.
DELETE FROM tTranslate WHERE nSnroId IN (501, 502, 503);
DELETE FROM tTrnsltSnro WHERE nId IN (501, 502, 503);
INSERT INTO tTrnsltSnro VALUES
  (501, 'SW1网管告警级别', '4', 'SW1网管的告警级别文字转为告警级别号'),
  (502, 'SW1网管告警分类', '-1', 'SW1网管的告警分类转为事件类型号'),
  (503, '华为接入网MOC转换', '-1', '华为接入网对象名转为网管的对象名');
INSERT INTO tTranslate VALUES
  (501, 0, '紧急', '1', 4),
  (501, 0, '重要', '2', 3),
  (501, 0, '次要', '3', 2),
  (501, 0, '提示', '4', 1),
  (502, 1, '中继', '2', 1),
  (502, 1, '电源', '5', 1),
  (503, 0, '/AnSystem=HUAWEI AN/BAM=杨村1/NE=5/Module=3/Shelf=5', '/AnSystem=HUAWEI AN/BAM=杨村1/NE=5/SH=3-5', 1);

-- 华为接入网网元号到网元名 (HuaweiAnNameChange): the NE's object, keyed by Md5 of its name (GBK bytes).
DELETE FROM tObjectInstant WHERE cMoiName = '/AnSystem=HUAWEI AN/BAM=江苏1/NE=26';
INSERT INTO tObjectInstant (nMoiId, nMocId, cMoiName, DevType, Disp_Name) VALUES
  (UPPER(MD5(CONVERT('/AnSystem=HUAWEI AN/BAM=江苏1/NE=26' USING gbk))), 1403,
   '/AnSystem=HUAWEI AN/BAM=江苏1/NE=26', 2401, '江苏1-ONU26');

-- CC08设备号端口号对应 (CC08PortChange): port 7 serves codes 32..63 of HZLS7 module 34 shelf 5 slot 2.
DELETE FROM tCC08Translate WHERE cOffice = 'HZLS7' AND nModule = 34 AND nShelf = 5 AND nSlot = 2;
INSERT INTO tCC08Translate VALUES (7, 'HZLS7', 34, 5, 2, 32, 63);
