/*
 * LSSleepAnalyze: the sleep analysis behind com.calrovia.lssleepanalyze_ndk.LSSleepAnalyze.
 *
 * Input: a string of activity levels, two hex digits per slot of timeUnit seconds, the first
 * slot at startTime (epoch seconds); "ff" marks a slot without data (band not worn).
 * A slot is awake when its level is above the version's waking limit or it has no data,
 * deep when it belongs to a run of at least the version's deep run of levels at or below its
 * deep limit, light otherwise.
 *
 * dataAnalysis: sleep begins at the first slot, in the local evening or night (18:00 to
 * 12:00, local time from timezone), that starts a quarter of an hour of sleep slots; it ends
 * at the first half hour of waking after it (or the end of the data). A sleep of less than
 * half an hour is no sleep.
 * analysisStatus: the states between the times the user set.
 * Each result lists the runs of one state in order (minutes), their totals and the number of
 * waking runs between sleep.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

enum { AWAKE = 0, LIGHT = 1, DEEP = 2 };

typedef struct {
    int awake_limit;
    int deep_limit;
    int deep_run;
} rules_t;

static rules_t rules_for(int version) {
    rules_t r;
    switch (version) {
        case 1: r.awake_limit = 40; r.deep_limit = 3; r.deep_run = 1; break;
        case 2: r.awake_limit = 30; r.deep_limit = 2; r.deep_run = 2; break;
        default: r.awake_limit = 24; r.deep_limit = 2; r.deep_run = 3; break;
    }
    return r;
}

static int hex(int c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* Levels of the string; -1 for no data. Returns the count. */
static int parse_levels(const char *s, int **out) {
    int n = (int) strlen(s) / 2, i;
    int *levels = (int *) malloc(sizeof(int) * (n > 0 ? n : 1));
    for (i = 0; i < n; i++) {
        int hi = hex(s[2 * i]), lo = hex(s[2 * i + 1]);
        int v = (hi < 0 || lo < 0) ? 0xff : hi * 16 + lo;
        levels[i] = v == 0xff ? -1 : v;
    }
    *out = levels;
    return n;
}

static void classify(const int *levels, int n, rules_t r, int *states) {
    int i = 0;
    while (i < n) {
        if (levels[i] < 0 || levels[i] > r.awake_limit) {
            states[i++] = AWAKE;
            continue;
        }
        if (levels[i] <= r.deep_limit) {
            int j = i;
            while (j < n && levels[j] >= 0 && levels[j] <= r.deep_limit) j++;
            int state = (j - i) >= r.deep_run ? DEEP : LIGHT;
            for (; i < j; i++) states[i] = state;
            continue;
        }
        states[i++] = LIGHT;
    }
}

