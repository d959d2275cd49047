/*
 * Parses a received acknowledgement frame through the base constructor, then checks that its
 * parsed type code matches the answer kind the caller expects, throwing otherwise.
 */
package com.talrivex.adapter.report.resource.frame;

	public class Ask_Answer extends AbsReceiveFrame{
		public static int Answer_Connect = 0;
		public static int Answer_Command = 1;
		public static int Answer_OffLine = 2;
	    public Ask_Answer(byte[] bytes,int type)throws Exception{
	    	super(bytes);
	    	// Cases 0, 1 and 2 match Answer_Connect, Answer_Command and Answer_OffLine; any other
	    	// value throws.
	    	switch(type){
	    		case 0://建立交换机连接得到确认
				  	if(this.type!=0x02){
						throw new Exception("连接应答桢类型错误");
					}
				  	break;
	    		case 1:
	    			if(this.type!=(short)0xFFFF){
	    				throw new Exception("命令确认桢类型错误");
	    			}
				    break;
	    		case 2://脱机桢
	    			if(this.type!=0x0D){
	    				throw new Exception("脱机应答桢类型错误");
	    			}
				    break;
	    		default:
			    	throw new Exception("错误的确认桢类型");
		    }
	    }
	}
