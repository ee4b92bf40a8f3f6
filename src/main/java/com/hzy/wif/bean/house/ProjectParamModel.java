/*
 * Pairs a label with its value for one row of project parameters. The constructor sets both at
 * once, and the setters allow either to change later.
 */
package com.hzy.wif.bean.house;

/**
 * One label/value row of the project parameters.
 */
public class ProjectParamModel {
    private String name;
    private String content;

    public ProjectParamModel(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
