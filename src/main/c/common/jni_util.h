/*
 * Small JNI helpers shared by the native libraries: building and reading
 * java.util.HashMap / ArrayList values with boxed Integer, Long and Double.
 */
#ifndef LS_JNI_UTIL_H
#define LS_JNI_UTIL_H

#include <jni.h>
#include <stdint.h>

static jobject ju_new_map(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/util/HashMap");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "()V");
    jobject m = (*env)->NewObject(env, c, init);
    (*env)->DeleteLocalRef(env, c);
    return m;
}

static jobject ju_new_list(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "()V");
    jobject l = (*env)->NewObject(env, c, init);
    (*env)->DeleteLocalRef(env, c);
    return l;
}

static void ju_list_add(JNIEnv *env, jobject list, jobject value) {
    jclass c = (*env)->GetObjectClass(env, list);
    jmethodID add = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z");
    (*env)->CallBooleanMethod(env, list, add, value);
    (*env)->DeleteLocalRef(env, c);
}

static jint ju_list_size(JNIEnv *env, jobject list) {
    jclass c = (*env)->GetObjectClass(env, list);
    jmethodID size = (*env)->GetMethodID(env, c, "size", "()I");
    jint n = (*env)->CallIntMethod(env, list, size);
    (*env)->DeleteLocalRef(env, c);
    return n;
}

static jobject ju_list_get(JNIEnv *env, jobject list, jint i) {
    jclass c = (*env)->GetObjectClass(env, list);
    jmethodID get = (*env)->GetMethodID(env, c, "get", "(I)Ljava/lang/Object;");
    jobject o = (*env)->CallObjectMethod(env, list, get, i);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static jobject ju_box_int(JNIEnv *env, jint v) {
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;");
    jobject o = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static jobject ju_box_double(JNIEnv *env, jdouble v) {
    jclass c = (*env)->FindClass(env, "java/lang/Double");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(D)Ljava/lang/Double;");
    jobject o = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static jobject ju_box_long(JNIEnv *env, jlong v) {
    jclass c = (*env)->FindClass(env, "java/lang/Long");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(J)Ljava/lang/Long;");
    jobject o = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static void ju_map_put(JNIEnv *env, jobject map, const char *key, jobject value) {
    jclass c = (*env)->GetObjectClass(env, map);
    jmethodID put = (*env)->GetMethodID(env, c, "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    jstring k = (*env)->NewStringUTF(env, key);
    jobject old = (*env)->CallObjectMethod(env, map, put, k, value);
    if (old) (*env)->DeleteLocalRef(env, old);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, c);
}

static void ju_map_put_int(JNIEnv *env, jobject map, const char *key, jint v) {
    jobject o = ju_box_int(env, v);
    ju_map_put(env, map, key, o);
    (*env)->DeleteLocalRef(env, o);
}

static void ju_map_put_double(JNIEnv *env, jobject map, const char *key, jdouble v) {
    jobject o = ju_box_double(env, v);
    ju_map_put(env, map, key, o);
    (*env)->DeleteLocalRef(env, o);
}

static void ju_map_put_str(JNIEnv *env, jobject map, const char *key, const char *v) {
    jstring s = (*env)->NewStringUTF(env, v);
    ju_map_put(env, map, key, s);
    (*env)->DeleteLocalRef(env, s);
}

static void ju_map_put_bytes(JNIEnv *env, jobject map, const char *key, const uint8_t *p, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
    ju_map_put(env, map, key, a);
    (*env)->DeleteLocalRef(env, a);
}

/* Entries of a Map as a java.util.List of Map.Entry. */
static jobject ju_map_entries(JNIEnv *env, jobject map) {
    jclass mc = (*env)->GetObjectClass(env, map);
    jmethodID entrySet = (*env)->GetMethodID(env, mc, "entrySet", "()Ljava/util/Set;");
    jobject set = (*env)->CallObjectMethod(env, map, entrySet);
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID init = (*env)->GetMethodID(env, lc, "<init>", "(Ljava/util/Collection;)V");
    jobject list = (*env)->NewObject(env, lc, init, set);
    (*env)->DeleteLocalRef(env, set);
    (*env)->DeleteLocalRef(env, lc);
    (*env)->DeleteLocalRef(env, mc);
    return list;
}

static jobject ju_map_get(JNIEnv *env, jobject map, const char *key) {
    jclass c = (*env)->GetObjectClass(env, map);
    jmethodID get = (*env)->GetMethodID(env, c, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jstring k = (*env)->NewStringUTF(env, key);
    jobject o = (*env)->CallObjectMethod(env, map, get, k);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static int ju_is_instance(JNIEnv *env, jobject o, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    int r = (*env)->IsInstanceOf(env, o, c);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jint ju_number_int(JNIEnv *env, jobject o) {
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    jmethodID m = (*env)->GetMethodID(env, c, "intValue", "()I");
    jint v = (*env)->CallIntMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return v;
}

static jlong ju_number_long(JNIEnv *env, jobject o) {
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    jmethodID m = (*env)->GetMethodID(env, c, "longValue", "()J");
    jlong v = (*env)->CallLongMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return v;
}

static jdouble ju_number_double(JNIEnv *env, jobject o) {
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    jmethodID m = (*env)->GetMethodID(env, c, "doubleValue", "()D");
    jdouble v = (*env)->CallDoubleMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return v;
}

/* An int value of the map, or def when the key is missing or not a number. */
static jint ju_map_int(JNIEnv *env, jobject map, const char *key, jint def) {
    jobject o = ju_map_get(env, map, key);
    jint v = def;
    if (o && ju_is_instance(env, o, "java/lang/Number")) v = ju_number_int(env, o);
    if (o) (*env)->DeleteLocalRef(env, o);
    return v;
}

static jdouble ju_map_double(JNIEnv *env, jobject map, const char *key, jdouble def) {
    jobject o = ju_map_get(env, map, key);
    jdouble v = def;
    if (o && ju_is_instance(env, o, "java/lang/Number")) v = ju_number_double(env, o);
    if (o) (*env)->DeleteLocalRef(env, o);
    return v;
}

#endif
