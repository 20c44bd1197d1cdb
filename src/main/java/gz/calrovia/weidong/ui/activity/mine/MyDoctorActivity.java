/*
 * Shows the user's doctor. On create it shows a loading indicator and asks the doctor manager for
 * the user's doctors, with this activity as the listener. On success the first doctor fills the
 * photo, name, title and hospital/department line, and whether a doctor exists is saved to
 * preferences; an empty or null list closes the screen. On failure a toast and the network error
 * view appear, and reloading from that view repeats the request. A one-time pre-draw check moves
 * the hospital/department text onto two lines when it wraps.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.doctor.manager.DoctorListListener;
import gz.calrovia.weidong.logic.doctor.module.Doctor;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

public class MyDoctorActivity extends BaseActivity implements ViewTreeObserver.OnPreDrawListener, DoctorListListener {

    private RoundedImageView ivHeadPortrait;
    private Doctor doctor;
    private TextView tvHospitalDepartment;
    private TextView tvTitle;
    private TextView tvName;
    private LinearLayout llDoctorInfo;
    public static Intent createIntent(Context c) {
        return new Intent(c, MyDoctorActivity.class);
    }

    @Override
    protected void initHeader() {
       setHeaderBackground(R.color.main_blue);
       setHeader_LeftImage(R.drawable.btn_back);
       setHeader_Title(R.string.me_doctor_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_my_doctor);
        initViews();
        requestDoctor();
    }

    /**
     * Each request shows LoadingManager's indicator, and both listener methods hide it, so it does
     * not stay up after either result.
     */
    private void requestDoctor() {
        LoadingManager.getInstance().showLoading(this);
        LogicServices.getInstance().getDoctorManager().getDoctorsByUserId(this);
    }

    private void initViews() {
        ivHeadPortrait = (RoundedImageView) findViewById(R.id.ivHeadPortrait);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvHospitalDepartment = (TextView) findViewById(R.id.tvHospitalDepartment);
        llDoctorInfo = (LinearLayout) findViewById(R.id.llDoctorInfo);
    }

    @Override
    public void onDoctorsLoaded(List<Doctor> doctors) {
        LoadingManager.getInstance().hideLoading();
        // With no doctor there is nothing to show, so the flag is cleared and the screen closes
        // without binding any views.
        if(doctors ==null || doctors.isEmpty()){
            PreferenceUtils.setHasDoctor(false);
            finish();
        } else {
            // Only the first doctor is shown. A null first entry clears the flag but leaves the
            // screen open without binding.
            Doctor doctor = doctors.get(0);
            if(doctor==null){
                PreferenceUtils.setHasDoctor(false);
            } else {
                PreferenceUtils.setHasDoctor(true);
                this.bindDoctor(doctor);
            }

        }
    }

    private void bindDoctor(Doctor doctor) {
        String headimgurl = doctor.getHeadimgurl();
        if (!TextUtils.isEmpty(headimgurl)) {
            ImageLoader.getInstance().displayImage(headimgurl, ivHeadPortrait);
        } else {
            ivHeadPortrait.setImageResource(R.mipmap.img_doctor);
        }

        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitle());
        this.doctor  = doctor;
        String hospital =  doctor.getHospitalName();
        String department = doctor.getDepartmentName();
        // The hospital and department are first joined on one line, separated by two tabs;
        // onPreDraw may rebuild this text.
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(hospital)){
            sb.append(hospital);
        }
        if(!TextUtils.isEmpty(department)){
            sb.append("\t\t" +department);
        }
        tvHospitalDepartment.setText(sb.toString());
        // The listener is added after setText, so the next pre-draw pass sees the line count of
        // the laid-out text.
        tvHospitalDepartment.getViewTreeObserver().addOnPreDrawListener(this);
        //显示UI
        this.dismissNetworkErrorView();
        llDoctorInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDoctorsFailed(int code, String message) {
        Log.i(TAG, "getDoctorsFail: " + code);
        LoadingManager.getInstance().hideLoadingWithError();
        ToastUtils.showToast(message);
        this.showNetworkErrorView();
    }

    /**
     * Removes itself first so it runs once per bind. If the one-line text wrapped, it is rebuilt
     * as the department, a newline, then the hospital. Returning false cancels this frame's
     * drawing, so the view is drawn in the next pass with the new text.
     */
    @Override
    public boolean onPreDraw() {
        tvHospitalDepartment.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.doctor != null) {
            String hospital =  doctor.getHospitalName();
            String department = doctor.getDepartmentName();
            //如果换行
            if (tvHospitalDepartment.getLineCount() > 1) {
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(department)) {
                    sb.append(department);
                }
                if (!TextUtils.isEmpty(hospital)) {
                    sb.append("\n" + hospital);
                }
                tvHospitalDepartment.setText(sb.toString());
            }
        }
        return false;
    }
    @Override
    protected void onNetworkErrorReload(View errorView) {
        requestDoctor();
    }
}
