/*
 * Stand-in for com.facebook.GraphRequest of the Facebook SDK (can't be had here). No request goes
 * out: executeAsync() answers on the main thread from the account of this machine (StandInAccount).
 * "/me" (newMeRequest) answers the profile {"id","name","email"} (null without an account; the
 * "fields" parameter is not applied); any other path answers {"success":true}.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> {
            if (callback != null) callback.onCompleted(response.getJSONObject(), response);
        });
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject answer;
        if ("me".equals(graphPath) || "/me".equals(graphPath)) {
            answer = StandInAccount.profile();
        } else {
            JSONObject done;
            try {
                done = new JSONObject().put("success", true);
            } catch (JSONException e) {
                done = new JSONObject();
            }
            answer = done;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCompleted(new GraphResponse(answer));
        });
    }
}
