-- Stand-in for the vendor NMS database that DBCO_MsNet polls (collect/DBCO_MsNet.xml): each row of
-- alarm_list is one alarm, its report text in alm_text1..alm_text10 (bytes in the platform charset,
-- GBK), deleted by alm_id once handled.
-- Load: mariadb -h127.0.0.1 -uinms -pinms < msnet.sql
CREATE DATABASE IF NOT EXISTS msnet;
USE msnet;
DROP TABLE IF EXISTS alarm_list;
CREATE TABLE alarm_list (
  alm_id     INT PRIMARY KEY,
  mach_name  VARCHAR(32),
  ne_code    VARCHAR(32),
  detail_id  VARCHAR(32),
  clear_time VARCHAR(32),
  alm_level  INT,
  alm_text1  BLOB, alm_text2 BLOB, alm_text3 BLOB, alm_text4 BLOB, alm_text5 BLOB,
  alm_text6  BLOB, alm_text7 BLOB, alm_text8 BLOB, alm_text9 BLOB, alm_text10 BLOB
);
INSERT INTO alarm_list (alm_id, mach_name, ne_code, detail_id, clear_time, alm_level, alm_text1) VALUES
  (1, 'SWITCH1', '2330', 'D1001', NULL, 1,
   CONVERT('+++    HZ_SW1        2024-05-01 10:20:30\nALARM  1001      故障    紧急    中继\n    告警名称  =  中继电路故障\n    告警位置  =  模块=3  机架=1  槽位=5\n    流水号    =  1001\n---    END' USING gbk)),
  (2, 'SWITCH1', '2330', 'D1002', NULL, 2,
   CONVERT('+++    HZ_SW1        2024-05-01 10:22:10\nALARM  1002      故障    重要    电源\n    告警名称  =  电源板输出电压低\n    告警位置  =  模块=1  机架=2  槽位=11\n    流水号    =  1002\n---    END' USING gbk)),
  (3, 'SWITCH1', '2330', 'D1001', '2024-05-01 10:25:00', 1,
   CONVERT('+++    HZ_SW1        2024-05-01 10:25:00\nALARM  1001      恢复    紧急    中继\n    告警位置  =  模块=3  机架=1  槽位=5\n    流水号    =  1001\n---    END' USING gbk)),
  (4, 'SWITCH1', '2330', 'D1003', NULL, 4,
   CONVERT('+++    HZ_SW1        2024-05-01 10:30:00\nEVENT  1003      登录    提示    操作\n    操作员    =  admin\n---    END' USING gbk));
