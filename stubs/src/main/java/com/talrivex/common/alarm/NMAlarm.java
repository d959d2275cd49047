package com.talrivex.common.alarm;

import com.talrivex.inms.common.adapter.RawDataValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Stand-in for the Agent host's NMAlarm: one alarm with its X.733 fields. It is read from and
 * written as the alarm layout the report handling produces:
 * &lt;ReportResult sType="alarm"&gt;&lt;alarm&gt;&lt;eventTime/&gt;&lt;MOC/&gt;&lt;MOI/&gt;...&lt;/alarm&gt;&lt;/ReportResult&gt;.
 * When the Agent deletes a delivered row, it hands the row back to the data source it carries.
 */
public class NMAlarm {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private Date eventTime;
	private Date neTime;
	private Date emsTime;
	private String manageredObjectClass;
	private NMObjectInstance manageredObjectInstance;
	private int mocid;
	private int neType;
	private NMSeverity perceivedSeverity;
	private NMSeverity origSeverity;
	private NMProbableCause probableCause;
	private String specificProblems;
	private NMEventType eventType;
	private short subEventType;
	private String additionalText;
	private String proposedRepairActions;
	private String nmsname;
	private String emssn;
	private String spOtherInfo;
	private NMAttributes monitoredAttributes;
	private int deleteFlag;
	private Object dataSource;
	private RawDataValue rawDataValue;

	public NMAlarm() {
	}

	/**
	 * Reads the fields from the children of the given element, named as in toElement; the monitored
	 * attributes start empty, as the host's alarm carries them.
	 */
	public NMAlarm(Element ele) {
		eventTime = toDate(ele.getChildText("eventTime"));
		neTime = toDate(ele.getChildText("neTime"));
		emsTime = toDate(ele.getChildText("emsTime"));
		manageredObjectClass = ele.getChildText("MOC");
		String moi = ele.getChildText("MOI");
		if (moi != null) {
			manageredObjectInstance = new NMObjectInstance();
			manageredObjectInstance.setRDN(moi);
		}
		mocid = toInt(ele.getChildText("NMocId"));
		neType = toInt(ele.getChildText("neType"));
		if (ele.getChildText("perceivedSeverity") != null)
			perceivedSeverity = new NMSeverity((byte) toInt(ele.getChildText("perceivedSeverity")));
		if (ele.getChildText("origSeverity") != null)
			origSeverity = new NMSeverity((byte) toInt(ele.getChildText("origSeverity")));
		if (ele.getChildText("probableCause") != null)
			probableCause = new NMProbableCause(toInt(ele.getChildText("probableCause")));
		specificProblems = ele.getChildText("specificProblems");
		if (ele.getChildText("eventType") != null)
			eventType = new NMEventType((short) toInt(ele.getChildText("eventType")));
		subEventType = (short) toInt(ele.getChildText("subEventType"));
		additionalText = ele.getChildText("additionalText");
		proposedRepairActions = ele.getChildText("proposedRepairActions");
		nmsname = ele.getChildText("nmsname");
		monitoredAttributes = new NMAttributes();
		monitoredAttributes.setAttributes(new Hashtable());
	}

	public Element toElement() {
		Element alarm = new Element("alarm");
		add(alarm, "eventTime", eventTime);
		add(alarm, "neTime", neTime);
		add(alarm, "emsTime", emsTime);
		add(alarm, "MOC", manageredObjectClass);
		add(alarm, "MOI", manageredObjectInstance);
		add(alarm, "NMocId", String.valueOf(mocid));
		add(alarm, "neType", String.valueOf(neType));
		add(alarm, "perceivedSeverity", perceivedSeverity);
		add(alarm, "origSeverity", origSeverity);
		add(alarm, "probableCause", probableCause);
		add(alarm, "specificProblems", specificProblems);
		add(alarm, "eventType", eventType);
		add(alarm, "subEventType", String.valueOf(subEventType));
		add(alarm, "additionalText", additionalText);
		add(alarm, "proposedRepairActions", proposedRepairActions);
		add(alarm, "nmsname", nmsname);
		Element result = new Element("ReportResult").setAttribute("sType", "alarm");
		result.addContent(alarm);
		return result;
	}

