/*
 * Keeps hour-by-hour alarm counters for the adapter and logs and reports them. A 24×17×5 table
 * holds one slot per hour of the day, one row per StatistType and one column per alarm level.
 * Callers change cells through add and remove, but only for hours still inside the allowed
 * reporting window. The singleton thread runs check every 10 seconds and writes the table to
 * ./file/sttcInfo.txt about once a minute. At each hour boundary, check copies the table into a
 * clone and starts a helper thread that pushes each allowed hour's figures through
 * WaitMonitor.putAlarmAdapter.
 */
package com.talrivex.adapter.database.monitor;

import com.catt.sysself.waitmonitor.WaitMonitor;
import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.adapter.database.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;

/**
 * 本类主要负责对告警统计数据管理。
 * <p>
 * 统计信息的说明: 
 * （1）统计以小时为一个周期，告警在每个周期内进行综合统计。 
 * （2）每一周期的统计信息，是从本周期开始到结束为止信息。 
 * （3）统计数据定期备份到文件，程序启动时若是当前小时的备份则重新加载。
 * <p>
 * 统计信息内容项说明： 
 * （1）接收到的告警：接收到的所有告警数量。 
 * （2）内存中待处理：已延时的告警与等产生的清除之和。 
 * （3）已屏蔽的告警：接收到的告警被屏蔽掉的数量。 
 * （4）已过滤的告警：接收到的告警被过滤掉的数量。 
 * （5）已压缩的告警：接收到的告警被压缩掉的数量。 
 * （6）等产生的清除：清除告警在等待对应的产生告警。 
 * （7）已延时的告警：被延迟处理的告警数量。
 * （8）不存在的告警：处理时告警缓冲中不存在的数量。 
 * （9）分发前的告警：推送给分发模块的告警数量。 
 * （10）分发后的告警：分发模块分发之后剩下的告警数量。
 * （11）正常上报告警：正常上报的告警数量。 
 * （12）上报修改告警：上报修改的告警数量。
 * （13）已瞬告的告警：瞬告的数量。
 * （14）异常上报告警：上报失败的告警数量。 
 * （15）上报超过门限：上报超过门限的数量。 
 * （16）超时处理告警：超时处理的告警数量。 
 * （17）超时告警越限：超时告警越限的数量。 
 */
public class AlarmStatistics extends Thread {

    private static Logger mstlog = LogsMgr.MST_LOG;
    private static Logger sjslog = LogsMgr.SJS_LOG;
    /**
     * Static formatters are created by the constructor, so getJmsInfo, run and sendJmsQuota must
     * not be reached before the singleton exists.
     */
    public static SimpleDateFormat sdfYMDHMS = null;
    public static SimpleDateFormat sdfYMDH = null;
    /**
     * End of the current print interval. isPrintPeriod moves it to "now", and at an hour boundary
     * check sets it to the boundary time that sendJmsQuota later reads.
     */
    private Date curPrintTime = null;
    /**
     * Start of the interval being reported. It moves forward to each hour boundary after that
     * hour's report is started.
     */
    private Date lastSendTime;
    /**
     * Next hour boundary. It advances by clearPeriod (one hour) each time check handles a
     * boundary.
     */
    private Date nextClockTime;
    /**
     * Live counters, indexed [hour 0-23][StatistType index 0-16][alarm level 0-4]. The array
     * object is also the lock for every read-modify-write of the counters.
     */
    private int[][][] alarmSttcTable;
    /**
     * Snapshot taken by cloneSttcTable at an hour boundary. getStatisticSum reads only this copy,
     * so the sender thread sees fixed figures while add and remove keep changing the live table.
     */
    private int[][][] alarmSttcTableClone;
    /**
     * Sender thread started at each hour boundary. A new one is created every hour, even if the
     * previous one is still sleeping between periods.
     */
    private SendSttcQuotaTh sendSttcQuotaTh;
    /*
     * 记录各小时的统计数据是否尚未开始使用（为true时首次使用前需清零）.
     * 程序启动时若加载到当前小时的统计数据，则最近几个周期设置为false.
     */
    private boolean[] isFirstSttc;
    /**
     * Copy of isFirstSttc taken at the same moment as the table clone. sendJmsQuota uses it to
     * skip hours that hold no data.
     */
    private boolean[] isFirstSttcClone;
    /* 每小时允许上报的周期数 */
    private int allowSendPeriodNum;

    /**
     * Runs sendJmsQuota off the statistics thread, so its two-minute sleeps between periods do not
     * delay check. Any exception is logged and not rethrown.
     */
    private class SendSttcQuotaTh extends Thread {
        @Override
        public void run() {
            try {
                sendJmsQuota();
            } catch (Exception e) {
                mstlog.error("上报统计指标到JMS服务器发生异常", e);
            }
        }
    }

    /**
     * The run loop continues while this is true. stopStatistic clears it.
     */
    private boolean runFlag = true;
    /**
     * Set only when run leaves its loop. stopStatistic polls it to know the thread has finished.
     */
    private boolean isStop = false;
    /**
     * Lazily created singleton. It is volatile so the double-checked creation in getInstance
     * publishes a fully built instance.
     */
    private static volatile AlarmStatistics almSts = null;
    // 统计打印周期,默认为1个小时 单位毫秒.
    private long printPeriod;
    // 默认统计周期为60分钟，一小时一清
    private final long clearPeriod = 60 * 60 * 1000;
    /**
     * Name printed in each report and in the sjslog line. The constructor overwrites it from
     * /Agent/nmsnames.
     */
    private String nmsname = "AgentBS";
    /**
     * 上报JMS自定义对象模板
     */
    protected static final String JMS_INFO_DEMO = "开始=#startTime#,结束=#endTime#,事件总数="
            + "#receiveAlarm#,新增=#newAlarm#,清除=#cleanAlarm#,压缩=#compressAlarm#,屏蔽="
            + "#shieldAlarm#,过滤=#filterAlarm#,延时=#delayAlarm#,瞬\u543f=#momentAlarm#,新增"
            + "上报=#newAlarmSend#,修改上报=#modifyAlarmSend#,清除上报=#cleanAlarmSend#,新"
            + "增异常=#newFaultAlarm#,清除异常=#cleanFaultAlarm#,超时=#OTAlarm#,超时越限="
            + "#OTTAlarm#";

