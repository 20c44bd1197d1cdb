/*
 * Holds one entry of a ranking: its place, the group's id, name and icon, and a result value.
 * Fields can be set through the all-fields constructor, or one by one through setters after the
 * no-argument constructor; nothing here checks or orders the values.
 */
package com.calrovia.component.groupmanager.database.module;

/**
 * One group's place in a match ranking: its rank, the group and its result.
 */
public class RankInfo {

    private int rank;
    private long groupId;
    private String name;
    private String icon;
    /**
     * A double, so a fractional result is kept as it is and not rounded here.
     */
    private double result;

    public RankInfo() {
    }

    public RankInfo(int rank, long groupId, String name, String icon, double result) {
        this.rank = rank;
        this.groupId = groupId;
        this.name = name;
        this.icon = icon;
        this.result = result;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }
}
