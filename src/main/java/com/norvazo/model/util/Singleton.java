/*
 * Base for shared models: holds a request runner and the status of the last parsed reply.
 * parseResponse reads none.reason and sets isCorrectReturn to true only when that reason is an
 * empty string. Subclasses call it first and then check getIsCorrectReturn before reading their
 * own data.
 */
package com.norvazo.model.util;

import com.norvazo.controller.AsyncRequestRunner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型Model类抽象
 * 
 */
public abstract class Singleton implements BizModel {
	/**
	 * One runner per model; abortHttpConn cancels through it.
	 */
	protected AsyncRequestRunner run = new AsyncRequestRunner();
    boolean isCorrectReturn = false; //接口返回标记
    private String reason = ""; // 异常时候返回原因

    /**
     * 解析从web服务获得的JSON对象
     * 
     * @param jsonStr
     *            返回参数
     * @return true 标记该类成功为用户获得数据了；false标记该数据没有成功为用户获得数据。
     */
    @Override
    public boolean parseResponse(String jsonStr) {
        boolean result = true;
        try {
            reason = "";
            if (jsonStr != null) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A reply with no none object, or no reason key, throws and is treated as a
                // failure.
                JSONObject noneJsonObject = jsonObject.getJSONObject("none");
                reason = noneJsonObject.getString("reason");

                if (!reason.equals("")) {
                    isCorrectReturn = false;
                    result = false;
                } else {
                	isCorrectReturn = true;
                }
            } else {
                isCorrectReturn = false;
                result = false;
            }
        } catch (JSONException e) {
            result = false;
            isCorrectReturn = false;
        }
        return result;
    }

    /**
     * 中断HTTP连接
     */
    public void abortHttpConn() {
        run.cancelThread();
    }

    /**
     * 判断web服务是否正确获取
     * 
     * @return true:请求数据成功 false:请求数据因异常等原因失败
     */
    public boolean getIsCorrectReturn() {
        return isCorrectReturn;
    }

    /**
     * An empty reason is replaced by the default text and stored, so later calls return that text
     * too.
     */
    public String getReason() {
        if (reason.equals("")) {
            reason = "暂无数据";
        }
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
