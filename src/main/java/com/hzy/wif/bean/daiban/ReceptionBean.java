/*
 * Models the reception reply as three nested levels. map holds the receiving user's name, the
 * state code and a page, and the page holds records of faces, each with an id and an image.
 * Reading a face means walking getMap().getPage().getRecords(), and any level may be null when the
 * reply left it out.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of receptionClientList: the receiving user, the reception state ("0" none, "1" waiting, "2"
 * receiving) and one page of faces.
 */
public class ReceptionBean {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean {
        private String userName;
        /**
         * state is text, so a caller compares it with equals against the codes rather than parsing
         * it as a number.
         */
        private String state;
        private PageBean page;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public static class PageBean {
            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() {
                return records;
            }

            public void setRecords(List<RecordsBean> records) {
                this.records = records;
            }

            public static class RecordsBean {
                private String id;
                private String image;
                /**
                 * Unlike the other fields, select is a boolean that starts false when a record is
                 * created, so an unset value reads as not selected.
                 */
                private boolean select;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