	public String toString() {
		return new XMLOutputter().outputString(toElement());
	}

	private static void add(Element parent, String name, Object value) {
		if (value == null)
			return;
		String text = value instanceof Date ? new SimpleDateFormat(TIME_FORMAT).format((Date) value)
				: value.toString();
		parent.addContent(new Element(name).setText(text));
	}

	private static Date toDate(String text) {
		if (text == null || text.trim().length() == 0)
			return null;
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad time: " + text);
		}
	}

	private static int toInt(String text) {
		return text == null || text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
	}

	public Date getEventTime() {
		return eventTime;
	}

	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}

	public Date getNeTime() {
		return neTime;
	}

	public void setNeTime(Date neTime) {
		this.neTime = neTime;
	}

	public void setEmsTime(Date emsTime) {
		this.emsTime = emsTime;
	}

	public String getManageredObjectClass() {
		return manageredObjectClass;
	}

	public void setManageredObjectClass(String manageredObjectClass) {
		this.manageredObjectClass = manageredObjectClass;
	}

	public NMObjectInstance getManageredObjectInstance() {
		return manageredObjectInstance;
	}

	public void setManageredObjectInstance(NMObjectInstance manageredObjectInstance) {
		this.manageredObjectInstance = manageredObjectInstance;
	}

	public int getMocid() {
		return mocid;
	}

	public void setMocid(int mocid) {
		this.mocid = mocid;
	}

	public int getNeType() {
		return neType;
	}

	public void setNeType(int neType) {
		this.neType = neType;
	}

	public NMSeverity getPerceivedSeverity() {
		return perceivedSeverity;
	}

	public void setPerceivedSeverity(NMSeverity perceivedSeverity) {
		this.perceivedSeverity = perceivedSeverity;
	}

	public NMSeverity getOrigSeverity() {
		return origSeverity;
	}

	public void setOrigSeverity(NMSeverity origSeverity) {
		this.origSeverity = origSeverity;
	}

	public NMProbableCause getProbableCause() {
		return probableCause;
	}

	public void setProbableCause(NMProbableCause probableCause) {
		this.probableCause = probableCause;
	}

	public String getSpecificProblems() {
		return specificProblems;
	}

	public void setSpecificProblems(String specificProblems) {
		this.specificProblems = specificProblems;
	}

	public String getRealSpecificProblems() {
		return specificProblems;
	}

	public NMEventType getEventType() {
		return eventType;
	}

	public void setEventType(NMEventType eventType) {
		this.eventType = eventType;
	}

	public void setSubEventType(short subEventType) {
		this.subEventType = subEventType;
	}

	public void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}

	public void setProposedRepairActions(String proposedRepairActions) {
		this.proposedRepairActions = proposedRepairActions;
	}

	public String getNmsname() {
		return nmsname;
	}

	public void setNmsname(String nmsname) {
		this.nmsname = nmsname;
	}

	public String getEmssn() {
		return emssn;
	}

	public String getSpOtherInfo() {
		return spOtherInfo;
	}

	public NMAttributes getMonitoredAttributes() {
		return monitoredAttributes;
	}

	public void setMonitoredAttributes(NMAttributes monitoredAttributes) {
		this.monitoredAttributes = monitoredAttributes;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/** The data source the row came from (the adapter's IDataSource), held untyped. */
	public Object getDataSource() {
		return dataSource;
	}

	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
	}

	public RawDataValue getRawDataValue() {
		return rawDataValue;
	}

	public void setRawDataValue(RawDataValue rawDataValue) {
		this.rawDataValue = rawDataValue;
	}
}
