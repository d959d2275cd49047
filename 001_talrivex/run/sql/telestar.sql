-- Stand-in for the TeleStar NMS database: inittab (office name to switch type) and tally_new,
-- read by TeleStarNew/TeleStar_Socket and TeleStar_FileCollect, and tele_alarm, the alarm table
-- that DBCO_TeleStar polls (its report text in content1..content3, GB2312 bytes kept in latin1
-- columns as the vendor database hands them out; deleted by rpt_id once handled).
-- Load: mariadb -h127.0.0.1 -uinms -pinms < telestar.sql
CREATE DATABASE IF NOT EXISTS telestar;
USE telestar;
DROP TABLE IF EXISTS inittab;
CREATE TABLE inittab (
  ofcname VARCHAR(32),
  spctype VARCHAR(32),
  flag    INT
);
INSERT INTO inittab VALUES ('HZ_SW1', 'SW1', 1), ('HZ_SW2', 'SW1', 6);
DROP TABLE IF EXISTS tally_new;
CREATE TABLE tally_new (
  tally_code VARCHAR(32),
  tally_id   INT
);
INSERT INTO tally_new VALUES ('T01', 1), ('T05', 5);
DROP TABLE IF EXISTS tele_alarm;
CREATE TABLE tele_alarm (
  rpt_id     VARCHAR(16) PRIMARY KEY,
  mach_class VARCHAR(32),
  ne_code    VARCHAR(32),
  detail_id  VARCHAR(32),
  clear_time VARCHAR(32),
  content1   VARCHAR(255) CHARACTER SET latin1,
  content2   VARCHAR(255) CHARACTER SET latin1,
  content3   VARCHAR(255) CHARACTER SET latin1
);
INSERT INTO tele_alarm VALUES
  ('R1', 'SW1', '2330', 'D1001', NULL,
   CONVERT(BINARY CONVERT('+++    HZ_SW1        2024-05-01 10:20:30\nALARM  1001      故障    紧急    中继\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('    告警名称  =  中继电路故障\n    告警位置  =  模块=3  机架=1  槽位=5\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('    流水号    =  1001\n---    END\n' USING gbk) USING latin1)),
  ('R2', 'SW1', '2330', 'D1002', NULL,
   CONVERT(BINARY CONVERT('+++    HZ_SW1        2024-05-01 10:22:10\nALARM  1002      故障    重要    电源\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('    告警名称  =  电源板输出电压低\n    告警位置  =  模块=1  机架=2  槽位=11\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('    流水号    =  1002\n---    END\n' USING gbk) USING latin1)),
  ('R3', 'SW1', '2330', 'D1001', '2024-05-01 10:25:00',
   CONVERT(BINARY CONVERT('+++    HZ_SW1        2024-05-01 10:25:00\nALARM  1001      恢复    紧急    中继\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('    告警位置  =  模块=3  机架=1  槽位=5\n    流水号    =  1001\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('---    END\n' USING gbk) USING latin1)),
  ('R4', 'SW1', '2330', 'D1003', NULL,
   CONVERT(BINARY CONVERT('+++    HZ_SW1        2024-05-01 10:30:00\nEVENT  1003      登录    提示    操作\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('    操作员    =  admin\n---    END\n' USING gbk) USING latin1),
   CONVERT(BINARY CONVERT('' USING gbk) USING latin1));
