// Stand-in for TinyPinyin's Chinese city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity,
// tinypinyin-lexicons-android-cncity), not served by the registry: the readings of place names whose characters
// are read otherwise than their first reading (重庆 CHONG QING, 长沙 CHANG SHA, 厦门 XIA MEN, 成都 CHENG DU, ...).
// Single characters given here (长, 都, 厦) are those read one way in nearly every place name.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CnCityDict implements PinyinDict {
    private static final String[][] ENTRIES = {
            {"长", "CHANG"}, {"都", "DU"}, {"厦", "XIA"}, {"重庆", "CHONG QING"}, {"长子", "ZHANG ZI"},
            {"厦门", "XIA MEN"}, {"蚌埠", "BENG BU"}, {"六安", "LU AN"}, {"六合", "LU HE"}, {"乐清", "YUE QING"},
            {"乐亭", "LAO TING"}, {"会稽", "KUAI JI"}, {"中牟", "ZHONG MU"}, {"牟平", "MU PING"}, {"柏乡", "BAI XIANG"},
            {"筠连", "JUN LIAN"}, {"繁峙", "FAN SHI"}, {"浚县", "XUN XIAN"}, {"犍为", "QIAN WEI"}, {"黄陂", "HUANG PI"},
            {"泌阳", "BI YANG"}, {"覃塘", "QIN TANG"}, {"剡溪", "SHAN XI"}, {"喀什", "KA SHI"}, {"莘县", "SHEN XIAN"},
            {"铅山", "YAN SHAN"}, {"东阿", "DONG E"}, {"荥阳", "XING YANG"}, {"涡阳", "GUO YANG"},
            {"单县", "SHAN XIAN"}, {"番禺", "PAN YU"}, {"解州", "XIE ZHOU"}, {"洪洞", "HONG TONG"},
    };

    private static volatile CnCityDict instance;

    private final Map<String, String[]> mapping;

    private CnCityDict() {
        Map<String, String[]> map = new HashMap<>();
        for (String[] entry : ENTRIES) map.put(entry[0], entry[1].split(" "));
        mapping = Collections.unmodifiableMap(map);
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) instance = new CnCityDict();
            }
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
