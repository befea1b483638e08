package com.obvomex.app12380.ModelClasses.GenericFilter;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.obvomex.app12380.ModelClasses.GenericDrawer.Data;

import java.util.ArrayList;

/**
 * The product category tree cached in Room (table category_items); data is kept as JSON text
 * through DataConverter.
 */
@Entity(tableName = "category_items")
public class CategoryListData {

    @PrimaryKey(autoGenerate = true)
    private int DATABASE_ID;

    private ArrayList<Data> data = new ArrayList<>();

    public int getDATABASE_ID() {
        return DATABASE_ID;
    }

    public void setDATABASE_ID(int DATABASE_ID) {
        this.DATABASE_ID = DATABASE_ID;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }
}
