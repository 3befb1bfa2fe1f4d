/*
 * Stand-in for the native licence library EgMem, which can't be had here. It always refuses: it
 * reads no licence, makes no key and fills no count, flag, date or ID. It only sets memoryError
 * to a refusal and returns false.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_eg_EgMemCheck_allocateMemory(JNIEnv *env, jobject self, jobjectArray segments, jobjectArray hostIds)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID memoryError = (*env)->GetFieldID(env, cls, "memoryError", "Ljava/lang/String;");

	if (memoryError != NULL)
		(*env)->SetObjectField(env, self, memoryError, (*env)->NewStringUTF(env, "License Mgr - License refused"));
	return JNI_FALSE;
}
