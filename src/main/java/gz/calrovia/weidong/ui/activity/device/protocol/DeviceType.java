package gz.calrovia.weidong.ui.activity.device.protocol;

import java.io.Serializable;

/**
 * A kind of device the app can bind, as the server lists them: name, pictures (comma-separated
 * URLs).
 */
public class DeviceType implements Serializable {

    private String name;
    /**
     * This may hold several URLs separated by commas, so split it before loading pictures.
     */
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
