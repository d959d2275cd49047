/*
 * Pulls alarms from an intermediate database through a stored procedure and forwards them to the
 * agent's event listener. initHandle reads the XML profile into flags and frequencies, and run()
 * then loops once a minute. Each pass can trigger collect() from a socket command, a timer, a
 * pending row in NORTH_OP_EXE or a pending row in ALMSYN_OP_EXE_LOG. collect() pauses a configured
 * trailing adapter, builds a synAlarmDeal filter and runs the procedure. Each TargetObject then
 * calls back into sendOut; sentClearAlarm sends the clears held by the filter and drops it. The
 * counters, isError and alarmdeal are shared between collect and these callbacks, and collect is
 * synchronized on the instance.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.agent.alarm.bean.DealAlarmObj;
import com.talrivex.agent.alarm.collect.NotifyEventListener;
import com.talrivex.agent.socket.SocketInterfaceWrap;
import com.talrivex.agent.socket.support.ProtocolDeal;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEventListener;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.NMSeverity;
import com.talrivex.inms.common.adapter.Target;
import com.talrivex.utility.syslog.SyslogClient;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.jdom.Element;
import org.slf4j.Logger;

/**
 * The parent class supplies config() and targetIterator(), which this class uses during
 * initialization.
 */
public class SynDBAlarmAdapter extends SynViewAlarmAdapter {
  private static Logger sadlog = LogsMgr.SAD_LOG;
  /**
   * Formats the ACCEPT_TIME, BEGIN_TIME and FINISH_TIME values that are embedded as string
   * literals in the operation-table SQL.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private InmsEventListener listener = null;
  /**
   * Holds AdapterStatus constants; run() compares it with == against RUNNING, so it must only ever
   * be assigned those constants.
   */
  private String state = null;
  private List<TargetObject> targetObjectList = null;
  private SyslogClient syslog = null;
  private boolean isSendSyslog = false;
  private Element synEle = null;
  private int databaseType = 0;
  private boolean isChange = false;
  /**
   * May contain two '?' placeholders, which collect() replaces with a mode number and a quoted
   * vendor object name before executing.
   */
  private String procedureSql = "";// 从中间库获取告警的存储过程
  // 是否过滤手工清除的告警
  private boolean isFilterManCleanAlarm = false;

  /**
   * Opened lazily by checkDBConnOK and reused by collect, dealSyncOP and dealCorbaSync, so all of
   * them work on one connection.
   */
  private Connection conn = null;

  // 适配器启动后，是否同步一次告警
  private boolean alarmSynAtStart = false;

  /**
   * Rebuilt by every collect() and set back to null by sentClearAlarm; while it is null, sendOut
   * forwards every alarm without filtering.
   */
  private synAlarmDeal alarmdeal = null;// 确定是否为同步的告警

  // 适配器名称，和拖尾告警适配器配置文件里的name对应
  private String curAlarmAdapterName = null;
  private String pcCondition = null;

  private boolean autoSyn = false;
  private boolean checkCmdSyn = false;
  /**
   * Seconds between automatic syncs; the default 24*60*60 is 86400 s, one day.
   */
  private long synFreq = 24 * 60 * 60;

  private String name;

  // 该适配器同步告警的网元类型
  private String devtypes = "";

  /**
   * Reset by collect(), increased by sendOut and sentClearAlarm during a sync, and reported in the
   * Success result string.
   */
  private int newAlarmNum = 0;
  private int newClearAlarmNum = 0;
  private boolean isError = false;

  // 是否作为CORBA接口还是南向的拖尾接口
  private boolean isSynCorbaAlarm = false;
  // -----------------------南向同步接口-------------------------------
  // 是否检查中间库中的同步操作
  private boolean querySynOP = false;
  // 南向查询中间库操作监控表的频率(分钟)
  private long queryFreq = 15;
  // -----------------------------------------------------------------
  private Element adapterElm = null;
  // ------------------ 专门给CORBA接口使用 ------------------
  private boolean isCorbaRestart = false;// 是否给CORBA同步使用
  private Element xmlProfile = null;
  // --------------------------------------------------------

  public SynDBAlarmAdapter() {
    // A new adapter starts as NOTSTART with an empty target list, which initHandle fills.
    state = AdapterStatus.NOTSTART;
    targetObjectList = new LinkedList<TargetObject>();
  }

  /**
   * Applies the profile immediately; a bad profile leaves state at EXCEPTION instead of throwing
   * from the constructor.
   */
  public SynDBAlarmAdapter(Element xmlProfile) {
    this();
    this.xmlProfile = xmlProfile;
    initHandle(xmlProfile);
  }

  public void startCollect() {
    start();
  }

