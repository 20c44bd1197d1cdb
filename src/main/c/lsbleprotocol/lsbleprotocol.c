/*
 * lsbleprotocol: packet assembly, encoding and decoding behind
 * com.calrovia.ble.protocol.LSBleProtocolImpl.
 *
 * Two kinds of payload are handled.
 *
 * 1. The Bluetooth SIG characteristics of the standard profiles, one notification
 *    each, decoded by their protoId (the code of the command the Java side asks for):
 *      10909 Weight Measurement (0x2A9D)        10910 Weight Scale Feature (0x2A9E)
 *      10908 Body Composition Measurement (0x2A9C) 10907 Body Composition Feature (0x2A9B)
 *      0x2A35 Blood Pressure Measurement         0x2A49 Blood Pressure Feature
 *      10777 Battery Level   10795 Current Time   10832 PnP ID   10911 User Control Point
 *      10787..10793 Device Information strings
 *    Multi-byte fields are little endian, as the SIG specifies; SFLOAT is a 12-bit
 *    mantissa with a 4-bit base-10 exponent.
 *
 * 2. The devices' own packets (protoId 0 when decoding a reassembled packet), sent in
 *    chunks of at most 20 bytes:
 *      chunk  = [index][total][up to 18 payload bytes]        index counts from 0
 *      packet = [version][packageType hi][packageType lo][packageIndex][recordCount] records
 *      record = [fieldCount] fields
 *      field  = [keyLength][key bytes][tag][value]
 *      tags   'I' int32, 'L' int64, 'D' double (IEEE 754), all big endian;
 *             'S' string and 'B' bytes (u16 length first), 'A' int32 list (u16 count first),
 *             'R' list of records, maps each (u16 count first), 'M' one record, a map
 *    Each record decodes to one map holding its fields plus packageType and packageIndex.
 *    A firmware command names its file ("filePath"): the packet also carries the file's size
 *    ("fileSize") and, from the offset it sends ("curSendOffset"), the next block of the file ("data").
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

#include "../common/jni_util.h"

#define CHUNK_PAYLOAD 18
#define FIRMWARE_BLOCK 2048

#define P_WEIGHT 10909
#define P_WEIGHT_FEATURE 10910
#define P_BODY_COMPOSITION 10908
#define P_BODY_COMPOSITION_FEATURE 10907
#define P_BLOOD_PRESSURE 0x2A35
#define P_BLOOD_PRESSURE_FEATURE 0x2A49
#define P_BATTERY 10777
#define P_CURRENT_TIME 10795
#define P_PNP_ID 10832
#define P_USER_CONTROL_POINT 10911
#define P_SYSTEM_ID 10787
#define P_MODEL 10788
#define P_SERIAL 10789
#define P_FIRMWARE 10790
#define P_HARDWARE 10791
#define P_SOFTWARE 10792
#define P_MANUFACTURER 10793
#define P_USER_AGE 10880
#define P_USER_GENDER 10892
#define P_USER_WEIGHT 10904
#define P_USER_HEIGHT 10894

/* ---------- byte buffer ---------- */

typedef struct {
    uint8_t *p;
    int n, cap;
} buf_t;

static void b_put(buf_t *b, const void *src, int n) {
    if (b->n + n > b->cap) {
        int cap = b->cap ? b->cap * 2 : 64;
        while (cap < b->n + n) cap *= 2;
        b->p = (uint8_t *) realloc(b->p, cap);
        b->cap = cap;
    }
    memcpy(b->p + b->n, src, n);
    b->n += n;
}

static void b_u8(buf_t *b, int v) { uint8_t x = (uint8_t) v; b_put(b, &x, 1); }
static void b_u16be(buf_t *b, int v) { b_u8(b, v >> 8); b_u8(b, v); }
static void b_u16le(buf_t *b, int v) { b_u8(b, v); b_u8(b, v >> 8); }
static void b_u32be(buf_t *b, uint32_t v) { b_u16be(b, (int) (v >> 16)); b_u16be(b, (int) (v & 0xFFFF)); }
static void b_u64be(buf_t *b, uint64_t v) { b_u32be(b, (uint32_t) (v >> 32)); b_u32be(b, (uint32_t) v); }

/* ---------- reader ---------- */

typedef struct {
    const uint8_t *p;
    int n, pos, bad;
} rd_t;

