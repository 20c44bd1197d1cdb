/*
 * Describes one splash screen offered by the server: the app it is for, its picture, title and
 * link, how long it shows, its online window and when it was created. It has a no-argument
 * constructor, a full constructor taking all nine fields in declaration order, and a getter and
 * setter for each.
 */
package gz.calrovia.weidong.logic.splash.database.module;

/**
 * A splash screen the server offers: its picture, how many seconds it shows (time), its link and when it is online.
 */
public class SplashDto {

    private Long id;
    private String appName;
    private String img;
    /**
     * A primitive int, so it reads 0 rather than null when never set. A splash built empty
     * therefore reports zero seconds of display.
     */
    private int time;
    private String title;
    private String url;
    /**
     * onlineTimeSetting and offlineTimeSetting bound when the splash is online. The code here
     * neither compares them nor checks that one comes before the other, and either may be null.
     */
    private Long onlineTimeSetting;
    private Long offlineTimeSetting;
    private Long created;

    public SplashDto() {
    }

    /**
     * The three trailing Long parameters are adjacent and share a type, so swapping online,
     * offline and created still compiles.
     */
    public SplashDto(Long id, String appName, String img, int time, String title, String url, Long onlineTimeSetting, Long offlineTimeSetting, Long created) {
        this.id = id;
        this.appName = appName;
        this.img = img;
        this.time = time;
        this.title = title;
        this.url = url;
        this.onlineTimeSetting = onlineTimeSetting;
        this.offlineTimeSetting = offlineTimeSetting;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getOnlineTimeSetting() {
        return onlineTimeSetting;
    }

    public void setOnlineTimeSetting(Long onlineTimeSetting) {
        this.onlineTimeSetting = onlineTimeSetting;
    }

    public Long getOfflineTimeSetting() {
        return offlineTimeSetting;
    }

    public void setOfflineTimeSetting(Long offlineTimeSetting) {
        this.offlineTimeSetting = offlineTimeSetting;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
