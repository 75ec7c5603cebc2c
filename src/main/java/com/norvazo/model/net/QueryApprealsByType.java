/*
 * Fetches three groups of records for one id and parses them into the end, run and copy lists,
 * each with its own inner record type. requestRunAppreal empties all three lists before sending,
 * and parseResponse then appends to them, so once a reply is parsed the getters show the result of
 * the latest request. The three arrays are read from the same response object in the order end,
 * run, copy, and each group maps a fixed set of string keys onto setters.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryApprealsByType extends Singleton {

    /**
     * The getters hand out these same list objects and the setters replace them. A list passed to
     * a setter is cleared in place by the next request.
     */
    List<End> endList = new ArrayList<QueryApprealsByType.End>();
    List<Run> runList = new ArrayList<QueryApprealsByType.Run>();
    List<Copy> copyList = new ArrayList<QueryApprealsByType.Copy>();

    /**
     * The argument is sent under the key id. Because the lists are cleared here rather than in
     * parseResponse, they are empty from the moment the request is sent until a reply fills them.
     */
    public void requestRunAppreal(String bureau_id, AsyncRequestRunner.RequestListener listener) {

        endList.clear();
        runList.clear();
        copyList.clear();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", bureau_id);

        run.request(Connection.QueryApprealsByType, params, this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean isSuccess = false;
        super.parseResponse(response);
        JSONObject jsonObj;
        isSuccess = getIsCorrectReturn();
        try {
            if (isSuccess) {
                jsonObj = new JSONObject(response);

                JSONObject object;
                // All five keys are required for each entry. A missing one throws, leaving the
                // entries added so far in endList.
                JSONArray endArr = jsonObj.getJSONObject("response")
                        .getJSONArray("end");
                for (int i = 0; i < endArr.length(); i++) {
                    object = endArr.getJSONObject(i);
                    End model = new End();
                    model.setDATE_START(object.getString("DATE_START"));
                    model.setDATE_END(object.getString("DATE_END"));
                    model.setDEMAND_DESCRIPTION(object
                            .getString("DEMAND_DESCRIPTION"));
                    model.setDESCRIPTION(object.getString("DESCRIPTION"));
                    model.setSOURCE(object.getString("SOURCE"));
                    endList.add(model);
                }

                // If the end array parsed but run is missing, endList keeps its entries, runList
                // and copyList stay empty, and the method returns false.
                JSONArray RunArr = jsonObj.getJSONObject("response")
                        .getJSONArray("run");
                for (int i = 0; i < RunArr.length(); i++) {
                    object = RunArr.getJSONObject(i);
                    Run model = new Run();
                    model.setDATE_DUE(object.getString("DATE_DUE"));
                    model.setDATE_START(object.getString("DATE_START"));
                    model.setDEMAND_DESCRIPTION(object
                            .getString("DEMAND_DESCRIPTION"));
                    model.setFLOW_ID(object.getString("FLOW_ID"));
                    model.setID(object.getString("ID"));
                    model.setSOURCE(object.getString("SOURCE"));
                    runList.add(model);
                }

                // Copy entries carry only three of the keys shared with the other groups: there is
                // no end date, due date or id.
                JSONArray copyArr = jsonObj.getJSONObject("response")
                        .getJSONArray("copy");
                for (int i = 0; i < copyArr.length(); i++) {
                    object = copyArr.getJSONObject(i);
                    Copy model = new Copy();
                    model.setDATE_START(object.getString("DATE_START"));
                    model.setDEMAND_DESCRIPTION(object
                            .getString("DEMAND_DESCRIPTION"));
                    model.setSOURCE(object.getString("SOURCE"));
                    copyList.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Entries appended before the failing key stay in the lists; only the return value
            // reports the failure.
            isSuccess = false;
        }
        return isSuccess;
    }

    public List<End> getEndList() {
        return endList;
    }

    public void setEndList(List<End> endList) {
        this.endList = endList;
    }

    public List<Run> getRunList() {
        return runList;
    }

    public void setRunList(List<Run> runList) {
        this.runList = runList;
    }

    public List<Copy> getCopyList() {
        return copyList;
    }

    public void setCopyList(List<Copy> copyList) {
        this.copyList = copyList;
    }

    /**
     * Holds one entry of the run array: an ID and FLOW_ID, a due date and a start date, plus the
     * description and source strings it shares with the other groups. Being an inner class, each
     * instance belongs to a QueryApprealsByType.
     */
    public class Run {
        private String ID;
        private String FLOW_ID;
        private String DATE_DUE;
        private String DATE_START;
        private String DEMAND_DESCRIPTION;
        private String SOURCE;

        public String getSOURCE() {
            return SOURCE;
        }

        public void setSOURCE(String sOURCE) {
            SOURCE = sOURCE;
        }

        public String getDATE_DUE() {
            return DATE_DUE;
        }

        public void setDATE_DUE(String dATE_DUE) {
            DATE_DUE = dATE_DUE;
        }

        public String getFLOW_ID() {
            return FLOW_ID;
        }

        public void setFLOW_ID(String fLOW_ID) {
            FLOW_ID = fLOW_ID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String getDATE_START() {
            return DATE_START;
        }

        public void setDATE_START(String dATE_START) {
            DATE_START = dATE_START;
        }

        public String getDEMAND_DESCRIPTION() {
            return DEMAND_DESCRIPTION;
        }

        public void setDEMAND_DESCRIPTION(String dEMAND_DESCRIPTION) {
            DEMAND_DESCRIPTION = dEMAND_DESCRIPTION;
        }
    }

    /**
     * Holds one entry of the end array. Unlike Run, it has a closing date and a DESCRIPTION but no
     * ids.
     */
    public class End {
        private String DESCRIPTION;
        private String DATE_START;
        private String DATE_END;
        private String DEMAND_DESCRIPTION;
        private String SOURCE;

        public String getSOURCE() {
            return SOURCE;
        }

        public void setSOURCE(String sOURCE) {
            SOURCE = sOURCE;
        }

        public String getDATE_START() {
            return DATE_START;
        }

        public void setDATE_START(String dATE_START) {
            DATE_START = dATE_START;
        }

        public String getDATE_END() {
            return DATE_END;
        }

        public void setDATE_END(String dATE_END) {
            DATE_END = dATE_END;
        }

        public String getDEMAND_DESCRIPTION() {
            return DEMAND_DESCRIPTION;
        }

        public void setDEMAND_DESCRIPTION(String dEMAND_DESCRIPTION) {
            DEMAND_DESCRIPTION = dEMAND_DESCRIPTION;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String dESCRIPTION) {
            DESCRIPTION = dESCRIPTION;
        }
    }

    /**
     * Holds one entry of the copy array, with only the start date, demand description and source.
     */
    public class Copy {
        private String DATE_START;
        private String DEMAND_DESCRIPTION;
        private String SOURCE;

        public String getSOURCE() {
            return SOURCE;
        }

        public void setSOURCE(String sOURCE) {
            SOURCE = sOURCE;
        }

        public String getDATE_START() {
            return DATE_START;
        }

        public void setDATE_START(String dATE_START) {
            DATE_START = dATE_START;
        }

        public String getDEMAND_DESCRIPTION() {
            return DEMAND_DESCRIPTION;
        }

        public void setDEMAND_DESCRIPTION(String dEMAND_DESCRIPTION) {
            DEMAND_DESCRIPTION = dEMAND_DESCRIPTION;
        }
    }
}
