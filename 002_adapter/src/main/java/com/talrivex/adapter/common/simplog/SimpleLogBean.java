/*
 * Holds one alarm-processing log record as strings, which toString renders as bracketed fields in
 * a fixed order. Each constructor first sets every field to an empty string through init. It then
 * copies the stage, state and description from a SimpleLogState, and, when given an NMAlarm or
 * ProblemCause, pulls ids, severity, time and text out of it. Setters turn null into an empty
 * string and replace line breaks and brackets in free text with @@, so the rendered record stays
 * on one line with unambiguous brackets. The MD5 of the raw object name, problem cause and
 * additional info is stored beside each of them.
 */
package com.talrivex.adapter.common.simplog;

import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.ProblemCause;
import com.talrivex.common.tags.SpUtils;
import com.talrivex.utility.Md5;

import java.text.SimpleDateFormat;

public class SimpleLogBean {

	protected String stage;
	protected String state;
	protected String stateDes;

	protected String expInfo;
	protected String flowId;
	protected String pcId;
	protected String emssn;
	protected String almLevel;
	protected String isModifyAlm;
	protected String neTime;

	protected String objectNameMd5;
	protected String probCauseMd5;
	protected String addIndoMd5;

	protected String objectName;
	protected String probCause;
	protected String addInfo;
	protected String almContent;

	protected SimpleDateFormat sdf;

	public SimpleLogBean() {
		init();
	}

	public SimpleLogBean(SimpleLogState almState) {
		init();
		stage = almState.STAGE;
		state = almState.STATE;
		stateDes = almState.DES;
	}

	public SimpleLogBean(SimpleLogState almState, NMAlarm nmAlarm) {
		init();
		stage = almState.STAGE;
		state = almState.STATE;
		stateDes = almState.DES;
		// Constructors that take an alarm mark it as not modified with N; the state-only
		// constructor leaves the field empty.
		isModifyAlm = "N";
		setLogInfo(nmAlarm);
	}

	public SimpleLogBean(SimpleLogState almState, ProblemCause pcAlarm) {
		init();
		stage = almState.STAGE;
		state = almState.STATE;
		stateDes = almState.DES;
		isModifyAlm = "N";
		setLogInfo(pcAlarm);
	}

	protected void init() {

		// Each bean gets its own formatter, because SimpleDateFormat holds mutable state and is
		// not thread-safe.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		stage = "";
		state = "";
		stateDes = "";

		expInfo = "";
		flowId = "";
		pcId = "";
		emssn = "";
		almLevel = "";
		isModifyAlm = "";
		neTime = "";

		objectNameMd5 = "";
		probCauseMd5 = "";
		addIndoMd5 = "";

		objectName = "";
		probCause = "";
		addInfo = "";
		almContent = "";
	}

	public void setLogInfo(NMAlarm nmAlarm) {
		try {
			// String.valueOf turns a missing AGENT_ALM_ID entry into the text "null" rather than
			// an empty string.
			this.setFlowId(String.valueOf(nmAlarm.getMonitoredAttributes().getAttributes().get("AGENT_ALM_ID")));
			this.setEmssn(nmAlarm.getEmssn());
			this.setAlmLevel(String.valueOf(nmAlarm.getPerceivedSeverity().getSeverity()));
			this.setNeTime(sdf.format(nmAlarm.getNeTime()));
			this.setObjectName(nmAlarm.getManageredObjectInstance().toString());
			this.setProbCause(nmAlarm.getRealSpecificProblems());
			this.setAddInfo(SpUtils.getADDT(nmAlarm.getSpOtherInfo()));
		} catch (Exception e) {
			// A failure, such as a null time or object instance, overwrites the state with these
			// abnormal values. Fields already set before the failing step are kept.
			this.state = "异常";
			this.stateDes = "发生未知异常";
			this.expInfo = "构造日志对象失败:" + e.getMessage();
		}
	}

	public void setLogInfo(ProblemCause pcAlarm) {
		try {
			this.setFlowId(pcAlarm.getAgentAlmId().toString());
			this.setPcId(String.valueOf(pcAlarm.getpcId()));
			this.setEmssn(pcAlarm.getEmssn());
			this.setAlmLevel(String.valueOf(pcAlarm.getperceivedSverity().getSeverity()));
			this.setNeTime(sdf.format(pcAlarm.getNeTime()));
			this.setObjectName(pcAlarm.getNMObjectInstance().toString());
			this.setProbCause(pcAlarm.getRealSpecificProblems());
			this.setAddInfo(SpUtils.getADDT(pcAlarm.getSpOtherInfo()));
		} catch (Exception e) {
			this.state = "异常";
			this.stateDes = "发生未知异常";
			this.expInfo = "构造日志对象失败:" + e.getMessage();
		}
	}

