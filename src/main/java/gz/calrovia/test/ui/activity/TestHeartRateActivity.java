/*
 * A manual test screen that pushes fixed sleep, heart rate and sport sample data into the app's
 * storage and analysis services, one button at a time. onCreate builds most fixtures once, keeps
 * them in final locals, and wires each button to a single DataService or LogicServices call.
 * Results come back to the activity through callback methods that do nothing, so any effect shows
 * only in the services and the database. One button reads a number from an EditText and sends it
 * to requestOriginData. That method picks between a full history request and an incremental one,
 * and the incremental path rewrites the static LSConstant.tsKey.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyseCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateAnalyseCallback;
import gz.calrovia.weidong.logic.heartrate.manager.UploadCallback;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.manager.SleepOriginListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passes itself as the callback to the heart rate manager's analyse and upload calls. The callback
 * bodies shown below are empty, so analysis and upload results are received and dropped.
 */
public class TestHeartRateActivity extends Activity implements HeartRateAnalyseCallback,SportHeartRateAnalyseCallback,UploadCallback{

    /**
     * Builds the sleep results, heart rate analysis, raw heart rate data, sport item and sport
     * heart rate data once, before any listener is set. Each button then reuses the same instance
     * on every click. By contrast, the raw sleep data is built fresh inside the posted runnables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_heart_rate);
        // These five locals are final because the anonymous click listeners capture them.
        final List<SleepAnalysisResult> sleepAnalysisResults = buildSleepAnalysisResults();
        final HeartRateAnalysis analysis = buildHeartRateAnalysis();
        final HeartRateData heartRateData = buildHeartRateData();
        final SportItem sportItem = buildSportItem();
        final SportHeartRateData sportHeartRateData = buildSportHeartRateData();
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the main thread, since click listeners fire there, and saves all three
                // fixture sleep results in one saveAll call.
                DataService.getInstance().getsleepAnalysisManager().saveAll(sleepAnalysisResults);

            }
        });
        findViewById(R.id.btn_sleeporigin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to the sleep manager's own handler instead of calling receiveBleSleep
                // directly. This way the single sample is processed on whatever thread that
                // handler is bound to, in order with the handler's other work.
                LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // buildSleepingData runs inside the runnable, so each click creates a new
                        // SleepingData rather than sharing one instance.
                        LogicServices.getInstance().getSleepManager().receiveBleSleep(buildSleepingData());

                    }
                });
            }
        });

        findViewById(R.id.btn_sleeporigin_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 25-entry list is both built and fed on the worker posted to through
                // ApplicationHolder. The large fixture construction therefore stays off the main
                // thread.
                ApplicationHolder.postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        List<SleepingData> sleepingDatas= buildSleepingDataList();
                        // Feeds entries one at a time in list order, which is ascending
                        // measurementTime. Any ordering the sleep manager relies on is kept.
                        for(int i=0;i<sleepingDatas.size();i++){
                            SleepingData item = sleepingDatas.get(i);
                            LogicServices.getInstance().getSleepManager().receiveBleSleep(item);
                        }

                    }
                });
            }
        });
        findViewById(R.id.btn_getServiceOrigin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the EditText at click time, not at onCreate, so the value typed just
                // before pressing is used.
                EditText edt_sleepupdateTime = ((EditText) findViewById(R.id.edt_sleepupdateTime));
                // Long.parseLong throws NumberFormatException on empty or non-numeric text. That
                // exception is raised inside the click handler.
                long updateTime=Long.parseLong(edt_sleepupdateTime.getText().toString());
                // The typed number is multiplied by 1000 before the request, so entering 5 sends
                // 5000. Entering 0 still sends 0, which lets requestOriginData take its history
                // branch when the error state is also 0.
                requestOriginData(updateTime*1000l, sleepOriginCallback);
            }
        });


        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the same HeartRateAnalysis instance built in onCreate on each click. Its
                // date fields keep the moment the activity was created.
                DataService.getInstance().getHeartRateAnalysisDBManager().save(analysis);
            }
        });
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts analysis of the fixed raw heart rate sample and hands this activity in as
                // the HeartRateAnalyseCallback.
                LogicServices.getInstance().getHeartRateManager().analyseHeartRateData(heartRateData,TestHeartRateActivity.this);
            }
        });
        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the fixture SportItem, whose id is always "abc". Repeated clicks submit
                // the same id each time.
                DataService.getInstance().getSportItemDBManager().saveSportItem(sportItem);
            }
        });
        findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sport sample's measurement time falls inside the SportItem's start/end
                // window, so saving with btn4 first gives this analysis a matching sport item to
                // work with.
                LogicServices.getInstance().getHeartRateManager().analyseSportHeartRateData(sportHeartRateData,TestHeartRateActivity.this);
            }
        });
        findViewById(R.id.btn6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Triggers an upload through the heart rate manager. Progress, success and each
                // error kind arrive in the empty UploadCallback methods below.
                LogicServices.getInstance().getHeartRateManager().uploadHeartRate(TestHeartRateActivity.this);
            }
        });
        // Runs once per onCreate on the main thread, after all listeners are wired, so the parse
        // happens each time the screen is created.
        decodeHexSamples();
    }

    // Parses a sample heart rate hex string into values and joins them comma-separated.
    public void decodeHexSamples() {
        // The sample is held in a StringBuilder but only its toString value is used, as the input
        // to parseHeartRateHex.
        StringBuilder samples = new StringBuilder("47484b5eb09c5b58514f540000000000574d4a4844413f3f3e3d3c3c3c3c41413939393a3a3a3a3a3a3b3c3c393a373c433c39473738373839393a3d3f3b3b3c3c3c3b373738383d41414244403e43413d3c3c3b373838445e5e54526056674d4e4e4d4b4e4b4a4c5c514b4e594f544a48484c474d4645474d504f46444c464352554e5355454645464a474a494545505c544e4f4c4a4d4d50504f47544f50555253504d4d4a4b4f554f4c4d494b4b4d4f474b4a514e4d4d5558504d755c504c4f0000000053423f40414041404141404043464349404963634d5152517c8655504d4d4b494344454846474a484a46454c4a4548434449414144414043494745404240423f43413e3e413e3d3e485c79c49769515c62545c825f53534f4c4d4c");
        // A new HeartRateAnalyser is created locally just for this parse. It is not taken from
        // LogicServices.
        final HeartRateAnalyser heartRateAnalyser=new HeartRateAnalyser();
       // Each int in the returned array is one value decoded from the hex text by
       // HeartRateAnalyser. How many there are depends on that parser.
       int[] values= heartRateAnalyser.parseHeartRateHex(samples.toString());

        // Every value gets a comma appended after it, trailing one included, so values 60 and 61
        // produce "60,61,". An empty array leaves the builder empty.
        StringBuilder sData = new StringBuilder();
        for(int i=0;i<values.length;i++){

            sData.append(values[i]+",");
        }

    }

    /**
     * Returns a new list of three SleepAnalysisResult records with ids "1", "2" and "3". All share
     * userId 1 and deviceId "1", and all have isCompleted set to 0. Only their times and sleep
     * figures differ.
     */
    private List<SleepAnalysisResult> buildSleepAnalysisResults(){
        List<SleepAnalysisResult> list=new ArrayList<SleepAnalysisResult>();
        SleepAnalysisResult sleepAnalysisResult=new SleepAnalysisResult();
        sleepAnalysisResult.setId("1");
        sleepAnalysisResult.setUserId(1L);
        sleepAnalysisResult.setDeviceId("1");
        sleepAnalysisResult.setSleepTime("2016-01-25 22:12:12");
        sleepAnalysisResult.setAwakeningTime("2016-01-26 01:00:00");
        // The deep, shallow and awakening amounts are plain integers. For this record they are
        // 320, 90 and 80, with awakeningCount 2.
        sleepAnalysisResult.setDeepSleep(320);
        sleepAnalysisResult.setShallowSleep(90);
        sleepAnalysisResult.setAwakening(80);
        sleepAnalysisResult.setAwakeningCount(2);
        sleepAnalysisResult.setAnalysisTime("2016-01-26 10:03:35");
        sleepAnalysisResult.setCreated("2016-01-25");
        sleepAnalysisResult.setUpdated("2016-01-26");
        // The same fixed detail string is put on all three records.
        sleepAnalysisResult.setSleepStateDetail("睡眠分析状态");
        sleepAnalysisResult.setIsCompleted(0);
        list.add(sleepAnalysisResult);

        // The second and third records use the same sleep figures, 310, 80 and 100, and differ
        // only in their date strings and ids.
        SleepAnalysisResult sleepAnalysisResult1=new SleepAnalysisResult();
        sleepAnalysisResult1.setId("2");
        sleepAnalysisResult1.setUserId(1L);
        sleepAnalysisResult1.setDeviceId("1");
        sleepAnalysisResult1.setSleepTime("2016-01-24 23:30:35");
        sleepAnalysisResult1.setAwakeningTime("2016-01-25 08:30:35");
        sleepAnalysisResult1.setDeepSleep(310);
        sleepAnalysisResult1.setShallowSleep(80);
        sleepAnalysisResult1.setAwakening(100);
        sleepAnalysisResult1.setAwakeningCount(2);
        sleepAnalysisResult1.setAnalysisTime("2016-01-25 08:50:35");
        sleepAnalysisResult1.setCreated("2016-01-24");
        sleepAnalysisResult1.setUpdated("2016-01-25");
        sleepAnalysisResult1.setSleepStateDetail("睡眠分析状态");
        sleepAnalysisResult1.setIsCompleted(0);
        list.add(sleepAnalysisResult1);

        SleepAnalysisResult sleepAnalysisResult2=new SleepAnalysisResult();
        sleepAnalysisResult2.setId("3");
        sleepAnalysisResult2.setUserId(1L);
        sleepAnalysisResult2.setDeviceId("1");
        sleepAnalysisResult2.setSleepTime("2016-01-22 23:30:35");
        sleepAnalysisResult2.setAwakeningTime("2016-01-23 08:30:35");
        sleepAnalysisResult2.setDeepSleep(310);
        sleepAnalysisResult2.setShallowSleep(80);
        sleepAnalysisResult2.setAwakening(100);
        sleepAnalysisResult2.setAwakeningCount(2);
        sleepAnalysisResult2.setAnalysisTime("2016-01-23 08:34:35");
        sleepAnalysisResult2.setCreated("2016-01-22");
        sleepAnalysisResult2.setUpdated("2016-01-23");
        sleepAnalysisResult2.setSleepStateDetail("睡眠分析状态");
        sleepAnalysisResult2.setIsCompleted(0);
        list.add(sleepAnalysisResult2);
        return list;
    }

