// Stand-in for SlideAndDragListView's obfuscated Menu name (com.yydcdut.sdlv.c): the same as the Menu stand-in.
package com.yydcdut.sdlv;

public class c extends Menu {

    public c(boolean wannaOver, boolean wannaTransparent) {
        super(wannaOver, wannaTransparent);
    }
}
