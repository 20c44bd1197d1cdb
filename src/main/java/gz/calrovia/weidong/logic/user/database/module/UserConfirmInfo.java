/*
 * Plain holder for the user's confirmed sex, birthday, height and weight, each kept as a String
 * with no parsing or validation.
 */
package gz.calrovia.weidong.logic.user.database.module;

/**
 * 用户已经确认的信息：包括生日、性别、身高、体重
 */
public class UserConfirmInfo {
    private String ConfirmSex;
    private String ConfirmBirthday;
    private String ConfirmHeight;
    private String ConfirmWeight;

    public UserConfirmInfo() {
    }

    /**
     * The arguments are stored unchanged, null included.
     */
    public UserConfirmInfo(String confirmSex, String confirmBirthday, String confirmHeight, String confirmWeight) {
        this.ConfirmSex = confirmSex;
        this.ConfirmBirthday = confirmBirthday;
        this.ConfirmHeight = confirmHeight;
        this.ConfirmWeight = confirmWeight;
    }

    public String getConfirmSex() {
        return ConfirmSex;
    }

    public void setConfirmSex(String confirmSex) {
        this.ConfirmSex = confirmSex;
    }

    public String getConfirmBirthday() {
        return ConfirmBirthday;
    }

    public void setConfirmBirthday(String confirmBirthday) {
        this.ConfirmBirthday = confirmBirthday;
    }

    public String getConfirmHeight() {
        return ConfirmHeight;
    }

    public void setConfirmHeight(String confirmHeight) {
        this.ConfirmHeight = confirmHeight;
    }

    public String getConfirmWeight() {
        return ConfirmWeight;
    }

    public void setConfirmWeight(String confirmWeight) {
        this.ConfirmWeight = confirmWeight;
    }

    /**
     * Prints every field in single quotes, and a null field appears as 'null'. Example:
     * UserConfirmInfo{ConfirmSex='null', ConfirmBirthday='null', ConfirmHeight='170',
     * ConfirmWeight='null'}.
     */
    @Override
    public String toString() {
        return "UserConfirmInfo{" +
                "ConfirmSex='" + ConfirmSex + '\'' +
                ", ConfirmBirthday='" + ConfirmBirthday + '\'' +
                ", ConfirmHeight='" + ConfirmHeight + '\'' +
                ", ConfirmWeight='" + ConfirmWeight + '\'' +
                '}';
    }
}
