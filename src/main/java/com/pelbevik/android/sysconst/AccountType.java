package com.pelbevik.android.sysconst;

/**
 * 功能说明： 账号类型
 */
public enum AccountType {  
	
	/** 账户类型：普通账号*/
    COMMON
    {
        @Override
        public byte value()
        {
            return 0x00;
        }
    },
    /** 账户类型：临时账户*/
    TEMP
    {
        @Override
        public byte value()
        {
            return 0x01;
        }
    },
    /** 账户类型：内容账户*/
    SINA
    {
        @Override
        public byte value()
        {
            return 0x02;
        }
    },
    /** 账户类型：内容账户*/
    QQ
    {
        @Override
        public byte value()
        {
            return 0x03;
        }
    };     
    
    public abstract byte value();  
   
    public static AccountType getAccountType(byte value)
    {
    	AccountType rslt = COMMON;
    	switch (value) 
    	{
    		case 0x00:
    		{
    			rslt = COMMON;
    			break;
    		}
    		case 0x01:
    		{
    			rslt = TEMP;
    			break;
    		}
    		case 0x02:
    		{
    			rslt = SINA;
    			break;
    		}
    		case 0x03:
    		{
    			rslt = QQ;
    			break;
    		}
    		default:
    			break;
    	}
    	return rslt;
    }
}
