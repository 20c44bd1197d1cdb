package com.example.sanjay.selectorphotolibrary.bean;

import java.io.Serializable;

/** One image of the phone's gallery: its file path, name and when it was added. */
public class ImageBean implements Serializable {

    public String path;
    public String name;
    public long time;

    public ImageBean(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // Equality goes by path alone, so duplicates of one file match. A bean with a null path
        // equals nothing, not even itself.
        return o instanceof ImageBean && path != null && path.equals(((ImageBean) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the same path as equals, so beans work as keys in sets and maps.
        return path == null ? 0 : path.hashCode();
    }
}
