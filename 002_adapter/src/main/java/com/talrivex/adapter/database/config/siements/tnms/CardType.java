package com.talrivex.adapter.database.config.siements.tnms;

/**
 * <p>Description: 该类用来存放板卡类型等信息</p>
 */
public class CardType {
    public CardType() {
    }


    /**
     * 设置板卡类型名称
     * @param cardTypeName String
     */
    public void setCardTypeName(String cardTypeName){
        this.cardTypeName=cardTypeName;
    }


    /**
     * 返回板卡类型名称
     * @return String
     */
    public String getCardTypeName(){
        return this.cardTypeName;
    }


    /**
     * 设置板卡所携带的端口数
     * @param containPortNum int
     */
    public void setContainPortNum(int containPortNum){
        this.containPortNum=containPortNum;
    }


    /**
     * 获取板卡所携带的端口数
     * @return int
     */
    public int getContainPortNum(){
        return this.containPortNum;
    }


    /**
     * 设置板卡所携带的端口类型
     * @param containPortType String
     */
    public void setContainPortType(String containPortType){
        this.containPortType=containPortType;
    }


    /**
     * 获取板卡所携带的端口类型
     * @return String
     */
    public String getContainPortType(){
        return this.containPortType;
    }


    /**
     * 设置板卡所携带的端口速率id
     * @param containPortRateId int
     */
    public void setContainPortRateId(int containPortRateId){
        this.containPortRateId=containPortRateId;
    }


    /**
     * 获取板卡所携带的端口速率id
     * @return int
     */
    public int getContainPortRateId(){
        return this.containPortRateId;
    }



    /**
     * Defaults are empty strings and zero, so a card-type line with fewer than four fields leaves
     * the missing values at these defaults instead of null.
     */
    private String cardTypeName="";   //板卡类型名称
    private int containPortNum=0;    //板卡所携带的端口数
    private String containPortType="";  //板卡所携带的端口类型
    /**
     * Zero is also what getRateId returns for an unrecognised rate text, so zero means "no known
     * rate".
     */
    private int containPortRateId=0;  //板卡所携带的端口速率id

}
