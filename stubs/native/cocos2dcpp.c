/*
 * Stand-in for the game's native library (libcocos2dcpp). It only prints each purchase result
 * that Main hands to returnPayResult, through java.lang.System.out.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_cn_zaltelor_two_Main_returnPayResult(JNIEnv *env, jclass main,
        jint lvl, jint resultCode) {
    char line[64];
    snprintf(line, sizeof line, "returnPayResult %d %d", (int) lvl, (int) resultCode);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