  /**
   * 同步告警线程
   */
  public void run() {
    // Marks the thread RUNNING before the optional startup sync, so status() reports RUNNING
    // during the 10-second wait.
    state = AdapterStatus.RUNNING;

    try {
      if (alarmSynAtStart) {
        // 10秒钟之后再同步
        sleep(1000 * 10);
        sadlog.info("程序启动同步告警");
        // startTime 0 and endTime now*2 form an unbounded window: with now = 1.7e12 ms, the end is
        // 3.4e12 ms, far beyond any alarm time.
        collect("", "", 0, new Date().getTime() * 2, false);
      }
    } catch (Exception ex) {
      sadlog.error("程序启动同步告警有误：", ex);
    }

    // 当前同步条件，如果到达同步条件则执行一次，否则跳过。 单位为1分钟。
    long curAutoSynFreq = 0;
    long curQueryFreq = 0;
    long curCorbaFreq = 0;
    // The loop only continues while at least one periodic task is enabled; with all four flags
    // false, the thread ends right after the optional startup sync.
    while (state == AdapterStatus.RUNNING
        && (checkCmdSyn || autoSyn || querySynOP || isCorbaRestart)) {
      try {
        // Each pass adds 60000 ms to the counters below, so intervals round up to whole minutes:
        // synFreq 90 s first fires on the second pass (120000 >= 90000).
        sleep(60000);
      } catch (Exception e) {
      }
      // 【检查命令同步】检查是否有下发的同步命令，如果同步了全部告警则重置自动同步计时
      if (checkCmdSyn && syncByCommand() == 1) {
        curAutoSynFreq = 0;
      }

      // 【自动同步】自动同步时间触发，进行同步，同时重置定时器。
      if (autoSyn) {
        curAutoSynFreq += 60000;
        if (curAutoSynFreq >= synFreq * 1000) {
          curAutoSynFreq = 0;
          try {
            sadlog.info("定时同步告警开始");
            collect("", "", 0, new Date().getTime() * 2, false);
            sadlog.info("定时同步告警结束");
          } catch (Exception ex) {
            sadlog.error("定时同步告警失败：", ex);
          }
        }
      }

      // 检查中间库中的同步操作
      if (querySynOP) {
        curQueryFreq += 60000;
        // queryFreq is in minutes: the default 15 becomes 900000 ms, so dealSyncOP runs on every
        // fifteenth pass.
        if (curQueryFreq >= queryFreq * 60 * 1000) {
          curQueryFreq = 0;
          try {
            sadlog.info("处理中间库中的同步操作开始");
            dealSyncOP();
            sadlog.info("处理中间库中的同步操作结束");
          } catch (Exception ex) {
            sadlog.error("处理中间库中的同步操失败：", ex);
          }
        }
      }

      // 处理CORBA重启状态下的同步操作
      if (isCorbaRestart) {
        // The CORBA restart check keeps its own counter, so the branch above cannot reset it.
        curCorbaFreq += 60000;
        // Shares queryFreq with the operation-table check, so both fire at the same interval in
        // minutes.
        if (curCorbaFreq >= queryFreq * 60 * 1000) {
          curCorbaFreq = 0;
          try {
            sadlog.info("开始执行CORBA重启同步操作！");
            dealCorbaSync();
            sadlog.info("CORBA重启同步操作执行成功！");
          } catch (Exception ex) {
            sadlog.error("执行CORBA重启同步操作失败：", ex);
          }
        }
      }

    }
    sadlog.info(name + "同步线程退出。");
  }

  public void stopCollect() {
  }

