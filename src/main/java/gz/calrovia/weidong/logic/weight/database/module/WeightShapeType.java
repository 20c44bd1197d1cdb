/*
 * Describes one selectable body shape: an id, a name, and two int image ids, one for the selected
 * state and one for the unselected state. It is a plain bean, and toString prints all four fields.
 */
package gz.calrovia.weidong.logic.weight.database.module;

public class WeightShapeType {
    private int selectId; // 体型id
    private String bodyTypleName;// 体型的名字
    private int selectImgId;// 选中状态的id
    private int noSelectImgId;//没有选中是的id

    /**
     * Leaves the three ids at 0 and the name null.
     */
    public WeightShapeType() {
    }

    public WeightShapeType(int selectId, String bodyTypleName, int selectImgId, int noSelectImgId) {
        this.selectId = selectId;
        this.bodyTypleName = bodyTypleName;
        this.selectImgId = selectImgId;
        this.noSelectImgId = noSelectImgId;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public String getBodyTypleName() {
        return bodyTypleName;
    }

    public void setBodyTypleName(String bodyTypleName) {
        this.bodyTypleName = bodyTypleName;
    }

    public int getSelectImgId() {
        return selectImgId;
    }

    public void setSelectImgId(int selectImgId) {
        this.selectImgId = selectImgId;
    }

    public int getNoSelectImgId() {
        return noSelectImgId;
    }

    public void setNoSelectImgId(int noSelectImgId) {
        this.noSelectImgId = noSelectImgId;
    }

    @Override
    public String toString() {
        // Wraps the name in single quotes; a null name prints as 'null'.
        return "WeightShapeType{" +
                "selectId=" + selectId +
                ", bodyTypleName='" + bodyTypleName + '\'' +
                ", selectImgId=" + selectImgId +
                ", noSelectImgId=" + noSelectImgId +
                '}';
    }
}
