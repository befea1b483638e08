package com.obvomex.app12380.Login.TestAppModule.Models;

import java.util.List;

/**
 * A portal validation reply that lists the messages per field,
 * {"code": 400, "data": {"email": ["message", ..]}}.
 */
public class TestAppErrorSecond {

    private Fields data;

    public Fields getData() {
        return data;
    }

    public static class Fields {

        private List<String> email;

        public List<String> getEmail() {
            return email;
        }
    }
}
