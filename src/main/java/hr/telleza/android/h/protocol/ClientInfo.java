/*
 * Describes the client metadata that goes with requests and copies it into session data, using the
 * nested enum's constant names as keys.
 */
package hr.telleza.android.h.protocol;

import hr.telleza.android.stub.SessionData;

/**
 * Client information sent along with requests.
 */
public interface ClientInfo {
    String getLang();

    String getVersion();

    String getPlatformInfo();

    String getBranchInfo();

    String getPlatform();

    public enum ClientInfoField {
        lang,
        version,
        platformInfo,
        branchInfo,
        platform;

        /**
         * Writes all five values, so getLang() is stored under "lang" and getPlatform() under
         * "platform". Renaming a constant changes its key, and a null info writes nothing.
         */
        public static void writeTo(SessionData sessionData, ClientInfo info) {
            if (info != null) {
                sessionData.put(lang.name(), info.getLang());
                sessionData.put(version.name(), info.getVersion());
                sessionData.put(platformInfo.name(), info.getPlatformInfo());
                sessionData.put(branchInfo.name(), info.getBranchInfo());
                sessionData.put(platform.name(), info.getPlatform());
            }
        }
    }
}
