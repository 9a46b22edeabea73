/*
 * Holds a mic-slot float payload as a uid plus a nested detail object, which Gson fills from the
 * JSON key "floatObj". The nested detail holds a prop name, two image URLs and an int flag. Both
 * classes implement Serializable, so a whole instance, detail included, can go through Java
 * serialization.
 */
package com.pelridor.xchat_core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 麦位浮标实体类
 */
public class MicroFloatBean implements Serializable {

    /**
     * Filled from the JSON key "floatObj", not from the field name.
     */
    @SerializedName("floatObj")
    private MicroFloatDetailBean microFloatDetailBean;
    /**
     * Kept as a String, unlike the long uids used by other beans in this package.
     */
    private String uid;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MicroFloatDetailBean getMicroFloatDetailBean() {
        return microFloatDetailBean;
    }

    public void setMicroFloatDetailBean(MicroFloatDetailBean microFloatDetailBean) {
        this.microFloatDetailBean = microFloatDetailBean;
    }

    @Override
    public String toString() {
        // The detail part is printed through MicroFloatDetailBean.toString, or as "null" when no
        // "floatObj" was present.
        return "MicroFloatBean{" +
                "uid='" + uid + '\'' +
                ", microFloatDetailBean=" + microFloatDetailBean +
                '}';
    }


    /**
     * Static nested class, so it can be created and deserialized without an outer MicroFloatBean
     * instance.
     */
    public static class MicroFloatDetailBean implements Serializable {

        private long propId;
        private String propName;//抽送浮标的名字

        private String vggUrl;
        private String picUrl;
        /**
         * Stays 0 when the payload omits the key, because Gson leaves the int field at its
         * default.
         */
        private int hasVgg;
        public String getPropName() {
            return propName;
        }

        public void setPropName(String propName) {
            this.propName = propName;
        }

        public String getVggUrl() {
            return vggUrl;
        }

        public void setVggUrl(String vggUrl) {
            this.vggUrl = vggUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * Returns the raw int from the payload, not a boolean.
         */
        public int getHasVgg() {
            return hasVgg;
        }

        public void setHasVgg(int hasVgg) {
            this.hasVgg = hasVgg;
        }

        @Override
        public String toString() {
            // Prints the four fields that have accessors; propId does not appear in the output.
            return "MicroFloatDetailBean{" +
                    "propName='" + propName + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", vggUrl='" + vggUrl + '\'' +
                    ", hasVgg=" + hasVgg +
                    '}';
        }
    }







}
