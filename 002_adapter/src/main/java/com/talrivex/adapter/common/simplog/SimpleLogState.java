/*
 * Lists the outcomes an alarm can have in the collection, adaptation and reporting stages, each
 * marked normal or abnormal with a short description. SimpleLogBean copies a constant's three
 * strings into its stage, state and description fields.
 */
package com.talrivex.adapter.common.simplog;

public enum SimpleLogState {

	COLT_Y_DATA_SUC("采集", "正常", "数据转换成功"), // 采集阶段：正常

	COLT_N_DATA_ERR("采集", "异常", "数据转换出错"), // 采集阶段：异常

	COLT_N_TO_QUEUE("采集", "异常", "插入队列失败"),

	COLT_N_UNKNOW("采集", "异常", "发生未知异常"),
	// --------------------------------------------------------------------------- //
	ADPT_Y_NO_MATCH("适配", "正常", "没有匹配规则"),// 适配阶段：正常

	ADPT_Y_SHIELD("适配", "正常", "匹配屏蔽规则"),

	ADPT_Y_EX_COUNT("适配", "正常", "匹配次数抑制"),

	ADPT_Y_DELAY("适配", "正常", "匹配延时规则"),

	ADPT_Y_LEVEL("适配", "正常", "匹配等级规则"),

	ADPT_Y_FILTER("适配", "正常", "匹配过滤规则"),

	ADPT_Y_CMPRESS("适配", "正常", "符合压缩条件"),

	ADPT_Y_MOMENT("适配", "正常", "匹配瞬时告警"),

	ADPT_N_NO_RELAY("适配", "异常", "关联不上产生"),

	ADPT_N_DATA_ERR("适配", "异常", "转换格式失败"),

	ADPT_N_UNKNOW("适配", "异常", "发生未知异常"),
	// --------------------------------------------------------------------------- //
	SEND_Y_SUCCESS("上报", "正常", "上报后台成功"),

	SEND_Y_CMPRESS("上报", "正常", "压缩告警不报"),

	SEND_Y_SHIELD("上报", "正常", "匹配屏蔽不报"),
	
	SEND_Y_MOMENT("上报", "正常", "瞬吿清除不报"),

	SEND_Y_EX_COUNT("上报", "正常", "次数抑制不报"),

	SEND_N_FAIL("上报", "异常", "上报后台失败"),

	SEND_N_DIS_CONN("上报", "异常", "后台连接断开"),

	SEND_N_EX_LIMIT("上报", "异常", "上报失败越限"),

	SEND_N_ILLEGAL("上报", "异常", "非法告警类型"),

	SEND_N_UNKNOW("上报", "异常", "发生未知异常");

	/**
	 * Public fields that SimpleLogBean reads directly; the constructor below sets them.
	 */
	public String STAGE;
	public String STATE;
	public String DES;

	private SimpleLogState(String stage, String state, String des) {
		this.STAGE = stage;
		this.STATE = state;
		this.DES = des;
	}
}