  /**
   * 配置参数初始化
   * 
   * @param xmlProfile
   */
  public void initHandle(Element xmlProfile) {
    try {
      adapterElm = xmlProfile;
      // The parent configuration is applied first, before targets are iterated further down.
      super.config(xmlProfile);

      // Without a name attribute, name stays null and the adapter is registered through
      // EventSourceManager.addAdapter instead of setESName.
      if (xmlProfile.getAttribute("name") != null) {
        name = xmlProfile.getAttributeValue("name");
        setESName(name);
      } else {
        EventSourceManager.addAdapter(this);
      }

      if (xmlProfile.getAttribute("devtypes") != null) {
        devtypes = xmlProfile.getAttributeValue("devtypes");
      }

      // put targetObject to targetObjectList
      Iterator it = targetIterator();
      while (it.hasNext()) {
        Target target = (Target) it.next();
        TargetObject targetObject = new TargetObject(target);
        targetObjectList.add(targetObject);
      }

      // If dataSource, parameter or AlarmSyn is missing, a NullPointerException is thrown here and
      // caught below, setting state to EXCEPTION.
      synEle = xmlProfile.getChild("dataSource").getChild("parameter")
          .getChild("AlarmSyn");
      System.out.println("synEle:" + synEle);

      procedureSql = synEle.getChildText("proceduresql");
      Element paraEle = xmlProfile.getChild("dataSource").getChild("parameter");
      // The resulting code decides result-set handling in collect(): the value 5 makes it walk
      // every returned result set.
      databaseType = DatabaseType.getTypeCode(paraEle
          .getChildTextTrim("databasetype"));

      if (paraEle.getChild("CurAlarmAdapterName") != null) {
        curAlarmAdapterName = paraEle.getChildTextTrim("CurAlarmAdapterName");
        sadlog.info("SynDBAlarmAdapter.curAlarmAdapterName:"
            + curAlarmAdapterName);
      } else {
        sadlog.info("SynDBAlarmAdapter.curAlarmAdapterName: null");
      }

      if (paraEle.getChild("isFilterManCleanAlarm") != null) {
        isFilterManCleanAlarm = "true".equalsIgnoreCase(paraEle
            .getChildTextTrim("isFilterManCleanAlarm"));
        sadlog.info("SynDBAlarmAdapter.isFilterManCleanAlarm:"
            + isFilterManCleanAlarm);
      } else {
        sadlog
            .info("SynDBAlarmAdapter.isFilterManCleanAlarm: null(defaluse:false)");
      }

      if (paraEle.getChild("PcCondition") != null) {
        pcCondition = paraEle.getChildTextTrim("PcCondition");
        sadlog.info("SynDBAlarmAdapter.PcCondition:" + pcCondition);
      } else {
        sadlog.info("SynDBAlarmAdapter.PcCondition: null");
      }

      // 适配器启动是否执行一次同步拖尾告警
      if (paraEle.getChild("AlarmSynAtStart") != null
          && paraEle.getChildTextTrim("AlarmSynAtStart").toLowerCase().equals(
              "true")) {
        alarmSynAtStart = true;
      }
      sadlog.info("SynDBAlarmAdapter.AlarmSynAtStart:" + alarmSynAtStart);

      // 是否自动同步
      if (paraEle.getChild("autoSyn") != null
          && paraEle.getChildTextTrim("autoSyn").toLowerCase().equals("true")) {
        autoSyn = true;
      }
      sadlog.info("SynDBAlarmAdapter.autoSyn:" + autoSyn);

      // 是否检查网管下发的同步命令
      if (paraEle.getChild("checkCmdSyn") != null
          && paraEle.getChildTextTrim("checkCmdSyn").toLowerCase().equals(
              "true")) {
        checkCmdSyn = true;
      }
      sadlog.info("SynDBAlarmAdapter.checkCmdSyn:" + checkCmdSyn);

      // 自动同步频率（秒）
      if (paraEle.getChild("synFreq") != null) {
        // A non-numeric value throws NumberFormatException, jumps to the catch, and leaves every
        // later option at its default.
        synFreq = Long.parseLong(paraEle.getChildTextTrim("synFreq"));
      }
      sadlog.info("SynDBAlarmAdapter.synFreq:" + synFreq);

      // 是否作为CORBA接口还是南向的拖尾接口
      if (paraEle.getChild("isSynCorbaAlarm") != null
          && paraEle.getChildTextTrim("isSynCorbaAlarm").toLowerCase().equals(
              "true")) {
        isSynCorbaAlarm = true;
      }
      sadlog.info("SynDBAlarmAdapter.isSynCorbaAlarm:" + isSynCorbaAlarm);

      // 是否检查中间库中的同步操作
      if (paraEle.getChild("querySynOP") != null
          && paraEle.getChildTextTrim("querySynOP").toLowerCase().equals(
              "true")) {
        querySynOP = true;
      }
      sadlog.info("SynDBAlarmAdapter.querySynOP:" + querySynOP);

      // 是否CORBA重启专用
      if (paraEle.getChild("CorbaRestart") != null
          && paraEle.getChildTextTrim("CorbaRestart").toLowerCase().equals(
              "true")) {
        isCorbaRestart = true;
      }
      sadlog.info("SynDBAlarmAdapter.isCorbaRestart:" + isCorbaRestart);
      
      // 查询告警执行频率
      if (paraEle.getChild("queryFreq") != null) {
        queryFreq = Long.parseLong(paraEle.getChildTextTrim("queryFreq"));
      }
      sadlog.info("SynDBAlarmAdapter.queryFreq:" + queryFreq);

    } catch (Exception e) {
      // Any failure stops parsing at that point, keeping whatever settings were read before it.
      state = AdapterStatus.EXCEPTION;
      sadlog.error("init SynDBAlarmAdapter fail:", e);
    }
  }