    /**
     * Order matters: allowSendPeriodNum and the isFirstSttc flags must be set before
     * readSttcFromFile, which uses both when it marks the restored hours.
     */
    private AlarmStatistics() {
        AlarmStatistics.sdfYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AlarmStatistics.sdfYMDH = new SimpleDateFormat("yyyyMMddHH");
        this.curPrintTime = new Date();
        this.lastSendTime = curPrintTime;
        String tempStr = ConfigXml.getInstn().getXmlp().getProperty("/MonitorAlarm/statisticPeriod");
        try {
            // The config value is in seconds, so 300 becomes 300000 ms. A missing or non-numeric
            // value throws NumberFormatException and falls back to one hour.
            this.printPeriod = Long.parseLong(tempStr) * 1000L;
        } catch (NumberFormatException e) {
            this.printPeriod = AlarmStatistics.this.clearPeriod;
        }
        tempStr = ConfigXml.getInstn().getXmlp().getProperty("/MonitorAlarm/allowSendPeriodNum");
        try {
            this.allowSendPeriodNum = Integer.parseInt(tempStr);
            // Values outside 1..24 fall back to 1, so the window never covers more than the 24
            // hour slots.
            if (this.allowSendPeriodNum < 1 || this.allowSendPeriodNum > 24) {
                this.allowSendPeriodNum = 1;
            }
        } catch (NumberFormatException e) {
            this.allowSendPeriodNum = 1;
        }
        //每天24小时，第一次初始化时，所有小时都是第一次。
        this.isFirstSttc = new boolean[24];
        this.isFirstSttcClone = new boolean[24];
        for (int i = 0; i < isFirstSttc.length; i++) {
            this.isFirstSttc[i] = true;
        }
        this.alarmSttcTable = new int[24][17][5];
        this.alarmSttcTableClone = new int[24][17][5];
        // After this call the table holds either the counters restored for the current date and
        // hour or all zeros.
        readSttcFromFile();
        final Calendar cal = Calendar.getInstance();
        // Points at the next full hour. For example, a start at 14:37:12 gives 15:00:00, with the
        // current milliseconds kept because MILLISECOND is not cleared. A lenient Calendar rolls
        // hour 24 over to the next day.
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // If the computed boundary is still earlier than now, it is pushed one more hour ahead.
        if (cal.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
        }
        this.nextClockTime = (Date) cal.getTime();
        this.nmsname = ConfigXml.getInstn().getXmlp().getProperty("/Agent/nmsnames");
    }

    /**
     * 获取单例的告警统计模块.
     * @return
     */
    public static AlarmStatistics getInstance() {
        // Double-checked locking: only the first caller builds and starts the thread, and later
        // callers skip the lock.
        if (almSts == null) {
            synchronized (AlarmStatistics.class) {
                if (almSts == null) {
                    almSts = new AlarmStatistics();
                    almSts.start();
                }
            }
        }
        return almSts;
    }

    /**
     * 动态设置每小时允许上报的周期数.
     * @param allowSendPeriodNum 每小时允许上报的周期数.
     */
    public void setAllowSendPeriodNum(int allowSendPeriodNum) {
        // Unlike the constructor, no range check is applied here. The new value takes effect on
        // the next window test, refresh and report.
        this.allowSendPeriodNum = allowSendPeriodNum;
        mstlog.warn("每小时允许上报的周期数被修改：[allowSendPeriodNum=" + allowSendPeriodNum + "]");
    }

    /**
     * 获取时间戳指定的小时数.
     * @param time 毫秒数.
     * @return 小时.
     */
    public static int getHour(long time) {
        Date date = new Date(time);
        int hour = -1;
        try {
            // Formats in the default time zone, so the result is 0-23. It would be -1 only if
            // parsing the formatted text failed.
            SimpleDateFormat sdfH = new SimpleDateFormat("HH");
            hour = Integer.parseInt(sdfH.format(date));
        } catch (NumberFormatException e) {
        }
        return hour;
    }

    /**
     * 判断指定的小时是否在允许上报位置的周期内.
     * @param hour 指定的小时
     * @return 指定的小时在允许上报位置的周期内.
     */
    private boolean isInSendPeriod(int hour) {
        boolean isInPeriod = false;
        int curHour = getHour(System.currentTimeMillis());
        // Accepts the current hour and the allowSendPeriodNum-1 hours before it, wrapping past
        // midnight. With 3 periods at hour 1, hours 1, 0 and 23 are accepted, because (1-2+24)%24
        // = 23.
        for (int p = this.allowSendPeriodNum - 1; p >= 0; p--) {
            if (hour == (curHour - p + 24) % 24) {
                isInPeriod = true;
                break;
            }
        }
        return isInPeriod;
    }

    /*
     * 外部添加告警的统计数量,会将告警按告警等级分成5（1-紧急，2-严重，3-一般，4-系统，5-清除）种告警.
     * @param eventType 统计的类型.
     * @param alarmType 告警的告警等级.
     */
    public void add(StatistType eventType, int alarmType) {
        /** 新增告警统计, 当前时刻所属的周期 */
        add(getHour(System.currentTimeMillis()), eventType, alarmType);
    }

