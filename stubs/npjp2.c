/* Stand-in for npjp2, the plug-in's native library for Core Animation: one layer server answers
 * to every non-empty name and hands out layer ids 1, 2, 3...; there are no real layers. */
#include <jni.h>

static jint nextLayerId = 1;

JNIEXPORT jboolean JNICALL Java_sun_plugin2_main_client_CALayerProvider_serverAnswers(
        JNIEnv *env, jclass cls, jstring name) {
    return name != NULL && (*env)->GetStringLength(env, name) > 0;
}

JNIEXPORT jint JNICALL Java_sun_plugin2_main_client_CALayerProvider_createRemoteLayer(
        JNIEnv *env, jclass cls, jstring name, jlong layerPtr) {
    return nextLayerId++;
}

JNIEXPORT void JNICALL Java_sun_plugin2_main_client_RemoteCALayer_dispose(JNIEnv *env, jobject layer) {
}

JNIEXPORT void JNICALL Java_sun_plugin2_main_client_PluginEmbeddedFrame_nativeSetBounds(
        JNIEnv *env, jobject frame, jlong layerPtr, jint width, jint height) {
}
