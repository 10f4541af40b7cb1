/*
 * Plain bean for one announcement, with a title string and a content string that are both null
 * until set.
 */
package com.seldenix.wl.entity;

/** 首页公告 */
public class ScrollViewInfo {
    private String articleTitle;
    private String articleContent;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }
}
