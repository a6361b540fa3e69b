/*
 * Stand-in for the native library "JniTest" that com.elveza.android.decode.JniDesDecode binds to,
 * which can't be had here. Real single DES in ECB mode, through OpenSSL's libcrypto (Debian:
 * libssl-dev), for DesTokenEncoder's post tokens.
 *
 * Build (for the machine it runs on):
 *   gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o libJniTest.so JniTest.c -lcrypto
 */
#define OPENSSL_SUPPRESS_DEPRECATED
#include <jni.h>
#include <string.h>
#include <openssl/des.h>

static DES_key_schedule schedule;

/* SetKey(byte[] key, int length): the first 8 bytes of the key, zero-padded when shorter. */
JNIEXPORT void JNICALL Java_com_elveza_android_decode_JniDesDecode_SetKey(JNIEnv *env, jclass cls,
		jbyteArray key, jint length) {
	DES_cblock block;
	jsize n = (*env)->GetArrayLength(env, key);
	if (length < n) {
		n = length;
	}
	if (n > 8) {
		n = 8;
	}
	memset(block, 0, sizeof(block));
	(*env)->GetByteArrayRegion(env, key, 0, n, (jbyte *) block);
	DES_set_key_unchecked(&block, &schedule);
}

/*
 * Des_Encrypt(byte[] out, byte[] in, long length, int flag, int size): the first length bytes of
 * in, zero-padded to whole 8-byte blocks, go through DES-ECB into out (as many blocks as fit);
 * flag 0 encrypts, any other value decrypts. False when an array is missing or too short.
 */
JNIEXPORT jboolean JNICALL Java_com_elveza_android_decode_JniDesDecode_Des_1Encrypt(JNIEnv *env, jclass cls,
		jbyteArray out, jbyteArray in, jlong length, jint flag, jint size) {
	if (out == NULL || in == NULL || length < 0 || (*env)->GetArrayLength(env, in) < length) {
		return JNI_FALSE;
	}
	jsize outLen = (*env)->GetArrayLength(env, out);
	jlong blocks = (length + 7) / 8;
	if (outLen < blocks * 8) {
		return JNI_FALSE;
	}
	jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
	jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
	for (jlong b = 0; b < blocks; b++) {
		DES_cblock plain, done;
		jlong take = length - b * 8 < 8 ? length - b * 8 : 8;
		memset(plain, 0, sizeof(plain));
		memcpy(plain, src + b * 8, (size_t) take);
		DES_ecb_encrypt(&plain, &done, &schedule, flag == 0 ? DES_ENCRYPT : DES_DECRYPT);
		memcpy(dst + b * 8, done, 8);
	}
	(*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, out, dst, 0);
	return JNI_TRUE;
}
