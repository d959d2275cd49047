package com.talrivex.adapter.database.alarm;

import com.talrivex.common.alarm.NMEnum;
import com.talrivex.inms.common.adapter.RawDataValue;

/**
 * What an NMAlarm carries back to the Agent: once the Agent has dealt with the alarm it hands the
 * row back, and the data source deletes it (and backs it up when the kind says so).
 */
public interface IDataSource {
	/**
	 * Gets the handled row back with its event type, so the source deletes it and, for some kinds,
	 * backs it up.
	 */
	void addDelRawData(RawDataValue rawDataValue, NMEnum eventType);
}