    /*
     * 向指定的周期数加告警统计,会将告警按告警等级分成5（1-紧急，2-严重，3-一般，4-系统，5-清除）种告警.
     * @param hour 指定周期(小时).
     * @param eventType 统计的类型.
     * @param alarmType 告警的告警等级.
     */
    public void add(int hour, StatistType eventType, int alarmType) {
        //不在允许上报的周期内，不计入统计数据
        if (!this.isInSendPeriod(hour)) {
            mstlog.warn("此告警的入库时间 [hour=" + hour + "] 已不在统计的时间范围，不纳入统计");
            return;
        }
        // Checked again under the lock, so only one thread zeroes an hour slot on its first use in
        // a new day.
        if (this.isFirstSttc[hour]) {
            synchronized (this.alarmSttcTable) {
                if (this.isFirstSttc[hour]) {
                    this.clearAlarmSttc(hour);
                    this.isFirstSttc[hour] = false;
                    // After an hour's first use, the hour that lies allowSendPeriodNum+1 hours
                    // back (at most 23, the ring has 24 hours) is marked unused again, so it is
                    // zeroed the next time it comes round. For example, with 3 allowed periods and
                    // hour 5, index (5-3-1+24)%24 = 1 is reset. This keeps the live hours plus the
                    // hour just ended, which the hourly tick still has to report.
                    this.isFirstSttc[(hour - Math.min(this.allowSendPeriodNum + 1, 23) + 24) % 24] = true;
                }
            }
        }
        // Levels above 5 are counted as level 4, which is column 3 (system alarm). For example,
        // alarmType 7 goes to column 3. Levels 0 or below are only logged.
        if (alarmType > 5) {
            alarmType = 4;
        }
        if (alarmType > 0 && alarmType <= 5) {
            synchronized (this.alarmSttcTable) {
                // Level n is stored in column n-1, so level 1 (urgent) is column 0 and level 5
                // (clear) is column 4.
                this.alarmSttcTable[hour][eventType.getIndex()][alarmType - 1]++;
            }
        } else {
            mstlog.error("错误的告警等级：" + alarmType);
        }
    }

    /*
     * 减少告警的统计数量.
     * @param eventType 统计的类型.
     * @param alarmType 告警的告警等级.
     */
    public void remove(StatistType eventType, int alarmType) {
        /** 减少告警统计，当前时刻所属的周期 */
        remove(getHour(System.currentTimeMillis()), eventType, alarmType);
    }

    /*
     * 向指定的周期数减少告警统计,会将告警按告警等级分成5（1-紧急，2-严重，3-一般，4-系统，5-清除）种告警.
     * @param hour 指定周期(小时).
     * @param eventType 统计的类型.
     * @param alarmType 告警的告警等级.
     */
    public void remove(int hour, StatistType eventType, int alarmType) {
        //不在允许上报的周期内，不计入统计数据
        if (!this.isInSendPeriod(hour)) {
            mstlog.warn("此告警的入库时间 [hour=" + hour + "] 已不在统计的时间范围，不纳入统计");
            return;
        }
        // Unlike add, this does not zero a first-use hour, so a decrement lands on whatever the
        // slot currently holds.
        if (alarmType > 5) {
            alarmType = 4;
        }
        if (alarmType > 0 && alarmType <= 5) {
            synchronized (this.alarmSttcTable) {
                this.alarmSttcTable[hour][eventType.getIndex()][alarmType - 1]--;
            }
        } else {
            mstlog.error("错误的告警等级：" + alarmType);
        }
    }

    /**
     * 初始化指定周期的告警统计数据.
     * @param hour 指定周期(小时).
     */
    private void clearAlarmSttc(int hour) {
        // Zeros every row and level of one hour slot. Callers hold the alarmSttcTable lock.
        for (int i = 0; i < this.alarmSttcTable[hour].length; i++) {
            for (int j = 0; j < this.alarmSttcTable[hour][i].length; j++) {
                this.alarmSttcTable[hour][i][j] = 0;
            }
        }
    }

    /**
     * 获取告警统计信息.
     * @param alarmCnt 告警统计数量.
     * @return 告警统计信息字符串.
     */
    private String getStatInfo(int[][] alarmCnt) {
        StringBuffer sb = new StringBuffer();
        // Receives one hour slot [type][level]. Received-alarm totals come from row 0, and the
        // non-clear figure subtracts column 4.
        int tempSum = getSumCnt(alarmCnt[StatistType.alarmArrived.getIndex()]);
        int i = -1;
        sb.append("\r\n\r\n共接收到总告警数量：" + tempSum);
        sb.append("\r\n\r\n共接收到产生告警数量：" + (tempSum
                - alarmCnt[StatistType.alarmArrived.getIndex()][AlarmType.clearAlarm.getIndex()]));
        tempSum = 0;
        // The handled total sums rows 1-16, leaving out row 0 (received) but including the derived
        // wait row.
        for (i = 1; i < alarmCnt.length; i++) {
            tempSum += getSumCnt(alarmCnt[i]);
        }
        sb.append("\r\n\r\n已经处理的告警数量：" + tempSum + "");

        // 打印告警信息的每个等级的数量详细
        sb.append("\r\n\r\n告警统计细节如下：");
        sb.append("\r\n            ");
        for (i = 0; i < alarmCnt[0].length; i++) {
            sb.append("\t" + AlarmType.getName(i));
        }
        sb.append("\t处理总数");
        i = StatistType.alarmArrived.index; // 接收到的告警
        sb.append("\r\n" + StatistType.getName(i) + "\t" + alarmCnt[i][0] + "\t\t"
                + alarmCnt[i][1] + "\t\t" + alarmCnt[i][2] + "\t\t" + alarmCnt[i][3] + "\t\t"
                + alarmCnt[i][4] + "\t\t" + getSumCnt(alarmCnt[i]));
        i = StatistType.alarmWaitHandler.index; // 内存待处理
        sb.append("\r\n" + StatistType.getName(i) + "\t" + alarmCnt[i][0] + "\t\t"
                + alarmCnt[i][1] + "\t\t" + alarmCnt[i][2] + "\t\t" + alarmCnt[i][3] + "\t\t"
                + alarmCnt[i][4] + "\t\t" + getSumCnt(alarmCnt[i]));
        sb.append("\r\n-------------------------------------------------------------------------------------------------------------");
        for (i = 2; i < 7; i++) {
            sb.append("\r\n" + StatistType.getName(i) + "\t" + alarmCnt[i][0] + "\t\t" + alarmCnt[i][1]
                    + "\t\t" + alarmCnt[i][2] + "\t\t" + alarmCnt[i][3] + "\t\t" + alarmCnt[i][4] + "\t\t"
                    + getSumCnt(alarmCnt[i]));
        }
        i = StatistType.alarmNotExist.index; // 内存不存在
        // The not-exist row shows only the clear column. Its other four columns print as dashes,
        // while its total still sums all five.
        sb.append("\r\n" + StatistType.getName(i) + "\t-\t\t-\t\t-\t\t-\t\t"
                + alarmCnt[i][4] + "\t\t" + getSumCnt(alarmCnt[i]));
        sb.append("\r\n-------------------------------------------------------------------------------------------------------------");
        for (i = 8; i < 10; i++) {
            sb.append("\r\n" + StatistType.getName(i) + "\t" + alarmCnt[i][0] + "\t\t" + alarmCnt[i][1]
                    + "\t\t" + alarmCnt[i][2] + "\t\t" + alarmCnt[i][3] + "\t\t" + alarmCnt[i][4] + "\t\t"
                    + getSumCnt(alarmCnt[i]));
        }
        sb.append("\r\n-------------------------------------------------------------------------------------------------------------");
        for (i = 10; i < 15; i++) {
            sb.append("\r\n" + StatistType.getName(i) + "\t" + alarmCnt[i][0] + "\t\t" + alarmCnt[i][1]
                    + "\t\t" + alarmCnt[i][2] + "\t\t" + alarmCnt[i][3] + "\t\t" + alarmCnt[i][4] + "\t\t"
                    + getSumCnt(alarmCnt[i]));
        }
        sb.append("\r\n-------------------------------------------------------------------------------------------------------------");
        for (i = 15; i < 17; i++) {
            sb.append("\r\n" + StatistType.getName(i) + "\t" + alarmCnt[i][0] + "\t\t" + alarmCnt[i][1]
                    + "\t\t" + alarmCnt[i][2] + "\t\t" + alarmCnt[i][3] + "\t\t" + alarmCnt[i][4] + "\t\t"
                    + getSumCnt(alarmCnt[i]));
        }
        sb.append("\r\n\r\n");
        return sb.toString();
    }

