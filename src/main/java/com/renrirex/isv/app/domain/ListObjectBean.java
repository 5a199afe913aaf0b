package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A reply carrying a list. The elements stay as the JSON reader builds them (maps of the
 * element's fields), so callers read them as maps or hand them to a helper that does.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListObjectBean extends BaseBean {
    private List dataList;
    private int listSize;

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }
}
