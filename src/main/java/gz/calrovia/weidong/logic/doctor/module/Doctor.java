/*
 * Plain data holder for the details shown about a doctor: name, title, hospital, department and
 * headimgurl, each a string with a matching getter and setter and no checks.
 */
package gz.calrovia.weidong.logic.doctor.module;

/**
 * A doctor who follows the user's data.
 */
public class Doctor {

    private String name;
    private String title;
    private String hospitalName;
    private String departmentName;
    private String headimgurl;

    /**
     * Leaves every field null, so a caller can fill the object one field at a time through the
     * setters.
     */
    public Doctor() {
    }

    /**
     * Stores the five values in the given order without checks, and null arguments are kept as
     * null.
     */
    public Doctor(String name, String title, String hospitalName, String departmentName, String headimgurl) {
        this.name = name;
        this.title = title;
        this.hospitalName = hospitalName;
        this.departmentName = departmentName;
        this.headimgurl = headimgurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
