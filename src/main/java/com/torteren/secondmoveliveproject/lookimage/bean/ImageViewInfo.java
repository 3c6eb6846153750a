package com.torteren.secondmoveliveproject.lookimage.bean;

/** One image for the viewer. */
public class ImageViewInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
