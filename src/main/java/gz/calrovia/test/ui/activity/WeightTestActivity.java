/*
 * Shows the weight_tips_bone layout in the base activity's center area, builds a User with fixed
 * profile values, creates a weight record for 66.5 through WeightUtil.createRecord and prints the
 * result to standard output.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;

import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.Date;

public class WeightTestActivity extends BaseActivity {

    /**
     * Left empty, so this screen adds nothing to the header the base activity expects subclasses
     * to set up.
     */
    @Override
    protected void initHeader() {
        
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.weight_tips_bone);
        
        User user = new User();
        user.setClientId("c");
        user.setId(10001l);
        user.setSex(1);
        user.setHeight(170d);
        user.setBirthday(new Date(1994, 6, 7));
        
        WeightRecord record = WeightUtil.createRecord(user, 66.5d);
        
        // Printing relies on WeightRecord's toString for readable output.
        System.out.println(record);
        
    }

}
