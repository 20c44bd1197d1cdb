/*
 * Plays numbered voice clips from raw resources: toRawResource maps each code to a clip, and
 * playRawResource starts a MediaPlayer that releases itself when it finishes. speakNumber posts
 * one code with a 500 ms debounce. speakCountAndDuration posts a full announcement of the
 * kilometres done and the elapsed time, built as a list of codes and played one after another with
 * sleeps between starts. Both run on the handler from CommonHandler, and the static speaking flag
 * stops a second announcement from being queued while one is pending or playing.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.media.MediaPlayer;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.CommonHandler;

import java.util.ArrayList;
import java.util.List;

public class VoicePlayer {
    /**
     * When false, announcements still walk their code lists and pauses, but no clip is played.
     */
    public static boolean voiceEnabled = true;
    /**
     * Time of the last play or of the last dropped request; it starts at 0, so the first call
     * always passes.
     */
    private static long lastPlayTime;
    /**
     * Set before an announcement is posted and cleared after its last clip has started.
     */
    private static boolean speaking;

    /**
     * 播放语音码对应的语音，带防抖
     *
     * @param voiceCode 语音码
     */
    public static void speakNumber(int voiceCode) {
        // A call within 500 ms of the last play or last dropped call is dropped and pushes the
        // window forward, so calls at 0, 300 and 600 ms play only the first; the time is stored
        // again when the handler actually plays the clip.
        if (System.currentTimeMillis() - lastPlayTime < 500) {
            lastPlayTime = System.currentTimeMillis();
            return;
        }
        CommonHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                playVoiceCode(voiceCode);
                lastPlayTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * 播放完成公里数语音 + 时间
     *
     * @param count        公里数
     * @param exerciseTime 运动时间（秒）
     */
    public static void speakCountAndDuration(int count, int exerciseTime) {
        // Counts outside 1 to 40, and calls made while an announcement is pending or playing, are
        // ignored.
        if (isValidCount(count) && !speaking) {
            speaking = true;
            CommonHandler.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    speakCountAndTime(count, exerciseTime);
                }
            });
        }
    }

    /**
     * 播放类似“你已完成2公里，用时11分23秒”的鼓励语音
     *
     * @param count 公里数
     * @param time  运动时间（秒）
     */
    private static void speakCountAndTime(int count, int time) {
        List<Integer> voiceList = new ArrayList<>();
        voiceList.add(54); // 你已
        voiceList.addAll(toDigitCodes(count)); // 段数
        voiceList.add(53); // 公里

        // From 10 km up the encouragement follows the distance directly; below 10 km it comes at
        // the end, after the time.
        if (count >= 10) {
            int encourageCode = encourageCode(count);
            if (encourageCode != -1) {
                voiceList.add(encourageCode); // 鼓励语
            }
        }

        // Splits seconds into parts: 683 gives 0 h, 11 min, 23 s and 3723 gives 1 h, 2 min, 3 s;
        // zero parts are left out, so 600 is spoken as minutes only.
        int h = time / 60 / 60;
        int m = (time - h * 60 * 60) / 60;
        int s = (time - m * 60) % 60;
        voiceList.add(56); //用时
        if (h > 0) {
            voiceList.addAll(toDigitCodes(h));// 小时数
            voiceList.add(301); //小时
        }

        if (m > 0) {
            voiceList.addAll(toDigitCodes(m)); // 分钟数
            voiceList.add(302);//分钟
        }

        if (s > 0) {
            voiceList.addAll(toDigitCodes(s)); // 秒数
            voiceList.add(303);  //秒
        }

        if (count < 10) {
            int encourageCode = encourageCode(count);
            if (encourageCode != -1) {
                voiceList.add(encourageCode); // 鼓励语
            }
        }

        // playVoiceCode only starts a clip and returns, so each sleep sets the spacing: 700 ms
        // after the hour, time and kilometre words, 2000 ms after the 10, 20 and 40 km
        // encouragements, 800 ms after code 54, 400 ms otherwise, none after the last; the sleeps
        // hold the handler's thread until the announcement ends.
        for (int i = 0; i < voiceList.size(); i++) {
            playVoiceCode(voiceList.get(i));
            if (i == voiceList.size() - 1) {
                continue;
            }
            if (voiceList.get(i) == 301 || voiceList.get(i) == 56 || voiceList.get(i) == 53) {
                pauseLong();
            } else if (voiceList.get(i) == 204 || voiceList.get(i) == 205 || voiceList.get(i) == 206) {
                sleepMillis(2000);
            } else if (voiceList.get(i) == 54) {
                sleepMillis(800);
            } else {
                pauseShort();
            }
        }
        speaking = false;
    }

    /**
     * 判断是否是有效的段数
     *
     * @param c 公里数
     * @return 是否有效
     */
    private static boolean isValidCount(int c) {
        // The upper bound 40 equals the largest count that has an encouragement clip.
        return c > 0 && c <= 40;
    }

    /**
     * 播放语音码对应的语音
     *
     * @param voiceCode 语音码
     */
    private static void playVoiceCode(int voiceCode) {
        if (voiceEnabled) {
            int resId = toRawResource(voiceCode);
            if (resId != -1) {
                playRawResource(resId);
            }
        }
    }

    /**
     * 长停顿
     */
    private static void pauseLong() {
        sleepMillis(700);
    }

    /**
     * 短停顿
     */
    private static void pauseShort() {
        sleepMillis(400);
    }

    /**
     * 暂停指定毫秒
     */
    private static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption logs the trace and ends only this pause early; the announcement
            // carries on with the next clip.
            e.printStackTrace();
        }
    }

    /**
     * 将数字转化为语音码
     *
     * @param number 数字
     * @return 语音码
     */
    private static List<Integer> toDigitCodes(int number) {
        List<Integer> codes = new ArrayList<>();

        // Covers 0 to 99: 7 gives [7], 15 gives [10, 5], 20 gives [2, 10] and 23 gives [2, 10, 3];
        // a tens digit of 1 is not spoken on its own.
        if (number <= 10) {
            codes.add(digitCode(number));
        } else {
            int tenNumber = number / 10;
            int digit = number % 10;
            if (tenNumber > 1) {
                codes.add(digitCode(tenNumber));
            }
            codes.add(digitCode(10));
            if (digit > 0) {
                codes.add(digitCode(digit));
            }
        }

        return codes;
    }

    /**
     * 将数字转化为语音码
     *
     * @param number 数字
     * @return 语音码
     */
    private static int digitCode(int number) {
        switch (number) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            default:
                // Unmapped numbers give -1, which toRawResource also maps to -1, so playVoiceCode
                // plays nothing for them.
                return -1;
        }
    }

    /**
     * 将段数转化为鼓励语音码
     *
     * @param count 段数
     * @return 语音码
     */
    private static int encourageCode(int count) {
        // Only the milestone counts 1, 3, 5, 10, 20 and 40 have encouragement codes; for other
        // counts the caller adds nothing.
        switch (count) {
            case 1:
                return 201;
            case 3:
                return 202;
            case 5:
                return 203;
            case 10:
                return 204;
            case 20:
                return 205;
            case 40:
                return 206;
            default:
                return -1;
        }
    }

    /**
     * 语音码转资源ID
     *
     * @param voiceCode 语音码
     * @return 语音 Resource ID
     */
    private static int toRawResource(int voiceCode) {
        switch (voiceCode) {
            case 0:
                return R.raw.number_0;
            case 1:
                return R.raw.number_1;
            case 2:
                return R.raw.number_2;
            case 3:
                return R.raw.number_3;
            case 4:
                return R.raw.number_4;
            case 5:
                return R.raw.number_5;
            case 6:
                return R.raw.number_6;
            case 7:
                return R.raw.number_7;
            case 8:
                return R.raw.number_8;
            case 9:
                return R.raw.number_9;
            case 10:
                return R.raw.number_10;
            case 201:
                return R.raw.encourage_1;
            case 202:
                return R.raw.encourage_2;
            case 203:
                return R.raw.encourage_3;
            case 204:
                return R.raw.encourage_4;
            case 205:
                return R.raw.encourage_5;
            case 206:
                return R.raw.encourage_6;
            case 53:
                return R.raw.km;
            case 55:
                return R.raw.realtime;
            case 56:
                return R.raw.time;
            case 302:
                return R.raw.minute;
            case 303:
                return R.raw.second;
            case 301:
                return R.raw.hour;
            case 51:
                return R.raw.heart;
            case 50:
                return R.raw.avg;
            case 52:
                return R.raw.heart_unit;
            case 54:
                return R.raw.niyi;
            case 30:
                return R.raw.run;
            case 33:
                return R.raw.run_restart;
            case 31:
                return R.raw.run_pause;
            case 32:
                return R.raw.run_over;
            case 100:
                return R.raw.number_100;
            case 1000:
                return R.raw.number_1000;
            case 1001:
                return R.raw.go;
            default:
                return -1;
        }
    }

    /**
     * 播放语音
     *
     * @param resId 语音 Resource ID
     */
    private static void playRawResource(int resId) {
        // MediaPlayer.create returns null when the clip cannot be prepared, and then nothing
        // plays; each clip gets its own player released in its completion listener, so clips
        // started close together can overlap.
        MediaPlayer player = MediaPlayer.create(CalroviaApplication.getInstance(), resId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
            player.start();
        }
    }
}