static jobject make_result(JNIEnv *env, const int *states, int from, int to, long long start_time, int unit) {
    jclass rc = (*env)->FindClass(env, "com/calrovia/lssleepanalyze_ndk/LSSleepAnalyzeResult");
    jclass dc = (*env)->FindClass(env, "com/calrovia/lssleepanalyze_ndk/LSSleepStatusData");
    jclass sc = (*env)->FindClass(env, "com/calrovia/lssleepanalyze_ndk/LSSleepStatus");
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jobject result = (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>", "()V"));
    jmethodID dinit = (*env)->GetMethodID(env, dc, "<init>", "(Lcom/calrovia/lssleepanalyze_ndk/LSSleepStatus;I)V");
    jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z");
    jobject list = (*env)->GetObjectField(env, result,
            (*env)->GetFieldID(env, rc, "sleepStatus", "Ljava/util/ArrayList;"));
    const char *names[] = {"LSSleepStatusAwake", "LSSleepStatusLight", "LSSleepStatusDeep"};
    long long totals[3] = {0, 0, 0};
    long long awake_count = 0;
    int i = from;
    while (i < to) {
        int j = i;
        while (j < to && states[j] == states[i]) j++;
        int minutes = (int) ((long long) (j - i) * unit / 60);
        jobject status = (*env)->GetStaticObjectField(env, sc,
                (*env)->GetStaticFieldID(env, sc, names[states[i]], "Lcom/calrovia/lssleepanalyze_ndk/LSSleepStatus;"));
        jobject data = (*env)->NewObject(env, dc, dinit, status, minutes);
        (*env)->CallBooleanMethod(env, list, add, data);
        (*env)->DeleteLocalRef(env, data);
        (*env)->DeleteLocalRef(env, status);
        totals[states[i]] += minutes;
        if (states[i] == AWAKE) awake_count++;
        i = j;
    }
    (*env)->SetLongField(env, result, (*env)->GetFieldID(env, rc, "sleepTimeUTC", "J"),
                         start_time + (long long) from * unit);
    (*env)->SetLongField(env, result, (*env)->GetFieldID(env, rc, "getupTimeUTC", "J"),
                         start_time + (long long) to * unit);
    (*env)->SetLongField(env, result, (*env)->GetFieldID(env, rc, "deepSleepTime", "J"), totals[DEEP]);
    (*env)->SetLongField(env, result, (*env)->GetFieldID(env, rc, "lightSleepTime", "J"), totals[LIGHT]);
    (*env)->SetLongField(env, result, (*env)->GetFieldID(env, rc, "awakeSleepTime", "J"), totals[AWAKE]);
    (*env)->SetLongField(env, result, (*env)->GetFieldID(env, rc, "awakeCount", "J"), awake_count);
    (*env)->DeleteLocalRef(env, list);
    (*env)->DeleteLocalRef(env, rc);
    (*env)->DeleteLocalRef(env, dc);
    (*env)->DeleteLocalRef(env, sc);
    (*env)->DeleteLocalRef(env, lc);
    return result;
}

static int slots_for(int seconds, int unit) {
    return (seconds + unit - 1) / unit;
}

static int in_night(long long t, int timezone) {
    long long local = t + timezone;
    int hour = (int) (((local % 86400) + 86400) % 86400 / 3600);
    return hour >= 18 || hour < 12;
}

JNIEXPORT jobject JNICALL
Java_com_calrovia_lssleepanalyze_1ndk_LSSleepAnalyze_nativeDataAnalysis(JNIEnv *env, jclass cls, jstring levelSet,
                                                                        jlong startTime, jint timeUnit,
                                                                        jint timezone, jint version) {
    (void) cls;
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
    if (levelSet == NULL || timeUnit <= 0) return list;
    const char *s = (*env)->GetStringUTFChars(env, levelSet, NULL);
    int *levels;
    int n = parse_levels(s, &levels);
    (*env)->ReleaseStringUTFChars(env, levelSet, s);
    int *states = (int *) malloc(sizeof(int) * (n > 0 ? n : 1));
    rules_t r = rules_for(version);
    classify(levels, n, r, states);

    int onset_run = slots_for(15 * 60, timeUnit);
    int wake_run = slots_for(30 * 60, timeUnit);
    int min_sleep = slots_for(30 * 60, timeUnit);
    int onset = -1, i;
    for (i = 0; i + onset_run <= n && onset < 0; i++) {
        int k, ok = in_night(startTime + (long long) i * timeUnit, timezone);
        for (k = 0; ok && k < onset_run; k++) ok = states[i + k] != AWAKE;
        if (ok) onset = i;
    }
    if (onset >= 0) {
        int end = n, awake = 0;
        for (i = onset; i < n; i++) {
            if (states[i] == AWAKE) {
                if (++awake >= wake_run) {
                    end = i - awake + 1;
                    break;
                }
            } else {
                awake = 0;
            }
        }
        /* a trailing waking stretch is not part of the sleep */
        while (end > onset && states[end - 1] == AWAKE) end--;
        if (end - onset >= min_sleep) {
            jobject result = make_result(env, states, onset, end, (long long) startTime, timeUnit);
            (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z"), result);
            (*env)->DeleteLocalRef(env, result);
        }
    }
    free(levels);
    free(states);
    (*env)->DeleteLocalRef(env, lc);
    return list;
}

JNIEXPORT jobject JNICALL
Java_com_calrovia_lssleepanalyze_1ndk_LSSleepAnalyze_nativeAnalysisStatus(JNIEnv *env, jclass cls, jstring levelSet,
                                                                          jlong startTime, jint timeUnit,
                                                                          jlong sleepStart, jlong sleepEnd,
                                                                          jint version) {
    (void) cls;
    if (levelSet == NULL || timeUnit <= 0 || sleepEnd <= sleepStart) return NULL;
    const char *s = (*env)->GetStringUTFChars(env, levelSet, NULL);
    int *levels;
    int n = parse_levels(s, &levels);
    (*env)->ReleaseStringUTFChars(env, levelSet, s);
    long long from = (sleepStart - startTime) / timeUnit;
    long long to = (sleepEnd - startTime) / timeUnit; /* the slot under way at sleepEnd is not counted */
    if (from < 0) from = 0;
    if (to > n) to = n;
    jobject result = NULL;
    if (from < to) {
        int *states = (int *) malloc(sizeof(int) * n);
        classify(levels, n, rules_for(version), states);
        result = make_result(env, states, (int) from, (int) to, (long long) startTime, timeUnit);
        free(states);
    }
    free(levels);
    return result;
}
