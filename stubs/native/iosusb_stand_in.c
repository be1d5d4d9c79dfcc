/* Stand-in for the native iOS USB libraries (libiosusb_native, libiosusb): an iPhone 13 attached over USB, as
 * the Kotlin bridges in com.briteto.parent.iosusb.nativebridge see it. It answers their calls in their reply form
 * "state|key=value|...": the descriptor probe, the configuration switch, the usbmux handshake, pairing (which the
 * device accepts once the user trusts this computer; the pair record is then kept in the config directory), the
 * lockdown device info, the pre-restore checks and the restore. The build compiles it into both libraries. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define UDID "00008110-000A1B2C3D4E401E"
#define NAME_HEX "5869616f686f6e672773206950686f6e65" /* "Xiaohong's iPhone" */

static volatile int cancelled;

static jstring reply(JNIEnv *env, const char *text) { return (*env)->NewStringUTF(env, text); }

static void pair_record(JNIEnv *env, jstring dir, char *path, size_t size) {
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(path, size, "%s/%s.plist", d, UDID);
    (*env)->ReleaseStringUTFChars(env, dir, d);
}

static int paired(JNIEnv *env, jstring dir) {
    char path[4096];
    pair_record(env, dir, path, sizeof path);
    return access(path, R_OK) == 0;
}

#define BRIDGE(cls, name) Java_com_briteto_parent_iosusb_nativebridge_##cls##_##name

JNIEXPORT jstring JNICALL BRIDGE(IosUsbNativeProbe, probeNative)(JNIEnv *env, jobject self, jint handle) {
    return reply(env, handle < 0 ? "error|stage=open|code=-1" : "ok|interface=1|in=81|out=02|libusb=0");
}

JNIEXPORT jstring JNICALL BRIDGE(IosUsbNativeProbe, activateConfigurationNative)(JNIEnv *env, jobject self, jint handle, jint value) {
    /* An iPhone offers configurations 1 to 4; usbmux is on the first. */
    return reply(env, value >= 1 && value <= 4 ? "ok|code=0" : "error|stage=set_configuration|code=-9");
}

JNIEXPORT jstring JNICALL BRIDGE(IosUsbMuxHandshake, testNative)(JNIEnv *env, jobject self, jint handle) {
    return reply(env, "ok|version=2|devices=1");
}

JNIEXPORT jstring JNICALL BRIDGE(IosUsbPairing, pairNative)(JNIEnv *env, jobject self, jint handle, jstring dir) {
    if (cancelled) {
        cancelled = 0;
        return reply(env, "error|stage=pair|code=-4|reason=cancelled");
    }
    /* The phone shows "Trust this computer?"; the user trusts it, and lockdown hands out the pair record. */
    char path[4096];
    pair_record(env, dir, path, sizeof path);
    FILE *f = fopen(path, "w");
    if (f == NULL) return reply(env, "error|stage=pair_record|code=-2");
    fprintf(f, "<plist><dict><key>UDID</key><string>%s</string></dict></plist>\n", UDID);
    fclose(f);
    return reply(env, "ok|stage=paired|code=0");
}

JNIEXPORT void JNICALL BRIDGE(IosUsbPairing, cancelNative)(JNIEnv *env, jobject self) { cancelled = 1; }

JNIEXPORT jstring JNICALL BRIDGE(IosUsbServiceVerification, verifyNative)(JNIEnv *env, jobject self, jint index, jstring dir) {
    if (index != 0) return reply(env, "error|stage=device_index|code=-1");
    if (!paired(env, dir)) return reply(env, "error|stage=lockdown|code=-17|reason=not_paired");
    return reply(env, "ok|deviceNameHex=" NAME_HEX "|productType=iPhone14,5|productVersion=17.5|buildVersion=21F79"
        "|serialNumber=F2LXK0IOS001|uniqueDeviceId=" UDID);
}

JNIEXPORT jstring JNICALL BRIDGE(IosUsbDevicePreflight, checkNative)(JNIEnv *env, jobject self, jint handle, jstring dir) {
    if (!paired(env, dir)) return reply(env, "error|stage=lockdown|code=-17|reason=not_paired");
    return reply(env, "ok|findMy=0|willEncrypt=0|isSupervised=0|supervisionKnown=1|activated=1|backupChecked=1");
}

JNIEXPORT jstring JNICALL BRIDGE(IosUsbRestoreExecutor, restoreNative)(JNIEnv *env, jobject self, jint handle, jstring dir, jstring backup) {
    if (!paired(env, dir)) return reply(env, "error|stage=lockdown|code=-17|reason=not_paired");
    const char *root = (*env)->GetStringUTFChars(env, backup, NULL);
    struct stat st;
    int found = stat(root, &st) == 0 && S_ISDIR(st.st_mode);
    (*env)->ReleaseStringUTFChars(env, backup, root);
    return reply(env, found ? "ok|stage=done|code=0" : "error|stage=backup|code=-2");
}
