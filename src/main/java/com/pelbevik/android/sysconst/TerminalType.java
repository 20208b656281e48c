package com.pelbevik.android.sysconst;

/**
 * 功能说明：终端类型
 */
public enum TerminalType 
{
	/** 登录终端类型：移动模块*/
    MTK
    {
        @Override
        public byte value()
        {
            return 0x01;
        }
    },
    ANDROID
    {
        @Override
        public byte value()
        {
            return 0x02;
        }
    },
    IPHONE
    {
        @Override
        public byte value()
        {
            return 0x03;
        }
    },
    SERVER
    {
        @Override
        public byte value()
        {
            return 0x04;
        }
    },
    /** 登录终端类型：GPS设备*/
    TRACKER
    {
        @Override
        public byte value()
        {
            return 0x05;
        }
    },
    DEFAULT
    {
        @Override
        public byte value()
        {
            return 0x04;
        }
    };
    
    public abstract byte value();  
   
    public static TerminalType getTerminalType(byte value)
    {
    	TerminalType rslt = DEFAULT;
    	switch (value) 
    	{
    		case 0x01:
    		{
    			rslt = MTK;
    			break;
    		}
    		case 0x02:
    		{
    			rslt = ANDROID;
    			break;
    		}
    		case 0x03:
    		{
    			rslt = IPHONE;
    			break;
    		}
    		case 0x04:
    		{
    			rslt = SERVER;
    			break;
    		}
    		case 0x05:
    		{
    			rslt = TRACKER;
    			break;
    		}
    		default:
    			rslt = SERVER;
    			break;
    	}
    	return rslt;
    }
}
