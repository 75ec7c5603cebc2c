/*
 * Loads a questionnaire by id as a list of questions, each with its own list of answer options.
 * requestNaireDetail clears questionList and sends the id through the inherited runner with this
 * instance and the listener. parseResponse walks the "response" array and builds a QuestionModel
 * per element. It fills that model's answerList from the nested "answer" array before adding the
 * question. questionList is public and cleared in place, so a caller holding it sees each new
 * request empty it.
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

public class QueryNaireDetail extends Singleton{
    public List<QuestionModel> questionList = new ArrayList<>();

    public void requestNaireDetail(String id,AsyncRequestRunner.RequestListener listener){
        questionList.clear();
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        run.request(Connection.QueryNaireDetail,params,this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String responseJSON) {
        super.parseResponse(responseJSON);
        boolean result = false;
        boolean isCorrect = getIsCorrectReturn();
        try{
            if (isCorrect) {

            JSONObject resJson = new JSONObject(responseJSON);
                JSONArray resJsonArr = resJson.getJSONArray("response");
                for(int i = 0;i < resJsonArr.length();i++)
                {
                    // A question enters the list only after all of its answers have parsed, so it
                    // is never added half built.
                    QuestionModel model = new QuestionModel();
                    JSONObject obj = resJsonArr.getJSONObject(i);
                    model.setID(obj.getString("ID"));
                    model.setCONTENT(obj.getString("CONTENT"));
                    model.setTOPIC_NUMBER(obj.getString("TOPIC_NUMBER"));
                    model.setTYPE(obj.getString("TYPE"));
                    // Every question must carry an "answer" array. An empty array gives a question
                    // with no options, while a missing one throws.
                    JSONArray answerArr = obj.getJSONArray("answer");
                    for(int j = 0;j<answerArr.length();j++)
                    {
                        // Answer is an inner class of QuestionModel, so it has to be created
                        // through this model instance with model.new.
                        QuestionModel.Answer answer = model.new Answer();
                        JSONObject ansOBJ = answerArr.getJSONObject(j);
                        // CONTENT is optional on an answer and stays null when it is absent. ID
                        // and TOPIC are required and throw if missing.
                        if(ansOBJ.has("CONTENT"))
                        {answer.setCONTENT(ansOBJ.getString("CONTENT"));}
                        answer.setID(ansOBJ.getString("ID"));
                        answer.setTOPIC(ansOBJ.getString("TOPIC"));
                        model.getAnswerList().add(answer);
                    }
                    questionList.add(model);

                }
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException returns false. questionList still keeps the questions completed
            // before the failure.
            result = false;
        }
        return (result);
    }
    /**
     * Holds one question's text, id, type and number as strings, plus its options in answerList.
     * answerList starts empty and parseResponse appends to it.
     */
    public class QuestionModel{
        private String CONTENT;//问题描述
        private String ID; //问题id
        private String TYPE;
        private String TOPIC_NUMBER ;//问题编号
        List<Answer> answerList = new ArrayList<>();

        public List<Answer> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<Answer> answerList) {
            this.answerList = answerList;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTOPIC_NUMBER() {
            return TOPIC_NUMBER;
        }

        public void setTOPIC_NUMBER(String TOPIC_NUMBER) {
            this.TOPIC_NUMBER = TOPIC_NUMBER;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        /**
         * One option of a question. TOPIC is copied from the server as a string and is not checked
         * against the owning question's ID.
         */
        public class Answer{
            private String CONTENT;//选项描述
            private String ID; //选项id
            private String TOPIC;

            public String getCONTENT() {
                return CONTENT;
            }

            public void setCONTENT(String CONTENT) {
                this.CONTENT = CONTENT;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getTOPIC() {
                return TOPIC;
            }

            public void setTOPIC(String TOPIC) {
                this.TOPIC = TOPIC;
            }
        }
    }
}
