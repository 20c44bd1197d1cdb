/*
 * Carries one measurement in a flat layout of primitive fields: each body value (weight, fat, BMI,
 * muscle, metabolism, bone, fat index, water, protein) is paired with an int result field,
 * alongside a time and a weight target. Because the fields are primitives, an unset value reads as
 * 0 rather than null. The type field is fixed at 4 and has a getter but no setter.
 */
package gz.calrovia.weidong.logic.weight.database.module;

public class QQWeightRecords {
    /**
     * Held as an int; this class does not fix its unit.
     */
    private int time;
    private float weight;//体重1
    private int weight_result;//等级
    private float fat_per;//体脂率2
    private int fat_result; // 等级
    private float bmi;//BMI3
    /**
     * Result code paired with bmi, just as each other result field pairs with the value declared
     * above it; no code here checks either against the other.
     */
    private int bmi_result;
    private float muscle_per;//肌肉率4
    private int muscle_result;
    private float bolism_per;//基础代谢率5
    private int bolism_result;
    private float bone_weight;//骨率6
    private int bone_result;
    private int fat_index;//脂肪等级7
    /**
     * Result for fat_index; its accessors are named getIndex_result and setIndex_result, not after
     * fat_index.
     */
    private int index_result;
    private float warter_per;//水分8
    /**
     * Bean property names follow these spellings, warter_per and water_retult, so any mapping by
     * name must use them exactly as written.
     */
    private int water_retult;
    private float protei_per;//蛋白质9
    private int protei_result;
    private float weight_target;// 体重目标10
    /**
     * Initialised to 4 for every instance; with no setter, only code inside this class could
     * change it.
     */
    private int type = 4;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getWeight_result() {
        return weight_result;
    }

    public void setWeight_result(int weight_result) {
        this.weight_result = weight_result;
    }

    public float getFat_per() {
        return fat_per;
    }

    public void setFat_per(float fat_per) {
        this.fat_per = fat_per;
    }

    public int getFat_result() {
        return fat_result;
    }

    public void setFat_result(int fat_result) {
        this.fat_result = fat_result;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public int getBmi_result() {
        return bmi_result;
    }

    public void setBmi_result(int bmi_result) {
        this.bmi_result = bmi_result;
    }

    public float getMuscle_per() {
        return muscle_per;
    }

    public void setMuscle_per(float muscle_per) {
        this.muscle_per = muscle_per;
    }

    public int getMuscle_result() {
        return muscle_result;
    }

    public void setMuscle_result(int muscle_result) {
        this.muscle_result = muscle_result;
    }

    public float getBolism_per() {
        return bolism_per;
    }

    public void setBolism_per(float bolism_per) {
        this.bolism_per = bolism_per;
    }

    public int getBolism_result() {
        return bolism_result;
    }

    public void setBolism_result(int bolism_result) {
        this.bolism_result = bolism_result;
    }

    public float getBone_weight() {
        return bone_weight;
    }

    public void setBone_weight(float bone_weight) {
        this.bone_weight = bone_weight;
    }

    public int getBone_result() {
        return bone_result;
    }

    public void setBone_result(int bone_result) {
        this.bone_result = bone_result;
    }

    public int getFat_index() {
        return fat_index;
    }

    public void setFat_index(int fat_index) {
        this.fat_index = fat_index;
    }

    public int getIndex_result() {
        return index_result;
    }

    public void setIndex_result(int index_result) {
        this.index_result = index_result;
    }

    public float getWarter_per() {
        return warter_per;
    }

    public void setWarter_per(float warter_per) {
        this.warter_per = warter_per;
    }

    public int getWater_retult() {
        return water_retult;
    }

    public void setWater_retult(int water_retult) {
        this.water_retult = water_retult;
    }

    public float getProtei_per() {
        return protei_per;
    }

    public void setProtei_per(float protei_per) {
        this.protei_per = protei_per;
    }

    public int getProtei_result() {
        return protei_result;
    }

    public void setProtei_result(int protei_result) {
        this.protei_result = protei_result;
    }

    public float getWeight_target() {
        return weight_target;
    }

    public void setWeight_target(float weight_target) {
        this.weight_target = weight_target;
    }

    public int getType() {
        return type;
    }

    /**
     * Delegates to Object.toString, so the result is the class name and a hash code, not the field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
