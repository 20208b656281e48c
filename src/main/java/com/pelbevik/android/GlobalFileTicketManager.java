/*
 * Maps a short sequence number to a long value for the whole process, with add, get and remove
 * synchronized on the class so concurrent threads share one map.
 */
package com.pelbevik.android;

import java.util.HashMap;
import java.util.Map;

public class GlobalFileTicketManager {
    private static Map<Short, Long> fileTicketMap = new HashMap<Short, Long>();
    
    /**
     * An existing value for the same sequence is replaced.
     */
    public static synchronized void addFileTicket(short sequence, Long FileTicket){
        fileTicketMap.put(sequence, FileTicket);
    }
    
    public static synchronized Long getFileTicket(short sequence){
        return fileTicketMap.get(sequence);
    }
    
    public static synchronized void remove(short sequence){
        Long fT = fileTicketMap.get(sequence);
        if(fT != null){
            fileTicketMap.remove(sequence);
        }
    }
}
