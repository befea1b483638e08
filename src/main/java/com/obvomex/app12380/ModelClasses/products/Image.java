package com.obvomex.app12380.ModelClasses.products;

import java.io.Serializable;

/**
 * A product picture: src for product images, img_src in the frequently-bought-together list.
 */
public class Image implements Serializable {

    public String src = "";

    public String img_src;

    public Image() {
    }

    public Image(String src) {
        this.src = src;
    }

    public String getImg_src() {
        return img_src;
    }
}
