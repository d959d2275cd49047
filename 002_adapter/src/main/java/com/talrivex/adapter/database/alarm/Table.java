/*
 * Builds a table description from an XML element: the element name is the table name and each
 * child is a column with optional pk, fk and order attributes. Primary key columns must match a
 * collected field named "table.column" and become PrimaryKeyElements carrying that field's alias
 * and type. createPKValueMap then createPKWhere turn one raw data row into a where fragment.
 * Configuration errors throw InvalidStructureException.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.inms.common.adapter.RawDataValue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class Table {
	public Table() {
		pkElementList = new LinkedList();
		fkList = new LinkedList();
		orderList = new LinkedList();
	}

	/**
	 * ncdeList must hold NeedCollectDataElement entries, because each one is cast.
	 */
	public Table(Element xmlProfile, List ncdeList) throws InvalidStructureException {
		this();

		boolean isPrimaryKey = false;
		boolean hasPrimaryKey = false;
		boolean isOrder = false;
		boolean isFoundPkInRawData = false;
		
		String order = null;
		tableName = xmlProfile.getName();
		// Boolean.valueOf treats a missing attribute, or anything other than "true" in any case,
		// as false; the pk check below works the same way.
		isNeedDeleteData = Boolean.valueOf(xmlProfile.getAttributeValue("delete")).booleanValue();
		List tmpList = xmlProfile.getChildren();
		for (int i = 0; i < tmpList.size(); i++) {
			Element tmpe = (Element) tmpList.get(i);
			// For example, table "alarm" with child "id" gives "alarm.id".
			String fieldName = tableName + "." + tmpe.getName();
			isPrimaryKey = Boolean.valueOf(tmpe.getAttributeValue("pk")).booleanValue();
			if (isPrimaryKey) {	
				isFoundPkInRawData = false;
				// The first matching entry wins; later duplicates are ignored.
				for (int j = 0; j < ncdeList.size(); j++) {
					NeedCollectDataElement ncde = (NeedCollectDataElement)ncdeList.get(j);
					if (ncde.getElemetName().equals(fieldName)) {
						isFoundPkInRawData = true;
						pkElementList.add(new PrimaryKeyElement(fieldName, 
							ncde.getElemetAliasName(),ncde.getElementType()));
						break;
					}
				}
				hasPrimaryKey = true;
				// Throws on the first primary key column that has no collected field, so later
				// columns are not checked.
				if (!isFoundPkInRawData) {
					throw new InvalidStructureException(tableName + ":"
							+ "not found primary key info in rawdata element of xml config file");
				}
			}
			
			if (null != tmpe.getAttributeValue("fk")) {
				fkList.add(new ForeignKey(fieldName, tmpe.getAttributeValue("fk")));
			}
			order = tmpe.getAttributeValue("order");
			if (null != order) {
				// The check trims the value, but the untrimmed value is stored.
				if ((!order.trim().equals("")) && (!order.trim().equals("desc"))) {
					throw new InvalidStructureException(tableName + ":"
							+ "order format should be order =\"\" or order=\"desc\"");
				}
				orderList.add(new OrderByElement(fieldName, order));
			}
		}
		// Checked after all columns, so a table marked for delete with no pk column is rejected.
		if (isNeedDeleteData && !hasPrimaryKey) {
			throw new InvalidStructureException(tableName + ":" + " not supply primary key info in table whose data need to delete");
		}
	}


	/**
	 * Keys are qualified names, so a repeated column name overwrites the earlier value.
	 */
	public Map<String, String> createPKValueMap(RawDataValue rawDataValue, int dataBaseType) {
		Map<String, String> pkValueMap = new HashMap<String, String>();
		for (int i = 0; i < pkElementList.size();i++) {
			PrimaryKeyElement pkElement = (PrimaryKeyElement) pkElementList.get(i);
			pkValueMap.put(pkElement.getPkElementName(),pkElement.getValue(rawDataValue, dataBaseType));
		}
		return pkValueMap;
	}
	


	/**
	 * Joins name, ">" and value for each key with " and ", e.g. alarm.id>7 and alarm.ne>'x'. An
	 * empty key list gives "", and a name missing from the map gives the text null.
	 */
	public String createPKWhere(Map<String, String> pkValueMap) {
		StringBuffer strBuf = new StringBuffer();
		boolean flag = true;
		for (int i = 0; i < pkElementList.size();i++) {
			PrimaryKeyElement pkElement = (PrimaryKeyElement) pkElementList.get(i);
			if (!flag) {
				strBuf.append(" and ");
			}
			flag = false;
			strBuf.append(pkElement.getPkElementName()).append(">").append(pkValueMap.get(pkElement.getPkElementName()));
		}
		
		return strBuf.toString();
	}


	public void setTableName(String tableName){
		this.tableName = tableName;
	}
	
	public String getTableName(){
		return tableName;
	}

	public void setIsNeedDeleteData(boolean isNeedDeleteData) {
		this.isNeedDeleteData = isNeedDeleteData;
	}
	
	public boolean getIsNeedDeleteData() {
		return isNeedDeleteData;
	}
	
	public void setPkElementList(List pkElementList){
		this.pkElementList = pkElementList;
	}
	
	public List getPkElementList(){
		return pkElementList;
	}

	public void setFkList(List fkList){
		this.fkList = fkList;
	}
	
	public List getFkList(){
		return fkList;
	}

	public void setOrderList(List orderList){
		this.orderList = orderList;
	}
	
	public List getOrderList(){
		return orderList;
	}
	
	/**
	 * Appends each element's own toString output; order entries are written as their expressions.
	 */
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append("Table [Name:");
		buff.append(tableName);
		buff.append("PkElementList:");
		if(pkElementList!=null){
			for(int i=0;i<pkElementList.size();i++){
		 		buff.append((PrimaryKeyElement)pkElementList.get(i));
			}
		}
		buff.append("FkList:");
		if(fkList!=null){
			for(int i=0;i<fkList.size();i++){
		 		buff.append((ForeignKey)fkList.get(i));
			}
		}
		buff.append("OrderList:");
		if(orderList!=null){
			for(int i=0;i<orderList.size();i++){
		 		buff.append(((OrderByElement)orderList.get(i)).getExpression());
			}
		}
		buff.append("]\n");
		
		return buff.toString();
	}
	
	private String tableName = null; 
	private boolean isNeedDeleteData = false;
	private List pkElementList = null;
	private List fkList = null;
	private List orderList = null;
}
