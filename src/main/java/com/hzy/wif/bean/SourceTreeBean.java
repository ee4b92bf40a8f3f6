/*
 * Holds customer sources in two levels. Each SourceBean has an id, a name and a list of
 * ChildrenBean, and children have only an id and a name, so the tree stops at depth two. Lists at
 * either level may be null until set.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of getSourceTree: the customer sources as a two-level tree. The list's key is the endpoint
 * name itself.
 */
public class SourceTreeBean {
    /**
     * Because the field carries the endpoint's name, its accessors come out as getGetSourceTree
     * and setGetSourceTree.
     */
    private List<SourceBean> getSourceTree;

    public List<SourceBean> getGetSourceTree() {
        return getSourceTree;
    }

    public void setGetSourceTree(List<SourceBean> getSourceTree) {
        this.getSourceTree = getSourceTree;
    }

    public static class SourceBean {
        private String id;
        private String name;
        /**
         * Null or empty for a source without sub-sources; code that walks the tree must handle
         * both.
         */
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }
    }

    /**
     * Leaf level, with no children field, so a third level can't be held.
     */
    public static class ChildrenBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
