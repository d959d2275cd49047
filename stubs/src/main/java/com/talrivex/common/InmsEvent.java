package com.talrivex.common;

import org.jdom.Element;

/**
 * Stand-in for the Agent host's InmsEvent: one record (a ReportResult element) that an adapter
 * hands to the Agent.
 */
public class InmsEvent {
	public Element eleRecord;

	public InmsEvent(Element eleRecord) {
		this.eleRecord = eleRecord;
	}

	public Element getEleRecord() {
		return eleRecord;
	}
}
