/*
 * Plain holder for one value record: an int id, an int valueName, a template string and an int
 * type, each set and read through its own setter and getter; main only constructs an instance and
 * discards it.
 */
package com.talrivex.adapter.general.common;

public class ValueData{
  
  public ValueData() {

  }
  
  public static void main(String[] args) {
    new ValueData();
  }


  private int valueId;

  private int valueName;

  private String templet;

  private int type;

  public int getValueId() {
    return valueId;
  }

  public void setValueId(int valueId) {
    this.valueId = valueId;
  }

  public int getValueName() {
    return valueName;
  }

  public void setValueName(int valueName) {
    this.valueName = valueName;
  }

  public String getTemplet() {
    return templet;
  }

  public void setTemplet(String templet) {
    this.templet = templet;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
