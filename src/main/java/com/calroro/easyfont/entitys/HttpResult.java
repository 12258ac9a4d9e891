/*
 * Envelope for each API answer: an error code and message, paging numbers, and the payload of type
 * T. BaseActivity.HttpCallback treats errorCode 0 as success and reads the payload through
 * getDatas.
 */
package com.calroro.easyfont.entitys;

public class HttpResult<T> {

    private int errorCode;
    private String errorMsg;
    private int currPage;
    private int offset;
    private int totalCount;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getCurrPage() {
        return currPage;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the field named data; toString labels it "datas".
     */
    public T getDatas() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", currPage=" + currPage +
                ", offset=" + offset +
                ", totalCount=" + totalCount +
                ", datas=" + data +
                '}';
    }
}
