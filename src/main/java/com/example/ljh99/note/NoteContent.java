/*
 * A note row stored through DataSupport: each int and String field is a column of the NoteContent
 * table, and id, which has no setter, is filled in by save() or when rows are read back.
 */
package com.example.ljh99.note;

import org.litepal.crud.DataSupport;

/**
 * 一条笔记：标题、内容、时间和卡片颜色，由 LitePal 存入数据库
 */

public class NoteContent extends DataSupport {
    private int id;
    private String title;
    private String content;
    private String time;
    /**
     * Holds a resolved colour value, not a resource id; updateAll skips a field equal to 0, so an
     * update never writes a colour of 0.
     */
    private int color;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