  public void startHandle() {
    // STARTING lasts until the thread reaches run(), which switches the state to RUNNING.
    state = AdapterStatus.STARTING;
    int severity = 6;
    sendSyslogMessage(severity, "adapter start to collect data...");
    startCollect();
  }

  public void stopHandle() {
    // stopCollect does nothing, so the loop in run() only exits after its current one-minute sleep
    // and any task in progress, when it sees state is no longer RUNNING.
    state = AdapterStatus.STOPED;
    stopCollect();
    int severity = 6;
    sendSyslogMessage(severity, "adapter stop...");
  }

  /**
   * collect() already returns a string starting with Success: or Fail:, so results look like
   * "Ok:Success:..." or "Error:Fail:...".
   */
  public String synEmsAlarm(long startTime, long endTime) {
    isError = false;
    newAlarmNum = 0;
    newClearAlarmNum = 0;
    String result = collect("", "", startTime, endTime, false);
    if (isError) {
      result = "Error:" + result;
    } else {
      result = "Ok:" + result;
    }
    return result;
  }

  public String synNeAlarm(long startTime, long endTime, String neName,
      String vendorObjName) {
    // isError is not cleared here, but collect() resets it at its start.
    newAlarmNum = 0;
    newClearAlarmNum = 0;
    String result = collect(neName, vendorObjName, startTime, endTime, false);
    if (isError) {
      result = "Error:" + result;
    } else {
      result = "Ok:" + result;
    }
    return result;
  }

  public String setSynEmsPeriod(int period) {
    System.out.println("set auto syn period");
    return "Fail";
  }

  public String status() {
    return state;
  }

  /**
   * Setting STOPED ends this instance's loop; a fresh adapter built from the same profile and
   * listener runs initHandle again and starts its own thread.
   */
  public void restartHandle() {
    int severity = 6;
    sendSyslogMessage(severity, "adapter restart...");
    state = AdapterStatus.STOPED;

    SynDBAlarmAdapter sync = new SynDBAlarmAdapter(adapterElm);
    sync.setEventListener(listener);
    sync.start();
  }

  public void setEventListener(InmsEventListener listener) {
    this.listener = listener;
  }

  public void collect() {
  }

