package com.obvomex.app12380.Login.TestAppModule.Models;

/**
 * A portal reply whose "data" is a message to show, {"code": .., "data": "message"}.
 */
public class TestAppError {

    private String data;

    public String getData() {
        return data;
    }
}
