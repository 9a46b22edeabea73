/*
 * Holds two flat lists rather than a nested tree. Hobbies expose only an id. Types also carry a
 * name and a select flag, which has a getter but no setter in this class.
 */
package com.pelridor.xchat_core.friends.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The label tree: first-level hobbies and second-level types. Both nested beans go into a
 * fragment's arguments, so they are Serializable.
 */
public class LabelBean {
    private List<HobbyListBean> hobbyList;
    private List<TypeListBean> typeList;

    public List<HobbyListBean> getHobbyList() {
        return hobbyList;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public static class HobbyListBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }

    public static class TypeListBean implements Serializable {
        private int id;
        private String name;
        /**
         * Nothing in this class sets this, so it stays false unless the parsed data sets it.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }
    }
}
