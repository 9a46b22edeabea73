package com.pelridor.xchat_framework.http_image.result;

/**
 * The server's reply envelope: code 200 means success, message explains a failure, data is the
 * payload.
 */
public class ServiceResult<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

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
