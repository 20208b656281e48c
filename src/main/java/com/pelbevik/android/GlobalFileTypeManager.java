/*
 * Maps a short sequence number to a byte value for the whole process, with add, get and remove
 * synchronized on the class so threads share one map.
 */
package com.pelbevik.android;

import java.util.HashMap;
import java.util.Map;

public class GlobalFileTypeManager {
    private static Map<Short, Byte> fileTypeMap = new HashMap<Short, Byte>();
    
    /**
     * An existing value for the same sequence is replaced.
     */
    public static synchronized void addFileType(short sequence, Byte FileType){
        fileTypeMap.put(sequence, FileType);
    }
    
    public static synchronized Byte getFileType(short sequence){
        return fileTypeMap.get(sequence);
    }
    
    public static synchronized void remove(short sequence){
        Byte ft = fileTypeMap.get(sequence);
        if(ft != null){
            fileTypeMap.remove(sequence);
        }
    }
}
