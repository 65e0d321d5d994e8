/*
 * Stand-in for the closed native library wifiin-jni behind com.evtatix.encryption.jni.JNI.
 * getEncrypt/getDecrypt: the request-body encoding that the stand-in server also uses (codec.h).
 * getVerifyCode: lowercase hex MD5 of the UTF-8 bytes of source followed by key.
 * verified, getCertification, getKeyHash are the app's signature checks: they always refuse.
 */
#include <stdint.h>
#include <stdio.h>
#include "codec.h"

static const uint32_t K[64] = {
	0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
	0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
	0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
	0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
	0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
	0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
	0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
	0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[16] = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};

/* RFC 1321 MD5 of n bytes into out[16]. */
static void md5(const unsigned char *msg, size_t n, unsigned char out[16]) {
	uint32_t h[4] = {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476};
	size_t total = (n + 8) / 64 * 64 + 64, i, off;
	unsigned char *b = calloc(total, 1);
	memcpy(b, msg, n);
	b[n] = 0x80;
	for (i = 0; i < 8; i++)
		b[total - 8 + i] = (unsigned char) ((uint64_t) n * 8 >> (8 * i));
	for (off = 0; off < total; off += 64) {
		uint32_t w[16], a = h[0], bb = h[1], c = h[2], d = h[3], f, t;
		for (i = 0; i < 16; i++)
			w[i] = b[off + 4 * i] | b[off + 4 * i + 1] << 8 | b[off + 4 * i + 2] << 16 | (uint32_t) b[off + 4 * i + 3] << 24;
		for (i = 0; i < 64; i++) {
			int g;
			if (i < 16) { f = (bb & c) | (~bb & d); g = i; }
			else if (i < 32) { f = (d & bb) | (~d & c); g = (5 * i + 1) % 16; }
			else if (i < 48) { f = bb ^ c ^ d; g = (3 * i + 5) % 16; }
			else { f = c ^ (bb | ~d); g = 7 * i % 16; }
			t = a + f + K[i] + w[g];
			a = d; d = c; c = bb;
			int s = R[i / 16 * 4 + i % 4];
			bb += t << s | t >> (32 - s);
		}
		h[0] += a; h[1] += bb; h[2] += c; h[3] += d;
	}
	for (i = 0; i < 16; i++)
		out[i] = (unsigned char) (h[i / 4] >> (8 * (i % 4)));
	free(b);
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getVerifyCode(JNIEnv *env, jobject self, jstring source, jstring key) {
	size_t ns, nk, i;
	unsigned char *s = utf8_of(env, source, &ns), *k = utf8_of(env, key, &nk), d[16];
	unsigned char *all = malloc(ns + nk + 1);
	char hex[33];
	memcpy(all, s, ns);
	memcpy(all + ns, k, nk);
	md5(all, ns + nk, d);
	for (i = 0; i < 16; i++)
		sprintf(hex + 2 * i, "%02x", d[i]);
	free(s);
	free(k);
	free(all);
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jint JNICALL Java_com_evtatix_encryption_jni_JNI_verified(JNIEnv *env, jobject self, jobject context) {
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getCertification(JNIEnv *env, jobject self, jobject context) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getKeyHash(JNIEnv *env, jobject self, jobject context) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getEncrypt(JNIEnv *env, jobject self, jstring data, jboolean isPublicKey, jint type) {
	return encode(env, data);
}

JNIEXPORT jstring JNICALL Java_com_evtatix_encryption_jni_JNI_getDecrypt(JNIEnv *env, jobject self, jstring data, jboolean isPublicKey, jint type) {
	return decode(env, data);
}
