package gz.calrovia.weidong.utils.standard;

/**
 * 标准分类（年龄（青年、中年、老年），性别（男、女））
 *
 */
public interface StandardClassifier {
    /**
     * 身高体重分类（1: <18.5×身高², 2: 18.5×身高²~24×身高², 3: 更高）
     */
    int classifyWeightRange(double height, double weight);

    /**
     * Bmi分类（1偏轻，2正常，3超重，4肥胖）
     */
    int classifyBmi(double bmi);

    /**
     * 分年龄段与男女分类（1~4）
     */
    int classifyByAgeAndSex(boolean isMale, int age, double value);

    /**
     * 分男女分类（1、2、3）
     */
    int classifyBySex(boolean isMale, double value);

    /**
     * 分年龄段与男女判定（1: <标准值 2: >=标准值）
     */
    int classifyByAgeSexAndDistance(boolean isMale, int age, double distance);

    /**
     * 分男女及分段判定（1: <标准值 2: >=标准值）
     */
    int classifyBySexAndRatio(boolean isMale, double height, double waist);

    /**
     * 百分比分类（1~<10%,2~10%~15%,3->=15%）
     */
    int classifyFatPercentage(double fatPercent);

    /**
     * 百分比分类（1~<16%,2~16%~20%,3->=20%）
     */
    int classifyPercentile(double fatPercent);

    /**
     * 体重（身高与体重判定,分男女 1:低于标准，2:标准，3:高于标准）
     */
    int classifyWeightByHeightAndSex(boolean isMale, double weight, double height);
}
