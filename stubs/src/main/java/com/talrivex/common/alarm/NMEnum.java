package com.talrivex.common.alarm;

/**
 * Stand-in for the Agent host's NMEnum: how a collected row ended, as the Agent hands it back to
 * the data source (normal, or one of the error kinds that may be backed up).
 */
public enum NMEnum {
	NORMAL_ALARM("正常"),
	DATA_ERROR_ALARM("数据错误"),
	NO_RELY_ALARM("无依赖关系"),
	DEAL_FAIL_ALARM("处理失败"),
	OTHER_EXCEPTION("其他异常");

	private final String text;

	NMEnum(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
