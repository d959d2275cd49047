/*
 * Callback interface that takes events as JDOM elements with an ne string or as event objects,
 * plus exceptions and a count.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.common.InmsEvent;

import org.jdom.Element;

public interface DynHandleListener {
	void onEvent(Element event, String ne);
	void onEvent(InmsEvent event);
	void onException(Exception ex);
	void collectEnd(int count);
}
