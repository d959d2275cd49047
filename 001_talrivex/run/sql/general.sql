-- Rows of the INMS database (config.xml Database/Default) that the general adapter (run/general)
-- and the handling tools read. Load after inms.sql:
--   mariadb -h127.0.0.1 -uinms -pinms < general.sql
USE inms;

-- 样式转换: the style of TestStyleChanage (device_1.xml uses the styles of inms.sql).
DELETE FROM tTranslate WHERE nSnroId = 503;
DELETE FROM tTrnsltSnro WHERE nId = 503;
INSERT INTO tTrnsltSnro VALUES
  (503, '华为接入网MOC转换', '-1', '华为接入网对象名转为网管的对象名');
INSERT INTO tTranslate VALUES
  (503, 0, '/AnSystem=HUAWEI AN/BAM=杨村1/NE=5/Module=3/Shelf=5', '/AnSystem=HUAWEI AN/BAM=杨村1/NE=5/SH=3-5', 1);

-- 华为接入网网元号到网元名 (HuaweiAnNameChange): the NE's object, keyed by Md5 of its name (GBK bytes).
DELETE FROM tObjectInstant WHERE cMoiName = '/AnSystem=HUAWEI AN/BAM=江苏1/NE=26';
INSERT INTO tObjectInstant (nMoiId, nMocId, cMoiName, DevType, Disp_Name) VALUES
  (UPPER(MD5(CONVERT('/AnSystem=HUAWEI AN/BAM=江苏1/NE=26' USING gbk))), 1403,
   '/AnSystem=HUAWEI AN/BAM=江苏1/NE=26', 2401, '江苏1-ONU26');

-- CC08设备号端口号对应 (CC08PortChange): port 7 serves codes 32..63 of HZLS7 module 34 shelf 5 slot 2.
DELETE FROM tCC08Translate WHERE cOffice = 'HZLS7' AND nModule = 34 AND nShelf = 5 AND nSlot = 2;
INSERT INTO tCC08Translate VALUES (7, 'HZLS7', 34, 5, 2, 32, 63);