static int r_u8(rd_t *r) {
    if (r->pos + 1 > r->n) { r->bad = 1; return 0; }
    return r->p[r->pos++];
}
static int r_u16le(rd_t *r) { int a = r_u8(r); int b = r_u8(r); return a | (b << 8); }
static int r_u16be(rd_t *r) { int a = r_u8(r); int b = r_u8(r); return (a << 8) | b; }
static uint32_t r_u32be(rd_t *r) { uint32_t a = (uint32_t) r_u16be(r); return (a << 16) | (uint32_t) r_u16be(r); }
static uint32_t r_u32le(rd_t *r) { uint32_t a = (uint32_t) r_u16le(r); return a | ((uint32_t) r_u16le(r) << 16); }
static uint64_t r_u64be(rd_t *r) { uint64_t a = r_u32be(r); return (a << 32) | r_u32be(r); }

/* IEEE-11073 16-bit SFLOAT */
static double sfloat(int raw) {
    int mantissa = raw & 0x0FFF;
    int exponent = (raw >> 12) & 0x0F;
    if (mantissa >= 0x0800) mantissa -= 0x1000;
    if (exponent >= 0x08) exponent -= 0x10;
    return mantissa * pow(10.0, exponent);
}

static double round_to(double v, double step) {
    double inv = floor(1.0 / step + 0.5);
    return floor(v * inv + 0.5) / inv;
}

static void put_time(JNIEnv *env, jobject m, rd_t *r) {
    ju_map_put_int(env, m, "year", r_u16le(r));
    ju_map_put_int(env, m, "month", r_u8(r));
    ju_map_put_int(env, m, "day", r_u8(r));
    ju_map_put_int(env, m, "hour", r_u8(r));
    ju_map_put_int(env, m, "minute", r_u8(r));
    ju_map_put_int(env, m, "second", r_u8(r));
}

/* ---------- standard characteristics ---------- */

static jobject decode_weight(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    int flags = r_u8(r);
    int imperial = flags & 0x01;
    int raw = r_u16le(r);
    double weight = imperial ? raw * 0.01 : raw * 0.005;
    ju_map_put_int(env, m, "unit", imperial ? 1 : 0);
    ju_map_put_double(env, m, "weight", round_to(weight, 0.001));
    ju_map_put_int(env, m, "haveDateTime", (flags & 0x02) ? 1 : 0);
    ju_map_put_int(env, m, "haveUserId", (flags & 0x04) ? 1 : 0);
    ju_map_put_int(env, m, "haveBMI", (flags & 0x08) ? 1 : 0);
    if (flags & 0x02) put_time(env, m, r);
    if (flags & 0x04) ju_map_put_int(env, m, "userId", r_u8(r));
    double height = 0;
    if (flags & 0x08) {
        ju_map_put_double(env, m, "bmi", round_to(r_u16le(r) * 0.1, 0.1));
        int h = r_u16le(r);
        height = imperial ? h * 0.1 : h * 0.001;
    }
    ju_map_put_double(env, m, "height", round_to(height, 0.001));
    return m;
}

static jobject decode_weight_feature(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    uint32_t f = r_u32le(r);
    ju_map_put_int(env, m, "isSupportTimestamp", (f & 0x1) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportMultiUser", (f & 0x2) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportBMI", (f & 0x4) ? 1 : 0);
    ju_map_put_int(env, m, "weightMeasurementResolution", (int) ((f >> 3) & 0xF));
    ju_map_put_int(env, m, "heightMeasurementResolution", (int) ((f >> 7) & 0x7));
    return m;
}

