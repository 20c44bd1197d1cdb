/*
 * Base node of a singly linked chain of actions; subclasses supply the key that selects the
 * handler for each node.
 */
package com.calrovia.jumpaction.action;

/**
 * 责任链模式
 */
public abstract class Action{
    private Action next;
    private String name;

    public Action getNext() {
        return next;
    }

    public void setNext(Action next) {
        this.next = next;
    }

    public final String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract String getKey();
}
