/*
 * LSAirKiss stand-in (stands in for the AirKiss Wi-Fi provisioning library, which sends the
 * network's name and password to a scale by the lengths of UDP broadcasts). Nothing is sent
 * here: start waits for the timeout and reports it through LSAirKiss.handler(1), unless stop
 * or reset comes first.
 */
#include <jni.h>
#include <pthread.h>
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

static void *wait_timeout(void *arg) {
    int gen = (int) (long) arg, fire = 0;
    struct timespec until;
    clock_gettime(CLOCK_REALTIME, &until);
    pthread_mutex_lock(&lock);
    until.tv_sec += timeout_seconds;
    while (running && gen == generation) {
        if (pthread_cond_timedwait(&cond, &lock, &until) != 0) {
            fire = running && gen == generation;
            running = 0;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    if (fire) {
        JNIEnv *env;
        if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == 0) {
            jclass c = (*env)->FindClass(env, "com/calrovia/common/airkiss/LSAirKiss");
            if (c) {
                jmethodID h = (*env)->GetStaticMethodID(env, c, "handler", "(I)V");
                if (h) (*env)->CallStaticVoidMethod(env, c, h, 1);
                if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
            } else if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
            }
            (*vm)->DetachCurrentThread(vm);
        }
    }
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
    (void) env; (void) self; (void) ssid; (void) pwd;
    pthread_t t;
    int gen;
    cancel();
    pthread_mutex_lock(&lock);
    running = 1;
    gen = generation;
    pthread_mutex_unlock(&lock);
    if (pthread_create(&t, NULL, wait_timeout, (void *) (long) gen) == 0) pthread_detach(t);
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
