/*
 * Decides which alarms reported during a sync are forwarded and which current alarms are cleared,
 * by comparing alarm keys. The calls must come in order. loadManCleanAlarm fills manClearKeys from
 * a database table. getAllCurKeyPc then builds mapCurKeyPc from dealAlarmObjList, marking manually
 * cleared alarms with a sentinel, and empties manClearKeys. isNeedSendSynAlarm is called for each
 * incoming alarm and records matched keys in emsKeys. Finally getSynClearAlarms drops the matched
 * keys and turns every remaining entry into a severity-5 clear alarm. Keys on both sides come from
 * Agent.getAlarmKey.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.adapter.common.db.DBOP;
import com.talrivex.adapter.database.util.StandUtils;
import com.talrivex.agent.Agent;
import com.talrivex.agent.alarm.bean.DealAlarmObj;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.NMEventType;
import com.talrivex.common.alarm.NMObjectInstance;
import com.talrivex.common.alarm.NMProbableCause;
import com.talrivex.common.alarm.NMSeverity;
import com.talrivex.common.alarm.ProblemCause;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

public class synAlarmDeal
{

  private static Logger sadlog = LogsMgr.SAD_LOG;

  /**
   * Alarm key put on the shared sentinel ProblemCause in mapCurKeyPc; isNeedSendSynAlarm compares
   * against it to recognise manually cleared alarms.
   */
  private final String MAN_CLR_ALM_FLAG = "MCA";

  private boolean isFilterManCleanAlarm = false;
  private List<DealAlarmObj> dealAlarmObjList;
  private Set<String> manClearKeys;
  private Map<String,ProblemCause> mapCurKeyPc;

  private Set<String> emsKeys;
  private SimpleDateFormat sdf;

  public synAlarmDeal(boolean isFilterManCleanAlarm,List<DealAlarmObj> dealAlarmObjList)
  {
    // Defaults to 16384. A configured value is raised to at least 16 and then passed through
    // StandUtils.getStandardMapSize. Any failure, such as a missing or non-numeric property,
    // restores 16384. The collections are sized from it, with manClearKeys getting half.
    int maxDealAlarmNum = 16384;
    try{
      maxDealAlarmNum = Integer.parseInt(ConfigXml.getInstn().getXmlp().getProperty("/Agent/maxDealAlarmNum"));
      maxDealAlarmNum = (maxDealAlarmNum < 16) ? 16 : maxDealAlarmNum;
      maxDealAlarmNum = StandUtils.getStandardMapSize(maxDealAlarmNum);
    }catch(Exception ex){
      maxDealAlarmNum = 16384;
    }
    this.isFilterManCleanAlarm = isFilterManCleanAlarm;
    this.dealAlarmObjList = dealAlarmObjList;
    this.manClearKeys = new HashSet<String>(maxDealAlarmNum/2);
    this.mapCurKeyPc = new HashMap<String,ProblemCause>(maxDealAlarmNum);
    this.emsKeys = new HashSet<String>(maxDealAlarmNum);
    this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  }

  public void loadManCleanAlarm()
  {
    // With filtering off, the set is left as it is and the database is not touched.
    if(!isFilterManCleanAlarm){
      sadlog.info("配置项<isFilterManCleanAlarm>被关闭,同步告警时不需要过滤手工清除告警.");
      return;
    }
    sadlog.info("开始加载手工清除告警...");
    manClearKeys.clear();
    Connection con = DBOP.getInstn().getAimDBConn();
    String manClearTabel = ConfigXml.getInstn().getXmlp().getProperty("/Agent/manClearTable");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try{
      String nmsname = ConfigXml.getInstn().getXmlp().getProperty("/Agent/nmsnames");

      // Reads only rows for this NMS name inserted after the date 30 days back. The table name
      // comes from configuration and is concatenated in, while the two values are bound
      // parameters.
      String querySql = "SELECT I_PC_ID, S_OBJECT_NAME, S_PROB_CAUSE,S_ALARM_UNIQUE, "
          + "D_INSERT_TIME FROM " + manClearTabel
          + " WHERE S_EMS_NAME = ? AND D_INSERT_TIME > ?";
      sadlog.info("loadManCleanAlarm Sql:" + querySql);
      stmt = con.prepareStatement(querySql);
      stmt.setString(1, nmsname);
      stmt.setString(2, getLastMonthDate());
      rs = stmt.executeQuery();
      String S_OBJECT_NAME = null;
      String S_PROB_CAUSE = null;
      String S_ALARM_UNIQUE = null;
      String alarmKey = null;
      while(rs.next()){
        S_OBJECT_NAME = rs.getString("S_OBJECT_NAME");
        S_PROB_CAUSE = rs.getString("S_PROB_CAUSE");
        S_ALARM_UNIQUE = rs.getString("S_ALARM_UNIQUE");
        // Built with probable cause 0 and the specific problem S_PROB_CAUSE + "@#~BEGIN" +
        // S_ALARM_UNIQUE, so it equals a current alarm's key only if that key was built from the
        // same parts.
        alarmKey = Agent.getAlarmKey(S_OBJECT_NAME, 0, S_PROB_CAUSE + "@#~BEGIN" + S_ALARM_UNIQUE, nmsname);
        this.manClearKeys.add(alarmKey);
      }
      sadlog.info("加载所有手工清除告警成功.");
    }catch(Exception ex){
      sadlog.error("加载手工清除告警失败.", ex);
    }finally{
      try{
        if(rs != null){rs.close();rs = null;}
        if(stmt != null){stmt.close();stmt = null;}
      }catch(Exception ex){}
      // The connection is handed back in finally whether or not the query succeeded.
      DBOP.getInstn().close(con);
    }
    sadlog.info("加载手工清除告警完成." + "共 [" + this.manClearKeys.size() + "] 条.");
  }

  //现在的作法是，只把厂家告警和系统生成的告警的公共部分比较，所以忽略了系统生成的告警
  //neName:Agent name,其中"/Ne=xxx"部分用于筛选网元
  public void getAllCurKeyPc(String neName) throws Exception{
    sadlog.info("开始构造所有当前告警的检索映射集...");
    this.mapCurKeyPc.clear();
    int curCnt = 0;
    int mcCnt = 0;//手工在后台清掉告警的条数
    // A null or empty name turns off per-element filtering. Otherwise the first "/Ne=..." segment
    // is kept, e.g. "/Agent=A/Ne=N1/Shelf=2" gives "/Ne=N1". With no such segment the whole string
    // is used as the substring filter.
    if((neName == null) || ("".equals(neName))){
      neName = null;
    }else{
      Pattern ptn = Pattern.compile("(/Ne=[^/]+)");
      Matcher mth = ptn.matcher(neName);
      if(mth.find()){
        neName = mth.group(1);
      }
    }

    if(dealAlarmObjList != null){
      // Iteration holds the list's monitor, so code that also synchronizes on it cannot change it
      // mid-loop.
      synchronized(this.dealAlarmObjList){
        DealAlarmObj dealAlarmObj = null;
        String alarmKey = null;
        ProblemCause mcaPc = new ProblemCause();
        mcaPc.setAlarmKey(this.MAN_CLR_ALM_FLAG);
        Iterator<DealAlarmObj> daoIts = this.dealAlarmObjList.iterator();
        while(daoIts.hasNext()){
          dealAlarmObj = (DealAlarmObj)daoIts.next();
          alarmKey = dealAlarmObj.getPc().getAlarmKey();

          //跳过系统自身监控告警及不属于该网元的告警
          if(("系统自身监控".equals(dealAlarmObj.getPc().getNmsname())) || 
             ((neName != null) && (!dealAlarmObj.getPc().getNMObjectInstance().getRdn().contains(neName)) )){
            continue;
          }

          // A duplicate key overwrites the earlier entry in the map, but curCnt still counts both.
          if( this.isFilterManCleanAlarm && (this.manClearKeys.contains(alarmKey)) ){
            this.mapCurKeyPc.put(alarmKey, mcaPc);
            mcCnt++;
          }else{
            this.mapCurKeyPc.put(alarmKey, dealAlarmObj.getPc());
          }
          curCnt++;
        }
      }
    }
    // The keys are discarded once folded into the map, so loadManCleanAlarm must run again before
    // the next build.
    this.manClearKeys.clear();
    sadlog.info("构造当前告警的检索映射集完成.");
    sadlog.info("Agent: " + neName + " 当前告警总数:" + curCnt
          + ", 其中已在后台手清的告警数:" + mcCnt);
  }

  /**
   * 仅供同步告警前使用！
   * @param alarm
   * @return boolean
   */
  public boolean isNeedSendSynAlarm(NMAlarm alarm){
    boolean isNeedSend = true;
    // Severity 5, the value getSynClearAlarms gives its clear alarms, is never forwarded.
    if(5 == alarm.getPerceivedSeverity().getSeverity()){
      isNeedSend = false;
    }else{
      // A key missing from the map means a new alarm, which is sent. A found key goes into emsKeys
      // so that getSynClearAlarms will not clear it. A sentinel entry is sent only when filtering
      // is off, and any other match is already present and not resent.
      String alarmKey = constructAlarmKey(alarm);
      ProblemCause pc = this.mapCurKeyPc.get(alarmKey);
      if(pc == null){
        isNeedSend = true;
      }else{
        this.emsKeys.add(alarmKey);
        if(this.MAN_CLR_ALM_FLAG.equals(pc.getAlarmKey())){
          if(this.isFilterManCleanAlarm){
            isNeedSend = false;
            sadlog.debug("1条厂家告警已被后台手工清除,不上报：" + alarm.toString());
          }else{
            isNeedSend = true;
          }
        }else{
          isNeedSend = false;
          sadlog.debug("1条厂家告警已存在于后台,不上报：" + alarm.toString());
        }
      }
    }

    return isNeedSend;
  }

  /**
   * 仅供同步告警后使用！
   * 从mapCurKeyPc中找出需要清除的告警，要求同步线程一定要在同步告警完成
   * 并过期清除告警完成后再去调用这个方法。
   */
  public List<NMAlarm> getSynClearAlarms(){
    List<NMAlarm> clearAlarmList = new LinkedList<NMAlarm>();

    ProblemCause pc = null;
    NMAlarm clearAlarm = null;

    sadlog.info("正在构造同步清除告警...");
    // Keys seen during the sync are removed, leaving current alarms the source no longer reports.
    // For example, if the map holds A, B and C and the sync saw A and C, one clear alarm is built,
    // for B.
    for(String alarmKey : emsKeys){
      this.mapCurKeyPc.remove(alarmKey);
    }
    this.emsKeys.clear();

    int cnt = 0;

    //这里只需要把剩下的清除掉就可以了
    Iterator<ProblemCause> pcIts = this.mapCurKeyPc.values().iterator();
    while(pcIts.hasNext()){
      pc = pcIts.next();
      // A clear that fails to build is logged with its pc id and skipped, so the list can be
      // shorter than the map.
      try{
        clearAlarm = new NMAlarm();
        clearAlarm.setNeType(pc.getneType());
        NMObjectInstance nmoi = new NMObjectInstance();
        nmoi.setRDN(pc.getNMObjectInstance().toString());
        clearAlarm.setManageredObjectInstance(nmoi);
        clearAlarm.setManageredObjectClass(pc.getManageredObjectClass());
        clearAlarm.setMocid(pc.getMocid());
        clearAlarm.setSpecificProblems(pc.getspecificProblems());
        clearAlarm.setProbableCause(new NMProbableCause(pc.getproblemCause().getProbableCause()));
        clearAlarm.setEventTime(new Date());
        clearAlarm.setEventType(new NMEventType(pc.getEventType()));
        clearAlarm.setPerceivedSeverity(new NMSeverity((byte) 5));
        clearAlarm.setNmsname(pc.getNmsname());
        clearAlarm.setAdditionalText("同步告警自动清除.");
        clearAlarmList.add(clearAlarm);
        cnt++;
      }catch(Exception ex){
        sadlog.error("构造同步清除告警失败,pc_id=" + pc.getpcId(), ex);
      }
    }
    // The map is emptied afterward, so the next cycle needs getAllCurKeyPc again.
    this.mapCurKeyPc.clear();
    sadlog.info("构造同步清除告警完成.共[" + cnt + "]条.");

    return clearAlarmList;
  }

  @Deprecated
  private long getLastMonthTime(){
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DATE, -30);//距现在30天
    return cal.getTime().getTime();
  }

  /**
   * Produces the cutoff 30 days back as "yyyy-MM-dd HH:mm:ss" text for the SQL bind.
   */
  private String getLastMonthDate(){
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DATE, -30);//距现在30天
    return  sdf.format(new Date(cal.getTime().getTime()));
  }

  /**
   * Decodes five XML entities in both the object name and the specific problem, then doubles
   * single quotes, e.g. "a&apos;b" becomes "a''b". &amp; is decoded after &lt; and &gt;, so
   * "&amp;lt;" ends as "&lt;" rather than "<".
   */
  private String constructAlarmKey(NMAlarm alarm){
    String moiName = alarm.getManageredObjectInstance().toString();
    moiName = moiName.replaceAll("&lt;", "<");
    moiName = moiName.replaceAll("&gt;", ">");
    moiName = moiName.replaceAll("&amp;", "&");
    moiName = moiName.replaceAll("&apos;", "\'");
    moiName = moiName.replaceAll("&quot;", "\"");
    // Doubling comes last, so quotes from "&apos;" are doubled too.
    moiName = moiName.replaceAll("\'", "\'\'");
    // Probable cause defaults to 0 when absent, the same value loadManCleanAlarm uses for its
    // keys.
    int probableCause = 0;
    if(alarm.getProbableCause() != null)
        probableCause = alarm.getProbableCause().getProbableCause();

    String sp = alarm.getSpecificProblems();
    sp = sp.replaceAll("&lt;", "<");
    sp = sp.replaceAll("&gt;", ">");
    sp = sp.replaceAll("&amp;", "&");
    sp = sp.replaceAll("&apos;", "\'");
    sp = sp.replaceAll("&quot;", "\"");
    sp = sp.replaceAll("\'", "\'\'");

    return Agent.getAlarmKey(moiName,
      probableCause,
      sp,
      alarm.getNmsname());
  }

  /**
   * Leaves mapCurKeyPc and manClearKeys null, so the load, build and clear-list methods cannot be
   * used on this object afterward; emsKeys is untouched.
   */
  public void clear(){
    if(this.mapCurKeyPc != null){
      this.mapCurKeyPc.clear();
      this.mapCurKeyPc = null;
    }
    if(this.manClearKeys != null){
      this.manClearKeys.clear();
      this.manClearKeys = null;
    }
  }

  public boolean isFilterManCleanAlarm()
  {
    return isFilterManCleanAlarm;
  }

  public void setFilterManCleanAlarm(boolean isFilterManCleanAlarm)
  {
    this.isFilterManCleanAlarm = isFilterManCleanAlarm;
  }

}