static jobject decode_body_composition(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    int f = r_u16le(r);
    int imperial = f & 0x0001;
    double mass = imperial ? 0.01 : 0.005;
    ju_map_put_int(env, m, "unit", imperial ? 1 : 0);
    ju_map_put_double(env, m, "bfp", round_to(r_u16le(r) * 0.1, 0.1));
    ju_map_put_int(env, m, "haveDateTime", (f & 0x0002) ? 1 : 0);
    ju_map_put_int(env, m, "haveUserId", (f & 0x0004) ? 1 : 0);
    ju_map_put_int(env, m, "haveBM", (f & 0x0008) ? 1 : 0);
    ju_map_put_int(env, m, "haveMP", (f & 0x0010) ? 1 : 0);
    ju_map_put_int(env, m, "haveMM", (f & 0x0020) ? 1 : 0);
    ju_map_put_int(env, m, "haveFFM", (f & 0x0040) ? 1 : 0);
    ju_map_put_int(env, m, "haveSLM", (f & 0x0080) ? 1 : 0);
    ju_map_put_int(env, m, "haveBWM", (f & 0x0100) ? 1 : 0);
    ju_map_put_int(env, m, "haveImpedance", (f & 0x0200) ? 1 : 0);
    ju_map_put_int(env, m, "haveWeight", (f & 0x0400) ? 1 : 0);
    ju_map_put_int(env, m, "haveHeight", (f & 0x0800) ? 1 : 0);
    ju_map_put_int(env, m, "isMultiPacket", (f & 0x1000) ? 1 : 0);
    if (f & 0x0002) put_time(env, m, r);
    ju_map_put_int(env, m, "userId", (f & 0x0004) ? r_u8(r) : 0);
    ju_map_put_int(env, m, "bm", (f & 0x0008) ? r_u16le(r) : 0);
    ju_map_put_double(env, m, "mp", (f & 0x0010) ? round_to(r_u16le(r) * 0.1, 0.1) : 0);
    ju_map_put_double(env, m, "mm", (f & 0x0020) ? round_to(r_u16le(r) * mass, 0.001) : 0);
    ju_map_put_double(env, m, "ffm", (f & 0x0040) ? round_to(r_u16le(r) * mass, 0.001) : 0);
    ju_map_put_double(env, m, "slm", (f & 0x0080) ? round_to(r_u16le(r) * mass, 0.001) : 0);
    ju_map_put_double(env, m, "bwm", (f & 0x0100) ? round_to(r_u16le(r) * mass, 0.001) : 0);
    ju_map_put_double(env, m, "imp", (f & 0x0200) ? round_to(r_u16le(r) * 0.1, 0.1) : 0);
    ju_map_put_double(env, m, "weight", (f & 0x0400) ? round_to(r_u16le(r) * mass, 0.001) : 0);
    ju_map_put_double(env, m, "height", (f & 0x0800) ? round_to(r_u16le(r) * (imperial ? 0.1 : 0.001), 0.001) : 0);
    return m;
}