    /**
     * Builds one raw heart rate sample with fixed numeric ids and times. Unlike the sport sample,
     * it uses literal numbers rather than a parsed date.
     */
    private HeartRateData buildHeartRateData(){
        HeartRateData data=new HeartRateData();
        data.setMeasurementTime(1467172608L);
        // dataLen is set separately from the hex text. It is stored as given, not computed from
        // the string length.
        data.setDataLen(92);
        data.setTimeOffset(300);
        data.setUserId(3336007L);
        data.setDeviceId("7304051b28fc");
        data.setHexData("645c3d61654e49585c465864493a5d404c43484e464d485c543b6f4650584a44537264505d55000000495958454d645753435c4f65575562524c494c474546464748494847494b4b3d4e5446464554424945464e55464b5d4642004b");
        return data;
    }

    /**
     * The analysis mixes fixed readings with timestamps taken from new Date() at build time.
     * Calling this later gives different date fields.
     */
    private HeartRateAnalysis buildHeartRateAnalysis(){
        HeartRateAnalysis analysis=new HeartRateAnalysis();
        analysis.setUserId(1L);
        analysis.setDeviceId("1");
        // Silent, max and min heart rate are fixed at 69, 80 and 60.
        analysis.setSilentHeartRate(69);
        analysis.setMaxHeartRate(80);
        analysis.setMinHeartRate(60);
        analysis.setSleepCalculate(1);
        analysis.setIsUpload(0);
        // The heartRates field is set straight to a stored hex string. It is not produced by
        // HeartRateAnalyser here.
        analysis.setHeartRates("464449484746474c413b414746444644464649455352524546463f4642484b4e4343474b4644474845424546413f443f4b423f3f4242403f42444346414f4a4d3b4344453d413e453c403f3e4b4047455159413d3f453f3f4a454964000000004d464c4d5e504953004f6744505168645d64005459524a54666657596552524c65515a544e5a61404e5458554b5444344e4b5d5c425566556766635c5459405c54555c005c544e6d4d5660590000644f585a4352565852000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        // measurementDate and created are formatted by DateUtils2.formatDate. updated and
        // dateStamp hold raw epoch milliseconds from separate new Date() calls, which can differ
        // by a few milliseconds.
        analysis.setMeasurementDate(DateUtils2.formatDate(new Date()));
        analysis.setUpdated(new Date().getTime());
        analysis.setDateStamp(new Date().getTime());
        // The three exetime values are fixed at 200, 100 and 50.
        analysis.setExetimeLf(200);
        analysis.setExetimeCpm(100);
        analysis.setExetimeSup(50);
        analysis.setCreated(DateUtils2.formatDate(new Date()));
        return analysis;
    }

    /**
     * Builds a sport item for user "1" and device "1". Its userId is a String here, while the
     * other fixtures use a long.
     */
    private SportItem buildSportItem(){
        SportItem item=new SportItem();
        item.setId("abc");
        item.setUserId("1");
        item.setDeviceId("1");
        item.setCreated("2016-01-27 00:00:10");
        item.setStartTime("2016-01-27 08:00:10");
        item.setEndTime("2016-01-27 08:30:50");
        return item;
    }

    /**
     * Empty, like the other callback methods below, so a finished or failed sport heart rate
     * analysis triggers nothing on this screen.
     */
    @Override
    public void onSportHeartRateAnalysed(SportHeartRateAnalysis sportHeartRateAnalysis) {

    }

    @Override
    public void onSportHeartRateAnalysedWithKeys(String deviceId, String userId, SportHeartRateAnalysis rateAnalysis) {

    }

    @Override
    public void onSportHeartRateAnalyseFail() {

    }

    /**
     * Upload callback methods have no body. Server, network and general failures, with their codes
     * and messages, are discarded.
     */
    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onUploadFailure(int responseCode, String message) {

    }

    @Override
    public void onUploadProgress() {

    }

    @Override
    public void onUploadServerError(int responseCode, String message) {

    }

    @Override
    public void onUploadComplete() {

    }

    @Override
    public void onUploadNetworkError(int responseCode, String message) {

    }

    /**
     * Builds a sport heart rate sample whose measurement time comes from parsing a fixed date-time
     * string.
     */
    public SportHeartRateData buildSportHeartRateData(){
        SportHeartRateData body=new SportHeartRateData();
        String startTime="2016-01-27 08:01:00";
        // The value from getDateTimePattern is passed as the first argument of parseDate, with
        // startTime as the text to parse, even though the variable is named strCreated.
        String strCreated=DateUtils2.getDateTimePattern();
        Date date=DateUtils2.parseDate(strCreated,startTime);
        body.setHexData("4335672364");
        // Date.getTime gives epoch milliseconds, so this sample's measurementTime is in
        // milliseconds, taken from the parsed start time.
        body.setMeasurementTime(date.getTime());
        body.setUserId(1L);
        body.setDeviceId("1");
        // dataLen 5 matches the ten hex characters, at two characters per byte. timeOffset is 1.
        body.setTimeOffset(1);
        body.setDataLen(5);
        return body;

    }

    /**
     * Builds a single minimal sleep sample: one byte of hex ("00") with dataLen 1, for the
     * logged-in user and device "123".
     */
    public SleepingData buildSleepingData(){
        SleepingData body=new SleepingData();
        // The user id is read from CalroviaApplication at build time, so the sample follows
        // whoever is logged in when the button is pressed.
        body.setUserId(CalroviaApplication.getLoginUserId());
        body.setDeviceId("123");
        body.setMeasurementTime(1465892);
        body.setHexData("00");
        body.setDataLen(1);
        return body;

    }
    /**
     * Returns 25 SleepingData entries, body through body24. All have the logged-in user, device
     * "123" and dataLen 92.
     */
    public List<SleepingData> buildSleepingDataList(){

        // Uses the diamond form, unlike the explicit type arguments elsewhere in the file.
        List<SleepingData> sleepbodydatas=new ArrayList<>();
        SleepingData body=new SleepingData();
        body.setUserId(CalroviaApplication.getLoginUserId());
        body.setDeviceId("123");
        // Measurement times rise through the list, mostly by 27600 per entry (1465721999 to
        // 1465749599). The last two steps are 28800 and 37200.
        body.setMeasurementTime(1465721999);
        body.setHexData("01001e1e1e0d1c1310181e030d0a111a0b070a011917010000030000040800000000000000000000040000000000000d01000000000000041e050000010001010000000000000007030302171e1e021e1e090a1e1e1e000100000000");
        body.setDataLen(92);
        sleepbodydatas.add(body);

        SleepingData body1=new SleepingData();
        body1.setUserId(CalroviaApplication.getLoginUserId());
        body1.setDeviceId("123");
        body1.setMeasurementTime(1465749599);
        // The first two entries carry identical hex data and differ only in measurementTime. The
        // sleep manager therefore receives the same payload at two different times.
        body1.setHexData("01001e1e1e0d1c1310181e030d0a111a0b070a011917010000030000040800000000000000000000040000000000000d01000000000000041e050000010001010000000000000007030302171e1e021e1e090a1e1e1e000100000000");
        body1.setDataLen(92);
        sleepbodydatas.add(body1);

        SleepingData body2=new SleepingData();
        body2.setUserId(CalroviaApplication.getLoginUserId());
        body2.setDeviceId("123");
        body2.setMeasurementTime(1465777199);
        body2.setHexData("0000000000050115001e0d141e000001011e1e1e1e1e1e1e1e191e1510121e1a1810121312131e100a1e071e191e1e151206091e1e0d1e1e1e1e1e1e07011e0a050a000101011e1e1e0615191e1e1718160f1e070102010101000001");
        body2.setDataLen(92);
        sleepbodydatas.add(body2);

        SleepingData body3=new SleepingData();
        body3.setUserId(CalroviaApplication.getLoginUserId());
        body3.setDeviceId("123");
        body3.setMeasurementTime(1465804799);
        body3.setHexData("010101010000000001000000010000010001010100000101000101010000010001010001011e1e1e1e1e1e1e1e1e1e090000000101060100000000000000000000000000000000000000000000000000000000000000000000000000");
        body3.setDataLen(92);
        sleepbodydatas.add(body3);

        SleepingData body4=new SleepingData();
        body4.setUserId(CalroviaApplication.getLoginUserId());
        body4.setDeviceId("123");
        body4.setMeasurementTime(1465832399);
        body4.setHexData("020100000000000002000306000c00131e0c0f0d0906041e1000001e0a0000000000000000010700090c000a0000000000001e04000000000000050e020004000f0100000000001e000000000000000000000c0005040301000c0000");
        body4.setDataLen(92);
        sleepbodydatas.add(body4);

        SleepingData body5=new SleepingData();
        body5.setUserId(CalroviaApplication.getLoginUserId());
        body5.setDeviceId("123");
        body5.setMeasurementTime(1465859999);
        body5.setHexData("0000000b0a000000000200070007000009001e00001e00000101011a1e1e1e1e1e1e1e0500020100010100000000000004001e0200010101081e180f0a1e1e1e1e0a13020305021e01000001001e0000011e1e1e1e1e1e1e1e1c1e10");
        body5.setDataLen(92);
        sleepbodydatas.add(body5);

        SleepingData body6=new SleepingData();
        body6.setUserId(CalroviaApplication.getLoginUserId());
        body6.setDeviceId("123");
        body6.setMeasurementTime(1465887599);
        body6.setHexData("0a061b151e131e1e1e1e161e1619181e1e091e1e1e1e0a1e1e110f0a080b0c0a0c120a0e081e14121e1e0c1e1e1e1e1e1e1e1e1e11000100010000000101000000000001010000000001010101010401020101000101010101010000");
        body6.setDataLen(92);
        sleepbodydatas.add(body6);

        SleepingData body7=new SleepingData();
        body7.setUserId(CalroviaApplication.getLoginUserId());
        body7.setDeviceId("123");
        body7.setMeasurementTime(1465915199);
        body7.setHexData("000101000101010101000100010101011e130a0e0a1e1e03000008000a000000001b07040e011e00001e070100000b120000001e0001040900000400000000000000001900000005100d000000000000000000000000000100150400");
        body7.setDataLen(92);
        sleepbodydatas.add(body7);

        SleepingData body8=new SleepingData();
        body8.setUserId(CalroviaApplication.getLoginUserId());
        body8.setDeviceId("123");
        body8.setMeasurementTime(1465942799);
        body8.setHexData("010c00000501000703190005001c00041e000000000000000000000000000000001000000001000c1e1e031e1e1e1e0d010001000100120b0a1e1e1e1e181e0f1e1e161e1e1e1e1e0e1e1e1e1e1a1e1e06091e0806011e0100000000");
        body8.setDataLen(92);
        sleepbodydatas.add(body8);

        SleepingData body9=new SleepingData();
        body9.setUserId(CalroviaApplication.getLoginUserId());
        body9.setDeviceId("123");
        body9.setMeasurementTime(1465970399);
        body9.setHexData("1b1e1e191e160a1e1e061b16141e0f081918120f0d1e1e0c1d1e0c090711100c181e19110d11091e0c0c130b0b0908110a0b11101e19171b191b081e1e1e1e131e1e1e1e050000000000010000000000000000000000000000000000");
        body9.setDataLen(92);
        sleepbodydatas.add(body9);

        SleepingData body10=new SleepingData();
        body10.setUserId(CalroviaApplication.getLoginUserId());
        body10.setDeviceId("123");
        body10.setMeasurementTime(1465997999);
        body10.setHexData("00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001e1e0f1e100003000000071107000000000002070100000000000000070800001008000800011e01010d010201");
        body10.setDataLen(92);
        sleepbodydatas.add(body10);

        SleepingData body11=new SleepingData();
        body11.setUserId(CalroviaApplication.getLoginUserId());
        body11.setDeviceId("123");
        body11.setMeasurementTime(1466025599);
        body11.setHexData("00070000000001080001000001001e011a121e1e1e0319140c0704100f13090f090000000000010000000500011e00041e000100001e1e1e121e1e1e1e1e1e1e1e1d091e1e1e1e0c0a0c1e14090a1b07051e1e1e170b1e191e010809");
        body11.setDataLen(92);
        sleepbodydatas.add(body11);

        SleepingData body12=new SleepingData();
        body12.setUserId(CalroviaApplication.getLoginUserId());
        body12.setDeviceId("123");
        body12.setMeasurementTime(1466053199);
        body12.setHexData("121e1e13050810070a05070a0000071e1e0d111e07081a0e0e0d0d0b1e181e1606071b1e1211060b05081e0e1c1012150c0e141e1e1e1e1e1e1e1e1b1e1e0a0f18131e0d1e1e1e1e0e141e161b1a0f1e1e1c171e1e07110e1e1e0a14");
        body12.setDataLen(92);
        sleepbodydatas.add(body12);

        SleepingData body13=new SleepingData();
        body13.setUserId(CalroviaApplication.getLoginUserId());
        body13.setDeviceId("123");
        body13.setMeasurementTime(1466080799);
        body13.setHexData("1312101e1e1e1e1e1e1e1e1e0000010000000000000000000000000000000000000000000000000000000000000000001000000101010000011e0101010101031e00000001100100000000000003000000030b080000000001000000");
        body13.setDataLen(92);
        sleepbodydatas.add(body13);

        SleepingData body14=new SleepingData();
        body14.setUserId(CalroviaApplication.getLoginUserId());
        body14.setDeviceId("123");
        body14.setMeasurementTime(1466108399);
        body14.setHexData("000003010000030001050000000005040000000003000800000003040100070000000002011b1e1e070a0601000000000100000004000100001e000000181b001e1e1e031e1e1e1e0317110a18040d10161b19171e1e1e1e1e0e151e");
        body14.setDataLen(92);
        sleepbodydatas.add(body14);

        SleepingData body15=new SleepingData();
        body15.setUserId(CalroviaApplication.getLoginUserId());
        body15.setDeviceId("123");
        body15.setMeasurementTime(1466135999);
        body15.setHexData("1e1e1e1e081e1e1e1e191b0e1d000000000100000000000000010000000000000001000001000001000000000000000101000100000000000000091e1e1e1e1e1e100e1e1e1e1e1e1e1e061e1e12091e1d0c1e1e1e1e1e1e1e1e1e1e");
        body15.setDataLen(92);
        sleepbodydatas.add(body15);

        SleepingData body16=new SleepingData();
        body16.setUserId(CalroviaApplication.getLoginUserId());
        body16.setDeviceId("123");
        body16.setMeasurementTime(1466163599);
        body16.setHexData("191e040d18141e1e1e1e1e1b1b15151e1e1e1e1e0c0b0b10021013161e1e151e0c101e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1a1e010000010100000100000000000900000000000000000000000000000000000000000000");
        body16.setDataLen(92);
        sleepbodydatas.add(body16);

        SleepingData body17=new SleepingData();
        body17.setUserId(CalroviaApplication.getLoginUserId());
        body17.setDeviceId("123");
        body17.setMeasurementTime(1466191199);
        body17.setHexData("0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001e00000000000100000000061e1e1e0101010103000101");
        body17.setDataLen(92);
        sleepbodydatas.add(body17);

        SleepingData body18=new SleepingData();
        body18.setUserId(CalroviaApplication.getLoginUserId());
        body18.setDeviceId("123");
        body18.setMeasurementTime(1466218799);
        body18.setHexData("1e1e1e121e1e1e1e191e1e060f1a00001d1e1e1e1e1e1e0d07081e0c0a0a171e000000000006010400000000000000020003020000000000001e1e1e1e0c1e1e1e1e1e1e181e1e0b1c1e1e1b1e1e1e1e1e1e1d1e1e1e1e181e1e1e1e");
        body18.setDataLen(92);
        sleepbodydatas.add(body18);

        SleepingData body19=new SleepingData();
        body19.setUserId(CalroviaApplication.getLoginUserId());
        body19.setDeviceId("123");
        body19.setMeasurementTime(1466246399);
        body19.setHexData("1a1e1e1e1e111e1e1e1e1e01000000000000000000000000000000000000000000000000000000000000000012010100000c000100000000000000000000000000000000000000000000000000010101001e1e1e1e1e111307041809");
        body19.setDataLen(92);
        sleepbodydatas.add(body19);

        SleepingData body20=new SleepingData();
        body20.setUserId(CalroviaApplication.getLoginUserId());
        body20.setDeviceId("123");
        body20.setMeasurementTime(1466273999);
        body20.setHexData("000003000000000018101e00020206000002000014001900000302000602030003000804000000000008000001030005020f08000007000000041e1d0000000000000000000000000000000000000100000800000000000100000000");
        body20.setDataLen(92);
        sleepbodydatas.add(body20);

        SleepingData body21=new SleepingData();
        body21.setUserId(CalroviaApplication.getLoginUserId());
        body21.setDeviceId("123");
        body21.setMeasurementTime(1466301599);
        body21.setHexData("000000001a00000000000000000000000000170000000000001a000000000000000000000000000000000000000000000000000400000002000000000000000000000000000000000000000000000000000000000000000000000000");
        body21.setDataLen(92);
        sleepbodydatas.add(body21);

        SleepingData body22=new SleepingData();
        body22.setUserId(CalroviaApplication.getLoginUserId());
        body22.setDeviceId("123");
        body22.setMeasurementTime(1466329199);
        body22.setHexData("0000000000000f1e13170a0c071e1e1e1e0e0b0c151e181e1e1e191005081e1e1e1e0e1e1e0001000000000000000000000000000000000000000000001501010106181e031d1a04000000000000000000100200010b030104030100");
        body22.setDataLen(92);
        sleepbodydatas.add(body22);

        SleepingData body23=new SleepingData();
        body23.setUserId(CalroviaApplication.getLoginUserId());
        body23.setDeviceId("123");
        body23.setMeasurementTime(1466357999);
        body23.setHexData("00000004090106040000000600000802050300000000000500000000000002000101000002010000020101000000000000050001000100010003010300000a00060100001e1d120002010100010000000100000000000000001e1e00");
        body23.setDataLen(92);
        sleepbodydatas.add(body23);

        SleepingData body24=new SleepingData();
        body24.setUserId(CalroviaApplication.getLoginUserId());
        body24.setDeviceId("123");
        body24.setMeasurementTime(1466395199);
        // The final entry's hex text is two characters long, while dataLen stays at 92 like the
        // others. Both values are passed on as given.
        body24.setHexData("0a");
        body24.setDataLen(92);
        sleepbodydatas.add(body24);
        return sleepbodydatas;
    }

    /**
     * Passed to requestOriginData from the btn_getServiceOrigin click. Both methods are empty, so
     * fetched SleepOrigin lists and error codes are dropped.
     */
    SleepOriginListener sleepOriginCallback=new SleepOriginListener() {
        public void onGetSleepOriginSuccess(List<SleepOrigin> originList) {

        }

        public void onGetSleepOriginFailed(int errorCode, String error) {
        }
    };

    /**
     * Chooses between a full history fetch and an incremental fetch, depending on updateTs and the
     * stored sleep error state for the logged-in user.
     */
    public void requestOriginData(long updateTs, SleepOriginListener sleepOriginCallback2) {
        CalroviaApplication.getInstance().getApplicationContext();
        // The error state is read for the currently logged-in user before branching, so the same
        // updateTs can take different paths for different users.
        int errorState = DataService.getInstance().getSleepManager().getErrorState(CalroviaApplication.getLoginUserId());
        // The history branch is taken only when both values are 0. For example, updateTs 0 with
        // errorState 1 goes to the else branch and requests records from 0.
        if ((updateTs == 0) && (errorState == 0)) {


            // Passes only the listener. No timestamp or user id is supplied on this path.
            LogicServices.getInstance().getSleepManager().getOriginHistory(sleepOriginCallback2);
        } else {
            // Overwrites the static LSConstant.tsKey before the request. Any other code reading
            // tsKey sees the new key from this point on.
            LSConstant.tsKey = LSConstant.generateTsKey();
            long userId = CalroviaApplication.getLoginUserId();
            Log.i("tag", "原始数据请求新数据tskey:" + LSConstant.generateTsKey() + ",updatets:" + updateTs + ",userId" + userId);;
            // Requests records newer than updateTs for the logged-in user, with 1 as the third
            // argument. The result is delivered to the listener given to this method.
            LogicServices.getInstance().getSleepManager().getOriginRecords(updateTs, userId, 1, sleepOriginCallback2);
        }
    }


}
