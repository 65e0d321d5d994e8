/*
 * Stand-in for the closed native library INE behind com.evtatix.inesdk.INE: the bridge to the VPN
 * engine processes, which are not rebuilt here. It answers as an idle engine: rules and descriptors are
 * not taken (sendfd gives -1, nothing received them).
 * getABI gives the Android ABI name of the machine it runs on.
 */
#include <jni.h>
#include <string.h>
#include <sys/utsname.h>

JNIEXPORT jstring JNICALL Java_com_evtatix_inesdk_INE_getABI(JNIEnv *env, jobject self) {
	struct utsname u;
	const char *m = uname(&u) == 0 ? u.machine : "";
	if (strcmp(m, "aarch64") == 0 || strcmp(m, "arm64") == 0) m = "arm64-v8a";
	else if (strncmp(m, "arm", 3) == 0) m = "armeabi-v7a";
	else if (strcmp(m, "x86_64") == 0 || strcmp(m, "amd64") == 0) m = "x86_64";
	else if (m[0] == 'i' && strcmp(m + 2, "86") == 0) m = "x86";
	return (*env)->NewStringUTF(env, m);
}

JNIEXPORT jint JNICALL Java_com_evtatix_inesdk_INE_sendfd(JNIEnv *env, jobject self, jint fd, jstring rootpath) {
	return -1;
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_jniclose(JNIEnv *env, jobject self, jint fd) {
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_sendapp(JNIEnv *env, jobject self, jstring rules, jstring rulefile) {
}

JNIEXPORT void JNICALL Java_com_evtatix_inesdk_INE_sendrule(JNIEnv *env, jobject self, jstring rule, jstring rootpath) {
}