static jobject decode_body_composition_feature(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    uint32_t f = r_u32le(r);
    ju_map_put_int(env, m, "isSupportTimestamp", (f & 0x001) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportMultiUser", (f & 0x002) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportBM", (f & 0x004) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportMP", (f & 0x008) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportMM", (f & 0x010) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportFFM", (f & 0x020) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportSLM", (f & 0x040) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportBWM", (f & 0x080) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportImpedance", (f & 0x100) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportWeight", (f & 0x200) ? 1 : 0);
    ju_map_put_int(env, m, "isSupportHeight", (f & 0x400) ? 1 : 0);
    ju_map_put_int(env, m, "massMeasurementResolution", (int) ((f >> 11) & 0xF));
    ju_map_put_int(env, m, "heightMeasurementResolution", (int) ((f >> 15) & 0x7));
    return m;
}

static jobject decode_blood_pressure(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    int f = r_u8(r);
    ju_map_put_int(env, m, "unit", (f & 0x01) ? 1 : 0);
    ju_map_put_double(env, m, "systolic", sfloat(r_u16le(r)));
    ju_map_put_double(env, m, "diastolic", sfloat(r_u16le(r)));
    ju_map_put_double(env, m, "MAP", sfloat(r_u16le(r)));
    ju_map_put_int(env, m, "haveDateTime", (f & 0x02) ? 1 : 0);
    ju_map_put_int(env, m, "havePulseRate", (f & 0x04) ? 1 : 0);
    ju_map_put_int(env, m, "haveUserId", (f & 0x08) ? 1 : 0);
    ju_map_put_int(env, m, "haveMeasuremenStatus", (f & 0x10) ? 1 : 0);
    if (f & 0x02) put_time(env, m, r);
    ju_map_put_int(env, m, "pulseRate", (f & 0x04) ? (int) floor(sfloat(r_u16le(r)) + 0.5) : 0);
    ju_map_put_int(env, m, "userId", (f & 0x08) ? r_u8(r) : 0);
    int s = (f & 0x10) ? r_u16le(r) : 0;
    ju_map_put_int(env, m, "isBodyMovement", s & 0x1);
    ju_map_put_int(env, m, "cuffFitDetectionStatus", (s >> 1) & 0x1);
    ju_map_put_int(env, m, "isIrregularPuls", (s >> 2) & 0x1);
    ju_map_put_int(env, m, "pulseRateRangeStatus", (s >> 3) & 0x3);
    ju_map_put_int(env, m, "measurementPositionStatus", (s >> 5) & 0x1);
    return m;
}

static jobject decode_blood_pressure_feature(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    int f = r_u16le(r);
    ju_map_put_int(env, m, "isSupportBodyMovement", f & 0x01 ? 1 : 0);
    ju_map_put_int(env, m, "isSupportCuffFit", f & 0x02 ? 1 : 0);
    ju_map_put_int(env, m, "isSupportIrregularPulse", f & 0x04 ? 1 : 0);
    ju_map_put_int(env, m, "isSupportPulseRateRange", f & 0x08 ? 1 : 0);
    ju_map_put_int(env, m, "isSupportMeasurementPosition", f & 0x10 ? 1 : 0);
    ju_map_put_int(env, m, "isSupportMultipleBond", f & 0x20 ? 1 : 0);
    return m;
}

static jobject decode_current_time(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    put_time(env, m, r);
    ju_map_put_int(env, m, "dayOfWeek", r_u8(r));
    ju_map_put_int(env, m, "fractions256", r_u8(r));
    int reason = r->pos < r->n ? r_u8(r) : 0;
    ju_map_put_int(env, m, "manualTimeUpdate", reason & 0x1);
    ju_map_put_int(env, m, "externalReferenceTimeUpdate", (reason >> 1) & 0x1);
    ju_map_put_int(env, m, "changeTimeZone", (reason >> 2) & 0x1);
    ju_map_put_int(env, m, "chageDst", (reason >> 3) & 0x1);
    return m;
}

static jobject decode_string(JNIEnv *env, rd_t *r, const char *key) {
    jobject m = ju_new_map(env);
    int n = r->n - r->pos;
    char *s = (char *) malloc(n + 1);
    memcpy(s, r->p + r->pos, n);
    s[n] = 0;
    r->pos = r->n;
    ju_map_put_str(env, m, key, s);
    free(s);
    return m;
}

static jobject decode_system_id(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    char hex[2 * 64 + 1];
    int n = r->n - r->pos, i;
    if (n > 64) n = 64;
    for (i = 0; i < n; i++) {
        static const char digits[] = "0123456789ABCDEF";
        int b = r->p[r->pos + n - 1 - i]; /* little endian: most significant last */
        hex[2 * i] = digits[b >> 4];
        hex[2 * i + 1] = digits[b & 0xF];
    }
    hex[2 * n] = 0;
    r->pos = r->n;
    ju_map_put_str(env, m, "systemID", hex);
    return m;
}

static jobject decode_control_point(JNIEnv *env, rd_t *r) {
    jobject m = ju_new_map(env);
    int op = r_u8(r);
    if (op == 0x20) { /* response code */
        int req = r_u8(r);
        int result = r_u8(r);
        ju_map_put_int(env, m, "reqCode", req);
        ju_map_put_int(env, m, "code", result);
        ju_map_put_int(env, m, "index", (req == 0x01 && r->pos < r->n) ? r_u8(r) : 0);
    } else {
        ju_map_put_int(env, m, "reqCode", op);
        ju_map_put_int(env, m, "code", 0);
        ju_map_put_int(env, m, "index", 0);
    }
    return m;
}

/* ---------- own packets ---------- */

/* the fields of one record into the map; a record inside a list has no package fields */
static void decode_fields(JNIEnv *env, rd_t *r, jobject m) {
    int count = r_u8(r), i;
    for (i = 0; i < count && !r->bad; i++) {
        int kl = r_u8(r);
        char key[256];
        if (r->pos + kl > r->n) { r->bad = 1; break; }
        memcpy(key, r->p + r->pos, kl);
        key[kl] = 0;
        r->pos += kl;
        int tag = r_u8(r);
        switch (tag) {
            case 'I':
                ju_map_put_int(env, m, key, (jint) r_u32be(r));
                break;
            case 'L': {
                jobject o = ju_box_long(env, (jlong) r_u64be(r));
                ju_map_put(env, m, key, o);
                (*env)->DeleteLocalRef(env, o);
                break;
            }
            case 'D': {
                uint64_t bits = r_u64be(r);
                double d;
                memcpy(&d, &bits, sizeof d);
                ju_map_put_double(env, m, key, d);
                break;
            }
            case 'S':
            case 'B': {
                int n = r_u16be(r);
                if (r->pos + n > r->n) { r->bad = 1; break; }
                if (tag == 'B') {
                    ju_map_put_bytes(env, m, key, r->p + r->pos, n);
                } else {
                    char *s = (char *) malloc(n + 1);
                    memcpy(s, r->p + r->pos, n);
                    s[n] = 0;
                    ju_map_put_str(env, m, key, s);
                    free(s);
                }
                r->pos += n;
                break;
            }
            case 'A': {
                int n = r_u16be(r), k;
                jobject list = ju_new_list(env);
                for (k = 0; k < n && !r->bad; k++) {
                    jobject o = ju_box_int(env, (jint) r_u32be(r));
                    ju_list_add(env, list, o);
                    (*env)->DeleteLocalRef(env, o);
                }
                ju_map_put(env, m, key, list);
                (*env)->DeleteLocalRef(env, list);
                break;
            }
            case 'M': {
                jobject o = ju_new_map(env);
                decode_fields(env, r, o);
                ju_map_put(env, m, key, o);
                (*env)->DeleteLocalRef(env, o);
                break;
            }
            case 'R': {
                int n = r_u16be(r), k;
                jobject list = ju_new_list(env);
                for (k = 0; k < n && !r->bad; k++) {
                    jobject o = ju_new_map(env);
                    decode_fields(env, r, o);
                    ju_list_add(env, list, o);
                    (*env)->DeleteLocalRef(env, o);
                }
                ju_map_put(env, m, key, list);
                (*env)->DeleteLocalRef(env, list);
                break;
            }
            default:
                r->bad = 1;
        }
    }
}

static jobject decode_record(JNIEnv *env, rd_t *r, int packageType, int packageIndex) {
    jobject m = ju_new_map(env);
    ju_map_put_int(env, m, "packageType", packageType);
    ju_map_put_int(env, m, "packageIndex", packageIndex);
    decode_fields(env, r, m);
    return m;
}

static jobject decode_packet(JNIEnv *env, rd_t *r, int protoId) {
    jobject list = ju_new_list(env);
    r_u8(r); /* version */
    int type = r_u16be(r);
    int index = r_u8(r);
    int records = r_u8(r), i;
    if (protoId != 0) type = protoId;
    for (i = 0; i < records && !r->bad; i++) {
        jobject m = decode_record(env, r, type, index);
        if (!r->bad) ju_list_add(env, list, m);
        (*env)->DeleteLocalRef(env, m);
    }
    return list;
}

JNIEXPORT jobject JNICALL
Java_com_calrovia_ble_protocol_LSBleProtocolImpl_decode(JNIEnv *env, jobject self, jbyteArray data,
                                                        jint protoId, jint version) {
    (void) self;
    (void) version;
    jint n = data ? (*env)->GetArrayLength(env, data) : 0;
    uint8_t *bytes = (uint8_t *) malloc(n > 0 ? n : 1);
    if (n > 0) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) bytes);
    rd_t r = {bytes, n, 0, 0};
    jobject m = NULL;
    switch (protoId) {
        case P_WEIGHT: m = decode_weight(env, &r); break;
        case P_WEIGHT_FEATURE: m = decode_weight_feature(env, &r); break;
        case P_BODY_COMPOSITION: m = decode_body_composition(env, &r); break;
        case P_BODY_COMPOSITION_FEATURE: m = decode_body_composition_feature(env, &r); break;
        case P_BLOOD_PRESSURE: m = decode_blood_pressure(env, &r); break;
        case P_BLOOD_PRESSURE_FEATURE: m = decode_blood_pressure_feature(env, &r); break;
        case P_BATTERY: m = ju_new_map(env); ju_map_put_int(env, m, "battery", r_u8(&r)); break;
        case P_CURRENT_TIME: m = decode_current_time(env, &r); break;
        case P_SYSTEM_ID: m = decode_system_id(env, &r); break;
        case P_MODEL: case P_MANUFACTURER: m = decode_string(env, &r, "name"); break;
        case P_SERIAL: m = decode_string(env, &r, "serialNumber"); break;
        case P_FIRMWARE: case P_HARDWARE: case P_SOFTWARE: m = decode_string(env, &r, "version"); break;
        case P_PNP_ID:
            m = ju_new_map(env);
            ju_map_put_int(env, m, "vendorIDSource", r_u8(&r));
            ju_map_put_int(env, m, "vendorID", r_u16le(&r));
            ju_map_put_int(env, m, "productID", r_u16le(&r));
            ju_map_put_int(env, m, "productVersion", r_u16le(&r));
            break;
        case P_USER_CONTROL_POINT: m = decode_control_point(env, &r); break;
        default: {
            jobject list = decode_packet(env, &r, protoId);
            free(bytes);
            if (r.bad) {
                (*env)->DeleteLocalRef(env, list);
                return ju_new_list(env);
            }
            return list;
        }
    }
    free(bytes);
    jobject list = ju_new_list(env);
    if (r.bad) {
        /* too short for its flags: nothing decoded */
        (*env)->DeleteLocalRef(env, m);
        return list;
    }
    ju_map_put_int(env, m, "packageType", protoId);
    ju_list_add(env, list, m);
    (*env)->DeleteLocalRef(env, m);
    return list;
}

