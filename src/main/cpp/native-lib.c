#include <jni.h>

/* QUERY_URL is the query API url that ilatex.html asks for the integral; the build gives it. */
JNIEXPORT jstring JNICALL
Java_com_talsarex_derivativecalculator_interfaces_IntegralJavaScriptInterface_u(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, QUERY_URL);
}