  /**
   * 根据neName/vendorObjName/startTime/endTime 从中间库同步告警数据
   * 
   * @param neName
   * @param vendorObjName
   * @param startTime
   * @param endTime
   * @param isNeSyn
   * @return 同步结果描述
   */
  public synchronized String collect(String neName, String vendorObjName,
      long startTime, long endTime, boolean isNeSyn) {
    // An endTime of 0 means no upper bound and becomes twice the current time in milliseconds.
    if ((endTime == 0)) {
      endTime = System.currentTimeMillis() * 2;
    }

    EventSource curAlarmAdapter = null;
    AlarmSynObjectInfo sybObject = null;
    String SynResult = "";
    boolean needRestarCurAlarmAdapter = false;
    isError = false;
    newAlarmNum = 0;
    newClearAlarmNum = 0;

    // The connection is checked before the trailing adapter is touched, so a database failure
    // returns without stopping it.
    if (!checkDBConnOK()) {
      isError = true;
      SynResult = "Fail:连接中间库失败! ";

      return SynResult;
    }

    sadlog.info(name + ":begin syn alarm");
    try {
      // 若需要，停止拖尾告警适配器
      curAlarmAdapter = EventSourceManager.getEventSource(curAlarmAdapterName);
      sadlog.info("curAlarmAdapter.status:"
          + (curAlarmAdapter != null ? curAlarmAdapter.status() : null));
      if ((curAlarmAdapter != null)
          && (curAlarmAdapter.status() == AdapterStatus.RUNNING)) {
        sadlog.info("stop curAlarmAdapter:" + curAlarmAdapterName);
        needRestarCurAlarmAdapter = true;
        curAlarmAdapter.stopHandle();

        // Polls once a second until that adapter reports INTERRUPTED, with no upper limit on the
        // wait, while this method holds the instance lock.
        while (!(curAlarmAdapter.status()
            .equals(AdapterStatus.INTERRUPTED))) {
          Thread.sleep(1000);
        }
      }

      {
        // 对于需要同步的告警，则读取当前告警，进行匹配
        try {
          List<DealAlarmObj> almdeallist = null;
          // The listener must be a NotifyEventListener; any other type throws ClassCastException
          // and yields "Fail:getAllCurDbPc fail!". A null listener passes a null list.
          if (listener != null) {
            almdeallist = ((NotifyEventListener) listener).getEventdeal().dealAlarmObjList;
          }
          alarmdeal = new synAlarmDeal(isFilterManCleanAlarm, almdeallist);
          alarmdeal.loadManCleanAlarm();
          // neName is "" for a full sync, or the element name for a command-driven element sync.
          alarmdeal.getAllCurKeyPc(neName);
        } catch (Exception ex) {
          isError = true;
          sadlog.error("error in getAllCurDbPc", ex);

          SynResult = "Fail:getAllCurDbPc fail! ";

          // Returning from here still runs the outer finally, so a paused trailing adapter is
          // restarted.
          return SynResult;
        }

        sadlog.info("initialize synchronization Alarm configuration!");
        // ------------------------
        // 配置类的初始化
        // ------------------------
        sybObject = new AlarmSynObjectInfo();
        sybObject.setIsNeSyn(isNeSyn); // 是否网元拖尾同步
        sybObject.setStartTime(startTime);
        sybObject.setEndTime(endTime);

        // A charset is only set when the element is present and not blank after trimming.
        if ((synEle.getChildText("origcharset") != null)
            && !"".equals(synEle.getChildTextTrim("origcharset"))) {
          sybObject.setOrigcharset(synEle.getChildTextTrim("origcharset"));
        }

        if ((synEle.getChildText("convertcharset") != null)
            && !"".equals(synEle.getChildTextTrim("convertcharset"))) {
          sybObject.setConvertcharset(synEle.getChildTextTrim("convertcharset"));
        }

        sybObject.setNeName(neName);
        sybObject.setTimeFieldName(synEle.getChildText("Time"));// 同步查询时间
        // A missing Time element throws NullPointerException here, which the outer catch turns
        // into "Fail:collect synAlarm fail!".
        sybObject.setTimeFieldType(synEle.getChild("Time")
            .getAttributeValue("type"));
        sybObject.setTimeFieldUnit(synEle.getChild("Time")
            .getAttributeValue("unit"));
        sybObject.setNeFieldName(synEle.getChildText("Ne"));
        sybObject.setCondition(synEle.getChildText("Condition"));
        sybObject.setDatabaseType(databaseType);// 中间库数据库类型

        Statement st = null;
        ResultSet rt = null;

        // 执行存储过程，从中间库更新到新的告警
        String temp = procedureSql;
        // With procedureSql "{call P(?,?)}" and vendorObjName AB'C, the result is "{call
        // P(2,'AB''C')}"; with no vendor name, it is "{call P(1,'')}". quoteReplacement keeps $
        // and \ literal.
        if (temp.contains("?")) {
          if ((vendorObjName != null) && !(vendorObjName.equals(""))) {
            temp = temp.replaceFirst("\\?", "2");
            temp = temp.replaceFirst("\\?", Matcher.quoteReplacement("'"
                + vendorObjName.replace("'", "''") + "'"));
          } else {
            temp = temp.replaceFirst("\\?", "1");
            temp = temp.replaceFirst("\\?", "''");
          }
        }

        try {
          st = conn.createStatement();
          sadlog.info(temp);

          // The first column of the first row of the first result set is read as the procedure's
          // return value.
          rt = st.executeQuery(temp);
          long proRtnVal = -1;
          if (rt != null) {
            if (rt.next()) {
              proRtnVal = rt.getLong(1);
            }
          }
          // 依次读取后续结果集，取最后一个返回值
          if (5 == databaseType) {
            while (st.getMoreResults()) {
              rt = st.getResultSet();
              if (rt != null) {
                if (rt.next()) {
                  proRtnVal = rt.getLong(1);
                }
              }
            }
          }

          sadlog.info("同步告警存储过程返回值:" + proRtnVal);

          // A value of 0 or below, including -1 when no row came back, stops the sync before any
          // target is read.
          if ((proRtnVal <= 0)) {
            isError = true;
            SynResult = "Fail:collect curAlarm num : 0";
            sadlog.info("同步告警存储过程返回值<=0,告警同步终止.");

            return SynResult;
          }
        } catch (Exception ex) {
          isError = true;
          sadlog.error("执行存储过程 [" + procedureSql + "] 失败 !"
              + "请检查中间库命令表OP_FLAG字段，为0表示命令表没有修改，3表示采集失败", ex);

          SynResult = "Fail:execute Procedure" + procedureSql + " fail! ";

          return SynResult;
        } finally {
          // Runs on every path, including the early returns, so the statement and result set are
          // closed before the targets run.
          try {
            if (rt != null) {
              rt.close();
              rt = null;
            }

            if (st != null) {
              st.close();
              st = null;
            }
          } catch (Exception ex) {
            sadlog.error("Exception", ex);
          }
        }

        List<TargetObject> list = targetObjectList;
        sadlog.info("collcet targetobject size :" + list.size());

        for (int i = 0; i < list.size(); i++) {
          TargetObject targetObject = (TargetObject) list.get(i);

          // Only targets that report they are due are collected; the time is stamped before the
          // call, so a failing collect still counts as a run.
          if (targetObject.isAttendNextCollectTime()) {
            sadlog.debug("now collect target name :"
                + targetObject.getName());

            targetObject.setLastCollectTime(new Date().getTime());
            targetObject.collect(this, sybObject);
          }
        }
      }
    } catch (InterruptedException e) {
      sadlog.error("线程休眠异常", e);
    } catch (Exception ex) {
      isError = true;
      sadlog.error("collect synAlarm failure !", ex);

      SynResult = "Fail:collect synAlarm fail! ";

      return SynResult;
    } finally {
      // Restarts the trailing adapter on every exit path, provided this call had stopped it.
      if ((needRestarCurAlarmAdapter) && (curAlarmAdapter != null)) {
        sadlog.info("restart curAlarmAdapter:" + curAlarmAdapterName);
        curAlarmAdapter.restartHandle();
      }
    }

    if ((!isError) && (sybObject != null)) {
      // The counters were filled by sendOut and sentClearAlarm while the targets were collected.
      SynResult = "Success:同步 新增告警:" + newAlarmNum + ";清除告警:"
          + newClearAlarmNum;
    } else {
      isError = true;
      SynResult = "Fail:no Result return !";
    }

    return SynResult;
  }

