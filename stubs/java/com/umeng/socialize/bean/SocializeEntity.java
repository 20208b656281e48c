// Stand-in for the Umeng social SDK class com.umeng.socialize.bean.SocializeEntity: the shared
// entity (descriptor) a result refers to.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        this.mDescriptor = descriptor;
    }
}
