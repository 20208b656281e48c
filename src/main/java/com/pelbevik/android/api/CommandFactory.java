package com.pelbevik.android.api;

import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Maps a command byte and sub-command to a handler class named by convention.
 */
public class CommandFactory {
	private static Logger logger = Logger.getLogger(CommandFactory.class);
	public static final String COMMAND_PREFIX = "com.pelbevik.android.api.";
	public static final String COMMAND_SUFFIX = "Command";
	public static HashMap<String,Constructor<?>> commandHashMap=new HashMap<String,Constructor<?>>();

	/**
	 * create command instance
	 * 
	 * @param cmd
	 *            sendCmd
	 * @param subCmd
	 *            sendSubCmd
	 * @return CmdInterface
	 */
	public static CmdInterface create(byte cmd, short subCmd, AbstractCommData tokenCommData) {
		CmdInterface basic = null;
		Constructor<?> newConstructor = null;
		try {
			// The command byte is turned into a character and the sub-command into a decimal
			// number, e.g. cmd 70 ('F') and subCmd 16 give "com.pelbevik.android.api.F16Command".
			String clazzName = COMMAND_PREFIX + (char) cmd + (int) subCmd
					+ COMMAND_SUFFIX;
			// Constructors are cached by class name, so reflection lookup happens only on the
			// first packet of each kind.
			Constructor<?> c=commandHashMap.get(clazzName);
			if(c!=null){
				basic =(CmdInterface) c.newInstance(tokenCommData);
			}else{
				Class<?> clazz = Class.forName(clazzName);
				Class<?>[] paramTypes = { AbstractCommData.class };  
				Object[] param = {tokenCommData }; 
				newConstructor = clazz.getDeclaredConstructor(paramTypes);
				commandHashMap.put(clazzName, newConstructor);
				basic = (CmdInterface) newConstructor.newInstance(param);
			}
			
		} catch (ClassNotFoundException e) {
			logger.warn("Class Not Found: " + e.getMessage());
		} catch (Exception e) {
			logger.error("Failed to create command: " + e + ", cause: " + e.getCause());
		}
		return basic;
	}

}
