/*
 * Stand-in helper, shared by wifiin-jni.c and ine-security.c: the request-body encoding that the
 * stand-in backend server (stubs/server) also speaks. A text is encoded as the standard Base64
 * (RFC 4648 alphabet, '=' padding, no line breaks) of its UTF-8 bytes; decoding is the inverse.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* The UTF-8 bytes of s (null counts as ""), malloc'd; *n gets their count. As String.getBytes
 * gives them: an unpaired surrogate becomes '?'. */
static unsigned char *utf8_of(JNIEnv *env, jstring s, size_t *n) {
	jsize len = s != NULL ? (*env)->GetStringLength(env, s) : 0, i;
	jchar *u = malloc((len + 1) * sizeof(jchar));
	unsigned char *b = malloc(3 * (size_t) len + 1), *o = b;
	if (s != NULL)
		(*env)->GetStringRegion(env, s, 0, len, u);
	for (i = 0; i < len; i++) {
		unsigned long c = u[i];
		if (c >= 0xD800 && c <= 0xDBFF && i + 1 < len && u[i + 1] >= 0xDC00 && u[i + 1] <= 0xDFFF)
			c = 0x10000 + ((c - 0xD800) << 10) + (u[++i] - 0xDC00);
		else if (c >= 0xD800 && c <= 0xDFFF)
			c = '?';
		if (c < 0x80) {
			*o++ = c;
		} else if (c < 0x800) {
			*o++ = 0xC0 | c >> 6;
			*o++ = 0x80 | (c & 0x3F);
		} else if (c < 0x10000) {
			*o++ = 0xE0 | c >> 12;
			*o++ = 0x80 | (c >> 6 & 0x3F);
			*o++ = 0x80 | (c & 0x3F);
		} else {
			*o++ = 0xF0 | c >> 18;
			*o++ = 0x80 | (c >> 12 & 0x3F);
			*o++ = 0x80 | (c >> 6 & 0x3F);
			*o++ = 0x80 | (c & 0x3F);
		}
	}
	free(u);
	*n = (size_t) (o - b);
	return b;
}

/* A Java string from n bytes of UTF-8. */
static jstring string_of(JNIEnv *env, const unsigned char *b, size_t n) {
	jclass c = (*env)->FindClass(env, "java/lang/String");
	jbyteArray a = (*env)->NewByteArray(env, (jsize) n);
	(*env)->SetByteArrayRegion(env, a, 0, (jsize) n, (const jbyte *) b);
	return (jstring) (*env)->NewObject(env, c,
			(*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V"), a,
			(*env)->NewStringUTF(env, "UTF-8"));
}

/* 1 if the n bytes are well-formed UTF-8 (no overlong forms, surrogates or values past U+10FFFF). */
static int utf8_valid(const unsigned char *s, size_t n) {
	size_t i = 0, k, j;
	while (i < n) {
		unsigned long c = s[i];
		if (c < 0x80) { i++; continue; }
		if (c >= 0xC2 && c <= 0xDF) { k = 1; c &= 0x1F; }
		else if (c >= 0xE0 && c <= 0xEF) { k = 2; c &= 0x0F; }
		else if (c >= 0xF0 && c <= 0xF4) { k = 3; c &= 0x07; }
		else return 0;
		if (n - i <= k) return 0;
		for (j = 1; j <= k; j++) {
			if ((s[i + j] & 0xC0) != 0x80) return 0;
			c = c << 6 | (s[i + j] & 0x3F);
		}
		if ((k == 2 && (c < 0x800 || (c >= 0xD800 && c <= 0xDFFF))) || (k == 3 && (c < 0x10000 || c > 0x10FFFF)))
			return 0;
		i += k + 1;
	}
	return 1;
}

static jstring encode(JNIEnv *env, jstring data) {
	size_t n, i, o = 0;
	unsigned char *b = utf8_of(env, data, &n);
	char *out = malloc((n + 2) / 3 * 4 + 1);
	for (i = 0; i < n; i += 3) {
		unsigned long v = (unsigned long) b[i] << 16 | (i + 1 < n ? b[i + 1] << 8 : 0) | (i + 2 < n ? b[i + 2] : 0);
		out[o++] = B64[v >> 18 & 63];
		out[o++] = B64[v >> 12 & 63];
		out[o++] = i + 1 < n ? B64[v >> 6 & 63] : '=';
		out[o++] = i + 2 < n ? B64[v & 63] : '=';
	}
	out[o] = 0;
	jstring r = (*env)->NewStringUTF(env, out);
	free(b);
	free(out);
	return r;
}

/*
 * The inverse of encode. A text that is not such an encoding (not Base64 of that form, or not UTF-8
 * once decoded) gives "": that is how the callers (CommonUtils.decrypt, SdkUtils.decrypt) tell a
 * failed decryption, and CommonUtils.buildAppRule then uses the plain rule text as it is.
 */
static jstring decode(JNIEnv *env, jstring data) {
	size_t n, i, o = 0, pad = 0;
	unsigned char *b = utf8_of(env, data, &n);
	unsigned char *out = malloc(n / 4 * 3 + 1);
	int ok = n % 4 == 0;
	while (ok && pad < 2 && pad < n && b[n - 1 - pad] == '=')
		pad++;
	for (i = 0; ok && i < n; i += 4) {
		unsigned long v = 0;
		int j;
		for (j = 0; j < 4; j++) {
			const char *p = i + j < n - pad && b[i + j] ? strchr(B64, b[i + j]) : NULL;
			if (p == NULL && i + j < n - pad) { ok = 0; break; }
			v = v << 6 | (p ? (unsigned long) (p - B64) : 0);
		}
		out[o++] = v >> 16 & 0xFF;
		if (i + 2 < n - pad) out[o++] = v >> 8 & 0xFF;
		if (i + 3 < n - pad) out[o++] = v & 0xFF;
	}
	jstring r = string_of(env, out, ok && utf8_valid(out, o) ? o : 0);
	free(b);
	free(out);
	return r;
}