/* ---------- encoding ---------- */

static void put_record(JNIEnv *env, buf_t *b, jobject map);

/* a list whose items are all maps is sent as records, any other as int32s */
static int list_of_maps(JNIEnv *env, jobject list) {
    jint n = ju_list_size(env, list), i, maps = n > 0;
    for (i = 0; i < n && maps; i++) {
        jobject o = ju_list_get(env, list, i);
        maps = o && ju_is_instance(env, o, "java/util/Map");
        if (o) (*env)->DeleteLocalRef(env, o);
    }
    return maps;
}

static void put_field(JNIEnv *env, buf_t *b, jobject key, jobject value) {
    const char *k = (*env)->GetStringUTFChars(env, (jstring) key, NULL);
    int kl = (int) strlen(k);
    if (kl > 255) kl = 255;
    b_u8(b, kl);
    b_put(b, k, kl);
    (*env)->ReleaseStringUTFChars(env, (jstring) key, k);
    if (ju_is_instance(env, value, "java/lang/Double") || ju_is_instance(env, value, "java/lang/Float")) {
        double d = ju_number_double(env, value);
        uint64_t bits;
        memcpy(&bits, &d, sizeof d);
        b_u8(b, 'D');
        b_u64be(b, bits);
    } else if (ju_is_instance(env, value, "java/lang/Long")) {
        b_u8(b, 'L');
        b_u64be(b, (uint64_t) ju_number_long(env, value));
    } else if (ju_is_instance(env, value, "java/lang/Number")) {
        b_u8(b, 'I');
        b_u32be(b, (uint32_t) ju_number_int(env, value));
    } else if (ju_is_instance(env, value, "java/lang/Boolean")) {
        jclass c = (*env)->FindClass(env, "java/lang/Boolean");
        jmethodID mid = (*env)->GetMethodID(env, c, "booleanValue", "()Z");
        jboolean z = (*env)->CallBooleanMethod(env, value, mid);
        (*env)->DeleteLocalRef(env, c);
        b_u8(b, 'I');
        b_u32be(b, z ? 1 : 0);
    } else if (ju_is_instance(env, value, "java/lang/String")) {
        const char *s = (*env)->GetStringUTFChars(env, (jstring) value, NULL);
        int n = (int) strlen(s);
        b_u8(b, 'S');
        b_u16be(b, n);
        b_put(b, s, n);
        (*env)->ReleaseStringUTFChars(env, (jstring) value, s);
    } else if (ju_is_instance(env, value, "[B")) {
        jint n = (*env)->GetArrayLength(env, (jbyteArray) value);
        jbyte *p = (*env)->GetByteArrayElements(env, (jbyteArray) value, NULL);
        b_u8(b, 'B');
        b_u16be(b, n);
        b_put(b, p, n);
        (*env)->ReleaseByteArrayElements(env, (jbyteArray) value, p, JNI_ABORT);
    } else if (ju_is_instance(env, value, "java/util/Map")) {
        b_u8(b, 'M');
        put_record(env, b, value);
    } else if (ju_is_instance(env, value, "java/util/List") && list_of_maps(env, value)) {
        jint n = ju_list_size(env, value), i;
        b_u8(b, 'R');
        b_u16be(b, n);
        for (i = 0; i < n; i++) {
            jobject o = ju_list_get(env, value, i);
            put_record(env, b, o);
            (*env)->DeleteLocalRef(env, o);
        }
    } else if (ju_is_instance(env, value, "java/util/List")) {
        jint n = ju_list_size(env, value), i;
        b_u8(b, 'A');
        b_u16be(b, n);
        for (i = 0; i < n; i++) {
            jobject o = ju_list_get(env, value, i);
            b_u32be(b, (uint32_t) (o && ju_is_instance(env, o, "java/lang/Number") ? ju_number_int(env, o) : 0));
            if (o) (*env)->DeleteLocalRef(env, o);
        }
    } else {
        /* a value of another kind is sent as its text */
        jclass c = (*env)->FindClass(env, "java/lang/Object");
        jmethodID ts = (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;");
        jstring str = (jstring) (*env)->CallObjectMethod(env, value, ts);
        const char *s = (*env)->GetStringUTFChars(env, str, NULL);
        int n = (int) strlen(s);
        b_u8(b, 'S');
        b_u16be(b, n);
        b_put(b, s, n);
        (*env)->ReleaseStringUTFChars(env, str, s);
        (*env)->DeleteLocalRef(env, str);
        (*env)->DeleteLocalRef(env, c);
    }
}

static void put_key(buf_t *b, const char *key, int tag) {
    b_u8(b, (int) strlen(key));
    b_put(b, key, (int) strlen(key));
    b_u8(b, tag);
}

/* The size of the firmware file a command names and the block from its offset: the fields added. */
static int put_firmware(JNIEnv *env, buf_t *b, jobject map) {
    jobject path = ju_map_get(env, map, "filePath");
    if (path == NULL || !ju_is_instance(env, path, "java/lang/String")) return 0;
    const char *name = (*env)->GetStringUTFChars(env, (jstring) path, NULL);
    FILE *file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, (jstring) path, name);
    (*env)->DeleteLocalRef(env, path);
    if (file == NULL) return 0;
    int added = 1;
    fseek(file, 0, SEEK_END);
    put_key(b, "fileSize", 'I');
    b_u32be(b, (uint32_t) ftell(file));
    jobject offset = ju_map_get(env, map, "curSendOffset");
    if (offset != NULL) {
        uint8_t block[FIRMWARE_BLOCK];
        fseek(file, ju_number_int(env, offset), SEEK_SET);
        int n = (int) fread(block, 1, FIRMWARE_BLOCK, file);
        put_key(b, "data", 'B');
        b_u16be(b, n);
        b_put(b, block, n);
        (*env)->DeleteLocalRef(env, offset);
        added++;
    }
    fclose(file);
    return added;
}

