package com.talrivex.inms.common.adapter;

import com.talrivex.common.alarm.NMAlarm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Stand-in for the Agent host's BaseAdapter: reads the targets and data sources of an adapter
 * element and turns each collected row into the target's object (an NMAlarm), which it hands to
 * sendOut. The adapter element it reads:
 * <pre>
 * &lt;dataSource&gt;&lt;parameter&gt;...&lt;/parameter&gt;&lt;rawdata name="alias" location="TABLE.COLUMN" type="1"/&gt;...&lt;/dataSource&gt;
 * &lt;target name="alarm"&gt;&lt;parameter&gt;...&lt;/parameter&gt;
 *   &lt;field name="MOI" rawdata="alias"/&gt;&lt;field name="nmsname" value="EMS"/&gt;...&lt;/target&gt;
 * </pre>
 * A field names an alarm field (as NMAlarm reads them) and takes a raw data value or a fixed value.
 */
public abstract class BaseAdapter extends Thread {
	private List targets = new ArrayList();

	public void config(Element adapterEl) throws Exception {
		List sources = new ArrayList();
		List list = adapterEl.getChildren("dataSource");
		for (int i = 0; i < list.size(); i++)
			sources.add(new RawDataSource((Element) list.get(i)));
		targets = new ArrayList();
		list = adapterEl.getChildren("target");
		for (int i = 0; i < list.size(); i++)
			targets.add(new Target((Element) list.get(i), sources));
	}

	public Iterator targetIterator() {
		return targets.iterator();
	}

	public RawDataValue generateRawDataValue(String targetName) {
		return new RawDataValue(targetName);
	}

	public void dataArrived(RawDataValue rawDataValue) throws Exception {
		for (int i = 0; i < targets.size(); i++) {
			Target target = (Target) targets.get(i);
			if (!target.getName().equals(rawDataValue.getTargetName()))
				continue;
			Element alarm = new Element("alarm");
			List fields = target.getFields();
			for (int j = 0; j < fields.size(); j++) {
				Element field = (Element) fields.get(j);
				Object value = field.getAttributeValue("rawdata") != null
						? rawDataValue.get(field.getAttributeValue("rawdata"))
						: field.getAttributeValue("value");
				if (value != null)
					alarm.addContent(new Element(field.getAttributeValue("name")).setText(value.toString()));
			}
			sendOut(target.getName(), new NMAlarm(alarm));
		}
	}

	public abstract void sendOut(String targetName, Object target);
}
