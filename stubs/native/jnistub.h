/* Shared by the C stand-ins for the three JNI libraries that
 * net.melsalia.mysmj.GameEngine loads (libmysmj, libddzjni, libcddjni).
 * Not part of the original code. */
#ifndef JNISTUB_H
#define JNISTUB_H

#include <jni.h>

/* Opens the instance native GameEngine.<name>(...). */
#define JNI(ret, name, ...) JNIEXPORT ret JNICALL \
    Java_net_melsalia_mysmj_GameEngine_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

/* Java string for C text; the Java callers never get NULL. */
static inline jstring jstr(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s ? s : "");
}

/* Copies n values to a[at..], clipped to the array length. */
static inline void fillc(JNIEnv *env, jcharArray a, jsize at, const jchar *v, jsize n)
{
    jsize len = (*env)->GetArrayLength(env, a);
    if (at + n > len)
        n = len - at;
    if (n > 0)
        (*env)->SetCharArrayRegion(env, a, at, n, v);
}

static inline void filli(JNIEnv *env, jintArray a, jsize at, const jint *v, jsize n)
{
    jsize len = (*env)->GetArrayLength(env, a);
    if (at + n > len)
        n = len - at;
    if (n > 0)
        (*env)->SetIntArrayRegion(env, a, at, n, v);
}

static inline void setc(JNIEnv *env, jcharArray a, jsize i, jchar v) { fillc(env, a, i, &v, 1); }
static inline void seti(JNIEnv *env, jintArray a, jsize i, jint v) { filli(env, a, i, &v, 1); }

#endif
