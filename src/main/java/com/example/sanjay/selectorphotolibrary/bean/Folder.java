package com.example.sanjay.selectorphotolibrary.bean;

import java.util.ArrayList;
import java.util.List;

/** A gallery folder: its name and path, its images, and the image shown as its cover. */
public class Folder {

    public String name;
    public String path;
    public ImageBean cover;
    /**
     * Kept in the order images are added, newest first when filled by groupByFolder.
     */
    public List<ImageBean> images = new ArrayList<>();

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
