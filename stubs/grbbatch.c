/*
 * Stand-in for the part of Gurobi's native library behind GRBBatch: each native method
 * of gurobi.GRBBatch hands its call, with the same arguments, on to gurobi.GurobiJni,
 * whose stand-in Cluster Manager answers it.
 */
#include <jni.h>
#include <stdarg.h>

static jint call(JNIEnv *env, const char *name, const char *signature, ...)
{
  jclass jni = (*env)->FindClass(env, "gurobi/GurobiJni");
  jmethodID method = (*env)->GetStaticMethodID(env, jni, name, signature);
  va_list args;
  va_start(args, signature);
  jint error = (*env)->CallStaticIntMethodV(env, jni, method, args);
  va_end(args);
  return error;
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_getintattr(JNIEnv *env, jobject self, jlong batch, jstring attrname, jintArray valueP)
{
  return call(env, "getbatchintattr", "(JLjava/lang/String;[I)I", batch, attrname, valueP);
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_getstrattr(JNIEnv *env, jobject self, jlong batch, jstring attrname, jobjectArray valueP)
{
  return call(env, "getbatchstrattr", "(JLjava/lang/String;[Ljava/lang/String;)I", batch, attrname, valueP);
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_jniabort(JNIEnv *env, jobject self, jlong batch)
{
  return call(env, "abortbatch", "(J)I", batch);
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_jnidiscard(JNIEnv *env, jobject self, jlong batch)
{
  return call(env, "discardbatch", "(J)I", batch);
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_jnigetjsonsolution(JNIEnv *env, jobject self, jlong batch, jobjectArray statusP)
{
  return call(env, "getbatchjsonsolution", "(J[Ljava/lang/String;)I", batch, statusP);
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_jniretry(JNIEnv *env, jobject self, jlong batch)
{
  return call(env, "retrybatch", "(J)I", batch);
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_jniupdate(JNIEnv *env, jobject self, jlong batch)
{
  return call(env, "updatebatch", "(J)I", batch);
}

JNIEXPORT jint JNICALL Java_gurobi_GRBBatch_jniwritejsonsolution(JNIEnv *env, jobject self, jlong batch, jstring filename)
{
  return call(env, "writebatchjsonsolution", "(JLjava/lang/String;)I", batch, filename);
}
