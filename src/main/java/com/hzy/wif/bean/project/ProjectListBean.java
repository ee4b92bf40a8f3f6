package com.hzy.wif.bean.project;

import com.hzy.wif.bean.StringSelectModel;

import java.util.List;

/**
 * Reply of getPost: the projects the user works in (id, projectName).
 */
public class ProjectListBean {
    /**
     * Null when the reply carries no data; otherwise one entry per project.
     */
    private List<StringSelectModel> data;

    public List<StringSelectModel> getData() {
        return data;
    }

    public void setData(List<StringSelectModel> data) {
        this.data = data;
    }
}
