// Stand-in for the Umeng social SDK class com.umeng.socialize.controller.UMServiceFactory: hands
// out the one UMSocialService.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    private static UMSocialService service;

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        if (service == null) service = new UMSocialService(descriptor == null ? "com.umeng.share" : descriptor);
        return service;
    }
}
