/*
 * Groups one StoreDetail, a list of StoreComment entries and a list of StoreManager entries into a
 * single object, with each nested type holding only String values behind getters and setters. The
 * outer object starts with a fresh empty detail and two empty ArrayLists, so callers can fill them
 * in place without calling a setter first. The three nested types are inner classes, not static
 * ones, so each instance is tied to an enclosing StoreModel and is created with an expression such
 * as model.new StoreComment().
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

import java.util.ArrayList;
import java.util.List;

public class StoreModel extends NoSingleton {
    /**
     * These three fields have no access modifier, so other classes in com.norvazo.model can read
     * or replace them without the accessors. storeDetail starts non-null, so getStoreDetail
     * returns an empty detail rather than null until a setter replaces it.
     */
    StoreDetail storeDetail = new StoreDetail();
    /**
     * The lists start empty, not null; a caller that only reads them sees size 0 when no rows were
     * added.
     */
    List<StoreComment> storeCommentList = new ArrayList<StoreComment>();
    List<StoreManager> storeManagerList = new ArrayList<StoreManager>();

    public StoreDetail getStoreDetail() {
        return storeDetail;
    }

    public void setStoreDetail(StoreDetail storeDetail) {
        this.storeDetail = storeDetail;
    }

    /**
     * Returns the held list itself, so adding to the result changes this model's contents
     * directly.
     */
    public List<StoreComment> getStoreCommentList() {
        return storeCommentList;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list show through this
     * model, and passing null makes getStoreCommentList return null.
     */
    public void setStoreCommentList(List<StoreComment> storeCommentList) {
        this.storeCommentList = storeCommentList;
    }

    public List<StoreManager> getStoreManagerList() {
        return storeManagerList;
    }

    /**
     * Replaces the list reference without copying, so the model and the caller share one list
     * afterwards.
     */
    public void setStoreManagerList(List<StoreManager> storeManagerList) {
        this.storeManagerList = storeManagerList;
    }

    /**
     * StoreDetail holds twenty-one String values for one store. Values such as SCORES,
     * TOTAL_SUPPORT and PER_PRICE are kept as text, so any arithmetic on them needs a parse
     * outside this class, and if they hold numbers, comparing them as strings puts "10" before
     * "9".
     */
    public class StoreDetail {
        /**
         * STORES_ID is also a field of StoreComment and StoreManager, but nothing in these classes
         * checks that the three values agree.
         */
        private String STORES_ID;
        private String ADDRESS;
        private String STORE_NAME;
        private String LOGO;
        private String OWER_NAME;
        private String STORE_TEL;
        private String BUS_TO;
        private String INTRODUCE;
        private String AREA;
        private String PARKING_SPACE;
        private String SERVICE_TIME;
        private String TYPE;
        private String MODULE;
        private String DISCOUNT_INTRODUCE;
        private String SCORES;
        private String POSITIVE_SUPPORT;
        private String TOTAL_SUPPORT;
        private String STORE_NUMBER;
        private String INTRODUCE_IMAGE;
        private String DISCOUNT_IMAGE;
        private String PER_PRICE;

        public String getPER_PRICE() {
            return PER_PRICE;
        }

        /**
         * The setters in this class take parameters named exactly like the fields, which is why
         * each one writes through this; without it the assignment would only change the parameter.
         */
        public void setPER_PRICE(String PER_PRICE) {
            this.PER_PRICE = PER_PRICE;
        }

        public String getSTORES_ID() {
            return STORES_ID;
        }

        public void setSTORES_ID(String STORES_ID) {
            this.STORES_ID = STORES_ID;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getSTORE_NAME() {
            return STORE_NAME;
        }

        public void setSTORE_NAME(String STORE_NAME) {
            this.STORE_NAME = STORE_NAME;
        }

        public String getLOGO() {
            return LOGO;
        }

        public void setLOGO(String LOGO) {
            this.LOGO = LOGO;
        }

        public String getOWER_NAME() {
            return OWER_NAME;
        }

        public void setOWER_NAME(String OWER_NAME) {
            this.OWER_NAME = OWER_NAME;
        }

        public String getSTORE_TEL() {
            return STORE_TEL;
        }

        public void setSTORE_TEL(String STORE_TEL) {
            this.STORE_TEL = STORE_TEL;
        }

        public String getBUS_TO() {
            return BUS_TO;
        }

        public void setBUS_TO(String BUS_TO) {
            this.BUS_TO = BUS_TO;
        }

        public String getINTRODUCE() {
            return INTRODUCE;
        }

        public void setINTRODUCE(String INTRODUCE) {
            this.INTRODUCE = INTRODUCE;
        }

        public String getAREA() {
            return AREA;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public String getPARKING_SPACE() {
            return PARKING_SPACE;
        }

        public void setPARKING_SPACE(String PARKING_SPACE) {
            this.PARKING_SPACE = PARKING_SPACE;
        }

        public String getSERVICE_TIME() {
            return SERVICE_TIME;
        }

        public void setSERVICE_TIME(String SERVICE_TIME) {
            this.SERVICE_TIME = SERVICE_TIME;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getMODULE() {
            return MODULE;
        }

        public void setMODULE(String MODULE) {
            this.MODULE = MODULE;
        }

        public String getDISCOUNT_INTRODUCE() {
            return DISCOUNT_INTRODUCE;
        }

        public void setDISCOUNT_INTRODUCE(String DISCOUNT_INTRODUCE) {
            this.DISCOUNT_INTRODUCE = DISCOUNT_INTRODUCE;
        }

        public String getSCORES() {
            return SCORES;
        }

        public void setSCORES(String SCORES) {
            this.SCORES = SCORES;
        }

        public String getPOSITIVE_SUPPORT() {
            return POSITIVE_SUPPORT;
        }

        public void setPOSITIVE_SUPPORT(String POSITIVE_SUPPORT) {
            this.POSITIVE_SUPPORT = POSITIVE_SUPPORT;
        }

        public String getTOTAL_SUPPORT() {
            return TOTAL_SUPPORT;
        }

        public void setTOTAL_SUPPORT(String TOTAL_SUPPORT) {
            this.TOTAL_SUPPORT = TOTAL_SUPPORT;
        }

        public String getSTORE_NUMBER() {
            return STORE_NUMBER;
        }

        public void setSTORE_NUMBER(String STORE_NUMBER) {
            this.STORE_NUMBER = STORE_NUMBER;
        }

        public String getINTRODUCE_IMAGE() {
            return INTRODUCE_IMAGE;
        }

        public void setINTRODUCE_IMAGE(String INTRODUCE_IMAGE) {
            this.INTRODUCE_IMAGE = INTRODUCE_IMAGE;
        }

        public String getDISCOUNT_IMAGE() {
            return DISCOUNT_IMAGE;
        }

        public void setDISCOUNT_IMAGE(String DISCOUNT_IMAGE) {
            this.DISCOUNT_IMAGE = DISCOUNT_IMAGE;
        }
    }

    /**
     * StoreComment holds four String values per entry; DATE_ENTERED is plain text, so
     * storeCommentList keeps whatever order the caller added entries in, not a date order.
     */
    public class StoreComment {
        private String COMMENTS_NAME;
        private String STORES_ID;
        private String COMMENTS_DETAIL;
        private String DATE_ENTERED;

        public String getCOMMENTS_NAME() {
            return COMMENTS_NAME;
        }

        public void setCOMMENTS_NAME(String COMMENTS_NAME) {
            this.COMMENTS_NAME = COMMENTS_NAME;
        }

        public String getSTORES_ID() {
            return STORES_ID;
        }

        public void setSTORES_ID(String STORES_ID) {
            this.STORES_ID = STORES_ID;
        }

        public String getCOMMENTS_DETAIL() {
            return COMMENTS_DETAIL;
        }

        public void setCOMMENTS_DETAIL(String COMMENTS_DETAIL) {
            this.COMMENTS_DETAIL = COMMENTS_DETAIL;
        }

        public String getDATE_ENTERED() {
            return DATE_ENTERED;
        }

        public void setDATE_ENTERED(String DATE_ENTERED) {
            this.DATE_ENTERED = DATE_ENTERED;
        }
    }

    /**
     * StoreManager holds five String values; STORE_NAME repeats a field of StoreDetail and is not
     * kept in step with it.
     */
    public class StoreManager {
        private String MANAGER_ID;
        private String LEVEL;
        private String STORE_NAME;
        private String USERNAME;
        private String STORES_ID;

        public String getSTORES_ID() {
            return STORES_ID;
        }

        public void setSTORES_ID(String STORES_ID) {
            this.STORES_ID = STORES_ID;
        }

        public String getMANAGER_ID() {
            return MANAGER_ID;
        }

        public void setMANAGER_ID(String MANAGER_ID) {
            this.MANAGER_ID = MANAGER_ID;
        }

        public String getLEVEL() {
            return LEVEL;
        }

        public void setLEVEL(String LEVEL) {
            this.LEVEL = LEVEL;
        }

        public String getSTORE_NAME() {
            return STORE_NAME;
        }

        public void setSTORE_NAME(String STORE_NAME) {
            this.STORE_NAME = STORE_NAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }
    }
}
