package com.obvomex.app12380.Login.TestAppModule.Models;

/**
 * The "code" every portal reply carries in its body (200 ok, 201 nothing found, 400 invalid
 * input, 401 not allowed). It is read first to decide how to parse the rest of the reply.
 */
public class TestAppCode {

    private int code;

    public int getCode() {
        return code;
    }
}
