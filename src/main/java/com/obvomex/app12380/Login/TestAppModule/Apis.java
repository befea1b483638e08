package com.obvomex.app12380.Login.TestAppModule;

import com.obvomex.app12380.R;
import com.obvomex.app12380.Utils.wacApp;

/**
 * Addresses of the app-builder portal that the demo (test app) module talks to: sign in, the
 * signed-in user's apps (paged and searchable), forgot password and log out. They start with the
 * same base address as the store calls (api_base_url in res/values/api.xml). The address is also
 * the key the screens dispatch replies on. The default client id and secret are the portal's demo
 * app, whose store opens from the "Demo App" tile and from Skip.
 */
public class Apis {

    private final String base;

    public Apis() {
        base = wacApp.Companion.getAppContext().getString(R.string.api_base_url);
    }

    public String getLogin() {
        return base + "portal/api/user/login";
    }

    public String getUserApp() {
        return base + "portal/api/user/apps";
    }

    public String getForgotPassword() {
        return base + "portal/api/user/forgot-password";
    }

    public String getLogOut() {
        return base + "portal/api/user/logout";
    }

    public String getDefault_client_id() {
        return "demo-app-client";
    }

    public String getDefault_client_secret() {
        return "demo-app-secret";
    }
}