  public void sendOut(String targetName, Object target) {
    NMAlarm alm = (NMAlarm) target;

    // 无论是否需要同步都需要更新告警的网元名称
    ((NotifyEventListener) listener).getEventdeal().updateNMalarmOfNeName(alm);

    if (alm.getOrigSeverity() == null) {
      // A missing original severity is set to -1, the same treatment sentClearAlarm applies to
      // clear alarms.
      alm.setOrigSeverity(new NMSeverity((byte) -1));
    }

    // Without a filter every alarm is forwarded; with one, only alarms accepted by
    // isNeedSendSynAlarm are forwarded. newAlarmNum counts only deliveries where onAlarm did not
    // throw.
    if (alarmdeal == null) {
      sadlog.debug(targetName + " syn:" + target);
      try {
        listener.onAlarm(alm);
        newAlarmNum++;
      } catch (Exception e) {
        sadlog.error("This alarm send to agent fail:", e);
      }
    } else if (alarmdeal.isNeedSendSynAlarm(alm)) {
      sadlog.debug(targetName + " syn:" + target);
      try {
        listener.onAlarm(alm);
        newAlarmNum++;
      } catch (Exception e) {
        sadlog.error("This alarm send to agent fail:", e);
      }
    }

  }

  public void sendSyslogMessage(int severity, String message) {
    // Does nothing unless isSendSyslog is true; after sending, the message is reset to empty for
    // the next call.
    if (isSendSyslog) {
      syslog.setAdditionalInfo(message);
      syslog.setSeverity(severity);
      syslog.sendMessage();
      syslog.setSyslogMessage("");
    }
  }

  /**
   * Each clear alarm is sent on its own, so one failure is logged and the rest still go out. The
   * filter is then cleared and set to null, so later sendOut calls forward everything until the
   * next collect().
   */
  public void sentClearAlarm() {
    List<NMAlarm> clrAlarms = null;

    if (alarmdeal != null) {
      clrAlarms = alarmdeal.getSynClearAlarms();
    }

    if (clrAlarms != null) {
      Iterator<NMAlarm> nmaIts = clrAlarms.iterator();

      while (nmaIts.hasNext()) {
        try {
          NMAlarm alm = nmaIts.next();
          if (alm.getOrigSeverity() == null) {
            alm.setOrigSeverity(new NMSeverity((byte) -1));
          }
          listener.onAlarm(alm);
          newClearAlarmNum++;
        } catch (Exception ex) {
          sadlog.error("同步清除告警发送到Agent失败:", ex);
        }
      }
    }

    if (alarmdeal != null) {
      alarmdeal.clear();
      alarmdeal = null;
    }
    sadlog.info("发送同步清除告警数:" + newClearAlarmNum);
  }
  