    /**
     * 获取当前的上报JMS的信息.
     * @param hour 指定周期(小时).
     * @param outJmsInfo 输出的变量.
     * @return 上报JMS统计指标.
     */
    protected int[] getJmsInfo(int hour, StringBuilder outJmsInfo) {
        // Fills the #...# placeholders of the template passed in through outJmsInfo and writes the
        // result back into it. The returned 15 numbers feed putAlarmAdapter by position: 0
        // received, 1 filtered, 2 timeout, 3 timeout over limit, 4 new, 5 clear, 6 compressed, 7
        // shielded, 8 new sent, 9 clear sent, 10 new fault, 11 clear fault, 12 delayed, 13
        // momentary, 14 modify sent. All figures come from the clone table.
        String jmsInfo = outJmsInfo.toString();
        int[] rtn = new int[15];
        // Start and end come from lastSendTime and curPrintTime as they stand when this runs, so
        // they are the same for every period reported in one pass.
        jmsInfo = jmsInfo.replace("#startTime#", sdfYMDHMS.format(this.lastSendTime));
        jmsInfo = jmsInfo.replace("#endTime#", sdfYMDHMS.format(this.curPrintTime));

        int receAlarm = getStatisticSum(hour, StatistType.alarmArrived, new int[] { 0, 1, 2, 3, 4 });
        rtn[0] = receAlarm;
        jmsInfo = jmsInfo.replace("#receiveAlarm#", String.valueOf(receAlarm));
        int momentNew = getStatisticSum(hour, StatistType.alarmMonent, new int[] { 0, 1, 2, 3 });
        int momentClr = getStatisticSum(hour, StatistType.alarmMonent, new int[] { 4 });
        int momentAlarm = momentNew + momentClr;
        rtn[13] = momentAlarm;
        jmsInfo = jmsInfo.replace("#momentAlarm#", String.valueOf(momentAlarm));
        // Momentary alarms are taken out of the received counts. For example, 50 received
        // non-clear alarms with 5 momentary give newAlarm = 45.
        int newAlarm = getStatisticSum(hour, StatistType.alarmArrived, new int[] { 0, 1, 2, 3 }) - momentNew;
        rtn[4] = newAlarm;
        jmsInfo = jmsInfo.replace("#newAlarm#", String.valueOf(newAlarm));
        int cleanAlarm = getStatisticSum(hour, StatistType.alarmArrived, new int[] { 4 }) - momentClr;
        rtn[5] = cleanAlarm;
        jmsInfo = jmsInfo.replace("#cleanAlarm#", String.valueOf(cleanAlarm));
        int compressAlarm = getStatisticSum(hour, StatistType.alarmRepeak, new int[] { 0, 1, 2, 3, 4 });
        rtn[6] = compressAlarm;
        jmsInfo = jmsInfo.replace("#compressAlarm#", String.valueOf(compressAlarm));
        int shieldAlarm = getStatisticSum(hour, StatistType.alarmShield, new int[] { 0, 1, 2, 3 });
        rtn[7] = shieldAlarm;
        jmsInfo = jmsInfo.replace("#shieldAlarm#", String.valueOf(shieldAlarm));
        int filterAlarm = getStatisticSum(hour, StatistType.alarmFilter, new int[] { 0, 1, 2, 3 });
        rtn[1] = filterAlarm;
        jmsInfo = jmsInfo.replace("#filterAlarm#", String.valueOf(filterAlarm));
        int delayAlarm = getStatisticSum(hour, StatistType.alarmDelay, new int[] { 0, 1, 2, 3, 4 });
        rtn[12] = delayAlarm;
        jmsInfo = jmsInfo.replace("#delayAlarm#", String.valueOf(delayAlarm));
        int newAlarmSend = getStatisticSum(hour, StatistType.alarmSendNormal, new int[] { 0, 1, 2, 3 });
        rtn[8] = newAlarmSend;
        jmsInfo = jmsInfo.replace("#newAlarmSend#", String.valueOf(newAlarmSend));
        int modifyAlarmSend = getStatisticSum(hour, StatistType.alarmSendModify, new int[] { 0, 1, 2, 3 });
        rtn[14] = modifyAlarmSend;
        jmsInfo = jmsInfo.replace("#modifyAlarmSend#", String.valueOf(modifyAlarmSend));
        // Clear-sent also counts clear alarms that were shielded or filtered, so those are
        // reported as sent clears.
        int cleanAlarmSend = getStatisticSum(hour, StatistType.alarmSendNormal, new int[] { 4 });
        cleanAlarmSend += getStatisticSum(hour, StatistType.alarmShield, new int[] { 4 });
        cleanAlarmSend += getStatisticSum(hour, StatistType.alarmFilter, new int[] { 4 });
        rtn[9] = cleanAlarmSend;
        jmsInfo = jmsInfo.replace("#cleanAlarmSend#", String.valueOf(cleanAlarmSend));
        int newFaultAlarm = getStatisticSum(hour, StatistType.alarmSendError, new int[] { 0, 1, 2, 3 });
        newFaultAlarm += getStatisticSum(hour, StatistType.alarmSendFault, new int[] { 0, 1, 2, 3 });
        rtn[10] = newFaultAlarm;
        jmsInfo = jmsInfo.replace("#newFaultAlarm#", String.valueOf(newFaultAlarm));
        // Clear-fault adds clear alarms still waiting for their raise, clears not found in the
        // buffer, and clears whose sending erred or exceeded the threshold.
        int cleanFaultAlarm = getStatisticSum(hour, StatistType.clearWaitForNew, new int[] { 4 });
        cleanFaultAlarm += getStatisticSum(hour, StatistType.alarmNotExist, new int[] { 4 });
        cleanFaultAlarm += getStatisticSum(hour, StatistType.alarmSendError, new int[] { 4 });
        cleanFaultAlarm += getStatisticSum(hour, StatistType.alarmSendFault, new int[] { 4 });
        rtn[11] = cleanFaultAlarm;
        jmsInfo = jmsInfo.replace("#cleanFaultAlarm#", String.valueOf(cleanFaultAlarm));
        int otAlarm = getStatisticSum(hour, StatistType.otAlarm, new int[] { 0, 1, 2, 3 });
        rtn[2] = otAlarm;
        jmsInfo = jmsInfo.replace("#OTAlarm#", String.valueOf(otAlarm));
        int ottAlarm = getStatisticSum(hour, StatistType.ottAlarm, new int[] { 0, 1, 2, 3 });
        rtn[3] = ottAlarm;
        jmsInfo = jmsInfo.replace("#OTTAlarm#", String.valueOf(ottAlarm));

        // The caller's builder is replaced in place, so it holds the filled template after the
        // call.
        outJmsInfo.setLength(0);
        outJmsInfo.append(jmsInfo);
        return rtn;
    }