/* a record: its field count, then the map's fields but the package ones (a firmware command's file fields added) */
static void put_record(JNIEnv *env, buf_t *b, jobject map) {
    jobject entries = ju_map_entries(env, map);
    jint n = ju_list_size(env, entries), i, count = 0;
    jclass ec = (*env)->FindClass(env, "java/util/Map$Entry");
    jmethodID gk = (*env)->GetMethodID(env, ec, "getKey", "()Ljava/lang/Object;");
    jmethodID gv = (*env)->GetMethodID(env, ec, "getValue", "()Ljava/lang/Object;");
    buf_t fields = {0};
    for (i = 0; i < n; i++) {
        jobject e = ju_list_get(env, entries, i);
        jobject k = (*env)->CallObjectMethod(env, e, gk);
        jobject v = (*env)->CallObjectMethod(env, e, gv);
        if (k && v && ju_is_instance(env, k, "java/lang/String")) {
            const char *ks = (*env)->GetStringUTFChars(env, (jstring) k, NULL);
            int skip = strcmp(ks, "packageIndex") == 0 || strcmp(ks, "packageType") == 0;
            (*env)->ReleaseStringUTFChars(env, (jstring) k, ks);
            if (!skip && count < 255) {
                put_field(env, &fields, k, v);
                count++;
            }
        }
        if (k) (*env)->DeleteLocalRef(env, k);
        if (v) (*env)->DeleteLocalRef(env, v);
        (*env)->DeleteLocalRef(env, e);
    }
    count += put_firmware(env, &fields, map);
    b_u8(b, count);
    if (fields.n) b_put(b, fields.p, fields.n);
    free(fields.p);
    (*env)->DeleteLocalRef(env, ec);
    (*env)->DeleteLocalRef(env, entries);
}

