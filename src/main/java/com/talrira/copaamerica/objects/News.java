/*
 * Carries one item of the news feed as five strings: title, link to the full article, description,
 * image address and time. Nothing here parses or checks them; each setter stores its argument as
 * given.
 */
package com.talrira.copaamerica.objects;

/**
 * One item of the news feed.
 */
public class News {
    private String title;
    private String linkNews;
    private String description;
    private String urlImage;
    /**
     * Kept as text, in whatever form it was set.
     */
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkNews() {
        return linkNews;
    }

    public void setLinkNews(String linkNews) {
        this.linkNews = linkNews;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
