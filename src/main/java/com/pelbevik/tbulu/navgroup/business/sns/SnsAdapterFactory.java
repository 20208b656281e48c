/*
 * Returns the singleton adapter for an SnsType: Sina and QQ get their instances, any other type
 * gets null, and a null type makes the switch throw NullPointerException.
 */
package com.pelbevik.tbulu.navgroup.business.sns;

import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;

public class SnsAdapterFactory {

    public static SnsAdapterBase getSnsAdapter(SnsType type){
        SnsAdapterBase adapter = null;
        switch (type){
            case Sina:
                adapter = SinaAdapter.getInstance();
                break;
            case QQ:
                adapter = QQConnectAdapter.getInstance();
                break;
            default:
                break;
        }
        return adapter;
    }
}