static jobject bytes_list(JNIEnv *env, const uint8_t *p, int n) {
    jobject list = ju_new_list(env);
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
    ju_list_add(env, list, a);
    (*env)->DeleteLocalRef(env, a);
    return list;
}

static jobject encode_standard(JNIEnv *env, jobject map, int protoId, int *handled) {
    buf_t b = {0};
    *handled = 1;
    switch (protoId) {
        case P_CURRENT_TIME: {
            int reason = ju_map_int(env, map, "manualTimeUpdate", 0)
                         | (ju_map_int(env, map, "externalReferenceTimeUpdate", 0) << 1)
                         | (ju_map_int(env, map, "changeTimeZone", 0) << 2)
                         | (ju_map_int(env, map, "chageDst", 0) << 3);
            b_u16le(&b, ju_map_int(env, map, "year", 0));
            b_u8(&b, ju_map_int(env, map, "month", 0));
            b_u8(&b, ju_map_int(env, map, "day", 0));
            b_u8(&b, ju_map_int(env, map, "hour", 0));
            b_u8(&b, ju_map_int(env, map, "minute", 0));
            b_u8(&b, ju_map_int(env, map, "second", 0));
            b_u8(&b, ju_map_int(env, map, "dayOfWeek", 0));
            b_u8(&b, ju_map_int(env, map, "fractions256", 0));
            b_u8(&b, reason);
            break;
        }
        case P_USER_CONTROL_POINT: {
            int op = ju_map_int(env, map, "cmd", 0);
            b_u8(&b, op);
            if (op == 0x02) b_u8(&b, ju_map_int(env, map, "index", 0));
            if (op == 0x01 || op == 0x02) b_u16le(&b, ju_map_int(env, map, "code", 0));
            break;
        }
        case P_USER_AGE:
        case P_USER_GENDER:
            b_u8(&b, ju_map_int(env, map, "param", 0));
            break;
        case P_USER_HEIGHT:
            b_u16le(&b, ju_map_int(env, map, "param", 0));
            break;
        case P_USER_WEIGHT:
            b_u16le(&b, (int) floor(ju_map_double(env, map, "param", 0) / 0.005 + 0.5));
            break;
        default:
            *handled = 0;
            return NULL;
    }
    jobject list = bytes_list(env, b.p, b.n);
    free(b.p);
    return list;
}

