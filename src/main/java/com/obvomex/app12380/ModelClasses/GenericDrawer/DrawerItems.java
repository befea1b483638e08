/*
 * Holds the drawer menu response as one Room row. It carries the server's error, msg and success
 * text, the menu entries as a Data array, and the MainCategory, Banners and ShareContent lists.
 * Room writes and reads each field through its getter and setter pair.
 */
package com.obvomex.app12380.ModelClasses.GenericDrawer;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

/**
 * The drawer menu as stored in Room (one row, table drawer_items). The list and array fields are
 * kept as JSON text through DataConverter.
 */
@Entity(tableName = "drawer_items")
public class DrawerItems {

    /**
     * With autoGenerate, a row saved with id 0 gets a new key from the database, while a nonzero
     * id keeps its value.
     */
    @PrimaryKey(autoGenerate = true)
    private int DATABASE_ID;

    private String error;

    private ArrayList<MainCategory> mainCategory;

    /**
     * This is an array, unlike the other collections; each Data element can nest more entries in
     * its sub_categories.
     */
    private Data[] data;

    private String msg;

    /**
     * The success flag is kept as text, not as a boolean.
     */
    private String success;

    private ArrayList<Banners> banners;

    private ArrayList<ShareContent> shareAppData;

    private boolean isImagesAttached;

    public int getDATABASE_ID() {
        return DATABASE_ID;
    }

    public void setDATABASE_ID(int DATABASE_ID) {
        this.DATABASE_ID = DATABASE_ID;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<MainCategory> getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(ArrayList<MainCategory> mainCategory) {
        this.mainCategory = mainCategory;
    }

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<Banners> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banners> banners) {
        this.banners = banners;
    }

    public ArrayList<ShareContent> getShareAppData() {
        return shareAppData;
    }

    public void setShareAppData(ArrayList<ShareContent> shareAppData) {
        this.shareAppData = shareAppData;
    }

    public boolean isImagesAttached() {
        return isImagesAttached;
    }

    public void setImagesAttached(boolean imagesAttached) {
        isImagesAttached = imagesAttached;
    }
}
