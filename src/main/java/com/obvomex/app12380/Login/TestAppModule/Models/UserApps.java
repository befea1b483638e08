package com.obvomex.app12380.Login.TestAppModule.Models;

import java.util.List;

/**
 * One page of the signed-in portal user's apps, {"code": 200, "data": [app, ..]}.
 */
public class UserApps {

    private List<DataUserApps> data;

    public List<DataUserApps> getData() {
        return data;
    }
}
