/*
 * Plain holder of one portal app, filled by its constructor and read through getters;
 * AppsPagesAdapter shows getApp_name as the tile label and loads getImage with Glide.
 */
package com.obvomex.app12380.Login.TestAppModule.Models;

/**
 * One app of the portal user: its name, its icon url (image) and the client id and secret that
 * open its store.
 */
public class DataUserApps {

    private String app_name;
    private String client_id;
    private int id;
    private String client_secret;
    /**
     * Icon url passed straight to Glide by AppsPagesAdapter; the constructor is the only place it
     * is set.
     */
    private String image;
    private int status;

    /**
     * Takes the fields in the order name, client id, id, client secret, image, status. id and
     * status are both ints, so passing them the wrong way round still compiles.
     */
    public DataUserApps(String app_name, String client_id, int id, String client_secret, String image, int status) {
        this.app_name = app_name;
        this.client_id = client_id;
        this.id = id;
        this.client_secret = client_secret;
        this.image = image;
        this.status = status;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public String getImage() {
        return image;
    }
}
