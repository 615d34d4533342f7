/*
 * Stand-in for the game's native engine, which is not rebuilt here. It implements only the two
 * native methods of DorsaNiaActivity and reports each call with android.util.Log, tag "engine".
 */
#include <jni.h>

static void report(JNIEnv *env, const char *call)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_com_android_DorsaNia_DorsaNiaActivity_backPressed(JNIEnv *env, jclass cls)
{
    report(env, "backPressed");
}

JNIEXPORT void JNICALL Java_com_android_DorsaNia_DorsaNiaActivity_showVideoReturn(JNIEnv *env, jclass cls)
{
    report(env, "showVideoReturn");
}
