package com.example.sanjay.selectorphotolibrary.bean;

import java.io.Serializable;

/**
 * How the photo chooser works: how many images may be chosen, whether one tap chooses a single
 * image at once, and whether a camera entry is offered.
 */
public class ImgOptions implements Serializable {

    /**
     * How many images may be chosen; the constructor sets it and nothing here checks its range.
     */
    private int selectedCount;
    private boolean singleMode;
    /**
     * Not set by the constructor, so it is false unless setShowCamera is called.
     */
    private boolean showCamera;

    public ImgOptions(int selectedCount, boolean singleMode) {
        this.selectedCount = selectedCount;
        this.singleMode = singleMode;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
