/*
 * Holds a user's profile, carries it between Android components as a Parcelable and copies it
 * through clone. UserDao stores the same fields in the USER table. The Parcel constructor and
 * writeToParcel must keep one field order. The derived helpers read sex, birthday, height and
 * weight to answer questions about age, sex and profile completeness.
 */
package com.calrovia.component.usermanager.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.util.DateUtils2;

import java.util.Date;

/**
 * A user of the app (the account holder or a member): profile as the server and the user database keep it.
 * sex: 1 male, 2 female; height in metres, weight and waist as entered.
 */
public class User implements Parcelable, Cloneable {

    /**
     * Null until a database row exists; written to parcels with writeValue so the null survives
     * the round trip.
     */
    private Long id;
    private String calroviaId;
    private String name;
    private String headImg;
    /**
     * 0 means not set, which isNewUser treats as an incomplete profile.
     */
    private int sex;
    /**
     * A mutable Date, so clone gives the copy its own instance instead of sharing this one.
     */
    private Date birthday;
    private double height;
    private double weight;
    private double waist;
    private String mobile;
    private String clientId;
    private long created;
    private long updated;
    /**
     * Persisted as 1 or 0 by UserDao and written to parcels as an int.
     */
    private boolean uploadFlag;

    public User() {
    }

    public User(Long id, String calroviaId, String name, String headImg, int sex, Date birthday, double height, double weight, double waist, String mobile, String clientId, long created, long updated, boolean uploadFlag) {
        this.id = id;
        this.calroviaId = calroviaId;
        this.name = name;
        this.headImg = headImg;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.waist = waist;
        this.mobile = mobile;
        this.clientId = clientId;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCalroviaId() {
        return calroviaId;
    }

    public void setCalroviaId(String calroviaId) {
        this.calroviaId = calroviaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWaist() {
        return waist;
    }

    public void setWaist(double waist) {
        this.waist = waist;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    /** Age in whole years on today's date, 0 while no birthday is known. */
    public int getAge() {
        // Any negative result of DateUtils2.getAge is raised to 0; for example, -1 becomes 0.
        return Math.max(DateUtils2.getAge(birthday), 0);
    }

    /** The age the heart rate zones are worked out for. */
    public int getHeartAge() {
        // Returns exactly the value of getAge.
        return getAge();
    }

    public boolean isFemale() {
        return sex == 2;
    }

    /** A user whose profile (sex, birthday, height) is not filled in yet. */
    public boolean isNewUser() {
        // Any one missing field is enough: sex 2 with a birthday but height 0 still counts as new.
        return sex == 0 || birthday == null || height <= 0;
    }

    /** The weight to start from when no weight was measured: the profile weight, else 60. */
    public double getDefaultWeight() {
        // For example, weight 0 gives 60 and weight 72.5 gives 72.5.
        return weight > 0 ? weight : 60;
    }

    @Override
    public User clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly; the Strings and boxed id are immutable and can be
        // shared, but the Date is replaced below so that changing one copy's birthday in place
        // leaves the other copy alone.
        User user = (User) super.clone();
        if (birthday != null) {
            user.birthday = new Date(birthday.getTime());
        }
        return user;
    }

    protected User(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; reordering either side
        // shifts every later value.
        id = (Long) in.readValue(Long.class.getClassLoader());
        calroviaId = in.readString();
        name = in.readString();
        headImg = in.readString();
        sex = in.readInt();
        long time = in.readLong();
        // Long.MIN_VALUE marks a missing birthday, matching what writeToParcel writes for null.
        birthday = time == Long.MIN_VALUE ? null : new Date(time);
        height = in.readDouble();
        weight = in.readDouble();
        waist = in.readDouble();
        mobile = in.readString();
        clientId = in.readString();
        created = in.readLong();
        updated = in.readLong();
        // Written as an int 1 or 0; any nonzero value reads as true.
        uploadFlag = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(calroviaId);
        dest.writeString(name);
        dest.writeString(headImg);
        dest.writeInt(sex);
        // A null birthday is written as Long.MIN_VALUE, which the Parcel constructor turns back
        // into null.
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeDouble(height);
        dest.writeDouble(weight);
        dest.writeDouble(waist);
        dest.writeString(mobile);
        dest.writeString(clientId);
        dest.writeLong(created);
        dest.writeLong(updated);
        dest.writeInt(uploadFlag ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild User objects, singly or as arrays, from a Parcel through the protected
     * Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
