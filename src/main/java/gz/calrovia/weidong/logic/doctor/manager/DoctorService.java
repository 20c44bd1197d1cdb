/*
 * Two asynchronous doctor queries, each answering through the listener it is given.
 */
package gz.calrovia.weidong.logic.doctor.manager;

public interface DoctorService {
    void getDoctorsByUserId(DoctorListListener listener);

    void getGetDoctorsAndQrRlation(String qrCodeUrl,QrRelationListener listener);
}
