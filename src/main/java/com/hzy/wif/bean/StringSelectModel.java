package com.hzy.wif.bean;

import java.io.Serializable;

/**
 * One selectable choice: a dictionary entry (code, name), a project (id, projectName) or a contact
 * (id, name, phone). select is a local flag the lists toggle; it is kept when the model is passed
 * on in an Intent.
 */
public class StringSelectModel implements Serializable {
    /**
     * Only the fields of the kind in use are filled; the rest stay null, e.g. a dictionary entry
     * has no id or phone. Every field must stay Serializable, as String and boolean are, or
     * passing the model in an Intent fails.
     */
    private String id;
    private String code;
    private String name;
    private String phone;
    private String projectName;
    /**
     * Public as well as behind isSelect()/setSelect(): the project switcher sets it by its field
     * name.
     */
    public boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
