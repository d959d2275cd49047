/*
 * Mutable holder for one slot mapping: a network-element type id, shelf number, slot number and
 * slot name. These default to 0, 0, 0 and an empty string until set.
 */
package com.talrivex.adapter.database.config.alcatel.bn;

public class Mapping {
	public int getNeTypeId() {
		return neTypeId;
	}

	public int getShelfNo() {
		return shelfNo;
	}

	public int getSlotNo() {
		return slotNo;
	}
	
	public void setSlotName(String slotName) {
		this.slotName = slotName;
	}

	public void setNeTypeId(int neTypeId) {
		this.neTypeId = neTypeId;
	}

	public void setShelfNo(int shelfNo) {
		this.shelfNo = shelfNo;
	}

	public void setSlotNo(int slotNo) {
		this.slotNo = slotNo;
	}

	public String getSlotName() {
		return slotName;
	}

	private int neTypeId = 0;
	private int shelfNo = 0;
	private int slotNo=0;
	private String slotName="";
}
