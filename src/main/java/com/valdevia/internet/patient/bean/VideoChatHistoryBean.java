/*
 * A video chat history entry: id, name and date, with a list of VideoRecordPicBean that stays null
 * unless filled; all four are read-only.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

public class VideoChatHistoryBean {
    private String id;
    private String name;
    private String date;
    private List<VideoRecordPicBean> videos;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public List<VideoRecordPicBean> getVideos() {
        return videos;
    }
}