	public String replaceSpecialChars(String orgStr) {
		String rstStr = "";
		if (orgStr != null) {
			// The character class matches carriage return, line feed, '|', '[' and ']', each
			// replaced on its own, so "a[b]" becomes "a@@b@@".
			rstStr = orgStr.replaceAll("[\r|\n|\\[|\\]]", "@@");
		}
		return rstStr;
	}

	@Override
	public String toString() {
		// Writes all seventeen fields, each as a space plus the bracketed value, so a stage of x
		// opens the text as " [x]".
		StringBuffer sb = new StringBuffer();
		sb.append(" [").append(stage).append("]");
		sb.append(" [").append(state).append("]");
		sb.append(" [").append(stateDes).append("]");

		sb.append(" [").append(expInfo).append("]");
		sb.append(" [").append(flowId).append("]");
		sb.append(" [").append(pcId).append("]");

		sb.append(" [").append(emssn).append("]");
		sb.append(" [").append(almLevel).append("]");
		sb.append(" [").append(isModifyAlm).append("]");
		sb.append(" [").append(neTime).append("]");

		sb.append(" [").append(objectNameMd5).append("]");
		sb.append(" [").append(probCauseMd5).append("]");
		sb.append(" [").append(addIndoMd5).append("]");

		sb.append(" [").append(objectName).append("]");
		sb.append(" [").append(probCause).append("]");
		sb.append(" [").append(addInfo).append("]");

		sb.append(" [").append(almContent).append("]");
		return sb.toString();
	}

	public String getStage() {
		return stage;
	}

	public String getState() {
		return state;
	}

	public String getStateDes() {
		return stateDes;
	}

	/**
	 * Moves an existing bean to another stage and outcome without touching the alarm fields.
	 */
	public void setAlmStage(SimpleLogState almState) {
		this.stage = almState.STAGE;
		this.state = almState.STATE;
		this.stateDes = almState.DES;
	}

	public String getExpInfo() {
		return expInfo;
	}

	public void setExpInfo(String expInfo) {
		this.expInfo = (expInfo == null ? "" : replaceSpecialChars(expInfo));
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = (flowId == null ? "" : flowId);
	}

	public String getPcId() {
		return pcId;
	}

	public void setPcId(String pcId) {
		this.pcId = (pcId == null ? "" : pcId);
	}

	public String getEmssn() {
		return emssn;
	}

	public void setEmssn(String emssn) {
		this.emssn = (emssn == null ? "" : emssn);
	}

	public String getAlmLevel() {
		return almLevel;
	}

	public void setAlmLevel(String almLevel) {
		this.almLevel = (almLevel == null ? "" : almLevel);
	}

	public String getIsModifyAlm() {
		return isModifyAlm;
	}

	public void setIsModifyAlm(String isModifyAlm) {
		this.isModifyAlm = (isModifyAlm == null ? "" : isModifyAlm);
	}

	public String getNeTime() {
		return neTime;
	}

	public void setNeTime(String neTime) {
		this.neTime = (neTime == null ? "" : neTime);
	}

	public String getObjectNameMd5() {
		return objectNameMd5;
	}

	public String getProbCauseMd5() {
		return probCauseMd5;
	}

	public String getAddIndoMd5() {
		return addIndoMd5;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		// The hash is taken over the raw text before special characters are replaced, so it
		// matches the value as received.
		this.objectNameMd5 = (objectName == null ? "" : Md5.getMD5(objectName));
		this.objectName = (objectName == null ? "" : replaceSpecialChars(objectName));
	}

	public String getProbCause() {
		return probCause;
	}

	public void setProbCause(String probCause) {
		this.probCauseMd5 = (probCause == null ? "" : Md5.getMD5(probCause));
		this.probCause = (probCause == null ? "" : replaceSpecialChars(probCause));
	}

	public String getAddInfo() {
		return addInfo;
	}

	public void setAddInfo(String addInfo) {
		this.addIndoMd5 = (addInfo == null ? "" : Md5.getMD5(addInfo));
		this.addInfo = (addInfo == null ? "" : replaceSpecialChars(addInfo));
	}

	public String getAlmContent() {
		return almContent;
	}

	public void setAlmContent(String almContent) {
		// A null argument also yields an empty string, because replaceSpecialChars returns "" for
		// null.
		this.almContent = replaceSpecialChars(almContent);
	}

	public void appendAlmContent(String partContent) {
		// Each part is joined with a leading @@, so appending x and then y to an empty content
		// gives "@@x@@y".
		this.almContent += ("@@" + (partContent == null ? "" : replaceSpecialChars(partContent)));
	}
}
