/*
 * Holds the constants for the native calls: web service address strings, and int bit masks for the
 * flags parameters. Each mask is a single bit, apart from one that spans two adjacent bits, and
 * masks are combined with bitwise OR into one flags value. Bits 0 to 3 are reused across the
 * call-specific groups, so such a bit carries meaning only for the call it is passed to.
 */
package com.valrodor.client.interop.jni.plusnative;

public class SK_FlagsConstants {

    // SOLO API Web Service URL constants
    public static final String SK_CONST_WEBSERVICE_ACTIVATEINSTALLATION_URL             = "secure.valrodor.com/solo/webservices/XmlActivationService.asmx/ActivateInstallationLicenseFile";
    public static final String SK_CONST_WEBSERVICE_CHECKINSESSION_URL                   = "secure.valrodor.com/solo/webservices/XmlNetworkFloatingService.asmx/CheckinSession";
    public static final String SK_CONST_WEBSERVICE_CHECKINSTALLATION_URL                = "secure.valrodor.com/solo/webservices/XmlActivationService.asmx/CheckInstallationStatus";
    public static final String SK_CONST_WEBSERVICE_CHECKOUTSESSION_URL                  = "secure.valrodor.com/solo/webservices/XmlNetworkFloatingService.asmx/CheckoutSession";
    public static final String SK_CONST_WEBSERVICE_CLOSESESSION_URL                     = "secure.valrodor.com/solo/webservices/XmlNetworkFloatingService.asmx/CloseSession";
    public static final String SK_CONST_WEBSERVICE_DEACTIVATEINSTALLATION_URL           = "secure.valrodor.com/solo/webservices/XmlActivationService.asmx/DeactivateInstallation";
    public static final String SK_CONST_WEBSERVICE_GETLICENSEFILE_URL                   = "secure.valrodor.com/solo/webservices/XmlLicenseFileService.asmx/GetLicenseFile";
    public static final String SK_CONST_WEBSERVICE_MANUALREQUEST_URL                    = "https://secure.valrodor.com/solo/customers/ManualRequest.aspx";
    public static final String SK_CONST_WEBSERVICE_OPENSESSION_URL                      = "secure.valrodor.com/solo/webservices/XmlNetworkFloatingService.asmx/OpenSession";
    public static final String SK_CONST_WEBSERVICE_POLLSESSION_URL                      = "secure.valrodor.com/solo/webservices/XmlNetworkFloatingService.asmx/PollSession";

    // SK_FLAGS
    public static final int SK_FLAGS_NONE                                               = 0;
    /**
     * General flags sit at bit 8 and from bit 16 upward, while most of the call-specific flags
     * further down use bits 0 to 3.
     */
    public static final int SK_FLAGS_32BIT_PATHS                                        = 1 << 20;
    /**
     * 1 << 31 sets the sign bit, so this constant is negative as an int (-2147483648). A test such
     * as flags > 0 would not detect it; test it with a bitwise AND instead.
     */
    public static final int SK_FLAGS_EXPLICIT_ONLY                                      = 1 << 31;
    public static final int SK_FLAGS_USE_ENCRYPTION                                     = 1 << 16;
    public static final int SK_FLAGS_USE_SIGNATURE                                      = 1 << 17;
    public static final int SK_FLAGS_USE_SSL                                            = 1 << 18;
    /**
     * 3 << 18 is 786432, bits 18 and 19, and it contains SK_FLAGS_USE_SSL (262144). So (flags &
     * SK_FLAGS_REQUIRE_SSL) != 0 is also true for USE_SSL alone, and a full match needs a
     * comparison equal to SK_FLAGS_REQUIRE_SSL.
     */
    public static final int SK_FLAGS_REQUIRE_SSL                                        = 3 << 18;              // must be equal to SK_FLAGS_USE_SSL + (1 << 19)
    public static final int SK_FLAGS_STRING_CULTURE_USE_CURRENT                         = 1 << 21;
    public static final int SK_FLAGS_DISABLE_WMI                                        = 1 << 21;
    /**
     * Bit 8, value 256, is the only general flag below bit 16.
     */
    public static final int SK_FLAGS_WEBSERVICE_RAW_RESULT                              = 1 << 8;
    /**
     * The reserved bits 28 to 30 fill the run up to the sign bit used by SK_FLAGS_EXPLICIT_ONLY.
     */
    public static final int SK_FLAGS_RESERVED_01                                        = 1 << 28;
    public static final int SK_FLAGS_RESERVED_02                                        = 1 << 29;
    public static final int SK_FLAGS_RESERVED_03                                        = 1 << 30;

    // DATETIME FLAGS
    public static final int SK_FLAGS_DATETIME_TIME_AT_MIDNIGHT                          = 1 << 2;

    // NETWORK SEMAPHORE FLAGS
    public static final int SK_FLAGS_NETWORK_SEMAPHORE_SKIPLOCKATTEMPT                  = 1 << 0;
    /**
     * The two semaphore flags take bits 0 and 1, so passing both gives 3.
     */
    public static final int SK_FLAGS_NETWORK_SEMAPHORE_NOCLEANUPTHREAD                  = 1 << 1;

    // PERMISSIONS FLAGS
    public static final int SK_FLAGS_PERMISSIONS_FOLDERINHERIT                          = 1 << 0;
    /**
     * Permission flags use bits 0 and 1 plus bit 22, which sits among the general flag bits.
     */
    public static final int SK_FLAGS_PERMISSIONS_ALLOWEXECUTE                           = 1 << 1;
    public static final int SK_FLAGS_PERMISSIONS_NEVER_AUTO_SET                         = 1 << 22;

    // API CONTEXT DISPOSE FLAGS
    public static final int SK_FLAGS_APICONTEXTDISPOSE_SHUTDOWN                         = 1 << 0;
    /**
     * The dispose flags fill bits 0 to 3, so all four together give 15.
     */
    public static final int SK_FLAGS_APICONTEXTDISPOSE_CRYTPO_NOCLEANUP                 = 1 << 1;
    public static final int SK_FLAGS_APICONTEXTDISPOSE_CURL_NOCLEANUP                   = 1 << 2;
    public static final int SK_FLAGS_APICONTEXTDISPOSE_XML2_NOCLEANUP                   = 1 << 3;

    // SYSTEM IDENTIFIER ALGORITHM FLAGS
    public static final int SK_FLAGS_SYSTEMIDENTIFIER_HARDDISKVOLUMESERIALS_LEGACYOSX   = 1 << 0;
}