    /**
     * 计算克隆统计表中指定xy范围内的告警数量的和.
     * @param hour 指定的周期.
     * @param type 统计类型(X轴).
     * @param yIndex 告警等级下标(Y轴).
     * @return 指定xy范围内的告警数量的和.
     */
    private int getStatisticSum(int hour, StatistType type, int[] yIndex) {
        // Sums the chosen level columns of one row of the clone. cloneSttcTable must have run for
        // the figures to match the current hour.
        int sum = 0;
        int x = type.getIndex();
        for (int y : yIndex) {
            sum += this.alarmSttcTableClone[hour][x][y];
        }
        return sum;
    }

    /**
     * 备份告警统计信息到文件.
     */
    private void saveSttcToFile() {
        // The first line holds the unpadded date and hour. Then, for each of the 24 hours, there
        // is a marker line, 17 rows of five comma-terminated values ending in ";", and a closing
        // "#". readSttcFromFile parses exactly this layout.
        StringBuilder sttcInfo = new StringBuilder();
        // 文件保存信息如下：
        // 1、保存日期--yyyy-M-d H即：年-月-日 时
        sttcInfo.append(this.getTodayDateHour()).append(" Wrote\r\n\r\n");
        // 2、统计表信息，每小时一段：小时分隔符、每个统计类型一行、段结束符
        synchronized (this.alarmSttcTable) {
            for (int i = 0; i < this.alarmSttcTable.length; i++) {
                // 小时分隔符标注
                sttcInfo.append("##Hour=" + i + "##\r\n");
                for (int j = 0; j < this.alarmSttcTable[i].length; j++) {
                    for (int k = 0; k < this.alarmSttcTable[i][j].length; k++) {
                        sttcInfo.append(this.alarmSttcTable[i][j][k]);
                        sttcInfo.append(",");
                    }
                    sttcInfo.append(";\r\n");
                }
                sttcInfo.append("#\r\n\r\n");
            }
        }

        //保存到文件上
        try {
            // The whole file is rewritten each time. A write failure is only logged, and the
            // in-memory table is left as it was.
            File file = FileUtils.createFile("./file/sttcInfo.txt");
            FileUtils.fileCover(file, sttcInfo.toString(), false);
        } catch (IOException e) {
            mstlog.warn("备份告警统计数据到 [./file/sttcInfo.txt] 失败.", e);
        }
    }

