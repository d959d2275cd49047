/*
 * Builds the SQL that collects alarm rows from a configured set of tables. The select lists every
 * collected data element, the from lists every table, the where joins their foreign-key
 * expressions, and an order by follows. The three-argument constructor loads the elements and one
 * Table per XML child, then precomputes the query and count query. createQuerySql fills the
 * {#MaxPKwhere} placeholder from the previous maximum keys. getDeleteSql and getBackUpSql build
 * per-record statements from primary-key values in a RawDataValue.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.common.alarm.NMEnum;
import com.talrivex.inms.common.adapter.RawData;
import com.talrivex.inms.common.adapter.RawDataValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class CombinationSqlSentence {
	
	public CombinationSqlSentence() {
		this.tableList = new LinkedList();//Table
		this.needCollectDataElementList = new LinkedList();//NeedCollectDataElement
	}
	
	public CombinationSqlSentence( int dataBaseType ){
		this();
		this.dataBaseType = dataBaseType;
	}
	
	public CombinationSqlSentence( Map rawDataType ,
								   Element xmlProfile ,
								   int dataBaseType )
		  throws InvalidStructureException {
		this( dataBaseType );
		//初始化NeedCollectDataElementList
		int count = 0;
		for( Iterator it = rawDataType.values().iterator(); it.hasNext(); ){
			RawData rd = ( RawData )it.next();
			count++;
			// Element order follows the map's value iteration order and decides the column order
			// of the select clause.
			this.needCollectDataElementList.add( new NeedCollectDataElement( rd.getLocation(), rd.getName(), rd.getType() ) );
		}
		//初始化tableList
		//获取所有子节点 
		List tmpList = xmlProfile.getChildren();
		for( int i=0; i < tmpList.size(); i++ ){
			Element tmpe = ( Element )tmpList.get( i );
	        // Every Table receives the same shared element list.
	        this.tableList.add( new Table( tmpe, this.needCollectDataElementList ) );
		}
		
		// Both statements are computed once here. setQuerySql must run before createQuerySql
		// because it also sets isExistWhere.
		setQuerySql();
		setQueryCountSql();
	}
	
	
	
	/**
	 * 创建主键值映射Map
	 * @param rawDataValue
	 * @return
	 */
	public Map<String,Map<String,String>> createKeyValueMap( RawDataValue rawDataValue, int dataBaseType ){
		//结构：表名——主键名——主键值
		Map<String,Map<String,String>> keyValueMap = new HashMap<String, Map<String,String>>();
		// One inner map per table, keyed by table name; a repeated table name overwrites the
		// earlier entry.
		for( int i=0; i<tableList.size(); i++ ){
			Table table = (Table)tableList.get( i );
			keyValueMap.put( table.getTableName(), table.createPKValueMap( rawDataValue, dataBaseType ) );
		}
		return keyValueMap;
	}
	
	
	public static void main(String[] args){
		StringBuffer strBuf = new StringBuffer();
		if ( strBuf.toString().matches("\\s*")){
			System.out.println("right.");
		}
	}
	
	
	/**
	 * 创建查询SQL语句
	 * @param lastMaxKeyValueMap 上次最大主键值Map
	 * @param isCollectAlarm 是否已采集过告警（非第一次采集）
	 * @return
	 */
	public String createQuerySql(
			Map<String,Map<String,String>> lastMaxKeyValueMap, boolean isCollectAlarm ){
		//{#MaxPKwhere}
		String result = "";
		
		//如果不是第一次采集告警则在SQL语句中加上设置最大主键值的WHERE子句
		if ( isCollectAlarm ){
			StringBuffer strBuf = new StringBuffer();
			boolean flag = true;
			// A table missing from lastMaxKeyValueMap passes null to createPKWhere. Blank
			// conditions are skipped and the rest are joined with " and ".
			for( int i=0; i<tableList.size(); i++ ){
				Table table = (Table)tableList.get( i );
				Map<String,String> pkValueMap = (Map<String, String>)lastMaxKeyValueMap.get( table.getTableName() );
				String pkWhere = table.createPKWhere( pkValueMap );
				if ( !(pkWhere.matches("\\s*")) ){
					if ( !flag ) {
						strBuf.append( " and " );
					}
					flag = false;
					strBuf.append( pkWhere );
				}
			}
			
			if ( strBuf.toString().matches("\\s*") ) {
				result = getQuerySql().replaceAll( "\\{\\#MaxPKwhere\\}", "" );
			} else {
				//{#MaxPKwhere}设在所有条件子句的最后
				if ( isExistWhere ){
					result = getQuerySql().replace( "{#MaxPKwhere}", " and "+strBuf.toString() );
				} else {
					result = getQuerySql().replace( "{#MaxPKwhere}", " where "+strBuf.toString() );
				}
			}
		} else {
			// On the first collection, no key limit applies and the placeholder is simply removed.
			result = getQuerySql().replaceAll( "\\{\\#MaxPKwhere\\}", "" );
		}
		
		return result;
	}
	
	

	/**获取SQL语句
	 * @return
	 */
	public String getQuerySql(){
		return this.querySql;
	}
	

	public void setQuerySql(){
		String select = "select ",
			   from   = " from ",
			   where  = "",//外键表达式的子句串联
			   order  = "";//排序表达式的子句串联
		boolean isWhereFirst = true,
		        isOrderFirst = true;
		//构建select子句
		for( int i=0; i<needCollectDataElementList.size(); i++ ){
			NeedCollectDataElement ncde = ( NeedCollectDataElement )needCollectDataElementList.get( i );
			if( i == 0 )
			   ;
			else
			   select += ",";
			// Each column is written as "name alias".
			select += ncde.getElemetName() + " " + ncde.getElemetAliasName();
		}
		//构建from、where和order子句
		for( int i=0; i<tableList.size(); i++ ){
			Table table = ( Table )tableList.get( i );
			//外键
			List fkList = table.getFkList();
			//排序键
			List orderList = table.getOrderList();
			//构建from子句
			if( i == 0 )
			   ;
			else
			   from += ",";
			from += table.getTableName();
			//构建where子句
			for( int j=0; j<fkList.size(); j++ ){
    			if( isWhereFirst ){
                    where += " where ";
                    isWhereFirst = false;
				}
				else
					where += " and ";
    		    where += ( ( ForeignKey )fkList.get(j) ).getExpression();
    		    // Stays true once any table contributes a foreign key; createQuerySql uses it to
    		    // choose between and/where.
    		    isExistWhere = true;
    		}
	    	//构建order子句
	    	for( int j=0; j<orderList.size(); j++ ){
    			if( isOrderFirst ){
                    order += " order by ";
                    isOrderFirst = false;
				}
				else
					order += ",";
				order += ( ( OrderByElement )orderList.get( j ) ).getExpression();
		    }
		}
		//构建MaxPKWhere子句（加在where子句后面）
		if ( isExistWhere ){
			where += "{#MaxPKwhere}";
		} else {
			where = "{#MaxPKwhere}";
		}
		// Example result: "select a A,b B from t1,t2 where t1.k=t2.k{#MaxPKwhere} order by t1.k".
		// With no foreign keys, the where part is just "{#MaxPKwhere}".
		this.querySql = select + from + where + order;
	}
	

	
	/**获取求记录数量SQL语句
	 * 1,取出表树中第一个有主键的表名
	 * 2,最后都是使用count(*)
	 * @return
	 */
	public String getQueryCountSql(){
		return this.queryCountSql;
	}
	
	
	/**
	 * 设置取得查询记录数量的SQL语句 
	 */
	public void setQueryCountSql(){
		String select = "select ",
		       from   = " from ";
		//取出有主键的表名
		select += "count(*) ";
		// Counts over the first table, in list order, that has primary-key elements; the joins and
		// filters of querySql are not applied.
		for( int i=0; i<this.tableList.size(); i++ ){
			Table table = ( Table )this.tableList.get( i );
			List pkList = table.getPkElementList();
			if( pkList.size() > 0 ){
				from += table.getTableName();
				break;
			}
		}			
		this.queryCountSql = select + from;
	}
	
	
	/**
	 * 创建删除SQL语句
	 * @param rawDataValue
	 * @return
	 */
	public List<String> getDeleteSql( RawDataValue rawDataValue ){
		List<String> dlsqlList = new LinkedList<String>();
		boolean isWhereFirst = false;
		for( int i=0; i<tableList.size(); i++ ){
			Table table = (Table)tableList.get( i );
			//需要删除则
			if ( table.getIsNeedDeleteData() ){
				String deleteSql = "delete from ";
				//主键
				List pkList = table.getPkElementList();
				isWhereFirst = true;
				deleteSql += table.getTableName();
				//构建where子句
				for( int j=0; j<pkList.size(); j++ ){
					PrimaryKeyElement pke = ( PrimaryKeyElement )pkList.get(j);
	                if( isWhereFirst ){
	                    deleteSql += " where ";
	                    isWhereFirst = false;
					}
					else
						deleteSql += " and ";
					// Each key becomes name=value as formatted by PrimaryKeyElement.getValue for
					// this database type. Example: key id with value 7 gives "delete from t1 where
					// id=7".
					deleteSql += pke.getPkElementName() + "=" +	pke.getValue( rawDataValue, dataBaseType );
				}
				dlsqlList.add( deleteSql );
			}
		}
		return dlsqlList;
	}
	
	
	/**
	 * 创建备份SQL语句
	 * @param rawDataValue
	 * @param eventType
	 * @param bc
	 * @return
	 */
	public String getBackUpSql( RawDataValue rawDataValue, NMEnum eventType, BackUpConf bc ){
		// Only the first table's primary keys form the where clause. An empty table list throws
		// IndexOutOfBoundsException, and a null base SQL throws NullPointerException.
		String backupSql = null;
		boolean isWhereFirst = true;
		//取第一表名，并创建备份SQL语句
		Table table = ( Table )tableList.get( 0 );
    	//取得备份SQL基本部分
    	backupSql = bc.getBackUpBaseSql();
		backupSql = backupSql.replace( "#eventType#", eventType.getText() );
		//主键
		List pkList = table.getPkElementList();
		//构建where子句
		for( int j=0; j<pkList.size(); j++ ){
			PrimaryKeyElement pke = ( PrimaryKeyElement )pkList.get(j);
            if( isWhereFirst ){
            	backupSql += " where ";
            	isWhereFirst = false;
			}
			else
				backupSql += " and ";
			backupSql += pke.getPkElementName() + "=" +	pke.getValue( rawDataValue, dataBaseType );
		}
    	return backupSql;
	}

	
	
