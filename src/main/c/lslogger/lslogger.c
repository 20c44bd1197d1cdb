/*
 * lslogger: the file log behind com.calrovia.logger.LSLoggerImpl.
 *
 * init_native opens the log of the day, <logDir>/<prefix>_yyyyMMdd.log, and keeps lines of
 * the given level and above; log_data_native appends one line
 *   yyyy-MM-dd HH:mm:ss.SSS <level> [name][pid][tag][file:line][function] data
 * (a new day opens a new file); destory closes the log. Logging before init writes nothing.
 * Lines are written under a lock, so threads may log at once. With compress the day's file
 * is written in the cache directory first and moved to the log directory when closed.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <time.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *file;
static char dir[1024];
static char cache_dir[1024];
static char prefix[128];
static char day[16];
static char path[1200];
static int min_level;
static int use_cache;

static const char *level_name(int level) {
    static const char *names[] = {"V", "D", "I", "W", "E", "F"};
    return level >= 0 && level < 6 ? names[level] : "?";
}

static void make_dirs(const char *p) {
    char tmp[1024];
    size_t i, n = strlen(p);
    if (n >= sizeof tmp) return;
    memcpy(tmp, p, n + 1);
    for (i = 1; i < n; i++) {
        if (tmp[i] == '/') {
            tmp[i] = 0;
            mkdir(tmp, 0755);
            tmp[i] = '/';
        }
    }
    mkdir(tmp, 0755);
}

static void close_file(void) {
    if (file) {
        fclose(file);
        file = NULL;
        if (use_cache && cache_dir[0]) {
            char target[1200];
            snprintf(target, sizeof target, "%s/%s_%s.log", dir, prefix, day);
            rename(path, target);
        }
    }
}

/* Opens the file of today when the day changed; called under the lock. */
static void open_for(const struct tm *t) {
    char today[16];
    strftime(today, sizeof today, "%Y%m%d", t);
    if (file && strcmp(today, day) == 0) return;
    close_file();
    memcpy(day, today, sizeof day);
    snprintf(path, sizeof path, "%s/%s_%s.log", use_cache && cache_dir[0] ? cache_dir : dir, prefix, day);
    file = fopen(path, "a");
}

static void copy_string(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (s) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

JNIEXPORT void JNICALL
Java_com_calrovia_logger_LSLoggerImpl_init_1native(JNIEnv *env, jclass cls, jstring logDir, jstring logCacheDir,
                                                   jstring jprefix, jint level, jboolean compress) {
    (void) cls;
    pthread_mutex_lock(&lock);
    close_file();
    copy_string(env, logDir, dir, sizeof dir);
    copy_string(env, logCacheDir, cache_dir, sizeof cache_dir);
    copy_string(env, jprefix, prefix, sizeof prefix);
    if (!prefix[0]) snprintf(prefix, sizeof prefix, "log");
    min_level = level;
    use_cache = compress ? 1 : 0;
    day[0] = 0;
    if (dir[0]) make_dirs(dir);
    if (use_cache && cache_dir[0]) make_dirs(cache_dir);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_calrovia_logger_LSLoggerImpl_log_1data_1native(JNIEnv *env, jclass cls, jstring name, jstring pid,
                                                        jint level, jstring tag, jstring filePath,
                                                        jint lineNumber, jstring funName, jint type,
                                                        jbyteArray data, jint length) {
    (void) cls;
    (void) type;
    char n[128], p[64], t[128], f[256], fn[128];
    struct timeval tv;
    struct tm tm;
    time_t now;
    jint len;
    if (level < min_level) return;
    copy_string(env, name, n, sizeof n);
    copy_string(env, pid, p, sizeof p);
    copy_string(env, tag, t, sizeof t);
    copy_string(env, filePath, f, sizeof f);
    copy_string(env, funName, fn, sizeof fn);
    len = data ? (*env)->GetArrayLength(env, data) : 0;
    if (length >= 0 && length < len) len = length;
    char *text = (char *) malloc(len + 1);
    if (len > 0) (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) text);
    text[len] = 0;

    gettimeofday(&tv, NULL);
    now = tv.tv_sec;
    localtime_r(&now, &tm);
    pthread_mutex_lock(&lock);
    if (dir[0]) {
        open_for(&tm);
        if (file) {
            char stamp[32];
            strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", &tm);
            fprintf(file, "%s.%03d %s [%s][%s][%s][%s:%d][%s] %s\n", stamp, (int) (tv.tv_usec / 1000),
                    level_name(level), n, p, t, f, (int) lineNumber, fn, text);
            fflush(file);
        }
    }
    pthread_mutex_unlock(&lock);
    free(text);
}

JNIEXPORT void JNICALL
Java_com_calrovia_logger_LSLoggerImpl_destory(JNIEnv *env, jclass cls) {
    (void) env;
    (void) cls;
    pthread_mutex_lock(&lock);
    close_file();
    dir[0] = 0;
    pthread_mutex_unlock(&lock);
}
