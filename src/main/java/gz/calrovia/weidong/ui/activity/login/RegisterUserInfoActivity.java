/*
 * Collects gender, birthday, height and weight during sign-up and fills in the User passed in the
 * launch intent. It then saves a first weight record and opens the name screen. initView seeds
 * default values and picks the units from UnitUtil. The click handlers open picker dialogs whose
 * callbacks update the user, the fields and the labels. onUnitSelected reacts to the gender,
 * height and weight switches and keeps height and weight in the same unit system. Per-user
 * preference keys carry the last picked values between dialogs and unit changes, while the weight
 * field itself stays in kilograms.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.config.SharedPreferencesHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.UnitSwitchButton;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.Calendar;
import java.util.Locale;

public class RegisterUserInfoActivity extends BaseActivity implements UnitSwitchButton.OnUnitSwitchListener {

    private TextView weightText;

    private TextView heightText;

    private TextView yearText;

    private UnitSwitchButton genderSwitch;

    private ShowPickViewDialog heightDialog;

    private ShowPickViewDialog weightDialog;

    private Button nextButton;

    private TextView healthTips;

    /**
     * Current weight in kilograms, even when pounds are shown; initView replaces this starting
     * value with 50 or 65 depending on the user's sex.
     */
    private double weight = 65;

    /**
     * Set once a value is picked; while a flag is still false, a gender change in onUnitSelected
     * resets that measurement to the gender default.
     */
    private boolean weightChanged = false;
    private boolean heightChanged = false;


    /**
     * Profile being built; read from the "extra_key" parcelable and handed to the next screen in
     * onNextStepClick.
     */
    private User user;

    public static Intent createIntent(Context context, User user) {
        // Stores the user under "extra_key", the key that initView and onNewIntent read back.
        return new Intent(context, RegisterUserInfoActivity.class).putExtra("extra_key", user);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the intent means a later getIntent call sees the same user that was just read.
        this.setIntent(intent);
        Bundle extras = intent.getExtras();
        user = extras.getParcelable("extra_key");
        Log.e(TAG, "onNewIntent() called with: " + "user =" + user);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.main_blue);
        setHeader_Title(R.string.sign_personal_info);
        hideHeader_leftImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register_user_info);
        initView();
    }


    public void onInfoChanged() {
    }

    private UnitSwitchButton weightUnitSwitch;//体重单位切换
    private UnitSwitchButton heightUnitSwitch;//身高单位切换
    /**
     * Upper bound applied when a kilogram weight is converted to pounds on a switch to lb with no
     * stored pound value.
     */
    private final int maxWeightLbs = 330;
    /**
     * Upper bound on the height shown and preset after a switch to centimetres.
     */
    private final int maxHeightCm = 270;

    public void initView() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        heightText = (TextView) findViewById(R.id.arui_height_tv);
        genderSwitch = (UnitSwitchButton) findViewById(R.id.layout_gender_unit_switch).findViewById(R.id.btn_unitswitch);
        genderSwitch.setUnitTexts(R.string.me_profile_Dialog_Male, R.string.me_profile_Dialog_Female);
        // 5: gender switch
        genderSwitch.setType(5);
        genderSwitch.setUnitSwitchListener(this);
        // -1 leaves no gender chosen, so the check below disables Next until onUnitSelected case 5
        // enables it.
        genderSwitch.setDefaultDirection(-1);
        TextView tv_right = (TextView) genderSwitch.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.text_normal_color_blue));
        tv_right.setBackgroundResource(R.drawable.layerlist_gender);
        nextButton = (Button) findViewById(R.id.next_step);
        yearText = (TextView) findViewById(R.id.arui_year_tv);
        healthTips = (TextView) findViewById(R.id.health_tips);
        weightText = (TextView) findViewById(R.id.arui_weight_tv);
        if (genderSwitch.getDirection() == -1) {
            nextButton.setEnabled(false);
        }

        Bundle extras = getIntent().getExtras();
        user = extras.getParcelable("extra_key");
        Log.e(TAG, "initView() called with: " + user );
        // Without a birthday a default date is stored but the year label keeps its layout text;
        // Calendar months start at zero, so 5 gives 1 June 1995.
        if (user.getBirthday() == null) {
            final Calendar c = Calendar.getInstance();
            int year = 1995;
            int mMonth = 5;
            int mDate = 1;
            c.set(year, mMonth, mDate);
            user.setBirthday(c.getTime());
        } else {
            String message = DateUtils2.formatYearMonthDay(user.getBirthday(), this);
            yearText.setText(message);
        }
        //显示身高
        if (UnitUtil.LengthUnit.FT == UnitUtil.getLengthUnit()) {
            // With 2.54 cm per inch, 175 cm is about 68.9 in: ftpart is 5, 60 in is subtracted,
            // and the 8.9 left over is truncated, so the label shows 5 ft 8 in.
            double totalInch = UnitUtil.cmToInch(175);
            int ftpart = (int) UnitUtil.inchToFt(totalInch);
            double part1 = UnitUtil.ftToInch(ftpart);
            double l = totalInch - part1;
            String format = String.format(getString(R.string.common_length_unit), ftpart, (int) l);
            heightText.setText(format);
            // In feet mode this key holds the total height in inches, and in centimetre mode it
            // holds an empty string; onHeightClick and onUnitSelected read it to preset the
            // picker.
            prefs.putString("key_height_ft" + CalroviaApplication.getLoginUserId(), totalInch + "");
        } else {
            prefs.putString("key_height_ft" + CalroviaApplication.getLoginUserId(), "");
            String format = String.format(getString(R.string.sign_height_format), String.valueOf(175));
            heightText.setText(format);

        }
        // Relies on the sex already set on the passed-in user, because no gender has been picked
        // yet.
        if (user.isFemale()) {
            weight = 50;
        } else {
            weight = 65;
        }
        String weightFormat = String.format(getString(R.string.sign_weight_format), weight + "");
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            weightFormat = String.format(getString(R.string.sign_register_weight_format_lb), UnitUtil.kgToLb(weight) + "");
        }
        weightText.setText(weightFormat);
        // Writes the default weight to the user so Next has a value even if the weight picker is
        // never opened.
        user.setWeight(weight);
        Log.e(TAG, "initView() called with: " + user );
        //身高单位切换
        heightUnitSwitch = ((UnitSwitchButton) findViewById(R.id.layout_height_unit_switch).findViewById(R.id.btn_unitswitch));
        heightUnitSwitch.setUnitTexts(R.string.me_profile_ft_unit, R.string.me_profile_cm_unit);
        heightUnitSwitch.setType(3);
        heightUnitSwitch.setUnitSwitchListener(this);


        //体重单位切换
        weightUnitSwitch = ((UnitSwitchButton) findViewById(R.id.layout_weight_unit_switch).findViewById(R.id.btn_unitswitch));
        weightUnitSwitch.setUnitTexts(R.string.me_profile_lbs_unit, R.string.me_profile_kg_unit);
        weightUnitSwitch.setType(2);
        weightUnitSwitch.setUnitSwitchListener(this);


        // Direction 1 is centimetres and 0 is feet, the same mapping onUnitSelected case 3 uses.
        if (UnitUtil.LengthUnit.CM == UnitUtil.getLengthUnit()) {
            heightUnitSwitch.setDefaultDirection(1);
        } else {
            heightUnitSwitch.setDefaultDirection(0);
        }

        // onHeightClick overwrites this preset with inches or the stored key value before the
        // dialog is shown.
        if (UnitUtil.LengthUnit.FT == UnitUtil.getLengthUnit()) {
            heightDialog = ShowPickViewDialog.newInstance(10);
            heightDialog.setInitialValue("" + UnitUtil.cmToFt(user.getHeight()));
        } else {
            heightDialog = ShowPickViewDialog.newInstance(3);
            heightDialog.setInitialValue("" + user.getHeight());
        }


        weightDialog = ShowPickViewDialog.newInstance(2);
        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            // The pound preset comes from the kilogram field, so the picker and the label agree.
            weightDialog.setInitialValue(FormatUtil.formatDecimal(UnitUtil.kgToLb(weight)));
        } else {
            weightDialog.setInitialValue(FormatUtil.formatDecimal(weight));
        }

    }


    /**
     * Presets the height picker in the current length unit each time, then shows it with a
     * listener that converts the picked value back to centimetres for the user.
     */
    public void onHeightClick(View view) {

        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();

        if (UnitUtil.LengthUnit.FT == UnitUtil.getLengthUnit()) {
            String key_height_ft = prefs.getString("key_height_ft" + CalroviaApplication.getLoginUserId(), "");
            // An empty key means no inch value is stored, so inches are derived from the user's
            // height in centimetres.
            if (TextUtils.isEmpty(key_height_ft)) {
                heightDialog.setInitialValue("" + UnitUtil.cmToInch(user.getHeight()));
            } else {
                heightDialog.setInitialValue(key_height_ft);
            }

        } else {
            heightDialog.setInitialValue("" + (user.getHeight()));
        }
        heightDialog.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String value) {

                heightChanged = true;
                if (UnitUtil.LengthUnit.FT == UnitUtil.getLengthUnit()) {

                    prefs.putString("key_height_ft" + CalroviaApplication.getLoginUserId(), value);
                    // In feet mode the picked value is total inches; the user always stores
                    // centimetres.
                    user.setHeight(UnitUtil.inchToCm(Double.valueOf(value)));

                    // Example: 70 in is about 5.83 ft, so the whole part is 5 and the 0.83
                    // fraction converts back to 10 in after rounding, giving 5 ft 10 in.
                    double totalInch = UnitUtil.inchToFt(Double.valueOf(value));
                    double part = totalInch - (int) totalInch;
                    double inch = UnitUtil.ftToInch(part);
                    heightText.setText(String.format(getString(R.string.common_length_unit), (int) totalInch, Math.round(inch)));

                } else {
                    // Clearing the inch key makes a later switch to feet derive its value from the
                    // centimetre height.
                    prefs.putString("key_height_ft" + CalroviaApplication.getLoginUserId(), "");
                    user.setHeight(Double.valueOf(value));

                    heightText.setText(String.format(getString(R.string.common_format_cm), value));
                }
                onInfoChanged();
                Log.e(TAG, " data=" + value);

            }
        });
        heightDialog.show(getSupportFragmentManager(), null);
    }

    public void onYearClick(View view) {
        Calendar c = Calendar.getInstance();
        c.setTime(user.getBirthday());

        // One is added because Calendar months start at zero; the listener subtracts it again
        // before building the date.
        ShowPickViewDialog showDateDialog = ShowPickViewDialog.newYearInstance(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        showDateDialog.setIntDateListener(new ShowPickViewDialog.IntDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Calendar c2 = Calendar.getInstance();
                c2.set(year, month - 1, day);
                // Time-of-day fields keep the current clock values, because only the year, month
                // and day are set.
                user.setBirthday(c2.getTime());
                String message = DateUtils2.formatYearMonthDay(user.getBirthday(), RegisterUserInfoActivity.this);
                Log.e(TAG, " year=" + year + " month=" + month + " day=" + day);
                yearText.setText(message);
                onInfoChanged();
            }
        });
        showDateDialog.show(getSupportFragmentManager(), null);

    }

    public void onWeightClick(View view) {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        // The stored preference value is used only if the dialog has no initial value. initView
        // always sets one, so in practice the last picked value is reused.
        if (TextUtils.isEmpty(weightDialog.getInitialValue())) {
            String weightlbs = prefs.getString("key_weight_lbs" + CalroviaApplication.getLoginUserId(), "");
            if (TextUtils.isEmpty(weightlbs)) {
                weightDialog.setInitialValue(weight + "");
            } else {
                weightDialog.setInitialValue(weightlbs);
            }
        }

        weightDialog.setScrollEnabled(false);
        weightDialog.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String value) {
                weightChanged = true;
                // Parsed in the picker's unit; in pound mode it is converted to kilograms a few
                // lines below.
                weight = Double.valueOf(value);
                String weightFormat = String.format(getString(R.string.sign_weight_format), weight + "");

                if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                    // Both units are written so a later unit switch can show the picked value
                    // without converting it again.
                    prefs.putString("key_weight_lbs" + CalroviaApplication.getLoginUserId(), value);
                    prefs.putString("key_weight_kg" + CalroviaApplication.getLoginUserId(), UnitUtil.lbToKg(Double.valueOf(value)) + "");
                    // The label uses the pound value before the next line turns weight into
                    // kilograms.
                    weightFormat = String.format(getString(R.string.sign_register_weight_format_lb), weight + "");
                    weight = UnitUtil.lbToKg(weight);

                    user.setWeight(weight);
                    // Presetting the picked value makes the dialog reopen where the user left it.
                    weightDialog.setInitialValue(value);
                } else {
                    prefs.putString("key_weight_kg" + CalroviaApplication.getLoginUserId(), value);
                    prefs.putString("key_weight_lbs" + CalroviaApplication.getLoginUserId(), UnitUtil.kgToLb(Double.valueOf(value)) + "");

                    user.setWeight(weight);
                    weightDialog.setInitialValue(weight + "");
                }
                weightText.setText(weightFormat);
                onInfoChanged();
            }
        });

        weightDialog.show(getSupportFragmentManager(), null);
    }

    public void onNextStepClick(View view) {
        // Direction 1 maps to sex 2 and any other direction to 1, the same mapping onUnitSelected
        // case 5 uses.
        if (genderSwitch.getDirection() == 1) {
            user.setSex(2);
        } else {
            user.setSex(1);
        }

        // Copies the kilogram weight to the user before the record below reads it back.
        user.setWeight(weight);

        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        // The picked values are now held on the user, so the per-user weight keys are emptied.
        prefs.putString("key_weight_lbs" + CalroviaApplication.getLoginUserId(), "");
        prefs.putString("key_weight_kg" + CalroviaApplication.getLoginUserId(), "");
        //保存单位
        if (heightUnitSwitch.getDirection() == 0) {//英制系统
            prefs.putString("key_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.Unit.IMPERIAL.getUnit());
            prefs.putString("key_weight_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.WeightUnit.LB.getUnit());
            prefs.putString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.FT.getUnit());

        } else {
            prefs.putString("key_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.Unit.INTERNATION.getUnit());
            prefs.putString("key_weight_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.WeightUnit.KG.getUnit());
            prefs.putString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.CM.getUnit());
        }


        // The record is built from the user's final weight, and its id is then set to the user's
        // id.
        WeightRecord weightRecord = WeightUtil.createRecord(user, user.getWeight());

        weightRecord.setId(String.valueOf(user.getId()));

        LogicServices.getInstance().getWeightManager().addWeight(weightRecord, null);


        // Passes the same user forward, now with sex, weight and the picked height and birthday.
        startActivity(RegisterNameActivity.newIntent(this, user));
    }


    @Override
    public void onUnitSelected(int unit_type, int direction) {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        switch (unit_type) {
            case 3: {
                if (0 == direction) {//ft

                    // Moves the weight switch to pounds when height goes to feet, so both stay
                    // imperial.
                    if (weightUnitSwitch.getDirection() == 1) {
                        weightUnitSwitch.setDefaultDirection(0);
                    }
                    String ftHeight = prefs.getString("key_height_ft" + CalroviaApplication.getLoginUserId(), "");

                    //英制单位
                    prefs.putString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.FT.getUnit());

                    // With no stored inches the label is derived from centimetres and rounded; 175
                    // cm gives 68.9 in and a remainder of 8.9, shown as 5 ft 9 in.
                    if (TextUtils.isEmpty(ftHeight)) {
                        double ft = UnitUtil.cmToInch(user.getHeight());
                        int ftpart = (int) UnitUtil.inchToFt(ft);
                        double part1 = UnitUtil.ftToInch(ftpart);
                        double l = ft - part1;
                        String format = String.format(getString(R.string.common_length_unit), ftpart, Math.round(l));
                        heightText.setText(format);

                        // A new dialog replaces the old one; onHeightClick attaches its listener
                        // when it is opened.
                        heightDialog = ShowPickViewDialog.newInstance(10);
                        heightDialog.setInitialValue("" + ft);
                        prefs.putString("key_height_ft" + CalroviaApplication.getLoginUserId(), ft + "");
                    } else {

                        // The stored value is total inches, as written by the height picker or
                        // initView.
                        double ft = Double.valueOf(ftHeight);
                        int ftpart = (int) UnitUtil.inchToFt(ft);
                        double part1 = UnitUtil.ftToInch(ftpart);
                        double l = ft - part1;
                        String format = String.format(getString(R.string.common_length_unit), ftpart, Math.round(l));
                        heightText.setText(format);

                        heightDialog = ShowPickViewDialog.newInstance(10);
                        heightDialog.setInitialValue(ftHeight);
                    }
                } else if (1 == direction) {//cm
                    if (weightUnitSwitch.getDirection() == 0) {
                        weightUnitSwitch.setDefaultDirection(1);
                    }
                    //公制单位
                    double maxHeight = user.getHeight();
                    // Example: a 280 cm height is shown and preset as 270.
                    if (maxHeight > maxHeightCm){
                        maxHeight = maxHeightCm;
                    }
                    prefs.putString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.CM.getUnit());
                    heightText.setText(String.format(getString(R.string.common_format_cm), maxHeight + ""));
                    heightDialog = ShowPickViewDialog.newInstance(3);
                    heightDialog.setInitialValue(maxHeight + "");

                }
            }
            break;

            case 2: {
                // Both stored weights are read up front because each direction needs a different
                // one.
                String weightKg = prefs.getString("key_weight_kg" + CalroviaApplication.getLoginUserId(), "");
                String weightlbs = prefs.getString("key_weight_lbs" + CalroviaApplication.getLoginUserId(), "");
                weightDialog = ShowPickViewDialog.newInstance(2);

                if (0 == direction) {//磅
                    if (heightUnitSwitch.getDirection() == 1) {
                        heightUnitSwitch.setDefaultDirection(0);
                    }
                    double lbsWeightValue;
                    // Example: 160 kg converts to about 352.7 lb, which is capped to 330.
                    if (TextUtils.isEmpty(weightlbs)) {
                        lbsWeightValue = UnitUtil.kgToLb(weight);
                        if (lbsWeightValue > maxWeightLbs) {
                            lbsWeightValue = maxWeightLbs;
                        }
                    } else {
                        lbsWeightValue = Double.valueOf(weightlbs);
                    }
                    prefs.putString("key_weight_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.WeightUnit.LB.getUnit());
                    // One decimal with an English locale, so the decimal point is always a dot,
                    // for example "143.3 lbs".
                    weightText.setText(String.format(Locale.ENGLISH, "%.1f", lbsWeightValue) + " lbs");
                    weightDialog.setInitialValue(lbsWeightValue + "");
                } else if (1 == direction) {//kg
                    if (heightUnitSwitch.getDirection() == 0) {
                        heightUnitSwitch.setDefaultDirection(1);
                    }
                    // A stored kilogram value replaces the weight field, which stays in kilograms.
                    if (!TextUtils.isEmpty(weightKg)) {
                        weight = Double.valueOf(weightKg);
                    }


                    prefs.putString("key_weight_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.WeightUnit.KG.getUnit());
                    weightText.setText(String.format(Locale.ENGLISH, "%.1f", weight) + " kg");

                    if (TextUtils.isEmpty(weightlbs)) {
                        prefs.putString("key_weight_lbs" + CalroviaApplication.getLoginUserId(), "");
                    }
                    weightDialog.setInitialValue(weight + "");

                }

            }
            break;
            case 5: {

                // Choosing either gender enables Next, which initView disabled while no gender was
                // picked.
                if (1 == direction) {
                    nextButton.setEnabled(true);
                    user.setSex(2);
                } else {
                    nextButton.setEnabled(true);
                    user.setSex(1);
                }

                if (!heightChanged) {

                    // Height is reset to the gender default (160 or 175 cm) only if the user has
                    // not picked a height.
                    user.setHeight(user.isFemale() ? 160 : 175);
                    heightText.setText(String.format(getString(R.string.common_format_cm), user.getHeight() + ""));

                    //显示身高
                    if (UnitUtil.LengthUnit.FT == UnitUtil.getLengthUnit()) {
                        // Same feet-and-inches split as initView, with the remainder truncated,
                        // and the inch value is stored for later pickers.
                        double totalInch = UnitUtil.cmToInch(user.getHeight());
                        int ftpart = (int) UnitUtil.inchToFt(totalInch);
                        double part1 = UnitUtil.ftToInch(ftpart);
                        double l = totalInch - part1;

                        SharedPreferencesHelper.getInstance().putString("key_height_ft" + CalroviaApplication.getLoginUserId(), totalInch + "");
                        heightText.setText(String.format(getString(R.string.common_length_unit), ftpart, (int) l));
                    } else {
                        SharedPreferencesHelper.getInstance().putString("key_height_ft" + CalroviaApplication.getLoginUserId(), "");
                    }
                }


                if (!weightChanged) {
                    // Weight is reset to the gender default (50 or 65 kg) only if the user has not
                    // picked a weight.
                    weight = user.isFemale() ? 50 : 65;
                    String weightFormat = String.format(getString(R.string.sign_weight_format), weight + "");
                    weightText.setText(weightFormat);
                    // This label replaces the one set just above and uses formatValue; in pound
                    // mode it is replaced again by the converted pound label.
                    weightFormat = String.format(getString(R.string.sign_weight_format), FormatUtil.formatValue(weight));
                    if (weightDialog != null) {
                        weightDialog.setInitialValue(weight + "");
                        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                            weightFormat = String.format(getString(R.string.sign_register_weight_format_lb), UnitUtil.kgToLb(weight) + "");
                            weightDialog.setInitialValue(UnitUtil.kgToLb(weight) + "");
                        }
                    }
                    weightText.setText(weightFormat);

                }
            }
            break;

        }

    }
}
