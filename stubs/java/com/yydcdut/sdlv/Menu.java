// Stand-in for SlideAndDragListView's Menu (com.yydcdut.sdlv): the slide menu settings of a list (kept; no menu is drawn).
package com.yydcdut.sdlv;

public class Menu {

    private final boolean wannaOver;
    private final boolean wannaTransparent;

    public Menu(boolean wannaOver, boolean wannaTransparent) {
        this.wannaOver = wannaOver;
        this.wannaTransparent = wannaTransparent;
    }
}
