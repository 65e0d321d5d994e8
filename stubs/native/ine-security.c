/*
 * Stand-in for the closed native library ine-security behind com.evtatix.inesdk.JNI.
 * getDecrypt decodes the same encoding as the app's getDecrypt (codec.h).
 * verified is the SDK's signature check: it always refuses.
 */
#include "codec.h"

JNIEXPORT jint JNICALL Java_com_evtatix_inesdk_JNI_verified(JNIEnv *env, jobject self, jobject context) {
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_evtatix_inesdk_JNI_getDecrypt(JNIEnv *env, jobject self, jstring encrypt, jboolean isSoftwareDecrypt) {
	return decode(env, encrypt);
}