  /**
   * Uses the NORTH_OP_EXE handshake: OP_FLAG 1 (pending) becomes 2 (accepted), then 3 on success
   * or 99 on failure, with the result text stored in REMARD.
   */
  public void dealSyncOP() throws Exception {
    if(!checkDBConnOK()) {
      throw new Exception("与厂家库连接失败");
    }
    
    int num = 0;
    int opFlag = 0;
    String sql = "select count(*) from NORTH_OP_EXE where  OP_NAME='syncALLAlarm' and OP_FLAG = 1";
    Statement stmt = conn.createStatement();
    try {
    ResultSet rs = stmt.executeQuery(sql);
    if(rs.next()){
      num = rs.getInt(1);
    }
    rs.close();
    sadlog.info("需要同步的操作数目为:" + num);
    if(num > 0) {
      //更新接受时间与操作标志，并执行查询告警
      sql = "update NORTH_OP_EXE set OP_FLAG = 2,ACCEPT_TIME = '" + sdf.format(new Date()) + "' where OP_NAME='syncALLAlarm' and OP_FLAG = 1";
      stmt.executeUpdate(sql);
      
      //执行查询告警
      String result = collect("", "", 0, new Date().getTime() * 2, false);
      
      //更新完成时间
      if (isError) {
        opFlag = 99;
      } else {
        opFlag = 3;
      }
      // Single quotes in the result are doubled so the text can be embedded in the SQL literal.
      sql = "update NORTH_OP_EXE set OP_FLAG = "+opFlag+",FINISH_TIME = '" + sdf.format(new Date()) + "',REMARD = '"+result.replace("'", "''")+"'" +
          " where OP_NAME='syncALLAlarm' and OP_FLAG = 2";
      stmt.executeUpdate(sql);
    }
    } finally {
      // collect() opens its own statement on the same connection, so this statement stays usable
      // across the sync.
      stmt.close();
    }
  }
  
  /**
   * Only the newest pending row (highest ID with STATE 0) runs: STATE 0 becomes 1, then 2 on
   * success or 3 on failure. Pending IDs 7, 8 and 9 make 9 run, and 7 and 8 are marked 4 by the
   * final update.
   */
  public void dealCorbaSync() throws Exception {
    if(!checkDBConnOK()) {
      throw new Exception("与厂家库连接失败");
    }
    
    int num = 0;
    int max_id = 0;
    int opFlag = 1;
    String sql = "select count(*) from ALMSYN_OP_EXE_LOG where STATE = 0";
    Statement stmt = conn.createStatement();
    try {
    ResultSet rs = stmt.executeQuery(sql);
    if (rs.next()) {
      num = rs.getInt(1);
    }
    rs.close();
    
    if(num > 0) {
      sql = "select max(ID) from ALMSYN_OP_EXE_LOG where STATE = 0";
      rs = stmt.executeQuery(sql);
      if (rs.next()) {
        max_id = rs.getInt(1);
      }
      rs.close();
      
      // A maximum ID of 0 returns before the final update, leaving the pending rows at STATE 0.
      if(max_id == 0) {
        return;
      }
      
      //更新接受时间与操作标志，执行查询告警
      sql = "update ALMSYN_OP_EXE_LOG set STATE = "+opFlag+",BEGIN_TIME = '" + sdf.format(new Date()) + "' where ID = "+max_id;
      stmt.executeUpdate(sql);
      
      //查询告警
      String result = collect("", "", 0, new Date().getTime() * 2, false);
      
      //更新操作完成时间与操作结果
      if (isError) {
        opFlag = 3;
      } else {
        opFlag = 2;
      }
      
      sql = "update ALMSYN_OP_EXE_LOG set STATE = "+opFlag+",FINISH_TIME = '" + sdf.format(new Date()) + "',REMARK = '"+result.replace("'", "''")+"'" +
          " where ID = "+max_id;
      stmt.executeUpdate(sql);
    }
    
    // This also catches rows inserted while collect() was running, so they are marked 4 without
    // being executed.
    sql = "update ALMSYN_OP_EXE_LOG set STATE = 4,BEGIN_TIME = '" + sdf.format(new Date())+"'" +
        ",FINISH_TIME = '" + sdf.format(new Date()) + "' where STATE = 0";
    stmt.executeUpdate(sql);
    } finally {
      stmt.close();
    }
  }
  
  /**
   * Status values used by syncByCommand are 2 for received, 3 for success and 4 for failure or bad
   * parameters.
   */
  private void setCommandStatus(int status,String id,String detail) {
    SocketInterfaceWrap.getDefaultSocketIf().sendSyncDealResult(status,id,detail);
  }
  
  @SuppressWarnings("unchecked")
  private List<Element> getUserCommandData(String ems) {
    // A new socket interface is created for each poll and disconnected afterwards; if none can be
    // created, the list stays null, which syncByCommand treats as no commands.
    SocketInterfaceWrap sif = SocketInterfaceWrap.createNewSocketIf();
    List<Element> list = null;
    if(sif != null) {
      list = sif.getData(ProtocolDeal.getUserCommandXML(ems),"getAgentSyncCmd");
      sif.disConection();
    }

    return list;
  }
  
