/*
 * Stand-in for the UC pay SDK's native library (libucpaynative.so): NativeApi.Initialize.
 * Built by the build (pom.xml, antrun "uc-pay-native") with gcc and the JDK's JNI headers for this machine's CPU.
 * Answers 0 when the files folder it is given exists and is a folder, -3 (init data invalid) otherwise.
 */
#include <jni.h>
#include <sys/stat.h>

JNIEXPORT jint JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_Initialize(JNIEnv *env, jclass cls, jobject context,
        jobject param, jobject assets, jstring filesDir)
{
    struct stat st;
    const char *path;
    int ok;

    if (filesDir == NULL) {
        return -3;
    }
    path = (*env)->GetStringUTFChars(env, filesDir, NULL);
    if (path == NULL) {
        return -3;
    }
    ok = stat(path, &st) == 0 && S_ISDIR(st.st_mode);
    (*env)->ReleaseStringUTFChars(env, filesDir, path);
    return ok ? 0 : -3;
}
