/*
 * Holds seven String values for one record, read and written through accessors that neither check
 * nor convert them.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class TopicDetailDiscussModel extends NoSingleton {
    private String ID;
    private String TOPIC_ID;
    /**
     * PARENT_ID and TOPIC_ID are only stored text; nothing here checks that they point at existing
     * records or that PARENT_ID differs from ID.
     */
    private String PARENT_ID;
    private String DATE_ENTERED;
    private String CREATE_BY;
    private String CONTEXT;
    private String ATTITUDE;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getCREATE_BY() {
        return CREATE_BY;
    }

    public void setCREATE_BY(String cREATE_BY) {
        CREATE_BY = cREATE_BY;
    }

    public String getATTITUDE() {
        return ATTITUDE;
    }

    public void setATTITUDE(String aTTITUDE) {
        ATTITUDE = aTTITUDE;
    }

    public String getDATE_ENTERED() {
        return DATE_ENTERED;
    }

    public void setDATE_ENTERED(String dATE_ENTERED) {
        DATE_ENTERED = dATE_ENTERED;
    }

    public String getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(String pARENT_ID) {
        PARENT_ID = pARENT_ID;
    }

    public String getCONTEXT() {
        return CONTEXT;
    }

    public void setCONTEXT(String cONTEXT) {
        CONTEXT = cONTEXT;
    }

    public String getTOPIC_ID() {
        return TOPIC_ID;
    }

    /**
     * Only this setter names its parameter like the field, so it needs this; the others differ in
     * the case of the first letter and assign directly.
     */
    public void setTOPIC_ID(String TOPIC_ID) {
        this.TOPIC_ID = TOPIC_ID;
    }

}
