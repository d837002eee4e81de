#include <jni.h>

/* The published app hides the string that this returns from readers; it is not restored here. */
JNIEXPORT jstring JNICALL Java_com_norlatra_blanks_AppController_getLocal (JNIEnv *env, jclass type)
{
    return NULL;
}
