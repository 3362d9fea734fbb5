/*
 * Turns a JSON response into a list of ArHomeData entries, one per element of its "datas" array.
 * Each element is read as an ArHomeItemWebDataBase, whose DIC_VALUE becomes gameValue and whose
 * ATTACH_JSON string is parsed again into ArHomeItemWebData key/value records that fill the
 * remaining fields.
 */
package net.quamebex.ar.bean.arhome;

import java.util.ArrayList;
import java.util.List;

import net.melvono.base.utils.JsonUtils;

public class ArHomeData {
    public String cid;
    public String selImgSrc;
    public String norImgSrc;
    public String address;
    /**
     * Comes from the outer element's DIC_VALUE, not from the property records.
     */
    public String gameValue;
    public String name;
    public String tip;
    public String content;

    /**
     * Returns a new list that is empty when the parsed outer list is null or empty; entries keep
     * the order of "datas", and an entry is added even if none of its keys match.
     */
    public  static List<ArHomeData> analysisDatas(String strJson){
        List<ArHomeData> ar = new ArrayList<>();
        String datas =JsonUtils.toString(strJson,"datas");
        List<ArHomeItemWebDataBase> webDataList =JsonUtils.toList(datas,ArHomeItemWebDataBase.class);
        if (webDataList!=null&&webDataList.size()!=0){
            for (ArHomeItemWebDataBase i : webDataList){
                //解析具体 景区属性
                List<ArHomeItemWebData> list = JsonUtils.toList(i.getATTACH_JSON(),ArHomeItemWebData.class);
                //解析 ArHome 数据
                ArHomeData arHome = new ArHomeData();
                arHome.gameValue = i.getDIC_VALUE();
                for (ArHomeItemWebData m :list){
                    // Null keys are skipped because switching on a null String throws
                    // NullPointerException.
                    if (m.getPROP_KEY()==null)continue;
                    // Keys match exactly and case-sensitively; unknown keys are ignored, and a
                    // repeated key overwrites the earlier value.
                    switch (m.getPROP_KEY()){
                        case "CID":
                            arHome.cid = m.getPROP_VALUE();
                            break;
                        case "SEL_IMG":
                            arHome.selImgSrc = m.getPROP_VALUE();
                            break;
                        case "NOR_IMG":
                            arHome.norImgSrc = m.getPROP_VALUE();
                            break;
                        case "ADDRESS":
                            arHome.address = m.getPROP_VALUE();
                            break;
                        case "NAME":
                            arHome.name = m.getPROP_VALUE();
                            break;
                        case "TIP":
                            arHome.tip = m.getPROP_VALUE();
                            break;
                        case "CONTENT":
                            if (m.getPROP_VALUE()!=null){
                                // "/n/t" must be replaced before "/n", or it would become a
                                // newline followed by "/t"; for example "a/n/tb/nc" becomes "a",
                                // newline, tab, "b", newline, "c".
                                arHome.content =m.getPROP_VALUE().replace("/n/t", "\n\t").replace("/n", "\n");
                            }
                            break;
                    }
                }
                ar.add(arHome);
            }
        }
        return ar;
    }
}
