/*
 * Holds one body-composition result for display: a unit, a body type, a summary, a suggestion, a
 * number, the actual value and a health flag. No defaults are set, so bodyNumber and bodyReally
 * start at 0 and isHealth starts at false.
 */
package gz.calrovia.weidong.logic.weight.database.module;

public class WeightPhysiqueEntity {
    // 单位
    private String bodyUnit;
    // 体型
    private String bodyType;
    // 总结
    private String bodySummary;
    // 建议
    private String bodySuggest;
    private int bodyNumber;
    // 实际值
    private double bodyReally;
    private boolean isHealth;

    public String getBodyUnit() {
        return bodyUnit;
    }

    public void setBodyUnit(String bodyUnit) {
        this.bodyUnit = bodyUnit;
    }

    public double getBodyReally() {
        return bodyReally;
    }

    public void setBodyReally(double bodyReally) {
        this.bodyReally = bodyReally;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getBodySummary() {
        return bodySummary;
    }

    public void setBodySummary(String bodySummary) {
        this.bodySummary = bodySummary;
    }

    public String getBodySuggest() {
        return bodySuggest;
    }

    public void setBodySuggest(String bodySuggest) {
        this.bodySuggest = bodySuggest;
    }

    public int getBodyNumber() {
        return bodyNumber;
    }

    public void setBodyNumber(int bodyNumber) {
        this.bodyNumber = bodyNumber;
    }

    /**
     * The bean property is named health, from isHealth and setHealth, not isHealth.
     */
    public boolean isHealth() {
        return isHealth;
    }

    public void setHealth(boolean health) {
        isHealth = health;
    }
}