JNIEXPORT jobject JNICALL
Java_com_calrovia_ble_protocol_LSBleProtocolImpl_encode(JNIEnv *env, jobject self, jobject map,
                                                        jint protoId, jint version) {
    (void) self;
    int handled = 0;
    if (map != NULL) {
        jobject std = encode_standard(env, map, protoId, &handled);
        if (handled) return std;
    }
    buf_t b = {0};
    b_u8(&b, version);
    b_u16be(&b, protoId);
    b_u8(&b, map ? ju_map_int(env, map, "packageIndex", 0) : 0);
    b_u8(&b, 1);
    if (map == NULL) {
        b_u8(&b, 0);
    } else {
        put_record(env, &b, map);
    }
    /* split into chunks */
    jobject list = ju_new_list(env);
    int total = (b.n + CHUNK_PAYLOAD - 1) / CHUNK_PAYLOAD, i;
    if (total > 255) total = 255;
    for (i = 0; i < total; i++) {
        int off = i * CHUNK_PAYLOAD;
        int len = b.n - off < CHUNK_PAYLOAD ? b.n - off : CHUNK_PAYLOAD;
        uint8_t chunk[2 + CHUNK_PAYLOAD];
        chunk[0] = (uint8_t) i;
        chunk[1] = (uint8_t) total;
        memcpy(chunk + 2, b.p + off, len);
        jbyteArray a = (*env)->NewByteArray(env, len + 2);
        (*env)->SetByteArrayRegion(env, a, 0, len + 2, (const jbyte *) chunk);
        ju_list_add(env, list, a);
        (*env)->DeleteLocalRef(env, a);
    }
    free(b.p);
    return list;
}

/* ---------- assembly ---------- */

JNIEXPORT jobject JNICALL
Java_com_calrovia_ble_protocol_LSBleProtocolImpl_getProtocolData(JNIEnv *env, jobject self, jobject chunks,
                                                                 jint deviceVersion) {
    (void) self;
    (void) deviceVersion;
    jobject m = ju_new_map(env);
    jint n = chunks ? ju_list_size(env, chunks) : 0, i;
    int total = -1, code = 1;
    buf_t b = {0};
    for (i = 0; i < n && code == 1; i++) {
        jbyteArray a = (jbyteArray) ju_list_get(env, chunks, i);
        jint len = a ? (*env)->GetArrayLength(env, a) : 0;
        uint8_t tmp[512];
        if (len < 2 || len > (jint) sizeof tmp) {
            code = 0;
        } else {
            (*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) tmp);
            if (total < 0) total = tmp[1];
            if (tmp[1] != total || tmp[0] != i || total == 0) {
                code = 0;
            } else {
                b_put(&b, tmp + 2, len - 2);
            }
        }
        if (a) (*env)->DeleteLocalRef(env, a);
    }
    if (code == 1 && n == 0) code = 2;
    if (code == 1 && n < total) code = 2;
    if (code == 1 && n > total) code = 0;
    if (code == 1 && b.n < 5) code = 0;
    ju_map_put_int(env, m, "code", code);
    if (code == 1) {
        ju_map_put_bytes(env, m, "data", b.p, b.n);
        ju_map_put_int(env, m, "ver", b.p[0]);
    }
    free(b.p);
    return m;
}
