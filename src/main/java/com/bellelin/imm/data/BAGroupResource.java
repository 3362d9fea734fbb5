/*
 * Mirrors the nesting of the answer: the root holds data, data holds list, and each ListBean is
 * one shared file with its id, name, size, creator and creation time. Every value, size and time
 * included, is kept as a String, so callers parse numbers and dates themselves.
 */
package com.bellelin.imm.data;

import java.util.List;

/**
 * The web server's list of a group's shared files (JSON).
 */
public class BAGroupResource {
    /**
     * data and list are null until set, so walk data and then list, checking each for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a BAGroupResource instance.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Getter and setter names keep the snake_case of the fields.
         */
        public static class ListBean {
            private String file_id;
            private String file_name;
            /**
             * A String, e.g. "1024"; convert it before comparing sizes, since "9" sorts after
             * "1024" as text.
             */
            private String file_size;
            /**
             * Kept as the server's text; no date format is imposed here.
             */
            private String create_time;
            private String create_user_id;
            private String create_user_name;
            private String url_address;

            public String getFile_id() {
                return file_id;
            }

            public void setFile_id(String file_id) {
                this.file_id = file_id;
            }

            public String getFile_name() {
                return file_name;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public String getFile_size() {
                return file_size;
            }

            public void setFile_size(String file_size) {
                this.file_size = file_size;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_user_id() {
                return create_user_id;
            }

            public void setCreate_user_id(String create_user_id) {
                this.create_user_id = create_user_id;
            }

            public String getCreate_user_name() {
                return create_user_name;
            }

            public void setCreate_user_name(String create_user_name) {
                this.create_user_name = create_user_name;
            }

            public String getUrl_address() {
                return url_address;
            }

            public void setUrl_address(String url_address) {
                this.url_address = url_address;
            }
        }
    }
}
