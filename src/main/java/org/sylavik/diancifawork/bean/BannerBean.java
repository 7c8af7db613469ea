/*
 * Banner entry: imgurl is the image that BannerViewHolder shows. url, inner and identifier have
 * getters only, and imgurl alone has a setter.
 */
package org.sylavik.diancifawork.bean;

public class BannerBean {
    private String imgurl;
    private String url;
    private String inner;
    private int identifier;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getUrl() {
        return url;
    }

    public String getInner() {
        return inner;
    }

    public int getIdentifier() {
        return identifier;
    }
}