//	get set方法 --------------------------------------------------------------
	
	/**设置需采集的数据项集合
	 * @param needCollectDataElementList
	 */
	public void setNeedCollectDataElementList( List needCollectDataElementList ){
		this.needCollectDataElementList = needCollectDataElementList;
	}
	
	/**获取需采集的数据项集合
	 * @return List NeedCollectDataElement 集合
	 */
	public List<NeedCollectDataElement> getNeedCollectDataElementList(){
		return this.needCollectDataElementList;
	}
	
	/**设置表清单集合
	 * @param tableList
	 */
	public void setTableList( List tableList ){
		this.tableList = tableList;
	}
	
	/**获取表清单集合
	 * @return List Table 集合
	 */
	public List getTableList(){
		return this.tableList;
	}
	
	@Override
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append( "CombinationSqlSentence [" );
		if( null != this.tableList ){
			buff.append( "TableList:\n" );
			for( int i=0; i<this.tableList.size(); i++ ){
				buff.append( "\t" );
				buff.append( ( Table )this.tableList.get( i ) );
				buff.append( "\n" );
			}
		}
		if( null != this.needCollectDataElementList ){
			buff.append( "NeedCollectDataElementList:\n" );
			for( int i=0; i<this.needCollectDataElementList.size(); i++ ){
				buff.append( "\t" );
				buff.append( ( NeedCollectDataElement )this.needCollectDataElementList.get( i ) );
				buff.append( "\n" );
			}
		}
		return buff.toString();
		
	}
//	成员
	private List tableList = null;
	private List<NeedCollectDataElement> needCollectDataElementList = null;
	/**
	 * Used to format key values in the delete and backup SQL; createKeyValueMap takes its own type
	 * argument instead.
	 */
	private int dataBaseType = 0;
	//查询SQL语句
	private String querySql;
	//查询记录数SQL
	private String queryCountSql;
	//是否子句前有where字段
	private boolean isExistWhere = false;
	
	/**
	 * Set by setQuerySql. Changing it through the setter alters createQuerySql's and/where choice
	 * without rebuilding querySql.
	 */
	public boolean isExistWhere() {
		return isExistWhere;
	}

	public void setExistWhere(boolean isExistWhere) {
		this.isExistWhere = isExistWhere;
	}
	
	
}