    /**
     * 从文件恢复告警统计信息，备份不是当前小时的则全部清零.
     */
    private void readSttcFromFile() {
        // Restores the counters only when the file was written in the same date and hour as now.
        // Otherwise, or on any error, the whole table is zeroed.
        boolean isSetZero = false;
        File file = new File("./file/sttcInfo.txt");
        if (file != null && file.exists()) {
            try {
                String content = FileUtils.readFileToString(file);
                // Splitting on the header terminator gives the date-hour stamp in element 0 and
                // the table text in element 1.
                String[] dateAndSttc = content.split(" Wrote\r\n\r\n");
                String sttcInfo;
                String[] sections;
                // Compared against getTodayDateHour, so a backup written at 14:59 is not loaded at
                // 15:00.
                if (this.getTodayDateHour().equals(dateAndSttc[0])) {
                    // 去掉每小时统计数据前的小时分隔符
                    sttcInfo = dateAndSttc[1].replaceAll("##Hour=\\d{1,2}##\r\n", "");
                    sections = sttcInfo.split("#\r\n\r\n");
                    for (int i = 0; i < sections.length; i++) {
                        String[] rows = sections[i].split(";\r\n");
                        for (int j = 0; j < rows.length; j++) {
                            String values[] = rows[j].trim().split(",");
                            for (int k = 0; k < values.length; k++) {
                                // A trailing comma yields no extra element, because split drops
                                // trailing empty strings. A row therefore gives five values, and a
                                // non-numeric value falls to the NumberFormatException branch.
                                this.alarmSttcTable[i][j][k] = Integer.parseInt(values[k]);
                            }
                        }
                    }
                    int curhour = getHour(System.currentTimeMillis());
                    // Marks the restored current hour and the allowed hours before it as in use,
                    // so add does not zero what was just loaded.
                    for (int i = 0; i < this.allowSendPeriodNum; i++) {
                        this.isFirstSttc[(curhour - i + 24) % 24] = false;
                    }
                    mstlog.info("从 [./file/sttcInfo.txt] 加载告警统计数据成功.");
                } else {
                    isSetZero = true;
                }
            } catch (NumberFormatException e) {
                mstlog.warn("从 [./file/sttcInfo.txt] 加载告警统计数据异常.", e);
                isSetZero = true;
            } catch (Exception e) {
                mstlog.warn("从 [./file/sttcInfo.txt] 加载告警统计数据失败.", e);
                isSetZero = true;
            }
        } else {
            isSetZero = true;
        }
        // Zeroing runs after a failed parse too, clearing any rows that were partly loaded.
        if (isSetZero) {
            for (int i = 0; i < this.alarmSttcTable.length; i++) {
                for (int j = 0; j < this.alarmSttcTable[i].length; j++) {
                    for (int k = 0; k < this.alarmSttcTable[i][j].length; k++) {
                        this.alarmSttcTable[i][j][k] = 0;
                    }
                }
            }
        }
    }

