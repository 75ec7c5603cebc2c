/*
 * Holds six String values for one record; four field names match TopicDetailDiscussModel, but the
 * two classes share no type, so no value passes from one to the other without explicit getter and
 * setter calls.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class TopicDetailModel extends NoSingleton {
    private String ID;
    private String TITLE;
    private String CONTEXT;
    private String DATE_ENTERED;
    private String CREATE_BY;
    /**
     * IMAGE_BIG is stored as given, with no check on its content; a null comes back when it was
     * never set.
     */
    private String IMAGE_BIG;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public String getDATE_ENTERED() {
        return DATE_ENTERED;
    }

    public void setDATE_ENTERED(String dATE_ENTERED) {
        DATE_ENTERED = dATE_ENTERED;
    }

    public String getCREATE_BY() {
        return CREATE_BY;
    }

    public void setCREATE_BY(String cREATE_BY) {
        CREATE_BY = cREATE_BY;
    }
    public String getCONTEXT() {
        return CONTEXT;
    }

    public void setCONTEXT(String cONTEXT) {
        CONTEXT = cONTEXT;
    }
    public String getIMAGE_BIG() {
        return IMAGE_BIG;
    }

    public void setIMAGE_BIG(String iMAGE_BIG) {
        IMAGE_BIG = iMAGE_BIG;
    }
    
}
