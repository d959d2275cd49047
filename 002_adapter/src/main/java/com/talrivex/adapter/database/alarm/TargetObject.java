/*
 * Holds one collection target: a list of DataSource objects built from a Target's raw data
 * sources, a collection period in seconds, and an AlarmFilter. The Target constructor builds the
 * list and then reads optional XML parameters. Both collect overloads walk the list in order and
 * pass each source the adapter and the target name. isAttendNextCollectTime compares the current
 * time with lastCollectTime, which callers set through setLastCollectTime, to tell whether another
 * collection is due.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.inms.common.adapter.RawDataSource;
import com.talrivex.inms.common.adapter.Target;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;
import org.slf4j.Logger;

public class TargetObject {
	public TargetObject() {
		dataSourceList = new LinkedList();
		alarmFilter = new AlarmFilter();
	}

	public TargetObject(Target target) {
		// this() runs first so the list and filter exist before the loop adds sources and
		// parseParameter configures the filter.
		this();
		List tmpList = target.getRawDataSourceList();
		for (int i = 0; i < tmpList.size(); i++) {
			RawDataSource rawDataSource = (RawDataSource) tmpList.get(i);
			// A source whose construction throws is printed and skipped, so the list may hold
			// fewer entries than the target's raw list.
			try {
				DataSource dataSource = new DataSource(
						rawDataSource.getParameter(), rawDataSource
								.getRawDataMap());
				dataSourceList.add(dataSource);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		name = target.getName();
		Element parameter = target.getParameter();
		if (parameter != null) {
			parseParameter(parameter);
		}
	}

	public void setDataSourceList(List dataSourceList) {
		this.dataSourceList = dataSourceList;
	}

	public List getDataSourceList() {
		return this.dataSourceList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void collect(DBAdapter adapter) {
		for (int i = 0; i < this.dataSourceList.size(); i++) {
			DataSource dataSource = (DataSource) this.dataSourceList.get(i);

			// The adapter's current data source is set before each collect call, so the adapter
			// works against the source being collected.
			adapter.setCurDataSource(dataSource);
			dataSource.collect(adapter, this.name);
		}
	}

	public void collect(SynViewAlarmAdapter adapter, AlarmSynObjectInfo synObject) {
		for (int i = 0; i < this.dataSourceList.size(); i++)
		{
			DataSource dataSource = (DataSource) this.dataSourceList.get(i);

			// Unlike the DBAdapter overload, no current data source is set on the adapter here.
			dataSource.collect(adapter, this.name, synObject);
		}
	}

	public String getName() {
		return this.name;
	}

	public void setCollectPeriod(long collectPeriod) {
		this.collectPeriod = collectPeriod;
	}

	public long getCollectPeriod() {
		return this.collectPeriod;
	}

	public void setIsNeedFilter(boolean isNeedFilter) {
		this.isNeedFilter = isNeedFilter;
	}

	public boolean getIsNeedFilter() {
		return this.isNeedFilter;
	}

	public boolean isNeedSendToAgent(NMAlarm alm) {
		return this.alarmFilter.isNeedSendToAgent(alm);
	}

	public void setLastCollectTime(long lastCollectTime) {
		this.lastCollectTime = lastCollectTime; }

	public long getLastCollectTime() {
		return this.lastCollectTime;
	}

	/**
	 * Due once at least collectPeriod seconds have passed: with period 2 and lastCollectTime 10000
	 * ms, this is true from 12000 ms on; with lastCollectTime still 0 it is true at once.
	 */
	public boolean isAttendNextCollectTime() {
		boolean rt = false;
		long nowTime = new Date().getTime();
		if (nowTime - this.lastCollectTime >= this.collectPeriod * 1000L) {
			rt = true;
		}
		return rt;
	}

	/**
	 * Each child element is optional, and an absent one leaves its field at its default. A
	 * non-numeric collectPeriod falls back to 2. Boolean.valueOf yields false for any text other
	 * than "true" in any case, so odd text becomes false without throwing. A bad
	 * almRelateObjectLifeCycle is logged and the filter keeps its own value.
	 */
	private void parseParameter(Element parameter) {
		String tmpStr = parameter.getChildTextTrim("collectPeriod");
		if (tmpStr != null)
			try {
				this.collectPeriod = Long.parseLong(tmpStr);
				acllog.info("collectPeriod:" + this.collectPeriod);
			} catch (Exception e) {
				acllog.error("init collectPeriod fali:", e);
				this.collectPeriod = 2L;
			}
		tmpStr = parameter.getChildTextTrim("isNeedFilter");
		if (tmpStr != null)
			try {
				this.isNeedFilter = Boolean.valueOf(tmpStr).booleanValue();
				acllog.info("isNeedFilter:" + this.isNeedFilter);
			} catch (Exception e) {
				acllog.error(" init isNeedFilter fail:", e);

				this.isNeedFilter = false;
			}
		tmpStr = parameter.getChildTextTrim("almRelateObjectLifeCycle");
		acllog.info("almRelateObjectLifeCycle:" + tmpStr);
		if (tmpStr != null)
			try {
				this.alarmFilter.setAlmRelateObjectLifeCycle(Long
						.parseLong(tmpStr));
			} catch (Exception e) {
				acllog.error("init almRelateObjectLifeCycle fail:", e);
			}
	}

	private List dataSourceList = null;
	private String name = null;
	/**
	 * In seconds; isAttendNextCollectTime multiplies it by 1000 to compare with millisecond times.
	 */
	private long collectPeriod = 2L;
	private boolean isNeedFilter = false;
	private AlarmFilter alarmFilter = null;
	/**
	 * Milliseconds since the epoch, the scale of Date.getTime().
	 */
	private long lastCollectTime = 0L;
	private static Logger acllog = LogsMgr.ACL_LOG;
}