  // 命令同步返回0为无手工同步，1为手工同步所有告警，2为手工同步网元告警
  private int syncByCommand() {
    boolean isSyncAll = false;
    String detail = "";
    int syncType = 0;
    int cmdStatus = 4;
    
    // The EMS name comes from the /Agent/nmsnames configuration property and is sent with the
    // command query.
    String emsName = ConfigXml.getInstn().getXmlp().getProperty("/Agent/nmsnames");
    List<Element> cmdList = getUserCommandData(emsName);
    
    if (cmdList == null || cmdList.size() == 0) {
      return syncType;
    }
    // Every command is acknowledged with status 2 before any sync starts.
    cmdStatus = 2; // 标记为已接收
    for (Element cmd : cmdList) {
      String cmdName = cmd.getAttributeValue("REQUEST_NAME");
      // One getAllEMSActiveAlarms command anywhere in the batch turns the whole batch into a full
      // sync, and every command in it, including element commands, receives the full-sync result.
      if ("getAllEMSActiveAlarms".equalsIgnoreCase(cmdName)) {
        isSyncAll = true;
      }
      // 设置命令状态为 已接收
      setCommandStatus(cmdStatus,cmd.getAttributeValue("REQUEST_ID"),"");
    }
    
    // 命令同步所有告警
    if (isSyncAll) {
      syncType = 1;
      sadlog.info("同步适配器:手工同步网管 ["+ emsName + "] 的所有告警开始.");
      newAlarmNum = 0;
      newClearAlarmNum = 0;
      detail = collect("", "", 0, 0, false); // 成功返回Success 失败返回Fail
      // The status is 3 when the result contains "Success" and 4 otherwise, including when the
      // connection failed.
      cmdStatus = detail.contains("Success") ? 3:4;
      sadlog.info("同步适配器:手工同步网管 ["+ emsName + "] 的所有告警结束.");
      sadlog.info(detail);
      for (Element cmd : cmdList) {
        setCommandStatus(cmdStatus,cmd.getAttributeValue("REQUEST_ID"),detail);
      }
    }
    // 命令同步网元名称
    else { 

      syncType = 2;
      Map<String,String> neCmdList = new HashMap<String, String>();
      for (Element cmd : cmdList) {
        String neName = null;
        String vendorName = null;
        cmdStatus = 4;
        String id = cmd.getAttributeValue("REQUEST_ID");
        String param = cmd.getAttributeValue("REQUEST_PARAM");
        
        // 获得网元名称
        try {
          // cMoiName=ZTE-ZXONE-10K-20A.200.345.634,cVendorObjName=ZTEZXONE10K20A
          int mnPos = param.indexOf("cMoiName=");
          int vonPos = param.indexOf("cVendorObjName");
          neName = param.substring(mnPos + 9, vonPos - 1);
          vendorName = param.substring(vonPos + 15);
        }
        catch (Exception e) {
        }
        
        if (neName == null || "".equals(neName) || vendorName == null
            || "".equals(vendorName)) {
          sadlog.error("命令参数错误：" + param);
          setCommandStatus(cmdStatus,id,"命令参数错误");
          continue;
        }
        
        // 忽略相同的命令；
        if(!neCmdList.containsKey(neName)){
          sadlog.info("同步适配器:手工同步网元 ["+ neName + "] 的所有告警开始.");
          newAlarmNum = 0;
          newClearAlarmNum = 0;
          detail = collect(neName, vendorName, 0, 0, false); // 成功返回Success 失败返回Fail
          sadlog.info("同步适配器:手工同步网元 ["+ neName + "] 的所有告警结束.");
          sadlog.info(detail);
          neCmdList.put(neName, detail); // 将状态存起来
        } else{
          detail = neCmdList.get(neName);
        }
        
        cmdStatus = detail.contains("Success") ? 3:4;
        // 回报命令执行结果
        setCommandStatus(cmdStatus,id,detail);
      }
    }
    
    return syncType;
  }
  
  //若连接断开，则重连
  private boolean checkDBConnOK(){
    // Reconnects when the connection is null, closed, or isClosed throws. The old connection is
    // closed quietly first, and false is returned if no new connection can be obtained.
    boolean needConn = false;
    
    try {
      if(this.conn == null || this.conn.isClosed()) {
        needConn = true;
      }
    }
    catch(Exception ex) {
      needConn = true;
    }
    
    if(needConn) {
      if(this.conn != null) {
        try {
          this.conn.close();
        }
        catch(Exception ex) {
          
        }
      }
      
      this.conn = new DatabaseConnect(adapterElm.getChild(
          "dataSource").getChild("parameter")).getConnection();
    }
    
    return (this.conn != null);
  }

  public boolean isCheckCmdSyn() {
    return checkCmdSyn;
  }

  /**
   * run() re-checks this flag on every pass, so clearing it while the other flags are false ends
   * the loop, and setting it after the loop has exited has no effect.
   */
  public void setCheckCmdSyn(boolean checkCmdSyn) {
    this.checkCmdSyn = checkCmdSyn;
  }

}