    /**
     * 获取当前的格式化的日期、小时数.
     * @return 格式化的日期、小时数.
     */
    private String getTodayDateHour() {
        // Produces an unpadded "year-month-day hour" string. The month is made 1-based, and hour 9
        // appears as "9", not "09".
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DATE) + " " + cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 入口函数.
     */
    @Override
    public void run() {
        // At JVM exit the counters are written once more, then the run loop is stopped.
        // getInstance returns this same instance here.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                AlarmStatistics.this.saveSttcToFile();
                AlarmStatistics.getInstance().stopStatistic();
            }
        });
        mstlog.info("\r\n***********************统计程序启动 " + sdfYMDHMS.format(this.lastSendTime)
                + "*****统计打印周期：" + this.printPeriod + "*****下次上报时间："
                + sdfYMDHMS.format(this.nextClockTime).substring(10) + "*****每次上报周期数："
                + this.allowSendPeriodNum + "******************");
        // With a 10-second sleep per loop, six loops save the table roughly once a minute, plus
        // the time spent in check.
        int saveCnt = 0; // 每6次循环备份一次数据
        // Exceptions are logged and the loop continues, so one bad check does not end the
        // statistics thread.
        while (this.runFlag) {
            try {
                check();
                Thread.sleep(1000 * 10);
                saveCnt++;
                if (saveCnt == 6) {
                    saveCnt = 0;
                    saveSttcToFile();
                }
            } catch (InterruptedException e) {
                mstlog.error("线程休眠异常", e);
            } catch (Exception e) {
                mstlog.error("告警统计线程异常", e);
            }
        }
        this.isStop = true;
    }

    /**
     * 检测并打印统计信息，到整点时上报统计指标。
     */
    private void check() {
        // Both tests run every time. isPrintPeriod has the side effect of moving curPrintTime to
        // now when it fires.
        boolean isClockPeriod = isClockPeriod();
        boolean isPrintPeriod = isPrintPeriod();
        if (isClockPeriod || isPrintPeriod) {
            StringBuilder sb = new StringBuilder();
            StringBuilder jmsInfo = new StringBuilder(JMS_INFO_DEMO);
            // For a print-only report, the slot is the hour of curPrintTime, which isPrintPeriod
            // may just have set to now.
            int curHour = getHour(this.curPrintTime.getTime());
            if (isClockPeriod) {
                // At a boundary the report covers the hour that just ended, taken from
                // lastSendTime. curPrintTime becomes the boundary, which sendJmsQuota later uses
                // as its reference.
                curHour = getHour(this.lastSendTime.getTime());
                this.curPrintTime = this.nextClockTime;
            }
            sb.append("\r\n\r\n本次统计时间段为：" + sdfYMDHMS.format(this.lastSendTime)
                    + " 到 " + sdfYMDHMS.format(this.curPrintTime));
            sb.append("\r\n\r\n网管名称:<" + this.nmsname + ">");
            synchronized (this.alarmSttcTable) {
                //更新内存待处理
                this.refreahAlarmWaitHandler(curHour);
                if (isClockPeriod) {
                    // If the ending hour was never used, its slot is zeroed before printing, and
                    // the slot allowSendPeriodNum hours back is marked for zeroing.
                    if (this.isFirstSttc[curHour]) {
                        this.clearAlarmSttc(curHour);
                        this.isFirstSttc[(curHour - this.allowSendPeriodNum + 24) % 24] = true;
                    }
                }
                // The log shows the live table, while the report below uses the clone. Both are
                // taken under the same lock, so they agree.
                sb.append(this.getStatInfo(this.alarmSttcTable[curHour]));
                sb.append("\r\n\r\n\r\n");
                if (isClockPeriod) {
                    // The clone must be taken before getJmsInfo and before the sender starts,
                    // because both read only the clone and its flags.
                    this.cloneSttcTable();
                    getJmsInfo(curHour, jmsInfo);
                    sb.append(jmsInfo.toString());
                    // The sender runs on its own thread while this method returns at once, so
                    // sending does not block the statistics loop.
                    this.sendSttcQuotaTh = new SendSttcQuotaTh();
                    this.sendSttcQuotaTh.start();
                    // Both times advance one hour from the boundary itself, not from now, so
                    // boundaries stay on the hour even if a check runs late.
                    this.lastSendTime = this.nextClockTime;
                    this.nextClockTime = new Date(this.nextClockTime.getTime() + this.clearPeriod);
                }
            }
            mstlog.info(sb.toString());
        }
    }

    /**
     * 重新计算最近几个允许上报周期的内存待处理告警数量，
     * 即已延时的告警与等产生的清除之和.
     * @param curHour 当前小时
     */
    private void refreahAlarmWaitHandler(int curHour) {
        // Recomputes the wait row for each hour in the window as the delayed row plus the
        // clear-waiting-for-raise row, level by level. The row is zeroed first so repeated
        // refreshes do not accumulate.
        int k = StatistType.alarmWaitHandler.index;
        for (int p = this.allowSendPeriodNum - 1; p >= 0; p--) {
            int hour = (curHour - p + 24) % 24;
            for (int j = 0; j < this.alarmSttcTable[hour][k].length; j++) {
                this.alarmSttcTable[hour][k][j] = 0;
            }
            for (int i = 0; i < this.alarmSttcTable[hour].length; i++) {
                if (i == StatistType.alarmDelay.index
                        || i == StatistType.clearWaitForNew.index) {
                    for (int j = 0; j < this.alarmSttcTable[hour][i].length; j++) {
                        this.alarmSttcTable[hour][k][j] += this.alarmSttcTable[hour][i][j];
                    }
                }
            }
        }
    }

    /**
     * 克隆告警统计.
     */
    private void cloneSttcTable() {
        // Copies every counter and every first-use flag, giving the sender a fixed view of all 24
        // hours.
        for (int i = 0; i < this.alarmSttcTable.length; i++) {
            for (int j = 0; j < this.alarmSttcTable[i].length; j++) {
                for (int k = 0; k < this.alarmSttcTable[i][j].length; k++) {
                    this.alarmSttcTableClone[i][j][k] = this.alarmSttcTable[i][j][k];
                }
            }
        }
        for (int i = 0; i < this.isFirstSttc.length; i++) {
            this.isFirstSttcClone[i] = this.isFirstSttc[i];
        }
    }

    /**
     * 逐个周期上报统计指标到JMS自监控服务器，每上报一个周期后休眠两分钟.
     */
    private void sendJmsQuota() {
        // Uses curPrintTime as the reference, which check set to the boundary. Reports go from the
        // oldest allowed hour (p = allowSendPeriodNum) up to the hour just ended (p = 1).
        Date curTime = this.curPrintTime;
        int hour = getHour(curTime.getTime());
        Calendar cal = Calendar.getInstance();
        // 按周期上报指标
        StringBuilder jmsInfo = null;
        StringBuilder simpLog = new StringBuilder();
        mstlog.info("开始上报 [" + this.allowSendPeriodNum + "] 个周期的统计数据到JMS自监控服务器...");
        for (int p = this.allowSendPeriodNum; p >= 1; p--) {
            cal.setTime(curTime);
            // A lenient Calendar handles negative hours. From a 01:00 boundary with p = 3, hour -2
            // becomes 22:00 on the previous day.
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) - p);
            // yyyyMMddHH gives 10 digits, which still fit in an int, so collectTime is the
            // period's date and hour as one number.
            int collectTime = Integer.parseInt(sdfYMDH.format(
                    new Date(cal.getTimeInMillis())).substring(0, 10));
            // Hours still marked first-use in the snapshot are skipped without the two-minute
            // wait.
            if (this.isFirstSttcClone[(hour - p + 24) % 24]) {
                mstlog.info(new StringBuilder()
                        .append("\r\n周期 [").append(collectTime)
                        .append("] 统计数据已过期，").append("或无统计数据，不上报.\r\n").toString());
                continue;
            }
            jmsInfo = new StringBuilder(JMS_INFO_DEMO);
            int[] jmsQuota = getJmsInfo((hour - p + 24) % 24, jmsInfo);
            // The two calls differ only in the last argument, which is false only for the most
            // recent period (p = 1) and true for the earlier ones.
            if (p == 1) {
                WaitMonitor.putAlarmAdapter(collectTime, 1, jmsQuota[0], jmsQuota[1], jmsQuota[2], jmsQuota[3],
                        jmsQuota[4], jmsQuota[5], jmsQuota[6], jmsQuota[7], jmsQuota[8], jmsQuota[9], jmsQuota[10],
                        jmsQuota[11], jmsQuota[12], jmsQuota[13], jmsQuota[14], false);
            } else {
                WaitMonitor.putAlarmAdapter(collectTime, 1, jmsQuota[0], jmsQuota[1], jmsQuota[2], jmsQuota[3],
                        jmsQuota[4], jmsQuota[5], jmsQuota[6], jmsQuota[7], jmsQuota[8], jmsQuota[9], jmsQuota[10],
                        jmsQuota[11], jmsQuota[12], jmsQuota[13], jmsQuota[14], true);
            }
            mstlog.info(new StringBuilder()
                    .append("\r\n成功上报周期 [").append(collectTime).append("] 的统计数据:")
                    .append("\t{").append(jmsInfo.toString().substring(46))
                    .append("}\r\n").toString());
            simpLog.setLength(0);
            simpLog.append(" [").append(nmsname).append("]"); //网管标识
            // Fields follow the template's order, not the array's. Y marks the most recent period.
            simpLog.append(" [").append(p == 1 ? 'Y' : 'N').append("]");
            simpLog.append(" [").append(collectTime).append("]");
            simpLog.append(" [").append(jmsQuota[0]).append("]");
            simpLog.append(" [").append(jmsQuota[4]).append("]");
            simpLog.append(" [").append(jmsQuota[5]).append("]");
            simpLog.append(" [").append(jmsQuota[6]).append("]");
            simpLog.append(" [").append(jmsQuota[7]).append("]");
            simpLog.append(" [").append(jmsQuota[1]).append("]");
            simpLog.append(" [").append(jmsQuota[12]).append("]");
            simpLog.append(" [").append(jmsQuota[13]).append("]");
            simpLog.append(" [").append(jmsQuota[8]).append("]");
            simpLog.append(" [").append(jmsQuota[14]).append("]");
            simpLog.append(" [").append(jmsQuota[9]).append("]");
            simpLog.append(" [").append(jmsQuota[10]).append("]");
            simpLog.append(" [").append(jmsQuota[11]).append("]");
            simpLog.append(" [").append(jmsQuota[2]).append("]");
            simpLog.append(" [").append(jmsQuota[3]).append("]");
            sjslog.info(simpLog.toString());
            try {
                // Waits two minutes after every reported period, including the last. Reporting 3
                // periods therefore keeps this thread alive about six minutes.
                Thread.sleep(1000 * 60 * 2);
            } catch (InterruptedException e) {
                mstlog.error("线程休眠异常", e);
            }
        }
        mstlog.info("已上报 [" + this.allowSendPeriodNum + "] 个周期的统计数据到JMS自监控服务器.");
    }

    /**
     * 判断是否到了清除统计数据的时刻.
     * @return 是否到了清除统计数据的时刻.
     */
    private boolean isClockPeriod() {
        // True only once now is strictly past nextClockTime. It stays true until check advances
        // nextClockTime.
        boolean isClean = false;
        Date curTime = new Date();
        if ((curTime.getTime() - this.nextClockTime.getTime()) > 0) {
            isClean = true;
        }
        return isClean;
    }

    /**
     * 判断是否到了打印统计数据的时刻.
     * @return 是否到了打印统计数据的时刻.
     */
    private boolean isPrintPeriod() {
        boolean isPrint = false;
        Date curTime = new Date();
        // Fires when more than printPeriod has passed and restarts the interval from now, so print
        // times drift by the 10-second polling, unlike the hourly boundaries.
        if ((curTime.getTime() - this.curPrintTime.getTime()) > this.printPeriod) {
            isPrint = true;
            this.curPrintTime = curTime;
        }
        return isPrint;
    }

    /**
     * 返回XY轴中的一维告警数据之和.
     * @param alarm 一维告警数据.
     * @return 告警数据之和.
     */
    private int getSumCnt(int alarm[]) {
        // Adds every element of one row. With five level columns, this is the row total across all
        // levels.
        int sum = 0;
        for (int i = 0; i < alarm.length; i++) {
            sum += alarm[i];
        }
        return sum;
    }

    /**
     * 结束运行告警统计程序，等待统计线程退出.
     */
    public void stopStatistic() {
        // Requests the loop to end, then polls every second until run marks itself stopped, which
        // can take up to one 10-second sleep plus a check.
        if (!this.isStop) {
            this.runFlag = false;
            try {
                while (!this.isStop) {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                mstlog.error("线程休眠异常", e);
            }
        }
    }

    /**
     * 告警统计的类型.
     */
    public static enum StatistType {
        /**
         * Each index is the row used in the counter table, and index equals declaration order.
         * getStatInfo prints rows by index ranges, so inserting a type shifts its sections.
         */
        alarmArrived("接收到的告警", 0),
        alarmWaitHandler("内存中待处理", 1),
        alarmShield("已屏蔽的告警", 2),
        alarmFilter("已过滤的告警", 3),
        alarmRepeak("已压缩的告警", 4),
        clearWaitForNew("等产生的清除", 5),
        alarmDelay("已延时的告警", 6),
        alarmNotExist("不存在的告警", 7),
        undispenseAlarm("分发前的告警", 8),
        dispensedAlarm("分发后的告警", 9),
        alarmSendNormal("正常上报告警", 10),
        alarmSendModify("上报修改告警", 11),
        alarmMonent("已瞬告的告警", 12),
        alarmSendError("异常上报告警", 13),
        alarmSendFault("上报超过门限", 14),
        otAlarm("超时处理告警", 15),
        ottAlarm("超时告警越限", 16);
        private String text; // 文本
        private int index; // 下标

        /**
         * @return int index
         */
        public int getIndex() {
            return index;
        }

        /**
         * @return String text
         */
        public String getText() {
            return text;
        }

        StatistType(String text, int index) {
            this.text = text;
            this.index = index;
        }

        /**
         * 获取指定的枚举值名称.
         * @param index 索引.
         * @return 文本.
         */
        public static String getName(int index) {
            // Linear lookup by index. An index with no type gives an empty string.
            for (StatistType at : StatistType.values()) {
                if (at.getIndex() == index) {
                    return at.getText();
                }
            }
            return "";
        }
    }

    /**
     * 告警等级类型.
     */
    public static enum AlarmType {
        /**
         * Each index is the level column in the counter table: an incoming level n maps to column
         * n-1, and column 4 is clear.
         */
        newAlarm("紧急告警", 0),
        ackAlarm("严重告警", 1),
        updateAlarm("一般告警", 2),
        systemAlarm("系统告警", 3),
        clearAlarm("清除告警", 4);
        private String text; // 文本
        private int index; // 下标

        /**
         * @return int index
         */
        public int getIndex() {
            return index;
        }

        /**
         * @return String text
         */
        public String getText() {
            return text;
        }

        AlarmType(String text, int index) {
            this.text = text;
            this.index = index;
        }

        /**
         * 获取指定的枚举值名称.
         * @param index 索引.
         * @return 文本.
         */
        public static String getName(int index) {
            for (AlarmType at : AlarmType.values()) {
                if (at.getIndex() == index) {
                    return at.getText();
                }
            }
            return "";
        }
    }
}
