/*
 * Lets a user type body-composition values and view the resulting health report. initData fills
 * the form from the current user's latest stored WeightRecord. If none is stored, it uses a new
 * record built from the user's profile and completed by WeightUtil.fillMissingData. action then
 * parses the fields back into that same record and opens WeightHealthReportActivity with it.
 * onCreate calls initViews before initData because initData writes into the EditText fields that
 * initViews looks up.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.weight.WeightHealthReportActivity;
import gz.calrovia.weidong.utils.WeightUtil;

/**
 * Function:自己输入体脂数据，找出计算算法参数
 */

public class DebugWeightParamSelfActivity extends Activity implements View.OnClickListener{

	private EditText etWeight;
	private EditText etVisceralFat;
	private EditText etBasalMetabolism;
	private EditText etProtein;
	private EditText etResistance50k;
	
	private EditText etBmi;
	private EditText etPbf;
	private EditText etWater;
	private EditText etMuscle;
	private EditText etBone;
	
	private WeightRecord weightRecord;
	private TextView tvResult;
	
	/**
	 * Default resistance written to the resistance field and to a newly built record; a stored
	 * record's own resistance replaces it in the field.
	 */
	private double resistance = 669.3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_weight_param_self);
		initViews();
		initData();
	}
	
	/**
	 * 初始化视野
	 */
	private void initViews() {
		etWeight = (EditText)findViewById(R.id.etWeight);
		etVisceralFat = (EditText)findViewById(R.id.etVisceralFat);
		etBasalMetabolism = (EditText)findViewById(R.id.etBasalMetabolism);
		etProtein = (EditText)findViewById(R.id.etProtein);
		etResistance50k = (EditText)findViewById(R.id.etResistance50k);
		etResistance50k.setText(String.valueOf(resistance)); //初始值
		etBmi = (EditText)findViewById(R.id.etBmi);
		etPbf = (EditText)findViewById(R.id.etPbf);
		etWater = (EditText)findViewById(R.id.etWater);
		etMuscle = (EditText)findViewById(R.id.etMuscle);
		etBone = (EditText)findViewById(R.id.etBone);
		tvResult = (TextView)findViewById(R.id.tvResult);
		findViewById(R.id.tvAction).setOnClickListener(this);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Returns null when nothing is stored for the user, which triggers the fallback record
		// built below.
		weightRecord = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getCurrentUserId());
		if(weightRecord == null ){
			weightRecord = new WeightRecord();
			//初始化基本参数
			User user = CalroviaApplication.getCurrentUser();
			// With no current user the record stays as constructed, so any of its values that are
			// null leave the matching field untouched below.
			if(user != null){
				weightRecord.setAge(user.getAge());
				weightRecord.setWeight(user.getWeight());
				weightRecord.setResistance50k(resistance);
				weightRecord.setSex(user.getSex());
				// The record returned by fillMissingData replaces the one built here, so the
				// fields below show its filled-in values.
				weightRecord = WeightUtil.fillMissingData(weightRecord);	
			}
		}
		
		// Each field is set only when the record holds a value, so a null keeps the field's
		// earlier text, such as the resistance default written in initViews.
		if(weightRecord.getVisceralFat() != null){
			etVisceralFat.setText(String.valueOf(weightRecord.getVisceralFat()));
		}
		if(weightRecord.getBasalMetabolism() != null){
			etBasalMetabolism.setText(String.valueOf(weightRecord.getBasalMetabolism()));
		}
		if(weightRecord.getProtein() != null){
			etProtein.setText(String.valueOf(weightRecord.getProtein()));
		}
		if(weightRecord.getResistance50k() != null){
			etResistance50k.setText(String.valueOf(weightRecord.getResistance50k()));
		}
		if(weightRecord.getWeight() != null){
			etWeight.setText(String.valueOf(weightRecord.getWeight()));
		}
		
		
		//更新BMI、PBF、Water、Muscle、Bone
		if(weightRecord.getBmi() != null){
			etBmi.setText(String.valueOf(weightRecord.getBmi()));
		}
		if(weightRecord.getPbf() != null){
			etPbf.setText(String.valueOf(weightRecord.getPbf()));
		}
		if(weightRecord.getWater() != null){
			etWater.setText(String.valueOf(weightRecord.getWater()));
		}
		if(weightRecord.getMuscle() != null){
			etMuscle.setText(String.valueOf(weightRecord.getMuscle()));
		}
		if(weightRecord.getBone() != null){
			etBone.setText(String.valueOf(weightRecord.getBone()));
		}
		//结果
		tvResult.setText(weightRecord.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAction://提交
			action();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交数据，更新视野，打开报告查看结果
	 */
	private void action() {
		//数据
		try {
		// Every field except resistance must hold a number; an empty or non-numeric entry throws
		// NumberFormatException. Setters run between parses, so if, for example, the BMI field is
		// empty, weight, visceral fat, basal metabolism, protein and resistance are already
		// written into the record before the error text is shown.
		double visceralFat = Double.parseDouble(etVisceralFat.getText().toString());
		double basalMetabolism = Double.parseDouble(etBasalMetabolism.getText().toString());
		double protein = Double.parseDouble(etProtein.getText().toString());
		double weight = Double.parseDouble(etWeight.getText().toString());
		
		weightRecord.setWeight(weight);
		weightRecord.setVisceralFat(visceralFat);
		weightRecord.setBasalMetabolism(basalMetabolism);
		weightRecord.setProtein(protein);
		
		// Resistance is optional: an empty field keeps the record's current resistance value.
		if(!TextUtils.isEmpty(etResistance50k.getText())){
			double resistance50k = Double.parseDouble(etResistance50k.getText().toString());
			weightRecord.setResistance50k(resistance50k);
		}
		
		double bmi = Double.parseDouble(etBmi.getText().toString());
		double pbf = Double.parseDouble(etPbf.getText().toString());
		double water = Double.parseDouble(etWater.getText().toString());
		double muscle = Double.parseDouble(etMuscle.getText().toString());
		double bone = Double.parseDouble(etBone.getText().toString());
		
		weightRecord.setBmi(bmi);
		weightRecord.setPbf(pbf);
		weightRecord.setWater(water);
		weightRecord.setMuscle(muscle);
		weightRecord.setBone(bone);
		} catch (NumberFormatException e) {
			tvResult.setText(e.toString());
			return;
		}
		
		// The record is only handed to the report screen; nothing in this method writes it to the
		// database.
		tvResult.setText(weightRecord.toString());
		
		//打开报告查看结果
		startActivity(WeightHealthReportActivity.createIntent(this, weightRecord));
		
	}

}
