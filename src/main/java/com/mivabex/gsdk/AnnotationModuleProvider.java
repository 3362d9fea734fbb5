/*
 * Forwards each static call unchanged to the matching OfdBase method and returns its result,
 * except checkModule, which adds two rules of its own before falling back to OfdBase.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;

public class AnnotationModuleProvider {

    public static String getID(String extend) {
        return OfdBase.getID(extend);
    }

    public static String getActiveStartDate(String extend) {
        return OfdBase.getActiveStartDate(extend);
    }

    public static int getActiveType(String extend) {
        return OfdBase.getActiveType(extend);
    }

    public static String getActiveExpireDate(String extend) {
        return OfdBase.getActiveExpireDate(extend);
    }

    public static int init(String reserve0,String key,String extend){
        return OfdBase.init(reserve0,key,extend);
    }

    public static String getHardInfo(String extend){
        return OfdBase.getHardInfo(extend);
    }

    public static int initWithInfo(String key,String reserve0,String reserve1,String reserve2,int reserve3,int reserve4){
        return OfdBase.initWithInfo(key,reserve0,reserve1,reserve2,reserve3,reserve4);
    }

    public static boolean checkModule(String reserve0) {
        try {
            // A zero from Library.checkReader reports every module as available. An OFDException
            // from it is only printed, and the check then goes on.
            if (Library.checkReader() == 0)
                return true;//checkReader返回0时，所有模块均可用
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // Reached when checkReader returns nonzero or throws. For example,
        // checkModule("annotation_3D") is then true without asking OfdBase, while any other name,
        // null included, takes OfdBase's answer.
        return ("annotation_3D".equals(reserve0)) ? true : OfdBase.checkModule(reserve0);
    }
}
