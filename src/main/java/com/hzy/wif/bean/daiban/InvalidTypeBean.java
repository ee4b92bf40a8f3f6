package com.hzy.wif.bean.daiban;

import com.hzy.wif.bean.StringSelectModel;

import java.util.List;

/**
 * Reply of receptionInvalidType: the reasons a reception can be marked invalid.
 */
public class InvalidTypeBean {
    /**
     * Stays null until setData is called, so callers must handle null as well as an empty list.
     */
    private List<StringSelectModel> data;

    public List<StringSelectModel> getData() {
        return data;
    }

    public void setData(List<StringSelectModel> data) {
        this.data = data;
    }
}
