package com.project.buxiaosheng.Base;

import java.io.Serializable;

/**
 * The server's answer to every request: a code (200 means success), a message to show when it is
 * not, and the data.
 */
public class BaseResponse<T> implements Serializable {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
