/*
 * Maps an int to a level: 10–29 sets DANGER_VALUE, 30 and above sets UNSAFE_VALUE, and below 10
 * leaves level unchanged.
 */
package gz.calrovia.weidong.ui.adapter;

public class ValueLevel {
    public static final int DANGER_VALUE = 2;
    public static final int UNSAFE_VALUE = 3;

    public int level;
    private int value;
    public void setValue(int value){
        if(value>=10 && value<30){
            level = DANGER_VALUE;
        }else if(value>=30){
            level = UNSAFE_VALUE;
        }
        this.value = value;
    }
    public int getValue(){
        return value;
    }
}
