/*
 * Supplies LoginBaseActivity with this app's business module, server calls and preference keys,
 * all through the shared APIManager. After a successful login it stores the session, reconfigures
 * APIManager with a server that carries the new token, and replaces itself with ProjectsActivity.
 */
package com.lormevik.ikk.activity;

import android.content.Intent;

import com.lormevik.ikk.Constants;
import com.lormevik.ikk.server.APIManager;
import com.lormevik.ikk.utils.SessionUtil;

import lormevik.com.libp.activity.LoginBaseActivity;
import lormevik.com.libp.model.common.IntegratorBusinessModule;
import lormevik.com.libp.model.common.MobileAuthenticationJson;
import lormevik.com.libp.model.common.login.LoginResponse;
import lormevik.com.libp.server.PFServer;
import lormevik.com.libp.server.PFServerException;

public class LoginActivity extends LoginBaseActivity {
    @Override
    protected IntegratorBusinessModule getAppBusinessModule() {
        return IntegratorBusinessModule.PERIODIC_CONTROL_MOBILE;    }

    @Override
    protected void loginSuccess(LoginResponse loginResponse) {
        // getAPIServer is read here, so the stored session records the same base URL the login
        // went to.
        SessionUtil.storeLogin(_userName, loginResponse.token, getAPIServer(), this);
        // Rebuilds the current server's essentials with the new token, so later APIManager calls
        // are authenticated.
        APIManager.getInstance().configure(APIManager.getInstance().server().newServer(APIManager.getInstance().server().essentials().withToken(loginResponse.token)));
        Intent intent = new Intent().setClass(this, ProjectsActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so back from the projects list does not return here.
        finish();
    }

    @Override
    protected PFServer.PreLogin sendPreLoginRequest(String deviceId) throws PFServerException {
        return APIManager.getInstance().preLogin(deviceId);
    }

    @Override
    protected LoginResponse sendLoginRequest(MobileAuthenticationJson authenticationJson, long businessUnitId) throws PFServerException {
        return APIManager.getInstance().login(authenticationJson, businessUnitId);    }

    @Override
    protected void setAPIServer(String server) {
        APIManager.getInstance().configure(server);
    }

    @Override
    protected String getAPIServer() {
        return APIManager.getInstance().BASE_URL;
    }

    /**
     * The name of the parameter that stores the preferred username
     */
    @Override
    protected String getConstantsUsername() {
        return Constants.USER_NAME;
    }

    @Override
    protected String getConstantsVersionPrefix() {
        return Constants.VERSION_PREFIX;
    }
}
