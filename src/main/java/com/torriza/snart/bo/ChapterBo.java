/*
 * Plain data holder for one wish; DataBaseHelper takes lists of it to write and returns lists of
 * it when reading, and each field keeps its Java default of 0 or null until set.
 */
package com.torriza.snart.bo;

/**
 * One row of the wishes table.
 */
public class ChapterBo {
    private int id;
    private String title;
    /**
     * In DataBaseHelperTest the listed wishes come back with weight 1 ahead of weight 3.
     */
    private int weight;
    private String content;
    /**
     * In DataBaseHelperTest a wish sent again with status 3 is removed from the table.
     */
    private int status;
    private int lang;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }
}
