/*
 * LSAirKiss stand-in (stands in for the AirKiss Wi-Fi provisioning library, which sends the
 * network's name and password to a scale by the lengths of UDP broadcasts). Nothing is sent
 * here: start waits for the timeout and reports it through LSAirKiss.handler(1), unless stop
 * or reset comes first.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <time.h>

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;
static int timeout_seconds = 60;
static int generation;
static int running;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    (void) reserved;
    vm = jvm;
    return JNI_VERSION_1_6;
}

/* A started configuration: its generation and the class that started it (the waiting thread can't find
   that class by name, as the JVM's own loader may not be the one that loaded it). */
struct run {
    int gen;
    jclass cls;
};

static void *wait_timeout(void *arg) {
    struct run *r = arg;
    int fire = 0;
    struct timespec until;
    clock_gettime(CLOCK_REALTIME, &until);
    pthread_mutex_lock(&lock);
    until.tv_sec += timeout_seconds;
    while (running && r->gen == generation) {
        if (pthread_cond_timedwait(&cond, &lock, &until) != 0) {
            fire = running && r->gen == generation;
            running = 0;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    JNIEnv *env;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == 0) {
        if (fire) {
            jmethodID h = (*env)->GetStaticMethodID(env, r->cls, "handler", "(I)V");
            if (h) (*env)->CallStaticVoidMethod(env, r->cls, h, 1);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        }
        (*env)->DeleteGlobalRef(env, r->cls);
        (*vm)->DetachCurrentThread(vm);
    }
    free(r);
    return NULL;
}

static void cancel(void) {
    pthread_mutex_lock(&lock);
    running = 0;
    generation++;
    pthread_cond_broadcast(&cond);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_calrovia_common_airkiss_LSAirKiss_version(JNIEnv *env, jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, "LSAirKiss stand-in 1.0");
}

JNIEXPORT void JNICALL
Java_com_calrovia_common_airkiss_LSAirKiss_start(JNIEnv *env, jobject self, jstring ssid, jstring pwd) {
    (void) ssid; (void) pwd;
    pthread_t t;
    struct run *r = malloc(sizeof *r);
    if (!r) return;
    cancel();
    pthread_mutex_lock(&lock);
    running = 1;
    r->gen = generation;
    pthread_mutex_unlock(&lock);
    r->cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, self));
    if (pthread_create(&t, NULL, wait_timeout, r) == 0) {
        pthread_detach(t);
    } else {
        (*env)->DeleteGlobalRef(env, r->cls);
        free(r);
    }
}

JNIEXPORT void JNICALL Java_com_calrovia_common_airkiss_LSAirKiss_stop(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    cancel();
}

JNIEXPORT void JNICALL Java_com_calrovia_common_airkiss_LSAirKiss_reset(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    cancel();
}

JNIEXPORT jint JNICALL Java_com_calrovia_common_airkiss_LSAirKiss_getNativeTimeoutTime(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    return timeout_seconds;
}

JNIEXPORT void JNICALL
Java_com_calrovia_common_airkiss_LSAirKiss_setNativeTimeoutTime(JNIEnv *env, jobject self, jint time) {
    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    if (time > 0) timeout_seconds = time;
    pthread_mutex_unlock(&lock);
}
