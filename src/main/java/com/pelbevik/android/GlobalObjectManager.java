/*
 * Maps a short sequence number to an arbitrary object for the whole process, with add, get and
 * remove synchronized on the class so threads share one map.
 */
package com.pelbevik.android;

import java.util.HashMap;
import java.util.Map;

public class GlobalObjectManager {
    private static Map<Short, Object> objectMap = new HashMap<Short, Object>();
    
    /**
     * An existing object for the same sequence is replaced.
     */
    public static synchronized void addObject(short sequence, Object object){
        objectMap.put(sequence, object);
    }
    
    public static synchronized Object getObject(short sequence){
        return objectMap.get(sequence);
    }
    
    public static synchronized void remove(short sequence){
        Object obj = objectMap.get(sequence);
        if(obj != null){
            objectMap.remove(sequence);
        }
    }
}
