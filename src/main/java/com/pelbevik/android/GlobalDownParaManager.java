/*
 * Maps a short sequence number to a byte value for the whole process, with add, get and remove
 * synchronized on the class so threads share one consistent map.
 */
package com.pelbevik.android;

import java.util.HashMap;
import java.util.Map;

public class GlobalDownParaManager {
    private static Map<Short, Byte> DownParaMap = new HashMap<Short, Byte>();
    
    /**
     * An existing entry for the same sequence is replaced.
     */
    public static synchronized void addDownPara(short sequence, Byte downPara){
        DownParaMap.put(sequence, downPara);
    }
    
    public static synchronized Byte getDownPara(short sequence){
        return DownParaMap.get(sequence);
    }
    
    public static synchronized void remove(short sequence){
        Byte dp = DownParaMap.get(sequence);
        if(dp != null){
            DownParaMap.remove(sequence);
        }
    }
}
