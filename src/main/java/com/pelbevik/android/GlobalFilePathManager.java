/*
 * Maps a short sequence number to a file path string for the whole process, with add, get and
 * remove synchronized on the class so threads share one map.
 */
package com.pelbevik.android;

import java.util.HashMap;
import java.util.Map;

public class GlobalFilePathManager {
    private static Map<Short, String> filePathMap = new HashMap<Short, String>();
    
    /**
     * An existing path for the same sequence is replaced.
     */
    public static synchronized void addFilePath(short sequence, String FilePath){
        filePathMap.put(sequence, FilePath);
    }
    
    public static synchronized String getFilePath(short sequence){
        return filePathMap.get(sequence);
    }
    
    public static synchronized void remove(short sequence){
        String fp = filePathMap.get(sequence);
        if(fp != null){
            filePathMap.remove(sequence);
        }
    }
}
