/* Stand-in for the game's native library libcocos2dcpp.so (its compiled C++ part):
   only the activity's native onBannerInit, which prints what it was given. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_net_galsavik_debug_NarutoSenki_onBannerInit(JNIEnv *env, jobject thiz, jint type)
{
	printf("onBannerInit(%d)\n", (int) type);
	fflush(stdout);
}
