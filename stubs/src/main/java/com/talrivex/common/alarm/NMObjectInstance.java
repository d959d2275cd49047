package com.talrivex.common.alarm;

/**
 * Stand-in for the Agent host's NMObjectInstance: the managed object instance (MOI) of an alarm,
 * held as its RDN text.
 */
public class NMObjectInstance {
	private String rdn;

	public void setRDN(String rdn) {
		this.rdn = rdn;
	}

	public String getRdn() {
		return rdn;
	}

	public String toString() {
		return rdn;
	}
}
